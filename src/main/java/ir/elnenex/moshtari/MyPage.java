/*
 * Shows the user's six-character code, built from the device's ANDROID_ID, and opens a sign-up
 * dialog from the personal-info button. The dialog's send button calls info.Vibrate. It then
 * passes the typed fields, the age parsed as an integer, the device ID and the same code to
 * data.SignUpUser.
 */
package ir.elnenex.moshtari;

import MyInfo.Data;
import MyInfo.Info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyPage extends AppCompatActivity {

    TextView btnPersonalInfo,txtPresentCode;
    Info info;
    Data data;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page);

        info = new Info(MyPage.this);
        data = new Data(this);


        btnPersonalInfo = (TextView)findViewById(R.id.btnPersonalInfo);
        txtPresentCode = (TextView)findViewById(R.id.txtPresentCode);

        txtPresentCode.setText("کد شما: "+getPresentCode());

        btnPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            dialogSignupInfo();

            }
        });
    }

    /**
     * Builds a dialog with no title and a transparent window background, so only the layout's own
     * shapes show. Tapping outside the dialog or pressing back cancels it.
     */
    private void dialogSignupInfo() {
        final Dialog di = new Dialog(MyPage.this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_layout_signup);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final EditText etName = (EditText) di.findViewById(R.id.etName);
        final EditText etNationalCode = (EditText) di.findViewById(R.id.etNationalCode);
        final EditText etMobile = (EditText) di.findViewById(R.id.etMobile);
        final EditText etJob = (EditText) di.findViewById(R.id.etJob);
        final EditText etAge = (EditText) di.findViewById(R.id.etAge);
        final EditText etCity = (EditText) di.findViewById(R.id.etCity);
        TextView btnSendInfo = (TextView) di.findViewById(R.id.btnSendInfo);


        btnSendInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();
                // An empty or non-numeric age makes parseInt throw before SignUpUser runs, and the
                // catch drops the exception, so nothing is submitted.
                try {
                    data.SignUpUser(DeviceSerialNumber(),etName.getText().toString(),etNationalCode.getText().toString(),etJob.getText().toString(),Integer.parseInt(etAge.getText().toString()),etCity.getText().toString(),etMobile.getText().toString(),getPresentCode());
                } catch (Exception e) {

                }

            }
        });
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    private String DeviceSerialNumber() {
        // The ID is read anew from secure settings on each call, and getPresentCode calls this
        // method twice.
        String phone_serial_number = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return phone_serial_number;
    }

    private String getPresentCode(){
        // Joins characters 0–2 and 6–8 of the ID, so "abcdef123456" gives "abc123". The ID needs
        // at least nine characters, or substring throws.
        return DeviceSerialNumber().substring(0, 3) + DeviceSerialNumber().substring(6, 9);
    }
}
