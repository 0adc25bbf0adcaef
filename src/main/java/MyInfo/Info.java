/*
 * Info collects the app's UI and storage helpers around one stored Context: status-bar setup,
 * folders under external storage, share and store intents, YoYo view animations with fixed
 * durations, vibration gated by a shared preference, SMS part counting, database file copies, and
 * setup of three MPAndroidChart pie charts. TransStatus, SetAnimMain and SetAnimPay cast that
 * Context to Activity, so those calls need an Info built from an Activity. Staggered reveals chain
 * Handler.postDelayed callbacks, and each callback schedules the next one. AnimPulse starts a
 * background loop that keeps posting pulses to the calling thread until continue_or_stop is set to
 * false.
 */
package MyInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import ir.elnenex.moshtari.MainActivity;
import ir.elnenex.moshtari.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Holds no state besides the Context, the pulse handler and flag, the last-read vibrate setting
 * and the chart labels, so one instance can serve a whole screen.
 */
public class Info {
    /**
     * Used for assets, resources, preferences, system services and starting activities, and cast
     * to Activity wherever a window or findViewById is needed.
     */
    Context context;

    public Info(Context context) {
        this.context = context;
    }

    /**
     * Lets content draw under a transparent status bar, with one path per API level: on 19 and 20
     * only the translucent flag is available; from 19 the decor view is laid out full screen but
     * stable; from 21 the translucent flag is cleared and the bar colour is made transparent
     * instead. The window flag is applied through the stored context, while the other calls use
     * the activity argument.
     */
    public void TransStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // transparent status bar :
            MainActivity.setWindowFlag((Activity) context, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        // LAYOUT_FULLSCREEN extends the layout beneath the status bar, and LAYOUT_STABLE keeps the
        // insets the same when bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag
            // set for older levels is cleared here first.
            MainActivity.setWindowFlag((Activity) context, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds the app's folder tree on external storage: a root folder with Database and Markets
     * inside it. mkdir creates only one level, so the root must be made before its children, and
     * this order of the three checks is needed; failures are not reported because the results of
     * mkdir are ignored.
     */
    public void CreateFolder() {
        File root = new File(Environment.getExternalStorageDirectory(), "Moshtari");
        File Database = new File(Environment.getExternalStorageDirectory(), "Moshtari/Database");
        File Markets = new File(Environment.getExternalStorageDirectory(), "Moshtari/Markets");
        if (!root.exists()) {
            root.mkdir();
        }
        if (!Database.exists()) {
            Database.mkdir();
        }
        if (!Markets.exists()) {
            Markets.mkdir();
        }
    }

    /**
     * Removes a file or a whole directory tree by running rm -r in a child process; a path that
     * does not exist is skipped, and any exec or interrupt failure is swallowed, so the caller
     * gets no signal of failure.
     */
    public static void deleteFiles(String path) {

        File file = new File(path);

        if (file.exists()) {
            Runtime runtime = Runtime.getRuntime();
            // An InterruptedException while waiting only ends the wait; the rm process itself is
            // not stopped.
            try {
                // Waits for rm, so a file written right after is not removed with the old one.
                runtime.exec(new String[]{"rm", "-r", path}).waitFor();
            } catch (IOException | InterruptedException e) {
            }
        }
    }

    /**
     * Sends a business card as plain text through the system chooser: seven labelled values, one
     * per line, in the order of the parameters. A null argument is concatenated as the text null
     * rather than failing.
     */
    public void Share(String Name, String UserName, String Job, String Mobile,
                      String Phone, String Email, String Telegram) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "نام کسب و کار: " + Name + "\n" +
                "نام و نام خانوادگی: " + UserName + "\n" + "شغل: " + Job + "\n" +
                "شماره موبایل: " + Mobile + "\n" + "تلفن ثابت: " + Phone + "\n" +
                "ایمیل: " + Email + "\n" + "آیدی تلگرام: " + Telegram);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick the target app each time instead of using a saved
        // default.
        context.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری با ..."));
    }

    /**
     * Each Anim helper looks the view up by id when called and plays one YoYo technique with a
     * fixed duration in milliseconds; an id not found in the layout gives playOn a null view.
     */
    public void AnimBounceInDown(Activity activity, int id){
        YoYo.with(Techniques.BounceInDown)
                .duration(950)
                .playOn(activity.findViewById(id));
    }

