/*
 * Shows a fullscreen splash screen that animates two images and a text line in steps, then opens
 * MainActivity and closes itself. onCreate binds the views, creates the Refrences and Info helpers
 * that the steps use, sets the system UI flags, and posts a chain of three delayed steps on the
 * shared handler, with each step posting the next. onResume repaints the background and navigation
 * bar from the stored theme number, and onDestroy clears any steps still pending.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Splash extends AppCompatActivity {

    ImageView imgSP1, imgSP2;
    TextView txtSP;
    Refrences refrences;
    Info info;
    /** Posts the timeline below; onDestroy removes what is still pending. */
    Handler handler = new Handler();
    //Theme
    int themeColor = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to views this
        // activity inflates. It has to happen here, before setContentView inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Views are bound before the steps are posted, because the first step reads imgSP1, imgSP2
        // and txtSP.
        setupViews();

        refrences = new Refrences(this);
        info = new Info(this);


        // On Lollipop and later the layout is first made stable and fullscreen. The unconditional
        // call after it sets all of these flags plus the bar-hiding ones, and replaces this value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // immersive sticky full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                info.AnimFadeInDownSlow(Splash.this, R.id.imgSP1);
                info.AnimFadeInDownSlow(Splash.this, R.id.imgSP2);
                imgSP1.setVisibility(View.VISIBLE);
                imgSP2.setVisibility(View.VISIBLE);
                txtSP.setText(refrences.getSplashSubs());
                handler.postDelayed(new Thread() {
                    @Override
                    public void run() {
                        info.AnimFadeInDownSlow(Splash.this, R.id.txtSP);
                        txtSP.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Thread() {
                            @Override
                            public void run() {
                                Intent mainIntent = new Intent(Splash.this, MainActivity.class);
                                startActivity(mainIntent);
                                // Finishing takes the splash off the back stack, so pressing back
                                // in MainActivity does not return here.
                                Splash.this.finish();
                            }
                        }, 2500);
                    }
                }, 500);
            }
        }, 200);
    }

    /**
     * A destroyed splash (e.g. recreated on rotation) drops its pending steps, so only the new
     * one opens MainActivity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back presses are ignored, so the splash cannot be left before the timeline opens
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
    }//end backpress

    private void setupViews() {
        imgSP1 = (ImageView) findViewById(R.id.imgSP1);
        imgSP2 = (ImageView) findViewById(R.id.imgSP2);
        txtSP = (TextView) findViewById(R.id.txtSP);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {
        // The theme is read again on every resume, so a theme number changed elsewhere under the
        // "Prefs" key is picked up. With no stored value it falls back to 1.
        themeColor = getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("themeColor", 1);
        // Values 1 to 4 pick a colour for the root layout and, from API 21, for the navigation
        // bar. Any other number leaves both unchanged.
        switch (themeColor) {

            case 1:
                findViewById(R.id.activity_splash).setBackgroundColor(getResources().getColor(R.color.colorRed));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.activity_splash).setBackgroundColor(getResources().getColor(R.color.colorBlue));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.activity_splash).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.activity_splash).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        // The theme is applied in onResume rather than onCreate, so the colour is repainted
        // whenever the activity comes back to the foreground.
        showDefaultTheme();
    }

}
