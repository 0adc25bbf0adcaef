/*
 * Contact screen whose buttons open a Telegram channel or support link, compose an email, or show
 * the stored pay date. Each contact button vibrates through Info, then posts its action on a new
 * main-thread Handler about 200 ms later. The two Telegram buttons first call isAppAvailable for
 * five client package names. They open the link only if at least one of those is installed, and
 * otherwise show a toast.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Support extends AppCompatActivity {

    RelativeLayout btnGmail, btnTelegramID, btnChannel, headerAbout;
    ImageView btnCheckDate;

    database db;
    Info info;

    int payDate;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        info = new Info(this);
        db = new database(this);

        final SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Here a missing payDate defaults to 1. The toast below shows the stored int, the same
        // value SubsList reads, as a raw number without date formatting.
        payDate = share.getInt("payDate", 1);

        btnGmail = (RelativeLayout) findViewById(R.id.btnGmail);
        btnTelegramID = (RelativeLayout) findViewById(R.id.btnTelegramID);
        btnChannel = (RelativeLayout) findViewById(R.id.btnChannel);
        headerAbout = (RelativeLayout) findViewById(R.id.headerAbout);
        btnCheckDate = (ImageView) findViewById(R.id.btnCheckDate);

        btnCheckDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Support.this, "زمان اتمام: " + payDate, Toast.LENGTH_LONG).show();
            }
        });
        btnChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // The Thread is only passed as a Runnable, so run executes on the main thread 220
                // ms after the tap, where startActivity and Toast are allowed.
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        // getApplicationContext is enough here because only its PackageManager is
                        // used.
                        boolean isAppInstalled = isAppAvailable(getApplicationContext(), "org.telegram.messenger");
                        boolean isAppInstalled2 = isAppAvailable(getApplicationContext(), "com.hanista.mobogram");
                        boolean isAppInstalled3 = isAppAvailable(getApplicationContext(), "com.hanista.mobogram.two");
                        boolean isAppInstalled4 = isAppAvailable(getApplicationContext(), "ir.persianfox.messenger");
                        boolean isAppInstalled5 = isAppAvailable(getApplicationContext(), "ir.rrgc.telegram");

                        // One installed package out of the five is enough. The link is an
                        // ACTION_VIEW intent with an https URL, so the system chooses which app
                        // handles it.
                        if (isAppInstalled || isAppInstalled2 || isAppInstalled3 || isAppInstalled4 || isAppInstalled5) {

                            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/example_channel"));
                            startActivity(telegram);

                        } else {
                            Toast.makeText(Support.this, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, 220);
            }
        });
        btnTelegramID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        boolean isAppInstalled = isAppAvailable(getApplicationContext(), "org.telegram.messenger");
                        boolean isAppInstalled2 = isAppAvailable(getApplicationContext(), "com.hanista.mobogram");
                        boolean isAppInstalled3 = isAppAvailable(getApplicationContext(), "com.hanista.mobogram.two");
                        boolean isAppInstalled4 = isAppAvailable(getApplicationContext(), "ir.persianfox.messenger");
                        boolean isAppInstalled5 = isAppAvailable(getApplicationContext(), "ir.rrgc.telegram");

                        // Same check and fallback as the channel button; only the link differs.
                        if (isAppInstalled || isAppInstalled2 || isAppInstalled3 || isAppInstalled4 || isAppInstalled5) {

                            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/example_support"));
                            startActivity(telegram);

                        } else {
                            Toast.makeText(Support.this, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, 220);
            }
        });
        btnGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {

                        // ACTION_SEND with type message/rfc822 limits the chooser to apps that
                        // handle email. EXTRA_EMAIL must be a String array, even for one
                        // recipient.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        email.setType("message/rfc822");
                        // createChooser shows the app picker on every tap instead of using a
                        // remembered default.
                        startActivity(Intent.createChooser(email, "Choose an Email client:"));

                    }
                }, 200);
            }
        });

    }

    // check for app installed
    public static boolean isAppAvailable(Context context, String appName) {
        // Looks the package up by name. getPackageInfo returns normally when the package is
        // installed and throws NameNotFoundException when it is not, which becomes false.
        // GET_ACTIVITIES only adds activity details to a result that is discarded.
        PackageManager pm = context.getPackageManager();
        boolean isAvailable;
        try {

            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }


}//end class
