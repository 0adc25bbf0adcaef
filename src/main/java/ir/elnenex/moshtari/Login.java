/*
 * Gates entry to Splash behind the password stored under "password" in the "Prefs" preferences.
 * onCreate reads it and lets checkPass skip straight to Splash for the default value. Otherwise
 * the field is checked after every edit, and a match shows a success message and opens Splash 3.5
 * seconds later, closing this screen.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Login extends AppCompatActivity {

    database db;
    Info info;

    EditText etPassword;
    String Pass;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        info = new Info(Login.this);
        db = new database(Login.this);

        etPassword = (EditText) findViewById(R.id.etPassword);
        SharedPreferences pref = getSharedPreferences("Prefs",MODE_PRIVATE);
        Pass = pref.getString("password","0000");

        // Runs before the listener is attached; if it finishes the activity, the listener is still
        // set on a screen that is already closing.
        checkPass();

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                info.Vibrate();
                // The whole field is compared on each change, so the match fires as soon as the
                // last character is typed; a wrong entry shows nothing.
                if(etPassword.getText().toString().equals(Pass)){
                    db.MessageSuccess(Login.this,"\u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f");
                    // The 3500 ms delay keeps the success message on screen before Splash opens.
                    new Handler().postDelayed(new Thread(){
                        @Override
                        public void run() {
                            startActivity(new Intent(Login.this,Splash.class));
                            finish();//kill current activity
                        }
                    },3500);
                }
            }
        });
    }

    // "0000" means no password is set, so the login screen is skipped
    void checkPass(){
        if(Pass.equals("0000")){
            startActivity(new Intent(Login.this,Splash.class));
            finish();//kill current activity
        }
    }
}
