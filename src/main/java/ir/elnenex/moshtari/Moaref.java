/*
 * Runs as the app's entry screen. It forwards straight to Login when the FIRSTRUN flag in Prefs is
 * true; otherwise it offers a start button leading to Intro and a code field. The code is sent
 * through Data.SendPresentCode together with the device's ANDROID_ID. If no network is connected
 * at start, a non-cancelable progress dialog covers the screen while a background thread polls
 * until a connection appears. isMoaref records whether the code field has replaced the start
 * button; btnMoaref and the back key swap the two with 350 ms animations.
 */
package ir.elnenex.moshtari;

import MyInfo.Data;
import MyInfo.Info;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Moaref extends AppCompatActivity {

    //Variables
    boolean FIRSTRUN;
    /**
     * False while the start button is shown; true once the code field is shown, so the next press
     * of btnMoaref sends the code.
     */
    boolean isMoaref=false;

    //Objects
    Data data;
    /**
     * Assigned only in checkInternet, so it stays null unless the network check ran.
     */
    public Handler mHandler;
    Info info;
    ProgressDialog progressDialog;
    /** Set in onDestroy, so the network check's thread ends with this activity. */
    volatile boolean destroyed=false;

    //Views
    TextView btnStart,btnMoaref,txtKodeTakhfif;
    EditText etKodeTakhfif;



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moaref);
        
        info=new Info(this);
        data=new Data(this);
        // The dialog is created before any early return, because onDestroy dismisses it in every
        // case.
        progressDialog=new ProgressDialog(this);


        //Getting Ready
        init();



        //Check Is First Time?
        SharedPreferences readShare=getSharedPreferences("Prefs",MODE_PRIVATE);
        // finish() does not end onCreate, so it returns here: this closing activity shows no
        // network check after Login starts.
        FIRSTRUN=readShare.getBoolean("FIRSTRUN",false);
        // FIRSTRUN falls back to false, so this screen is shown until the flag is set; nothing in
        // this class writes it.
        if(FIRSTRUN==true){
            startActivity(new Intent(this,Login.class));
            finish();
            return;
        }



        //Check Internet
        if (isNetworkConnected()==false){
            try {
                // The polling thread starts before the dialog is shown; the dialog is not
                // cancelable, so only a later connection closes it. If showing it throws, the
                // catch skips the dialog.
                checkInternet();
                progressDialog.setMessage("در حال بررسی اتصال به اینترنت ...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch (Exception E){}
        }


        //Listeners
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // finish() after starting Intro keeps back on Intro from returning to this screen.
                startActivity(new Intent(Moaref.this,Intro.class));
                finish();
            }
        });

        btnMoaref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // On the first press the start button fades out and 350 ms later the code field
                // takes its place. isMoaref becomes true only when that delayed swap runs.
                if (isMoaref==false){
                    info.AnimFadeOutUp(Moaref.this,R.id.btnStart);
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            btnStart.setVisibility(View.INVISIBLE);
                            etKodeTakhfif.setVisibility(View.VISIBLE);
                            info.AnimFadeInDown(Moaref.this,R.id.etKodeTakhfif);
                            isMoaref=true;
                        }
                    },350);
                }
                else {
                    // Later presses send the device id and the entered text, whatever its length.
                    data.SendPresentCode(DeviceSerialNumber(),etKodeTakhfif.getText().toString());
                }
            }
        });

        txtKodeTakhfif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogMoaref();
            }
        });


        //Listener On Text Changed
        etKodeTakhfif.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label changes once the text reaches five characters and is not
                // changed back if the text gets shorter.
                if (etKodeTakhfif.length()>=5){
                    btnMoaref.setText("بررسی کد تخفیف");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void dialogMoaref() {
        // The dialog has no title bar and a transparent window background, so only the layout's
        // own shapes show; OK, a touch outside or back closes it.
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_tozih_takhfif);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView btnOk=(TextView)di.findViewById(R.id.btnOK);

        //Listeners
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                di.dismiss();
            }
        });


        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    /**
     * The worker thread checks every 3 seconds and stops once a network is connected or this
     * activity is destroyed. The dismiss is posted through mHandler, which is created here on the
     * main thread, because the dialog may only be touched there.
     */
    void checkInternet(){
        mHandler=new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(!isNetworkConnected() && !destroyed){
                    try {
                        Thread.sleep(3000);
                        // The posted check tests the connection again on the main thread before
                        // dismissing, so a post made while offline does not close the dialog.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isNetworkConnected()){
                                    try {
                                        progressDialog.dismiss();
                                    }
                                    catch (Exception e){}
                                }
                            }
                        });
                    }
                    catch (Exception e){}
                }
            }
        }).start();
    }

    private void init() {
        //View Links
        btnStart=(TextView)findViewById(R.id.btnStart);
        btnMoaref=(TextView)findViewById(R.id.btnMoaref);
        txtKodeTakhfif=(TextView)findViewById(R.id.txtKodeTakhfif);
        etKodeTakhfif=(EditText)findViewById(R.id.etKodeTakhfif);
    }

    private String DeviceSerialNumber() {
        // Returns Settings.Secure.ANDROID_ID, which is sent as the device identifier with the
        // code.
        String phone_serial_number = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return phone_serial_number;
    }

    @Override
    protected void onDestroy() {
        // destroyed is set first so the polling loop ends on its next check; dismissing here keeps
        // the dialog from outliving the activity's window.
        destroyed=true;
        progressDialog.dismiss();
        super.onDestroy();
    }

    //OnBackPressed
    @Override
    public void onBackPressed() {
        // While the code field is shown, back reverses the swap after a 350 ms fade instead of
        // leaving the activity.
        if (isMoaref==true){
            info.AnimFadeOutUp(this,R.id.etKodeTakhfif);
            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {
                    etKodeTakhfif.setVisibility(View.INVISIBLE);
                    btnStart.setVisibility(View.VISIBLE);
                    info.AnimFadeInDown(Moaref.this,R.id.btnStart);
                    isMoaref=false;
                }
            },350);
        }
        else {
            super.onBackPressed();
        }
    }
}