    /**
     * Same as AnimBounceInDown, but searches a fragment's root view, since a fragment's views may
     * not be reachable from the activity at the time it is called.
     */
    public void AnimBounceInDownFragment(View fragment, int id){
        YoYo.with(Techniques.BounceInDown)
                .duration(950)
                .playOn(fragment.findViewById(id));
    }

    public void AnimBounceInUp(Activity activity, int id){
        YoYo.with(Techniques.BounceInUp)
                .duration(750)
                .playOn(activity.findViewById(id));
    }

    public void AnimFadeInUp(Activity activity, int id){
        YoYo.with(Techniques.FadeInUp)
                .duration(350)
                .playOn(activity.findViewById(id));
    }

    public void AnimFadeInDown(Activity activity, int id){
        YoYo.with(Techniques.FadeInDown)
                .duration(200)
                .playOn(activity.findViewById(id));
    }

    public void AnimFadeInDownSlow(Activity activity, int id){
        YoYo.with(Techniques.FadeInDown)
                .duration(600)
                .playOn(activity.findViewById(id));
    }

    public void AnimFadeOutUp(Activity activity, int id){
        YoYo.with(Techniques.FadeOutUp)
                .duration(350)
                .playOn(activity.findViewById(id));
    }

    public void AnimFadeOutDown(Activity activity, int id){
        YoYo.with(Techniques.FadeOutDown)
                .duration(350)
                .playOn(activity.findViewById(id));
    }

    /**
     * Delays the fade by 55 ms on the calling thread's looper. The Thread object is only used as a
     * Runnable: postDelayed calls its run method on the handler's thread, and no new thread is
     * started.
     */
    public void AnimFadeOutDownDelayed(Activity activity, int id){
        new Handler().postDelayed(new Thread() {
            public void run() {
                YoYo.with(Techniques.FadeOutDown)
                        .duration(350)
                        .playOn(activity.findViewById(id));
            }
        }, 55);
    }

    public void AnimRubberBand(Activity activity, int id){
        YoYo.with(Techniques.RubberBand)
                .duration(700)
                .playOn(activity.findViewById(id));
    }

    /**
     * Waits 100 ms before bouncing, posting to the calling thread's looper the same way as
     * AnimFadeOutDownDelayed.
     */
    public void AnimBounceIn(final Activity activity, final int id){
        new Handler().postDelayed(new Thread() {
            public void run() {
                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .playOn(activity.findViewById(id));
            }
        }, 100);
    }

    public void AnimShake(final Activity activity, final int id){
        new Handler().postDelayed(new Thread() {
            public void run() {
                YoYo.with(Techniques.Shake)
                        .duration(1000)
                        .playOn(activity.findViewById(id));
            }
        }, 100);
    }

