/*
 * Drives the app's home screen: a dashboard of feature buttons, a bottom tab bar, a live clock and
 * a header showing the selected business with its customer, colleague and personnel counts. State
 * lives in the "Prefs" SharedPreferences file and in the database helper. onCreate reads the pay
 * date and first-run flag and wires the listeners; onResume reloads the theme and then either
 * wipes all data when no market row exists or refreshes the header through setImage, and both
 * paths set pishFarz. Each of the nine round feature buttons runs a guard chain (a market exists,
 * a business is selected, and for six of them an unexpired pay date) before starting its activity.
 * On first run a tap-target guide walks the buttons and then a dialog offers the market list; a
 * background thread repaints the clock each second until onDestroy.
 */
package ir.elnenex.moshtari;

import Calendar.ChangeDate;

import MyInfo.Data;
import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.makeramen.roundedimageview.RoundedImageView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    RelativeLayout headerLayout, llClock, llProfile;
    RoundedImageView ModirDaramad, ModirHazine, btnBashgahMoshtari, btnBashgahHamkaran, btnBashgahPersonnel, btnPayamak, btnHesabdari,
            btnKala, btnChek;

    ImageView imgMarket;
    TextView txtMarketName, txtMoshtariCount, txtHamkarCount, txtPersonnalCount,
            txtClock, txtDate;

    /**
     * Scrolled to the bottom by the guide once its seventh target is passed.
     */
    ScrollView scrollViewMain;
    /**
     * Loaded from pref "isGuideActive" (default true); Guide starts its sequence only while this
     * is true, and ChangeF and ChangeGuideActive both store false.
     */
    boolean isGuideActive = true;
    ChangeDate changeDate;
    Info info;
    LinearLayout l1, bottomBar;
    Data data;

    View view;
    /**
     * Database helper shared by every count query, the wipe in onResume, readR and the profile
     * dialog; each query method opens it and closes it again.
     */
    database db;
    /**
     * Re-read on every onResume (default true) and consulted by the second back press to choose
     * between exporting a backup and a plain exit.
     */
    boolean isBackup = false;
    /**
     * Lets the profile tab's first reported selection pass without opening the profile dialog;
     * later selections open it.
     */
    boolean isProfileSelected = false;
    LinearLayout btnMarkets;
    Refrences refrences;

    String market_name;
    /**
     * Holds pref "r" as read in onCreate; on first run readR stores a new value after this read,
     * so the field keeps the old value until the next onCreate.
     */
    String r;
    /**
     * Selected business id from pref "pish_farz"; every per-business count filters by it, and any
     * value below 1 makes the feature buttons show msgPishFarz instead of opening. It is set in
     * onResume, directly or through setImage, before any click can arrive.
     */
    int pishFarz;
    /**
     * Theme index 1 to 4 read from pref "themeColor"; showDefaultTheme maps it to header and
     * button drawables.
     */
    int themeColor;
    /**
     * Both hold a date with its slashes removed and parsed as an int; when currentDate is greater
     * than payDate, the paid features send the user to Pay. The numeric comparison follows
     * calendar order only while ChangeDate writes its fields at fixed width.
     */
    int payDate, currentDate;
    /**
     * Mirrors pref "FIRSTRUN2"; true only until ChangeFirstRun stores false, so the first-run
     * block runs once per install unless the prefs are cleared.
     */
    boolean FIRSTRUN;

    /**
     * Warning shown by every guarded button when the market table has no rows.
     */
    String msg = "ابتدا کسب و کار خود را ایجاد کنید.";
    /**
     * Warning shown when a market exists but pishFarz is below 1.
     */
    String msgPishFarz = "کسب و کار پیش فرض را انتخاب نکرده اید.";


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so Calligraphy's font handling
        // applies to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        db = new database(this);
        info = new Info(this);
        data = new Data(this);
        refrences = new Refrences(this);

        db.useable();

        Pushe.initialize(this, true);
        data.readNewVersion();

        llClock = (RelativeLayout) findViewById(R.id.llClock);
        llProfile = (RelativeLayout) findViewById(R.id.llProfile);
        scrollViewMain = (ScrollView) findViewById(R.id.scrollViewMain);
        l1 = (LinearLayout) findViewById(R.id.l1);
        btnBashgahMoshtari = (RoundedImageView) findViewById(R.id.btnBashgahMoshtari);
        btnBashgahHamkaran = (RoundedImageView) findViewById(R.id.btnBashgahHamkaran);
        btnBashgahPersonnel = (RoundedImageView) findViewById(R.id.btnBashgahPersonnel);
        view = findViewById(R.id.viiii);
        ModirDaramad = (RoundedImageView) findViewById(R.id.ModirDaramad);
        ModirHazine = (RoundedImageView) findViewById(R.id.ModirHazine);
        btnPayamak = (RoundedImageView) findViewById(R.id.btnPayamak);
        btnHesabdari = (RoundedImageView) findViewById(R.id.btnHesabdari);
        btnKala = (RoundedImageView) findViewById(R.id.btnMobadele);
        btnChek = (RoundedImageView) findViewById(R.id.btnChek);

        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        btnMarkets = (LinearLayout) findViewById(R.id.btnMarkets);
        imgMarket = (ImageView) findViewById(R.id.imgMarket);
        txtMarketName = (TextView) findViewById(R.id.txtMarketName);
        txtMoshtariCount = (TextView) findViewById(R.id.txtMoshtariCount);
        txtHamkarCount = (TextView) findViewById(R.id.txtHamkarCount);
        txtPersonnalCount = (TextView) findViewById(R.id.txtPersonnalCount);
        txtClock = (TextView) findViewById(R.id.txtClock);
        txtDate = (TextView) findViewById(R.id.txtDate);

        // Setting a listener makes this layout clickable, so taps on it are consumed here and go
        // no further; the handler itself does nothing.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Using BottomBar
        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Profile is the start tab; together with isProfileSelected this keeps the startup
        // selection from opening the profile dialog.
        bottomBar.setDefaultTab(R.id.tab_profile);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                // The first time profile is reported selected only the flag is set; any later
                // selection vibrates and opens the profile dialog.
                if (tabId == R.id.tab_profile) {
                    if (isProfileSelected) {
                        info.Vibrate();
                        // The Thread object is never started; Handler.postDelayed only calls its
                        // run() on the main thread after 200 ms, so the dialog and activity starts
                        // below all happen on the UI thread.
                        new Handler().postDelayed(new Thread() {
                            @Override
                            public void run() {
                                db.dialogAboutProfile();
                            }
                        }, 200);
                    } else {
                        isProfileSelected = true;
                    }

                } else if (tabId == R.id.tab_subs) {
                    // The subs, settings and support tabs each vibrate and then start their own
                    // activity after the same 200 ms delay.
                    info.Vibrate();
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, SubsList.class));
                        }
                    }, 200);

                } else if (tabId == R.id.tab_settings) {
                    info.Vibrate();
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, Settings.class));
                        }
                    }, 200);

                } else if (tabId == R.id.tab_support) {
                    info.Vibrate();
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, Support.class));
                        }
                    }, 200);
                }
            }
        });

        // Reselecting profile opens the profile dialog directly, without checking
        // isProfileSelected, so a second tap on the current tab always shows it.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_profile) {
                    info.Vibrate();
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            db.dialogAboutProfile();
                        }
                    }, 200);
                }
            }
        });

        info.TransStatus(this);
        info.CreateFolder();
        // Starts the once-a-second clock thread; the direct Clock() call further down paints the
        // time right away instead of after the first second.
        Time();// initial Timer:clock
        currentDate = Integer.parseInt(changeDate.getCurrentDate().replace("/", ""));
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        isGuideActive = share.getBoolean("isGuideActive", true);
        // With no stored value payDate defaults to today's currentDate, and because the check is
        // strictly greater, the paid features stay open until a later date is saved and passed.
        payDate = share.getInt("payDate", currentDate);
        FIRSTRUN = share.getBoolean("FIRSTRUN2", true);
        r = share.getString("r", "");

        // Base for the first-run pay date: now plus seven days, converted to a Persian date by
        // ChangeDate.
        Calendar c = Calendar.getInstance();
        // Calendar rolls days over into the next month or year; ChangeDate gives that day's
        // Persian date.
        c.add(Calendar.DATE, 7);  // number of days to add


        // payDate was read above, before this block, so the seven-day date saved here is only
        // stored; the in-memory payDate stays at today and the gate applies from the next
        // onCreate.
        if (FIRSTRUN) {
            ChangeFirstRun();
            // Copies a string from the database into pref "r" while the first-run guide is being
            // set up.
            readR();
            Guide();
            // Stores the date seven days ahead in the same slash-free int form as currentDate; for
            // instance, adding 7 to day 28 of a 31-day month gives day 4 of the following month
            // before conversion.
            savePayDate(Integer.parseInt(changeDate.getDate(c).replace("/", "")));
        }

        // Define guide;
        Display display = getWindowManager().getDefaultDisplay();
        Drawable droid = ContextCompat.getDrawable(this, R.drawable.icon);
        Rect droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * 2, droid.getIntrinsicHeight() * 2);
        droidTarget.offset(display.getWidth() / 2, display.getHeight() / 2);
        SpannableString sassyDesc = new SpannableString("It allows you to go back, sometimes");
        sassyDesc.setSpan(
                new StyleSpan(Typeface.ITALIC),
                sassyDesc.length() - "somtimes".length(),
                sassyDesc.length(),
                0);


        Clock();// Show Current Time;
        info.SetAnimMain(llClock, llProfile, l1, ModirDaramad, ModirHazine, btnHesabdari, btnPayamak, btnKala, btnChek
                , bottomBar, view);


        // Guard order is fixed: no market rows gives msg, then a pishFarz below 1 gives
        // msgPishFarz, and only then does the customers screen open; this button has no pay-date
        // check.
        btnBashgahMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();

                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                 else {
                    startActivity(new Intent(MainActivity.this, Bashgah_Moshtarian.class));
                }
            }
        });


        btnBashgahHamkaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Stores 1 under pref "F" and clears isGuideActive before the guards run, so both
                // happen even when a warning is shown instead.
                ChangeF(1);
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else {
                    startActivity(new Intent(MainActivity.this, Bashgah_Hamkaran.class));
                }
            }
        });


        btnBashgahPersonnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Same as the colleagues button, but stores 2 under pref "F".
                ChangeF(2);
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                 else {
                    startActivity(new Intent(MainActivity.this, BashgahPersonnel.class));
                }
            }
        });


        // Opens the market list with no guards, since this is where the first market can be
        // created.
        btnMarkets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                startActivity(new Intent(MainActivity.this, MarketsList.class));
            }
        });


        ModirDaramad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else {

                    // Pay-date gate: once today is past payDate the user is sent to Pay and this
                    // activity is finished, so returning from Pay does not land on the dashboard.
                    if (currentDate > payDate) {
                        startActivity(new Intent(MainActivity.this, Pay.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, DaramadList.class));
                    }
                }
            }
        });


        btnPayamak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else {

                    if (currentDate > payDate) {
                        startActivity(new Intent(MainActivity.this, Pay.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, Payamak.class));
                    }
                }
            }
        });


        btnHesabdari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else if (getCountDaramad() < 1) {
                    WarningMoneyToast(MainActivity.this, "فعلا هیچ درآمدی ثبت نشده است!");
                } else if (getCountHazineh() < 1) {
                    WarningMoneyToast(MainActivity.this, "فعلا هیچ هزینه ای ثبت نشده است!");
                } else {

                    if (currentDate > payDate) {
                        startActivity(new Intent(MainActivity.this, Pay.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, Hesabdari.class));
                    }
                }
            }
        });

        ModirHazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else {

                    if (currentDate > payDate) {
                        startActivity(new Intent(MainActivity.this, Pay.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, HazineList.class));
                    }
                }
            }
        });


        btnKala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else {

                    if (currentDate > payDate) {
                        startActivity(new Intent(MainActivity.this, Pay.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, KalaList.class));
                    }
                }
            }
        });


        btnChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (getMarketCount() == 0) {
                    WarningToast(MainActivity.this, msg);
                }
                else  if(pishFarz<1){
                    WarningToast(MainActivity.this,msgPishFarz);
                }
                else {

                    if (currentDate > payDate) {
                        startActivity(new Intent(MainActivity.this, Pay.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, Modiriat_Chek.class));
                    }
                }
            }
        });
    }


    /**
     * Builds a ten-step TapTargetSequence over the header icon and the nine feature buttons, ids 1
     * to 10 in display order; every step is non-cancelable, so onSequenceCanceled is left empty.
     * It is only called on first run and only starts while isGuideActive is true.
     */
    private void Guide() {
        TapTargetSequence sequence = new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.imgK), "ایجاد کسب و کار جدید",
                                "کسب و کارتو به تعداد مورد نیازت ایجاد و مدیریت کن\n" +
                                        "با انتخاب هر کدوم از کسب و کارهات، میتونی اطلاعاتی از قبیل ثبت مشتریان، همکاران، پرسنل، درآمدها، هزینه ها و ... رو جداگانه ثبت و مدیریت کنی")
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .outerCircleColor(R.color.colorBlue) // Specify a color for the outer circle
                                .targetCircleColor(R.color.colorWhite) // Specify a color for the target circle
                                .targetRadius(30)
                                .id(1), TapTarget.forView(findViewById(R.id.btnBashgahMoshtari), "باشگاه مشتریان",
                        "در این بخش میتونی مشتریاتو ثبت و مدیریت کنی.\n" +
                                "برای مثال میتونی اطلاعاتی از قبیل نام مشتری، شماره تماس، آیدی تلگرام، شغل و ... رو ثبت کنی و برای همیشه مشتریای خودتو همراهت داشته باشی")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorOrangeDark)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .textColor(R.color.colorWhite)
                                .targetRadius(55)
                                .id(2),
                        TapTarget.forView(findViewById(R.id.btnBashgahHamkaran), "باشگاه همکاران",
                                "با استفاده از این بخش هم میتونی لیستی از همکاران کسب و کار خودتو به همراه اطلاعات ضروریشون در اختیار داشته باشی")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorDeepPuprple)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(3),
                        TapTarget.forView(findViewById(R.id.btnBashgahPersonnel), "باشگاه پرسنل",
                                "در صورتی که کسب و کار شما به گونه ای هست که چند نفر رو استخدام کردید، در این اینجا میتونید اطلاعات پرسنل خودتون رو ذخیره کنید.")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorTeal)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(4)
                        ,
                        TapTarget.forView(findViewById(R.id.ModirDaramad), "مدیریت درآمدها",
                                "تمامی تراکنش های ورودی خودتو در این بخش ثبت و مدیریت کن!\n" +
                                        "به همراه نمایش آمار درآمد روزانه و ماهیانه")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorLightGreen2)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(5)
                        ,
                        TapTarget.forView(findViewById(R.id.ModirHazine), "مدیریت هزینه ها",
                                "تمامی هزینه های کسب و کارتو میتونی با استفاده از این بخش مدیریت کنی")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorAccent)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(6)
                        ,
                        TapTarget.forView(findViewById(R.id.btnHesabdari), "حسابداری", "آمار درآمدها، هزینه ها و سودت رو به صورت روزانه، ماهانه و سالانه به همراه نمودار مشاهده کن")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorPurple)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(7)
                        ,
                        TapTarget.forView(findViewById(R.id.btnPayamak), "مدیریت پیامک ها",
                                "با کمک این بخش میتونی پیامک های گروهیتو تنظیم و ذخیره کنی و در صورت نیاز برای کلیه مشتریانت به صورت گروهی ارسال کنی")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorLime)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(8)
                        ,
                        TapTarget.forView(findViewById(R.id.btnMobadele), "مشاغل مشتریان من",
                                "تمامی مشتریان خودتو بر اساس شغلشون در این بخش میتونی مشاهده کنی")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorOrange)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(9)
                        ,
                        TapTarget.forView(findViewById(R.id.btnChek), "مدیریت چک ها",
                                "چک های دریافتی و پرداختی رو در این بخش ثبت و مدیریت کن\n" +
                                        "با کمک یادآور دیگه نگران فراموشی تاریخ سررسید چک هات نباش")
                                .dimColor(R.color.colorWhite)
                                .outerCircleColor(R.color.colorDeppPink)
                                .targetCircleColor(R.color.colorWhite)
                                .transparentTarget(true)
                                .cancelable(false)
                                .textTypeface(IranSans())
                                .targetRadius(55)
                                .textColor(R.color.colorWhite)
                                .id(10)
                ).listener(new TapTargetSequence.Listener() {
                    // This listener will tell us when interesting(tm) events happen in regards
                    // to the sequence
                    @Override
                    public void onSequenceFinish() {
                        // Stores isGuideActive as false so the guide cannot start again, then
                        // after 500 ms shows the dialog offering the market list.
                        ChangeGuideActive();// change guide isActive
                        new Handler().postDelayed(new Thread() {
                            @Override
                            public void run() {
                                dialog();
                            }
                        }, 500);
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        // Step 7 is the accounting button; after it is tapped the scroll view
                        // jumps to the bottom before the SMS, jobs and cheque targets are shown.
                        if (lastTarget.id() == 7) {

                            scrollViewMain.fullScroll(ScrollView.FOCUS_DOWN);

                        }
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                    }
                });
        // The sequence object is built either way but started only when the stored flag allows it.
        if (isGuideActive) {
            sequence.start();
        }

    }

    /**
     * Sets or clears the given bits in the window's layout flags and reapplies the attributes;
     * e.g. flags 0b0110 with bits 0b0010 and on false becomes 0b0100, while on true leaves 0b0110.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Refreshes the header for the selected business: reads pishFarz and the market name from
     * prefs, loads that business's cropped image if it exists, and fills the three counts via
     * database queries that filter by the new pishFarz.
     */
    void setImage() {

        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz", 1);
        market_name = share.getString("market_name","ایجاد کسب و کار جدید");
        // Image files are keyed by business id; for pishFarz 3 the path ends in cropped3.jpg. When
        // the file is missing the ImageView keeps whatever image it already shows.
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists())

        {
            imgMarket.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));

        }

        // A stored id of 0 means no default business; the header is still filled, but the buttons
        // will refuse with msgPishFarz.
        if (pishFarz == 0) {
            WarningToast(this, "کسب و کار پیش فرض خود را انتخاب نمایید!");
        }

        txtMarketName.setText(market_name);
        // These count calls must follow the pishFarz assignment above, because each query filters
        // by it.
        txtMoshtariCount.setText("تعداد مشتریان: " + getMoshtariCount() + " نفر");
        txtHamkarCount.setText("تعداد همکاران: " + getHamkarCount() + " نفر");
        txtPersonnalCount.setText("تعداد پرسنل: " + getPersonnelCount() + " نفر");
    }



    /**
     * Runs after onCreate and on every return to this screen, so theme changes and market edits
     * made in other activities show up here. The API 16 annotation covers View.setBackground used
     * by showDefaultTheme.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        // Replaces the Info helper on every resume.
        info = new Info(this);
        showDefaultTheme();
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        isBackup = share.getBoolean("isBackup", true);


        // With no market rows left, the stored business id goes back to 1 with the placeholder
        // name, and all market images, cache files and table rows are removed; this happens on
        // every resume while the market table stays empty.
        if (getMarketCount() == 0) {
            SharedPreferences.Editor editor = share.edit();
            editor.putInt("pish_farz", 1);
            editor.putString("market_name","ایجاد کسب و کار جدید");
            editor.apply();

            // Files go first, then cache, then every table; DeleteAll opens and closes the
            // database itself.
            DeleteFile();
            DeleteRoot();
            DeleteAll();
            // Reads back the 1 stored just above, since apply() updates the in-memory preferences
            // at once.
            pishFarz = share.getInt("pish_farz", 1);
            // Here the fallback is false, unlike the true used a few lines up; it only matters if
            // the key is absent.
            isBackup = share.getBoolean("isBackup", false);
            imgMarket.setImageResource(R.drawable.profile);// set default image
            txtMarketName.setText("ایجاد کسب و کار جدید");
            txtMoshtariCount.setText("تعداد مشتریان: 0");
            txtHamkarCount.setText("تعداد همکاران: 0");


        } else {
              // Normal path: the header shows the stored business and its counts.
              setImage();
        }


    }


    /**
     * Set by the first back press and never cleared, so after that every back press takes the exit
     * branch.
     */
    boolean isExit = false;

    @Override
    public void onBackPressed() {
        // First press only shows a hint and arms the exit.
        if (!isExit) {
            db.MessageSuccess(this, "برای خروج، دوباره کلید بازگشت را بزنید.");
            isExit = true;
        }
        else

        {

            // Backup exit: delete the old export at that path, export the database after 200 ms,
            // then finish at 300 ms; all three run on the main thread in that order.
            if (isBackup){
                info.deleteFiles(Environment.getExternalStorageDirectory() + "/Moshtari/Database/moshtari");
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        info.exportDB(isBackup);
                    }
                }, 200);
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
            else {
                // No backup wanted, so the default back handling closes the activity at once.
                super.onBackPressed();
            }

        }
    }



    /**
     * Opens the database, counts every row in tbl_markets and closes it again; this zero check is
     * the first guard of every feature button.
     */
    int getMarketCount() {
        int recordNum;
        db.open();
        recordNum=db.count("tbl_markets");
        db.close();

        return recordNum;
    }

    /**
     * Income rows for the current pishFarz only; a value under 1 blocks accounting.
     */
    int getCountDaramad() {
        int recordNum;
        db.open();
        recordNum=db.countByGroup("tbl_tarakonesh",pishFarz);
        db.close();

        return recordNum;
    }

    /**
     * Expense rows for the current pishFarz, used the same way as getCountDaramad.
     */
    int getCountHazineh() {

        int recordNum;
        db.open();
        recordNum=db.countByGroup("tbl_hazine",pishFarz);
        db.close();
        return recordNum;
    }

    /**
     * Customer, colleague and personnel counts shown in the header all go through
     * countByGroupForMain with the current pishFarz.
     */
    int getMoshtariCount() {

        int recordNum;
        db.open();
        recordNum=db.countByGroupForMain("tbl_moshtari",pishFarz);
        db.close();
        return recordNum;
    }

    int getHamkarCount() {

        int recordNum;
        db.open();
        recordNum=db.countByGroupForMain("tbl_hamkar",pishFarz);
        db.close();
        return recordNum;
    }

    int getPersonnelCount() {
        int recordNum;
        db.open();
        recordNum=db.countByGroupForMain("tbl_personnel",pishFarz);
        db.close();
        return recordNum;
    }

    /**
     * Deletes each entry directly under the Markets folder on external storage; File.delete
     * removes a subfolder only when it is empty, and a failure on one entry is swallowed so the
     * loop goes on.
     */
    void DeleteFile() {
        File files = new File(Environment.getExternalStorageDirectory() + "/Moshtari/Markets");
        File[] list = files.listFiles();
        int lists = files.listFiles().length;

        for (int i = 0; i < lists; i++) {
            try {
                list[i].delete();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Clears the app's cache folder the same way. listFiles returns null when the folder cannot be
     * listed; the exception from .length is caught and the count stays 0, so nothing is deleted.
     */
    void DeleteRoot() {
        File filesRoot = getCacheDir();

        File[] listRoot = filesRoot.listFiles();
        int listsRoot = 0;
        try {
            listsRoot = filesRoot.listFiles().length;
        } catch (Exception ex) {
        }

        for (int i = 0; i < listsRoot; i++) {
            try {
                listRoot[i].delete();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shows msg in the market_toast layout as a long toast at the bottom of the screen, raised 40
     * pixels.
     */
    void WarningToast(Activity activity, String msg) {

        LayoutInflater inflater = activity.getLayoutInflater();

// Inflate the custom toast layout
        View layout = inflater.inflate(R.layout.market_toast,
                (ViewGroup) activity.findViewById(R.id.market_layout));
        TextView txt = (TextView) layout.findViewById(R.id.market_text);
        txt.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as WarningToast but with the money_toast layout and a short duration; used only for the
     * missing income or expense warnings.
     */
    void WarningMoneyToast(Activity activity, String msg) {
// Custom Toast

        LayoutInflater inflater = activity.getLayoutInflater();

// Inflate the custom toast layout
        View layout = inflater.inflate(R.layout.money_toast,
                (ViewGroup) activity.findViewById(R.id.money_layout));
        TextView txt = (TextView) layout.findViewById(R.id.money_text);
        txt.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }


    /**
     * The clock thread runs while this is true; onDestroy sets it to false, so the thread ends
     * with this activity.
     */
    final boolean continue_or_stop[] = {true};

    @Override
    protected void onDestroy() {
        // Ends the clock loop; the thread stops within about one second, after its current sleep
        // finishes.
        continue_or_stop[0] = false;
        super.onDestroy();
    }

// This method is function of getting exact time of device;means that updating clock every 1 seconds;
// we use handler to post every 1 second.

    void Time() {
        // The Handler is created here on the main thread, so Runnables posted to it from the
        // background thread run on the UI thread, where views may be touched.
        final Handler mHandler = new Handler();
        final Thread t = new Thread(new Runnable() {
            public void run() {
                // The flag is checked once per pass, so one more Clock call may be posted after
                // onDestroy.
                while (continue_or_stop[0]) {
                    try {
                        Thread.sleep(1000);
                        // The thread itself never touches views; it only sleeps and hands Clock to
                        // the main thread. Any exception, including an interrupt, is swallowed and
                        // the loop goes on.
                        mHandler.post(new Runnable() {
                            public void run() {
                                Clock();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
        t.start();
    }


    /**
     * Writes the 24-hour time as HH:mm, e.g. 14:05, and the current Persian date; called every
     * second, so the shown minute changes within a second of the real one.
     */
    private void Clock() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentTime = sdf.format(new Date());
        txtClock.setText(currentTime);
        txtDate.setText(changeDate.getCurrentDate());


    }

    /**
     * Empties the six data tables in one open and close; called only from onResume when no market
     * row exists.
     */
    private void DeleteAll() {
        db.open();
        db.DeleteAllTarakonesh();
        db.DeleteAllHamkar();
        db.DeleteAllMoshtari();
        db.DeleteAllMarkets();
        db.DeleteAllHazine();
        db.DeleteAllPersonnel();
        db.close();
    }


    /**
     * Stores the given slash-free date int under "payDate"; onCreate reads it back on the next
     * launch.
     */
    void savePayDate(int payDate) {
        SharedPreferences preferences = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("payDate", payDate);
        editor.apply();
    }


    /**
     * Writes pref "F" and turns the guide off in one apply, so tapping one of these buttons also
     * keeps the guide from starting on a later first-run path.
     */
    private void ChangeF(int F) {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("F", F);
        editor.putBoolean("isGuideActive", false);
        editor.apply();
    }

    /**
     * Called when the guide sequence finishes.
     */
    private void ChangeGuideActive() {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isGuideActive", false);
        editor.apply();
    }

    /**
     * Clears the first-run flag; it is called first in the first-run block, so the flag is cleared
     * even if a later step in that block throws.
     */
    private void ChangeFirstRun() {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("FIRSTRUN2", false);
        editor.apply();
    }


    /**
     * Stores the given string under pref "r".
     */
    private void ChangeR(String r) {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("r", r);
        editor.apply();

    }

    /**
     * Builds a new Typeface from the asset font on each call; Guide calls it once per target, ten
     * times in all.
     */
    Typeface IranSans() {
        return Typeface.createFromAsset(getAssets(), "font/IRANSans_FaNum.ttf");
    }

    /**
     * Reads one string from tbl_rsa via ReadStrR with the arguments 1 and 0 and saves it to prefs
     * before closing the database.
     */
    void readR() {
        db.open();
        String s = db.ReadStrR("tbl_rsa", 1, 0);
        ChangeR(s);
        db.close();
    }

    /**
     * Applies the stored theme: header background, the nine button images and, on Lollipop or
     * later, the navigation bar colour. Theme 1 is the default when nothing is stored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        themeColor = share.getInt("themeColor", 1);

        // Values outside 1 to 4 match no case and leave the current images unchanged.
        switch (themeColor) {

            case 1:
                headerLayout.setBackground(getResources().getDrawable(R.drawable.header1));
                btnBashgahMoshtari.setImageResource(R.drawable.btn_bg1);
                btnBashgahHamkaran.setImageResource(R.drawable.btn_bg1);
                btnBashgahPersonnel.setImageResource(R.drawable.btn_bg1);
                btnPayamak.setImageResource(R.drawable.btn_bg1);
                btnHesabdari.setImageResource(R.drawable.btn_bg1);
                ModirDaramad.setImageResource(R.drawable.btn_bg1);
                ModirHazine.setImageResource(R.drawable.btn_bg1);
                btnKala.setImageResource(R.drawable.btn_bg1);
                btnChek.setImageResource(R.drawable.btn_bg1);
                // setNavigationBarColor exists only from API 21, hence this check inside each
                // case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;

            case 2:
                headerLayout.setBackground(getResources().getDrawable(R.drawable.header2));
                btnBashgahMoshtari.setImageResource(R.drawable.btn_bg2);
                btnBashgahHamkaran.setImageResource(R.drawable.btn_bg2);
                btnBashgahPersonnel.setImageResource(R.drawable.btn_bg2);
                btnPayamak.setImageResource(R.drawable.btn_bg2);
                btnHesabdari.setImageResource(R.drawable.btn_bg2);
                ModirDaramad.setImageResource(R.drawable.btn_bg2);
                ModirHazine.setImageResource(R.drawable.btn_bg2);
                btnKala.setImageResource(R.drawable.btn_bg2);
                btnChek.setImageResource(R.drawable.btn_bg2);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;

            case 3:
                headerLayout.setBackground(getResources().getDrawable(R.drawable.header3));
                btnBashgahMoshtari.setImageResource(R.drawable.btn_bg3);
                btnBashgahHamkaran.setImageResource(R.drawable.btn_bg3);
                btnBashgahPersonnel.setImageResource(R.drawable.btn_bg3);
                btnPayamak.setImageResource(R.drawable.btn_bg3);
                btnHesabdari.setImageResource(R.drawable.btn_bg3);
                ModirDaramad.setImageResource(R.drawable.btn_bg3);
                ModirHazine.setImageResource(R.drawable.btn_bg3);
                btnKala.setImageResource(R.drawable.btn_bg3);
                btnChek.setImageResource(R.drawable.btn_bg3);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;

            case 4:
                headerLayout.setBackground(getResources().getDrawable(R.drawable.header4));
                btnBashgahMoshtari.setImageResource(R.drawable.btn_bg4);
                btnBashgahHamkaran.setImageResource(R.drawable.btn_bg4);
                btnBashgahPersonnel.setImageResource(R.drawable.btn_bg4);
                btnPayamak.setImageResource(R.drawable.btn_bg4);
                btnHesabdari.setImageResource(R.drawable.btn_bg4);
                ModirDaramad.setImageResource(R.drawable.btn_bg4);
                ModirHazine.setImageResource(R.drawable.btn_bg4);
                btnKala.setImageResource(R.drawable.btn_bg4);
                btnChek.setImageResource(R.drawable.btn_bg4);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
        }

    }

    /**
     * Dialog shown 500 ms after the guide finishes; it has no title and a transparent window
     * background, so only the custom dialog_insert_market layout is visible.
     */
    private void dialog(){


        // create a Dialog component
        final Dialog di = new Dialog(this);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_insert_market);

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnOk = (TextView) di.findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // OK starts the market list, closes this dialog and calls db.useable() again.
                info.Vibrate();
                startActivity(new Intent(MainActivity.this,MarketsList.class));
                di.dismiss();
                db.useable();
            }
        });

        // Tapping outside or pressing back also closes the dialog, without opening the market
        // list.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);

        di.show();

    }
}
