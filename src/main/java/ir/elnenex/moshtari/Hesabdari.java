/*
 * Shows a profit-and-loss summary for the market chosen in preferences. For each of day, month and
 * year it shows income, expense and profit as formatted text, a pie chart, and an arrow colored by
 * the profit's sign. onCreate asks HesabdariCal for the profits and sums and copies them into
 * fields. From those fields it builds two-slice chart arrays and hands everything to
 * info.setPieCharts. The view fields are public statics that onCreate reads straight after
 * refrences.initHesabDari(this) runs. Colors come from a stored theme number and are applied in
 * onResume, so they are set again on every return to the screen.
 */
package ir.elnenex.moshtari;

import MyInfo.HesabdariCal;
import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import java.io.File;
import java.text.DecimalFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Hesabdari extends AppCompatActivity {
    //Types
    float AverageHazine;
    /**
     * Profits per period as returned by HesabdariCal; their sign alone picks the arrow, the color
     * and the bracketed format at the end of onCreate.
     */
    float DaySood, MonthSood, YearSood;
    /**
     * Two-slice chart data, expense first and profit second; these stay null until CalDay,
     * CalMonth and CalYear run.
     */
    float[] CalDay, CalMonth, CalYear;
    /**
     * Expense sums copied from public int fields of hesabdariCal; they become float slices when
     * placed in the chart arrays.
     */
    int HazineRoozane, HazineMahane, HazineSalane;
    /**
     * Stored market number; it also names the logo file, so a value of 3 looks for cropped3.jpg.
     */
    int pishFarz;
    /**
     * Theme number read in showDefaultTheme; only 1 to 4 change any colors.
     */
    int themeColor;
    String market_name;
    //    Variables
    public static TextView txtDaramadRooz, txtDaramadMah, txtDaramadYear, txtHazineRooz, txtHazineMah, txtHazineYear, txtSoodRooz, txtSoodMah, txtSoodYear,txtHesabdariName;
    public static PieChart pieChartDay, PieChartMonth, PieChartYear;
    public static ImageView imgHesabdariMarket, imgDayArrow, imgMonthArrow, imgYearArrow;
    //    Classes
    database db;
    Info info;
    Refrences refrences;
    HesabdariCal hesabdariCal;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so views inflated later by setContentView get its
        // font handling; it must happen here, before onCreate inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hesabdari);
        db = new database(this);
        info = new Info(this);
        hesabdariCal = new HesabdariCal(this);
        refrences = new Refrences(this);
//        status bar color
        info.TransStatus(this);

//        init hesabdari references
        refrences.initHesabDari(this);

        // Whole numbers with grouping and no fraction digits, using the default locale's symbols
        // and half-even rounding; 1234567.6 becomes "1,234,568".
        DecimalFormat df = new DecimalFormat("###,###");
        // Same "Prefs" file that Intro uses; a missing market number falls back to 0, and a
        // missing name leaves only the title prefix.
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz", 0);
        market_name = share.getString("market_name", "");
        txtHesabdariName.setText("حسابداری "+market_name);

        // Fixed external-storage path keyed by the market number; when no file exists the layout's
        // own image stays in place.
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists()) {
            // decodeFile returns null for a file it cannot decode, which clears the image view
            // rather than throwing.
            Bitmap myImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            imgHesabdariMarket.setImageBitmap(myImage);
        }

        // Copied once into fields so the chart arrays and the text below all use the same snapshot
        // of values.
        DaySood = hesabdariCal.DaySood();
        MonthSood = hesabdariCal.MonthSood();
        YearSood = hesabdariCal.YearSood();
        HazineRoozane = hesabdariCal.HazineDaySum;
        HazineMahane = hesabdariCal.HazineMonthSum;
        HazineSalane = hesabdariCal.HazineYearSum;
        AverageHazine = hesabdariCal.AverageHazine();

        // The chart arrays start out null and are built from the values above. They must exist
        // before info.setPieCharts receives them below.
        CalDay();
        CalMonth();
        CalYear();

        // Income sums are read directly as fields of hesabdariCal; only the yearly figures in each
        // row get the currency suffix.
        txtDaramadRooz.setText(df.format(hesabdariCal.TDaySum));
        txtDaramadMah.setText(df.format(hesabdariCal.TMonthSum));
        txtDaramadYear.setText(df.format(hesabdariCal.TYearSum) + " تومان");

        // A zero daily expense is replaced by the average behind a label prefix; an average of
        // 15000.4 shows the prefix plus "15,000". CalDay makes the same swap, so the text and the
        // day chart agree.
        if (HazineRoozane != 0) {
            txtHazineRooz.setText(df.format(HazineRoozane));
        } else {
            txtHazineRooz.setText("میانگین: " + df.format(AverageHazine));
        }
        txtHazineMah.setText(df.format(HazineMahane));
        txtHazineYear.setText(df.format(HazineSalane) + " تومان");

        // These three texts are written again by the sign checks further down.
        txtSoodRooz.setText(df.format(DaySood));
        txtSoodMah.setText(df.format(MonthSood));
        txtSoodYear.setText(df.format(YearSood) + " تومان");

        // Receives the three arrays built above together with the raw profits, so CalDay, CalMonth
        // and CalYear must have run first.
        info.setPieCharts(this, pieChartDay, PieChartMonth, PieChartYear, CalDay, CalMonth, CalYear,
                DaySood, MonthSood, YearSood);

        // Only a strictly positive profit counts as a gain and gets green text with an up arrow.
        // Otherwise a zero shows as "0", and a loss loses its minus sign and is wrapped in
        // brackets. For example, -2500 shows as "(2,500)" next to a red down arrow.
        if (DaySood > 0) {
            txtSoodRooz.setText(df.format(DaySood));
            imgDayArrow.setImageResource(R.drawable.ic_arrow_up);
            txtSoodRooz.setTextColor(getResources().getColor(R.color.colorLightGreen));
            imgDayArrow.setColorFilter(getResources().getColor(R.color.colorLightGreen));
        } else {
            // substring(1) drops the first character, which for a negative number is the minus
            // sign. An exact zero skips formatting and shows a plain "0". This branch never sets
            // the text color, so the text keeps its layout color while only the arrow turns red.
            txtSoodRooz.setText(DaySood == 0 ? "0" : "(" + df.format(DaySood).substring(1) + ")");
            imgDayArrow.setImageResource(R.drawable.ic_arrow_down);
            imgDayArrow.setColorFilter(getResources().getColor(R.color.colorRed));
        }

        // Same sign rule for the month; a profit of 40000 shows "40,000" in green next to an up
        // arrow.
        if (MonthSood > 0) {
            txtSoodMah.setText(df.format(MonthSood));
            imgMonthArrow.setImageResource(R.drawable.ic_arrow_up);
            txtSoodMah.setTextColor(getResources().getColor(R.color.colorLightGreen));
            imgMonthArrow.setColorFilter(getResources().getColor(R.color.colorLightGreen));
        } else {
            txtSoodMah.setText(MonthSood == 0 ? "0" : "(" + df.format(MonthSood).substring(1) + ")");
            imgMonthArrow.setImageResource(R.drawable.ic_arrow_down);
            imgMonthArrow.setColorFilter(getResources().getColor(R.color.colorRed));
        }

        // Same rule for the year; -1200000 shows "(1,200,000)" next to a red down arrow.
        if (YearSood > 0) {
            txtSoodYear.setText(df.format(YearSood));
            imgYearArrow.setImageResource(R.drawable.ic_arrow_up);
            txtSoodYear.setTextColor(getResources().getColor(R.color.colorLightGreen));
            imgYearArrow.setColorFilter(getResources().getColor(R.color.colorLightGreen));
        } else {
            txtSoodYear.setText(YearSood == 0 ? "0" : "(" + df.format(YearSood).substring(1) + ")");
            imgYearArrow.setImageResource(R.drawable.ic_arrow_down);
            imgYearArrow.setColorFilter(getResources().getColor(R.color.colorRed));
        }

    }

    /**
     * Builds the day's chart as {expense, profit}, falling back to the average when the day's
     * expense is zero; an average of 12000 and a profit of 3000 give {12000, 3000}.
     */
    void CalDay() {
        if (HazineRoozane != 0) {
            CalDay = new float[]{HazineRoozane, DaySood};
        } else {
            CalDay = new float[]{AverageHazine, DaySood};
        }
    }

    /**
     * Month data in the same order, with no average fallback, so a zero expense yields an empty
     * expense slice.
     */
    void CalMonth() {
        CalMonth = new float[]{HazineMahane, MonthSood};
    }

    /**
     * Year data in the same order; an expense of 500000 and a profit of 1200000 give {500000,
     * 1200000}.
     */
    void CalYear() {
        CalYear = new float[]{HazineSalane, YearSood};
    }


    /**
     * View.setBackground needs API 16, hence the annotation; the navigation bar color needs API 21
     * and is checked inside each case.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Defaults to 1, the red theme, when nothing is stored; any value other than 1 to 4
        // matches no case and leaves the layout's colors untouched.
        themeColor = share.getInt("themeColor", 1);
        switch (themeColor) {
            case 1:
                // Each case paints one color onto the same set of views: the header drawable, the
                // twelve day, month and year section headers, v1 to v4, the title background and
                // the navigation bar. A new theme needs a whole new case covering every one of
                // them.
                findViewById(R.id.headerHesabdari).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.h_day_amar).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_day_daramad).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_day_hazine).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_day_sood).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_month_amar).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_month_daramad).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_month_hazine).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_month_sood).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_year_amar).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_year_daramad).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_year_hazine).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.h_year_sood).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.v1).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.v2).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.v3).setBackgroundColor(getResources().getColor(R.color.colorRed));
                findViewById(R.id.v4).setBackgroundColor(getResources().getColor(R.color.colorRed));
                txtHesabdariName.setBackground(getResources().getDrawable(R.drawable.shape_red3));

                // setNavigationBarColor exists only from Lollipop on, so older devices keep their
                // default bar color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;
            // Blue theme, applied to the same views as the red case.
            case 2:
                findViewById(R.id.headerHesabdari).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.h_day_amar).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_day_daramad).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_day_hazine).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_day_sood).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_month_amar).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_month_daramad).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_month_hazine).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_month_sood).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_year_amar).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_year_daramad).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_year_hazine).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.h_year_sood).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.v1).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.v2).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.v3).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                findViewById(R.id.v4).setBackgroundColor(getResources().getColor(R.color.colorBlue));
                txtHesabdariName.setBackground(getResources().getDrawable(R.drawable.shape_blue3));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;
            // Light green theme, applied to the same views.
            case 3:
                findViewById(R.id.headerHesabdari).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.h_day_amar).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_day_amar).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_day_daramad).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_day_hazine).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_day_sood).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_month_amar).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_month_daramad).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_month_hazine).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_month_sood).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_year_amar).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_year_daramad).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_year_hazine).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.h_year_sood).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.v1).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.v2).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.v3).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                findViewById(R.id.v4).setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));
                txtHesabdariName.setBackground(getResources().getDrawable(R.drawable.shape_green3));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;
            // Deep purple theme, applied to the same views.
            case 4:
                findViewById(R.id.headerHesabdari).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.h_day_amar).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_day_amar).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_day_daramad).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_day_hazine).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_day_sood).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_month_amar).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_month_daramad).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_month_hazine).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_month_sood).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_year_amar).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_year_daramad).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_year_hazine).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.h_year_sood).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.v1).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.v2).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.v3).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                findViewById(R.id.v4).setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));
                txtHesabdariName.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and not only after onCreate, so a theme changed on another screen
        // shows when the user comes back.
        showDefaultTheme();
    }
}