    /**
     * Created by AnimPulse on the calling thread, so pulses run on that thread; it must have a
     * Looper, which the main thread does.
     */
    public Handler mHandler;
    /**
     * volatile so the background loop sees a false written from another thread; setting it to
     * false stops AnimPulse after the current 2500 ms sleep.
     */
    public volatile boolean continue_or_stop;
    /**
     * Pulses the view every 2500 ms until continue_or_stop is false. The worker thread only sleeps
     * and posts, and the animation itself runs on mHandler's thread. Calling it again replaces
     * mHandler and starts another loop, and both loops then read the same flag.
     */
    public void AnimPulse(Activity activity, int id){
        mHandler = new Handler();
        continue_or_stop = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked only once per pass, so after it is cleared one pulse already
                // due may still be posted.
                while (continue_or_stop) {
                    try {
                        Thread.sleep(2500);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.Pulse)
                                        .duration(700)
                                        .playOn(activity.findViewById(id));
                            }
                        });
                    } catch (Exception e) {}
                }
            }
        }).start();
    }

    /**
     * Makes text blink: alpha goes from fully visible to invisible over 900 ms, then back,
     * forever. setAnimation attaches the animation for the view's next draw instead of starting it
     * at once as startAnimation would.
     */
    public void Anim(TextView textView){
        // AnimationBlinkDeliver
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(900); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        // With REVERSE mode each repeat plays backwards, so one full blink cycle takes 1800 ms.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        textView.setAnimation(anim);
    }

    /**
     * Holds the value read on the last Vibrate call and nothing more.
     */
    boolean activeVibrate;
    public void Vibrate(){
        // Read on every call, so a changed setting takes effect on the next call. It defaults to
        // true when the key was never stored.
        activeVibrate = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getBoolean("activeVibrate", true);
        if (activeVibrate) {
            // Vibrator :
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 45 [Milliseconds]
            v.vibrate(45);
        }
    }

    /**
     * Returns a fixed message template of four lines, the last one after a blank line; the parts
     * in parentheses are meant to be replaced by the user before sending.
     */
    public String PayamakAddress(){
        return "مشتری گرامی!\n" +
                "(نام کسب و کار) به (آدرس جدید) انتقال یافته است.\n" +
                "از همراهی شما صمیمانه سپاسگذاریم.\n\n" +
                "با نهایت تشکر / صاحب کسب و کار";
    }

    /**
     * Counts how many SMS parts the text needs from its character length alone: up to 67 is 1, 68
     * to 132 is 2, 133 to 200 is 3, 201 to 267 is 4, and 268 or more is 5. For example 150
     * characters falls in 133 to 200 and gives 3, and an empty field gives 1. The ranges cover
     * every length, so the starting value 0 is never returned.
     */
    public int PayamakLength(EditText et){
        int PayamakLength = 0;
        if(et.getText().length() <= 67){
            PayamakLength = 1;
        }else if (et.getText().length() > 67 && et.getText().length() < 133){
            PayamakLength = 2;
        }else if (et.getText().length() > 132 && et.getText().length() < 201){
            PayamakLength = 3;
        }else if (et.getText().length() > 200 && et.getText().length() < 268){
            PayamakLength = 4;
        }else if (et.getText().length() > 267){
            PayamakLength = 5;
        }
        return PayamakLength;
    }

    /**
     * Copies the app's private database file to Moshtari/Database/moshtari on external storage,
     * overwriting any earlier copy. If the storage root is not writable nothing happens and no
     * message is shown. Callers pass true for isBackup to suppress both toasts.
     */
    public void exportDB(boolean isBackup) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                // The Database folder must already exist (CreateFolder makes it); otherwise
                // opening the output stream throws and the error branch runs.
                String backupDBPath = "Moshtari/Database/moshtari";
                // The app's private database file.
                File currentDB = context.getDatabasePath("moshtari");
                File backupDB = new File(sd, backupDBPath);
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // Copies from position 0 for the source's full size, and try-with-resources
                    // closes both channels even if the copy throws.
                    dst.transferFrom(src, 0, src.size());
                }
                if (!isBackup){
                    Toast.makeText(context.getApplicationContext(), "فایل پشتیبان با موفقیت ذخیره گردید.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (!isBackup){
                Toast.makeText(context.getApplicationContext(), "مشکل در ایجاد فایل پشتیبان!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies any source file over the target path, creating or truncating the target, and always
     * reports the outcome with a toast. It requires writable external storage even when neither
     * path lies on it.
     */
    public void importDB(String sourcepath, String targetpath) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                File sourceLocation = new File(sourcepath);
                File targetLocation = new File(targetpath);
                // Create new file if not exist
                try (InputStream in = new FileInputStream(sourceLocation);
                     OutputStream out = new FileOutputStream(targetLocation)) {
                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    // Reads 1 KB at a time; for example a 2500-byte file is copied as 1024, 1024
                    // and 452 bytes, and the next read returns -1, which ends the loop.
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                Toast.makeText(context.getApplicationContext(), "فایل پشتیبان با موفقیت بازگردانی گردید.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), "مشکل در بازگردانی فایل پشتیبان!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a fixed text with the app's store link through the chooser; the subject extra is
     * present but empty.
     */
    public void ShareAppLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "لینک برنامه مشتری از مارکت کافه بازار:\n\n" +
                " https://cafebazaar.ir/app/ir.elnenex.moshtari/?l=fa");
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری با ..."));
    }

    /**
     * Opens the app's page in one store app for rating, using that store's own URI scheme and
     * restricting the intent to its package. If that package is not installed, startActivity
     * throws ActivityNotFoundException, which is not caught here.
     */
    public void commentBazaar(){
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse("bazaar://details?id=ir.elnenex.moshtari"));
        intent.setPackage("com.farsitel.bazaar");
        context.startActivity(intent);
    }

    /**
     * Two labels, in the same order as the two slice colours set in setPieCharts: the first
     * matches the red slice and the second the light green one.
     */
    String[] XData = {"هزینه ها","سود"};

    /**
     * Sets up day, month and year pie charts in the same way, loads each chart's slices from its
     * float array, and schedules a staggered reveal. The data is set at once, before the delayed
     * callbacks run, so every animation plays on a chart that is already filled. The Sood
     * arguments only decide whether each chart is shown.
     */
    public void setPieCharts(final Activity activity, final PieChart pieChartDay, final PieChart PieChartMonth,
                        final PieChart PieChartYear, float[] CalDay, float[] CalMonth, float[] CalYear,
                        final float DaySood, final float MonthSood, final float YearSood) {
        // With percent values on, each slice shows its share of the total: CalDay {300, 700} gives
        // slices labelled 30% and 70%.
        pieChartDay.setUsePercentValues(true);
        pieChartDay.getDescription().setEnabled(false);
        PieChartMonth.setUsePercentValues(true);
        PieChartMonth.getDescription().setEnabled(false);
        PieChartYear.setUsePercentValues(true);
        PieChartYear.getDescription().setEnabled(false);
        // Loaded from assets on every call; all three charts share this one Typeface for their
        // value text.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/IRANSans_FaNum.ttf");
        pieChartDay.setDrawHoleEnabled(true);
        // The hole covers 30 percent of the radius, and the translucent ring is set smaller than
        // the hole.
        pieChartDay.setHoleRadius(30f);
        pieChartDay.setTransparentCircleRadius(10f);
        PieChartMonth.setDrawHoleEnabled(true);
        PieChartMonth.setHoleRadius(30f);
        PieChartMonth.setTransparentCircleRadius(10f);
        PieChartYear.setDrawHoleEnabled(true);
        PieChartYear.setHoleRadius(30f);
        PieChartYear.setTransparentCircleRadius(10f);
        pieChartDay.setRotationAngle(0);
        pieChartDay.setRotationEnabled(true);
        PieChartMonth.setRotationAngle(0);
        PieChartMonth.setRotationEnabled(true);
        PieChartYear.setRotationAngle(0);
        // Rotation starts at 0 degrees, and the user can spin each chart by touch.
        PieChartYear.setRotationEnabled(true);

        // Design AnimateY :
        new Handler().postDelayed(new Thread() {
            public void run() {
                pieChartDay.animateY(1400, Easing.EasingOption.EaseInOutQuad); //1400
                AnimBounceInDown(activity, R.id.PieChartDayAmar);
                // A chart is shown only when its profit is positive; at zero or below the day and
                // month charts become INVISIBLE and keep their space in the layout.
                if (DaySood > 0){
                    pieChartDay.setVisibility(View.VISIBLE);
                }else{
                    pieChartDay.setVisibility(View.INVISIBLE);
                }
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        PieChartMonth.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                        AnimBounceInDown(activity,R.id.PieChartMonthAmar);
                        if (MonthSood > 0){
                            PieChartMonth.setVisibility(View.VISIBLE);
                        }else{
                            PieChartMonth.setVisibility(View.INVISIBLE);
                        }
                        new Handler().postDelayed(new Thread() {
                            public void run() {
                                PieChartYear.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                AnimBounceInDown(activity, R.id.PieChartYearAmar);
                                if (YearSood > 0){
                                    PieChartYear.setVisibility(View.VISIBLE);
                                }else{
                                    // The year chart is GONE instead, so the layout closes up the
                                    // space it would take.
                                    PieChartYear.setVisibility(View.GONE);
                                }
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 200);



        // Data Day
        ArrayList<PieEntry> yValsDay = new ArrayList<PieEntry>();
        // The array index is stored as each entry's data object; slice i gets colour i of the data
        // set.
        for (int i = 0; i < CalDay.length; i++)
            yValsDay.add(new PieEntry(CalDay[i], i));

        // Data Month
        ArrayList<PieEntry> yValsMonth = new ArrayList<PieEntry>();
        for (int i = 0; i < CalMonth.length; i++)
            yValsMonth.add(new PieEntry(CalMonth[i], i));

        // Data Year
        ArrayList<PieEntry> yValsYear = new ArrayList<PieEntry>();
        for (int i = 0; i < CalYear.length; i++)
            yValsYear.add(new PieEntry(CalYear[i], i));



        // Copies the two labels in XData into a new list.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < XData.length; i++)
            xVals.add(XData[i]);

        // The empty label leaves each data set unnamed; the legends are disabled below anyway.
        PieDataSet dataSetDay = new PieDataSet(yValsDay, ""); // Arguments are labels of datachart
        // 3 px gaps separate the slices, and a tapped slice moves 5 px outward.
        dataSetDay.setSliceSpace(3f);
        dataSetDay.setSelectionShift(5f);

        PieDataSet dataSetMonth = new PieDataSet(yValsMonth, ""); // Arguments are labels of datachart
        dataSetMonth.setSliceSpace(3f);
        dataSetMonth.setSelectionShift(5f);

        PieDataSet dataSetYear = new PieDataSet(yValsYear, ""); // Arguments are labels of datachart
        dataSetYear.setSliceSpace(3f);
        dataSetYear.setSelectionShift(5f);

        // slice colors
        int ColorRed = context.getResources().getColor(R.color.colorRed);
        int ColorBlue = context.getResources().getColor(R.color.colorLightGreen);
        // Index 0 is red and index 1 light green; with more than two entries MPAndroidChart cycles
        // through the same two colours.
        dataSetDay.setColors(new int[]{ColorRed,ColorBlue});
        dataSetMonth.setColors(new int[]{ColorRed,ColorBlue});
        dataSetYear.setColors(new int[]{ColorRed,ColorBlue});

        // instantiate pieChart Day :
        PieData dataPieChartDay = new PieData(dataSetDay);

        // instantiate pieChart Month :
        PieData dataPieChartMonth = new PieData(dataSetMonth);

        // instantiate pieChart Year :
        PieData dataPieChartYear = new PieData(dataSetYear);

        // PieData Day :
        dataPieChartDay.setValueFormatter(new PercentFormatter());
        // White value text at 11 sp in the shared font, drawn on top of the slices.
        dataPieChartDay.setValueTextSize(11f);
        dataPieChartDay.setValueTextColor(Color.WHITE);
        dataPieChartDay.setValueTypeface(font);

        // PieData Month :
        dataPieChartMonth.setValueFormatter(new PercentFormatter());
        dataPieChartMonth.setValueTextSize(11f);
        dataPieChartMonth.setValueTextColor(Color.WHITE);
        dataPieChartMonth.setValueTypeface(font);

        // PieData Year :
        dataPieChartYear.setValueFormatter(new PercentFormatter());
        dataPieChartYear.setValueTextSize(11f);
        dataPieChartYear.setValueTextColor(Color.WHITE);
        dataPieChartYear.setValueTypeface(font);

        pieChartDay.setData(dataPieChartDay);
        // Clears any slice selected in earlier data, so the new data starts with nothing
        // highlighted; invalidate then redraws with the new data.
        pieChartDay.highlightValues(null);
        pieChartDay.invalidate();

        PieChartMonth.setData(dataPieChartMonth);
        PieChartMonth.highlightValues(null);
        PieChartMonth.invalidate();

        PieChartYear.setData(dataPieChartYear);
        PieChartYear.highlightValues(null);
        PieChartYear.invalidate();

        // PieChart Legend Day :
        Legend legendDay = pieChartDay.getLegend();
        legendDay.setDrawInside(false);
        // The legends are turned off, so the slice colours and percentages are the only key shown.
        legendDay.setEnabled(false);

        // PieChart Legend Month :
        Legend legendMonth = PieChartMonth.getLegend();
        legendMonth.setDrawInside(false);
        legendMonth.setEnabled(false);

        // PieChart Legend Year :
        Legend legendYear = PieChartYear.getLegend();
        legendYear.setDrawInside(false);
        legendYear.setEnabled(false);
    }

    /**
     * Each of these font helpers loads the same asset font again on every call and applies it to
     * one widget.
     */
    public void SetTypeFace(EditText et){
        // change FONT :
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/IRANSans_FaNum.ttf");

        et.setTypeface(font);
    }

    public void SetTypeFaceTextView(TextView textView){
        // change FONT :
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/IRANSans_FaNum.ttf");
        textView.setTypeface(font);
    }

    public void SetTypeFaceRB(RadioButton radioButton){
        // change FONT :
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/IRANSans_FaNum.ttf");
        radioButton.setTypeface(font);
    }

    /**
     * Reveals the main screen one piece after another. Each step fades a view in, looking it up by
     * id on the context activity, makes the matching argument visible, and then schedules the next
     * step. Timeline: llClock at 200 ms, llProfile 400, l1 450, then every 50 ms ModirDaramad,
     * ModirHazine, btnHesabdari, btnMobadele, btnPayamak, btnChek and bottomBar at 800, and view
     * at 960. Each argument must be the same view as the id used in its step, or the animation and
     * the visibility change act on different views.
     */
    public void SetAnimMain(final RelativeLayout llClock, final RelativeLayout llProfile,
                            final LinearLayout l1, final ImageView ModirDaramad,
                            final ImageView ModirHazine, final ImageView btnHesabdari,
                            final ImageView btnPayamak, final ImageView btnMobadele,
                            final ImageView btnChek, final LinearLayout bottomBar,
                            final View view) {
        // The views are normally hidden until their turn, so each one appears together with its
        // fade.
        new Handler().postDelayed(new Thread() {
            public void run() {
                AnimFadeInUp((Activity) context, R.id.llClock);
                llClock.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        AnimFadeInUp((Activity) context, R.id.llProfile);
                        llProfile.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Thread() {
                            public void run() {
                                AnimFadeInDown((Activity) context, R.id.l1);
                                l1.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Thread() {
                                    public void run() {
                                        AnimFadeInDown((Activity) context, R.id.ModirDaramad);
                                        ModirDaramad.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(new Thread() {
                                            public void run() {
                                                AnimFadeInDown((Activity) context, R.id.ModirHazine);
                                                ModirHazine.setVisibility(View.VISIBLE);
                                                new Handler().postDelayed(new Thread() {
                                                    public void run() {
                                                        AnimFadeInDown((Activity) context, R.id.btnHesabdari);
                                                        btnHesabdari.setVisibility(View.VISIBLE);
                                                        new Handler().postDelayed(new Thread() {
                                                            public void run() {
                                                                // btnMobadele is revealed before btnPayamak, which
                                                                // is not the order of the parameters.
                                                                AnimFadeInDown((Activity) context, R.id.btnMobadele);
                                                                btnMobadele.setVisibility(View.VISIBLE);
                                                                new Handler().postDelayed(new Thread() {
                                                                    public void run() {
                                                                        AnimFadeInDown((Activity) context, R.id.btnPayamak);
                                                                        btnPayamak.setVisibility(View.VISIBLE);
                                                                        new Handler().postDelayed(new Thread() {
                                                                            public void run() {
                                                                                AnimFadeInDown((Activity) context, R.id.btnChek);
                                                                                btnChek.setVisibility(View.VISIBLE);
                                                                                new Handler().postDelayed(new Thread() {
                                                                                    public void run() {
                                                                                        AnimFadeInUp((Activity) context, R.id.bottomBar);
                                                                                        bottomBar.setVisibility(View.VISIBLE);
                                                                                        new Handler().postDelayed(new Thread() {
                                                                                            public void run() {
                                                                                                // The id used here belongs to the view parameter;
                                                                                                // the last step comes 160 ms after bottomBar instead
                                                                                                // of 50.
                                                                                                AnimFadeInUp((Activity) context, R.id.viiii);
                                                                                                view.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        }, 160);
                                                                                    }
                                                                                }, 50);
                                                                            }
                                                                        }, 50);
                                                                    }
                                                                }, 50);
                                                            }
                                                        }, 50);
                                                    }
                                                }, 50);
                                            }
                                        }, 50);
                                    }
                                }, 50);
                            }
                        }, 50);
                    }
                }, 200);
            }
        }, 200);
    }

    /**
     * Fades in four payment rows one by one, at 60, 120, 180 and 240 ms. Each step fades the view
     * with its RlPay id and makes the matching argument visible before scheduling the next row.
     */
    public void SetAnimPay(final RelativeLayout R1,final RelativeLayout R2,final RelativeLayout R3,final RelativeLayout R4) {
        new Handler().postDelayed(new Thread() {
            public void run() {
                AnimFadeInDown((Activity) context, R.id.RlPay1);
                R1.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        AnimFadeInDown((Activity) context, R.id.RlPay2);
                        R2.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Thread() {
                            public void run() {
                                AnimFadeInDown((Activity) context, R.id.RlPay3);
                                R3.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Thread() {
                                    public void run() {
                                        AnimFadeInDown((Activity) context, R.id.RlPay4);
                                        R4.setVisibility(View.VISIBLE);
                                    }
                                }, 60);
                            }
                        }, 60);
                    }
                }, 60);
            }
        }, 60);
    }
}
