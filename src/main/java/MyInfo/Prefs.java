/*
 * Preference screen whose onCreate, after platform setup, reads a fixed series of keys from the
 * app's default shared preferences into local variables, each with a fallback used when the key is
 * absent. Every read goes to the same default preferences file, so the separate SharedPreferences
 * variables refer to one store. Nothing here writes a value back; the only outside dependency is
 * Info, which supplies the SMS address fallback.
 */
package MyInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Prefs extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PreferenceActivity requires super.onCreate to be called before anything else.
        super.onCreate(savedInstanceState);

        //Call Variable from Class Info!
        Info i = new Info(Prefs.this);

        //is it First Run
        SharedPreferences firstRun = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent key reads as true, so a fresh install counts as a first run until false is
        // stored.
        Boolean firstRunState = firstRun.getBoolean("FIRSTRUN",true);

        //is it First Run (second flag)
        SharedPreferences firstRun2 = PreferenceManager.getDefaultSharedPreferences(this);
        // Separate key with the same true default, so the two flags can differ.
        Boolean firstRun2State = firstRun2.getBoolean("FIRSTRUN2",true);

        //Pish Farz
        SharedPreferences pishFarz = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent key gives 0.
        int PishFarz = pishFarz.getInt("pish_farz",0);

        //Bazar Name
        SharedPreferences marketName = PreferenceManager.getDefaultSharedPreferences(this);
        // Each getter throws ClassCastException if the key was stored with another type, so every
        // key must keep one type across the app.
        String MarketName = marketName.getString("market_name","کسب و کار جدید");

        //Payamak Address for SMS
        SharedPreferences payamakAddres = PreferenceManager.getDefaultSharedPreferences(this);
        // The fallback comes from Info.PayamakAddress(), which Java evaluates before getString on
        // every launch, even when the key is stored.
        String PayamakAddres = payamakAddres.getString("payamak_address", i.PayamakAddress());

        //Payamak for Tabligh
        SharedPreferences payamakTabligh = PreferenceManager.getDefaultSharedPreferences(this);
        String PayamakTabligh = payamakTabligh.getString("payamak_tabligh","");

        //Payamak for Monasebat
        SharedPreferences payamakMonasebat = PreferenceManager.getDefaultSharedPreferences(this);
        String PayamakMonasebat = payamakMonasebat.getString("payamak_monasebat","");

        //Payamak for notify
        SharedPreferences payamakNotify = PreferenceManager.getDefaultSharedPreferences(this);
        String PayamakNotify = payamakNotify.getString("payamak_notify","");

        SharedPreferences f = PreferenceManager.getDefaultSharedPreferences(this);
        int F = f.getInt("F",0);

        //is pishfarz changed
        SharedPreferences checkPishFarz = PreferenceManager.getDefaultSharedPreferences(this);
        // Unlike the first-run flags, this one defaults to false.
        Boolean CheckPishFarz = checkPishFarz.getBoolean("checkPishFarz",false);

        //Pish Farz for SMS
        SharedPreferences payamakPishFarz = PreferenceManager.getDefaultSharedPreferences(this);
        // A different key from pish_farz, also defaulting to 0.
        int PayamakPishFarz = payamakPishFarz.getInt("PayamakPishFarz",0);

        //is Guide active?
        SharedPreferences isGuideActive = PreferenceManager.getDefaultSharedPreferences(this);
        // Guide is on by default; backup and vibrate below default to false and true.
        Boolean isActiveGuide = isGuideActive.getBoolean("isGuideActive",true);

        //is Backup?
        SharedPreferences isBackup = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean IsBackUp = isBackup.getBoolean("isBackup",false);

        //App Theme
        SharedPreferences theme = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as an int with default 1, so a missing key and a stored 1 read the same.
        int Theme = theme.getInt("themeColor",1);

        //is Vibrate active?
        SharedPreferences vibrate = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean ActiveVibrate = vibrate.getBoolean("activeVibrate",true);

        //Password
        SharedPreferences password = PreferenceManager.getDefaultSharedPreferences(this);
        // Read as a plain string from the same default file as every other key here.
        String Password = password.getString("password","000000");

        //Is Auto Checked?

        SharedPreferences isAutoChecked = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean AutoChecked = isAutoChecked.getBoolean("isAutoChecked",false);

        //Continue Token
        SharedPreferences continueToken = PreferenceManager.getDefaultSharedPreferences(this);
        String ContinueToken = continueToken.getString("continueToken","");

        //payDate
        SharedPreferences payDate = PreferenceManager.getDefaultSharedPreferences(this);
        // payDate and savedDate are both ints defaulting to 0.
        int PayDate = payDate.getInt("payDate",0);

        //savedDate
        SharedPreferences savedDate = PreferenceManager.getDefaultSharedPreferences(this);
        int SavedDate = savedDate.getInt("savedDate",0);

        SharedPreferences r = PreferenceManager.getDefaultSharedPreferences(this);
        String R = r.getString("r","");
    }

}
