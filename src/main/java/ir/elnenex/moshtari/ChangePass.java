/*
 * Lets the user replace the value stored under "password" in the "Prefs" preferences, which the
 * delete dialog in Bashgah_Moshtarian checks. A click on btnSave first copies the two new-password
 * fields through setData, then checks the current password, whether the two entries match and the
 * length, in that order; the first failing check shows its error text on an animated
 * CircularProgressButton. On success the password is saved and the success animation runs. Back is
 * refused while the stored password is still the default.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangePass extends AppCompatActivity {

    String password,rePassword,currentPassword;
    EditText etPass,etRePass,etCurrentPass;
    Info info;
    TextView defaultPass;
    database db;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        info=new Info(this);
        db=new database(this);

        SharedPreferences share=getSharedPreferences("Prefs", MODE_PRIVATE);
        // Read once here; a save on this screen does not update this field, so onBackPressed reads
        // the preference again.
        currentPassword=share.getString("password","0000");

        etCurrentPass=findViewById(R.id.etCurrentPass);
        etPass=findViewById(R.id.etPass);
        etRePass=findViewById(R.id.etRePass);
        defaultPass=findViewById(R.id.defaultPass);

        // The defaultPass hint shows only while the stored password is still the default.
        if (currentPassword.equals("0000")){defaultPass.setVisibility(View.VISIBLE);}else {defaultPass.setVisibility(View.INVISIBLE);}
        final CircularProgressButton btnSave =findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                info.Vibrate();
                // setData must run before the checks, since password and rePassword are still null
                // until it has copied the fields.
                setData();
                // After a success the progress ends at 100, so further clicks are ignored; after
                // an error it ends at -1, which lets the user try again.
                if (btnSave.getProgress() <= 0) {
                    // The typed current password must match the stored one and be at least 4
                    // characters, e.g. "abc" is rejected even before the comparison matters.
                    if (currentPassword.equals(etCurrentPass.getText().toString()) && etCurrentPass.length()>3) {

                        if (password.equals(rePassword)) {

                            // More than 3 characters means at least 4, e.g. "1234" passes and
                            // "123" shows the length error.
                            if (password.length()>3) {
                                savePassword(password);
                                simulateSuccessProgress(btnSave);
                            }
                            else {
                                simulateErrorProgress(btnSave);
                                btnSave.setErrorText("رمز باید حداقل 4 کاراکتر باشد");
                                // Progress is set to 0 right away, but the animation started just
                                // above then drives it from 1 to 99 and finally to -1.
                                btnSave.setProgress(0);
                            }

                        } else {
                            simulateErrorProgress(btnSave);
                            btnSave.setErrorText("رمزها برابر نیستند");
                            btnSave.setProgress(0);
                        }

                    } else {
                        simulateErrorProgress(btnSave);
                        btnSave.setErrorText("رمز فعلی اشتباه است");
                        btnSave.setProgress(0);
                    }
                }
            }
        });
    }

    private void simulateSuccessProgress(final CircularProgressButton button) {
        // Progress runs from 1 to 100 over 1200 ms, ending on the button's complete state.
        ValueAnimator progressAnimation = ValueAnimator.ofInt(1, 100);
        progressAnimation.setDuration(1200);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
            }
        });
        progressAnimation.start();
    }
    private void simulateErrorProgress(final CircularProgressButton button) {
        ValueAnimator progressAnimation = ValueAnimator.ofInt(1, 99);
        progressAnimation.setDuration(1200);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
                // On reaching 99 the progress switches to -1, the error state that shows the error
                // text set by the caller.
                if (value == 99) {
                    button.setProgress(-1);
                }
            }
        });
        progressAnimation.start();
    }
    private void setData(){
        password=etPass.getText().toString();
        rePassword=etRePass.getText().toString();
    }
    private  void savePassword(String password){
        SharedPreferences share=getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("password",password);
        // apply writes the preference in the background without blocking the click handler.
        editor.apply();
    }

    @Override
    public void onBackPressed() {

        currentPassword=getSharedPreferences("Prefs",MODE_PRIVATE).getString("password","0000");
        // While the default is still stored, a warning is shown through db.MessageWarning and the
        // activity stays open.
        if (currentPassword.equals("0000")){
            db.MessageWarning(ChangePass.this,"برای امنیت بیشتر، یک رمز جدید انتخاب کنید.");
        }else {
            finish();
        }
    }

}
