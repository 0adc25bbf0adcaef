/*
 * Binds each screen's views, turns form text into typed values, and supplies date stamps and
 * display strings for the app's activities. Each init method looks up views by resource id in the
 * given activity and stores them in that activity class's static fields, or in instance fields for
 * AddKala. It must run after the activity's layout is set and before the matching enable or
 * set-data method, which read those fields. The date helpers pack ChangeDate's current year, month
 * and day into strings or integers such as 14020307, which sort in the same order as the dates.
 * The constructor's Context is used for assets, toasts and animation calls, so it must be an
 * Activity, and an AddKala for initEnableKala.
 */
package MyInfo;

import Calendar.ChangeDate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melnykov.fab.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rey.material.widget.Switch;

import ir.elnenex.moshtari.AddChek;
import ir.elnenex.moshtari.AddDaramad;
import ir.elnenex.moshtari.AddHamkar;
import ir.elnenex.moshtari.AddHazine;
import ir.elnenex.moshtari.AddKala;
import ir.elnenex.moshtari.BashgahPersonnel;
import ir.elnenex.moshtari.Bashgah_Hamkaran;
import ir.elnenex.moshtari.DaramadList;
import ir.elnenex.moshtari.HazineList;
import ir.elnenex.moshtari.Hesabdari;
import ir.elnenex.moshtari.KalaList;
import ir.elnenex.moshtari.Mashaghel;
import ir.elnenex.moshtari.Modiriat_Chek;
import ir.elnenex.moshtari.Payamak;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.SearchChek;
import ir.elnenex.moshtari.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stateless apart from the context and its Info helper, so one instance can serve a single screen;
 * the view fields it fills live on the activity classes, not here.
 */
public class Refrences {

    /**
     * The context given at construction; later methods cast it to Activity for animations and to
     * AddKala in initEnableKala, so the cast fails with ClassCastException for any other kind of
     * context.
     */
    Context context;

    ChangeDate changeDate;
    /**
     * Animation helper built from the same context; its AnimFadeInUp and AnimBounceInDown calls
     * take an activity and a view id.
     */
    Info info;

    /**
     * Builds the Info helper right away, so the context must already be usable when this instance
     * is created.
     */
    public Refrences(Context context) {
        this.context = context;
        info = new Info(context);
    }


    /**
     * Fills Bashgah_Hamkaran's static view fields from the activity's current layout; findViewById
     * returns null for any id the layout lacks, so this must run after setContentView.
     */
    public void initBHamkaran(Activity activity) {
        Bashgah_Hamkaran.llSearchHamkar = (RelativeLayout) activity.findViewById(R.id.llSearchHamkar);
        Bashgah_Hamkaran.imgMarketHamkar = (ImageView) activity.findViewById(R.id.imgMarketHamkar);
        Bashgah_Hamkaran.SearchHamkar = (ImageView) activity.findViewById(R.id.SearchHamkar);
        Bashgah_Hamkaran.btnSortHamkar = (ImageView) activity.findViewById(R.id.btnSortHamkar);
        Bashgah_Hamkaran.btnHamkarDelete = (ImageView) activity.findViewById(R.id.btnHamkarDelete);
        Bashgah_Hamkaran.recyBashgahHamkar = (RecyclerView) activity.findViewById(R.id.recyBashgahHamkar);

        // The fab is looked up here and made visible only by the delayed task below, so code that
        // reads it must not assume it is shown yet.
        Bashgah_Hamkaran.fabHamkar = (FloatingActionButton) activity.findViewById(R.id.fabHamkar);

        Bashgah_Hamkaran.btnSearchHamkar = (ImageView) activity.findViewById(R.id.btnSearchHamkar);
        Bashgah_Hamkaran.etSearch = (EditText) activity.findViewById(R.id.etSearch);
        Bashgah_Hamkaran.radioName = (RadioButton) activity.findViewById(R.id.radioName);
        Bashgah_Hamkaran.radioNum = (RadioButton) activity.findViewById(R.id.radioNum);
        Bashgah_Hamkaran.radioId = (RadioButton) activity.findViewById(R.id.radioId);
        Bashgah_Hamkaran.txtShowGroup = (TextView) activity.findViewById(R.id.txtShowGroup);

        //fab Animate
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                // The Thread object serves only as a Runnable: postDelayed calls run() on the
                // looper of the thread that created the Handler 220 ms later, so the view is
                // changed on the UI thread when this method is called from it, and no new thread
                // is started.
                Bashgah_Hamkaran.fabHamkar.setVisibility(View.VISIBLE);
            }
        }, 220);

    }

    /**
     * Binds the add-colleague form into AddHamkar's static fields; initEnableHamkaran reads these
     * fields, so this method must run first or those calls throw NullPointerException.
     */
    public void initAddHamkaran(Activity activity) {

        AddHamkar.RlSemat = (RelativeLayout) activity.findViewById(R.id.RlSemat);
        AddHamkar.btnInsertHamkar = (ImageView) activity.findViewById(R.id.btnInsertHamkar);
        AddHamkar.btnBackHamkar = (ImageView) activity.findViewById(R.id.btnBackHamkar);
        AddHamkar.HamkardRow1 = (ImageView) activity.findViewById(R.id.HamkardRow1);
        AddHamkar.HamkardRow2 = (ImageView) activity.findViewById(R.id.HamkardRow2);
        AddHamkar.HamkardRow3 = (ImageView) activity.findViewById(R.id.HamkardRow3);
        AddHamkar.HamkardRow4 = (ImageView) activity.findViewById(R.id.HamkardRow4);
        AddHamkar.HamkardRow5 = (ImageView) activity.findViewById(R.id.HamkardRow5);
        AddHamkar.HamkardRow6 = (ImageView) activity.findViewById(R.id.HamkardRow6);
        AddHamkar.HamkardRow7 = (ImageView) activity.findViewById(R.id.HamkardRow7);
        AddHamkar.HamkardRow8 = (ImageView) activity.findViewById(R.id.HamkardRow8);
        AddHamkar.txtInsertHamkar = (TextView) activity.findViewById(R.id.txtInsertHamkar);
        AddHamkar.etHamkarName = (EditText) activity.findViewById(R.id.etHamkarName);
        AddHamkar.etHamkarMobile = (EditText) activity.findViewById(R.id.etHamkarMobile);
        AddHamkar.etHamkarPhone = (EditText) activity.findViewById(R.id.etHamkarPhone);
        AddHamkar.etHamkarTel_Id = (EditText) activity.findViewById(R.id.etHamkarTel_Id);
        AddHamkar.etHamkarEmail = (EditText) activity.findViewById(R.id.etHamkarEmail);
        AddHamkar.etHamkarAddress = (EditText) activity.findViewById(R.id.etHamkarAddress);
        AddHamkar.etPersonnelSemat = (EditText) activity.findViewById(R.id.etPersonnelSemat);
        AddHamkar.btnHamkarMen = (RadioButton) activity.findViewById(R.id.btnHamkarMen);
        AddHamkar.btnHamkarWomen = (RadioButton) activity.findViewById(R.id.btnHamkarWomen);
        AddHamkar.llRB = (LinearLayout) activity.findViewById(R.id.llRB);


        //Enter Animation
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                // After 350 ms both buttons become visible and then fade in; the visibility change
                // comes before the animation so the animated views are not still hidden.
                AddHamkar.btnInsertHamkar.setVisibility(View.VISIBLE);
                AddHamkar.btnBackHamkar.setVisibility(View.VISIBLE);
                // Uses the constructor's context instead of the activity argument, so both must be
                // the same activity for the animation to target the buttons bound above.
                info.AnimFadeInUp((Activity) context, R.id.btnInsertHamkar);
                info.AnimFadeInUp((Activity) context, R.id.btnBackHamkar);
            }
        }, 350);
    }

    /**
     * Sets the form title to txt and turns editing back on for each input bound in
     * initAddHamkaran, e.g. when a shown record is to be edited.
     */
    public void initEnableHamkaran(String txt) {
        AddHamkar.txtInsertHamkar.setText(txt);
        AddHamkar.etHamkarName.setEnabled(true);
        AddHamkar.etHamkarMobile.setEnabled(true);
        AddHamkar.etHamkarPhone.setEnabled(true);
        AddHamkar.etHamkarTel_Id.setEnabled(true);
        AddHamkar.etHamkarEmail.setEnabled(true);
        AddHamkar.etHamkarAddress.setEnabled(true);
        AddHamkar.btnHamkarMen.setEnabled(true);
        AddHamkar.btnHamkarWomen.setEnabled(true);
        AddHamkar.etPersonnelSemat.setEnabled(true);
    }

    /**
     * Unlike the other init methods, this one writes instance fields of the passed AddKala, so
     * each AddKala instance holds its own views; activity is final because the delayed task below
     * reads it.
     */
    public void initAddKala(final AddKala activity) {
        activity.btnKala_Insert = (ImageView) activity.findViewById(R.id.btnKala_Insert);
        activity.btnKala_Back = (ImageView) activity.findViewById(R.id.btnKala_Back);
        activity.imgKala_Market = (ImageView) activity.findViewById(R.id.imgKala_Market);
        activity.txtTopicKala = (TextView) activity.findViewById(R.id.txtTopicKala);
        activity.etKalaName = (EditText) activity.findViewById(R.id.etKalaName);
        activity.etKalaCode = (EditText) activity.findViewById(R.id.etKalaCode);
        activity.etPrice_buy = (EditText) activity.findViewById(R.id.etPrice_buy);
        activity.etPrice_Sell = (EditText) activity.findViewById(R.id.etPrice_Sell);
        activity.etOff = (EditText) activity.findViewById(R.id.etOff);
        activity.etStoreCode = (EditText) activity.findViewById(R.id.etStoreCode);
        activity.etStock = (EditText) activity.findViewById(R.id.etStock);
        activity.etModule = (EditText) activity.findViewById(R.id.etModule);
        activity.etFirstBuy = (EditText) activity.findViewById(R.id.etFirstBuy);
        activity.etLatestBuy = (EditText) activity.findViewById(R.id.etLatestBuy);
        activity.etBrand = (EditText) activity.findViewById(R.id.etBrand);
        activity.etCategory = (EditText) activity.findViewById(R.id.etCategory);

        //Enter Animation
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                // Same 350 ms entrance sequence as the colleague form: show both buttons, then
                // fade each in through Info using the constructor's context.
                activity.btnKala_Insert.setVisibility(View.VISIBLE);
                activity.btnKala_Back.setVisibility(View.VISIBLE);
                info.AnimFadeInUp((Activity) context, R.id.btnKala_Insert);
                info.AnimFadeInUp((Activity) context, R.id.btnKala_Back);
            }
        }, 350);
    }

    public void initEnableKala(String txt) {
        // Reaches the views through the constructor's context, so this Refrences must have been
        // created with the same AddKala that went through initAddKala.
        AddKala activity = (AddKala) context;
        activity.txtTopicKala.setText(txt);

        activity.etKalaName.setEnabled(true);
        activity.etKalaCode.setEnabled(true);
        activity.etPrice_buy.setEnabled(true);
        activity.etPrice_Sell.setEnabled(true);
        activity.etOff.setEnabled(true);
        activity.etStoreCode.setEnabled(true);
        activity.etStock.setEnabled(true);
        activity.etModule.setEnabled(true);
        activity.etFirstBuy.setEnabled(true);
        activity.etLatestBuy.setEnabled(true);
        activity.etBrand.setEnabled(true);
        activity.etCategory.setEnabled(true);
    }

    /**
     * Binds the income form into AddDaramad's static fields and gives every text input the asset
     * font; setDaramadData and initEnableDaramad rely on these fields being set first.
     */
    public void initDaramad(Activity activity) {
        AddDaramad.txtInsertTarakonesh = (TextView) activity.findViewById(R.id.txtInsertTarakonesh);
        AddDaramad.btnT_Insert = (ImageView) activity.findViewById(R.id.btnT_Insert);
        AddDaramad.btnT_Back = (ImageView) activity.findViewById(R.id.btnT_Back);
        AddDaramad.imgT_Market = (ImageView) activity.findViewById(R.id.imgT_Market);
        AddDaramad.DaramaddRow1 = (ImageView) activity.findViewById(R.id.DaramaddRow1);
        AddDaramad.DaramaddRow2 = (ImageView) activity.findViewById(R.id.DaramaddRow2);
        AddDaramad.DaramaddRow3 = (ImageView) activity.findViewById(R.id.DaramaddRow3);
        AddDaramad.DaramaddRow4 = (ImageView) activity.findViewById(R.id.DaramaddRow4);
        AddDaramad.DaramaddRow5 = (ImageView) activity.findViewById(R.id.DaramaddRow5);
        AddDaramad.DaramaddRow6 = (ImageView) activity.findViewById(R.id.DaramaddRow6);
        AddDaramad.DaramaddRow10 = (ImageView) activity.findViewById(R.id.DaramaddRow10);
        AddDaramad.etKodeMoshtari = (EditText) activity.findViewById(R.id.etKodeMoshtari);
        AddDaramad.etKalaName = (EditText) activity.findViewById(R.id.etKalaName);
        AddDaramad.etKodeKala = (EditText) activity.findViewById(R.id.etKodeKala);
        AddDaramad.etPrice = (EditText) activity.findViewById(R.id.etPrice);
        AddDaramad.etTedad = (EditText) activity.findViewById(R.id.etTedad);
        AddDaramad.etTarikh = (EditText) activity.findViewById(R.id.etTarikh);
        AddDaramad.etAmountPaid = (EditText) activity.findViewById(R.id.etAmountPaid);
        // Each call loads the typeface from assets again, so this block creates seven Typeface
        // objects.
        SetTypeFace(AddDaramad.etKodeMoshtari);
        SetTypeFace(AddDaramad.etKalaName);
        SetTypeFace(AddDaramad.etKodeKala);
        SetTypeFace(AddDaramad.etPrice);
        SetTypeFace(AddDaramad.etTedad);
        SetTypeFace(AddDaramad.etTarikh);
        SetTypeFace(AddDaramad.etAmountPaid);
    }

    /**
     * Copies the income form into AddDaramad's static data fields; the customer code and quantity
     * are parsed directly, so empty or non-numeric text there throws NumberFormatException to the
     * caller.
     */
    public void setDaramadData() {
        // Integer.parseInt accepts any Unicode decimal digit here, but not grouping commas, spaces
        // or signs other than a leading minus or plus.
        AddDaramad.kode_moshtari = Integer.parseInt(AddDaramad.etKodeMoshtari.getText().toString());
        AddDaramad.kala_name = AddDaramad.etKalaName.getText().toString();
        AddDaramad.kala_kod = AddDaramad.etKodeKala.getText().toString();
        AddDaramad.tedad = Integer.parseInt(AddDaramad.etTedad.getText().toString());
        AddDaramad.tarikh = AddDaramad.etTarikh.getText().toString();

        // Prices are first parsed with grouping commas removed, e.g. "1,250,000" becomes "1250000"
        // and then 1250000.
        try {
            AddDaramad.price = Integer.parseInt(AddDaramad.etPrice.getText().toString().replace(",", ""));
            AddDaramad.amount_paid = Integer.parseInt(AddDaramad.etAmountPaid.getText().toString().replace(",", ""));
        } catch (Exception e) {
            // If either parse fails, both amounts are recomputed by keeping only ASCII digits,
            // e.g. "1.250.000" gives 1250000; an input with no ASCII digits still throws
            // NumberFormatException from calPrice.
            AddDaramad.price = calPrice(AddDaramad.etPrice.getText().toString());
            AddDaramad.amount_paid = calPrice(AddDaramad.etAmountPaid.getText().toString());
        }
    }

    /**
     * Re-enables the income form inputs bound in initDaramad; it reads AddDaramad's static fields,
     * so initDaramad must have run on the current layout.
     */
    public void initEnableDaramad() {
        AddDaramad.etKodeMoshtari.setEnabled(true);
        AddDaramad.etKalaName.setEnabled(true);
        AddDaramad.etKodeKala.setEnabled(true);
        AddDaramad.etPrice.setEnabled(true);
        AddDaramad.etTedad.setEnabled(true);
        AddDaramad.etTedad.setEnabled(true);
        AddDaramad.etAmountPaid.setEnabled(true);


    }

    /**
     * Binds the income list screen, including its search bar, search-mode radio buttons and the
     * day and month summary text views, into DaramadList's static fields.
     */
    public void initDaramadList(Activity activity) {
        DaramadList.llTSearch = (RelativeLayout) activity.findViewById(R.id.llTSearch);
        DaramadList.AmarMenu = (LinearLayout) activity.findViewById(R.id.AmarMenu);

        DaramadList.recyTarakoneshList = (RecyclerView) activity.findViewById(R.id.recyTarakoneshList);
        DaramadList.SearchTarakonesh = (ImageView) activity.findViewById(R.id.SearchTarakonesh);
        DaramadList.btnAmar = (ImageView) activity.findViewById(R.id.btnAmar);
        DaramadList.imgMarketTarakonesh = (ImageView) activity.findViewById(R.id.imgMarketTarakonesh);
        DaramadList.btnTSearch = (ImageView) activity.findViewById(R.id.btnTSearch);
        DaramadList.btnDaramadDelete = (ImageView) activity.findViewById(R.id.btnDaramadDelete);
        DaramadList.txtShowGroupTarakonesh = (TextView) activity.findViewById(R.id.txtShowGroupTarakonesh);
        DaramadList.txtTT_Emrooz = (TextView) activity.findViewById(R.id.txtTT_Emrooz);
        DaramadList.txtMT_Emrooz = (TextView) activity.findViewById(R.id.txtMT_Emrooz);
        DaramadList.txtTT_Mah = (TextView) activity.findViewById(R.id.txtTT_Mah);
        DaramadList.txtMT_Mah = (TextView) activity.findViewById(R.id.txtMT_Mah);
        DaramadList.radioKodeKala = (RadioButton) activity.findViewById(R.id.radioKodeKala);
        DaramadList.radioKalaName = (RadioButton) activity.findViewById(R.id.radioKalaName);
        DaramadList.radioKodeMoshtari = (RadioButton) activity.findViewById(R.id.radioKodeMoshtari);
        DaramadList.etTSearch = (EditText) activity.findViewById(R.id.etTSearch);

        DaramadList.T_fab = (FloatingActionButton) activity.findViewById(R.id.T_fab);

        // The fab appears 220 ms after binding, run on the calling thread's looper like the other
        // delayed tasks here.
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                DaramadList.T_fab.setVisibility(View.VISIBLE);
            }
        }, 220);
    }

    /**
     * Binds the message screen's buttons, topic text, message editor and the check-mark images for
     * each message type into Payamak's static fields.
     */
    public void initPayamak(Activity activity) {
        Payamak.RLMessage = (RelativeLayout) activity.findViewById(R.id.RLMessage);
        Payamak.btnPayamakAddress = (ImageView) activity.findViewById(R.id.btnPayamakAddress);
        Payamak.btnPayamakTabligh = (ImageView) activity.findViewById(R.id.btnPayamakTabligh);
        Payamak.btnPayamakMonasebat = (ImageView) activity.findViewById(R.id.btnPayamakMonasebat);
        Payamak.btnPayamakNotify = (ImageView) activity.findViewById(R.id.btnPayamakNotify);
        Payamak.btnSendPayamak = (ImageView) activity.findViewById(R.id.btnSendPayamak);
        Payamak.txtTopicPayamak = (TextView) activity.findViewById(R.id.txtTopicPayamak);
        Payamak.etPayamak = (EditText) activity.findViewById(R.id.etPayamak);
        Payamak.btnCloseMessage = (ImageView) activity.findViewById(R.id.btnCloseMessage);

        // The field is named btnCheckPishFarz but is bound to the view with id checkPishFarz,
        // which is cast to CheckBox.
        Payamak.btnCheckPishFarz = (CheckBox) activity.findViewById(R.id.checkPishFarz);

        Payamak.checkAddress = (ImageView) activity.findViewById(R.id.checkAddress);
        Payamak.checkTabligh = (ImageView) activity.findViewById(R.id.checkTabligh);
        Payamak.checkMonasebat = (ImageView) activity.findViewById(R.id.checkMonasebat);
        Payamak.checkOther = (ImageView) activity.findViewById(R.id.checkOther);
        Payamak.txtPishFarz = (TextView) activity.findViewById(R.id.txtPishFarz);
        Payamak.llShowPishFarz = (LinearLayout) activity.findViewById(R.id.llShowPishFarz);

    }

    /**
     * Binds the accounting summary: one pie chart per period (day, month, year) plus a row of
     * income, expense and profit text views for each period.
     */
    public void initHesabDari(Activity activity) {
        Hesabdari.imgHesabdariMarket = (ImageView) activity.findViewById(R.id.imgHesabdariMarket);
        Hesabdari.imgMonthArrow = (ImageView) activity.findViewById(R.id.imgMonthArrow);
        Hesabdari.imgDayArrow = (ImageView) activity.findViewById(R.id.imgDayArrow);
        Hesabdari.imgYearArrow = (ImageView) activity.findViewById(R.id.imgYearArrow);
        // The day chart's id is PieChartDayAmar while the field is pieChartDay; the month and year
        // charts follow the same id pattern.
        Hesabdari.pieChartDay = (PieChart) activity.findViewById(R.id.PieChartDayAmar);
        Hesabdari.PieChartMonth = (PieChart) activity.findViewById(R.id.PieChartMonthAmar);
        Hesabdari.PieChartYear = (PieChart) activity.findViewById(R.id.PieChartYearAmar);

        Hesabdari.txtHesabdariName = (TextView) activity.findViewById(R.id.txtHesabdariName);
        Hesabdari.txtDaramadRooz = (TextView) activity.findViewById(R.id.txtDaramadRooz);
        Hesabdari.txtHazineRooz = (TextView) activity.findViewById(R.id.txtHazineRooz);
        Hesabdari.txtSoodRooz = (TextView) activity.findViewById(R.id.txtSoodRooz);
        Hesabdari.txtDaramadMah = (TextView) activity.findViewById(R.id.txtDaramadMah);
        Hesabdari.txtHazineMah = (TextView) activity.findViewById(R.id.txtHazineMah);
        Hesabdari.txtSoodMah = (TextView) activity.findViewById(R.id.txtSoodMah);
        Hesabdari.txtDaramadYear = (TextView) activity.findViewById(R.id.txtDaramadYear);
        Hesabdari.txtHazineYear = (TextView) activity.findViewById(R.id.txtHazineYear);
        Hesabdari.txtSoodYear = (TextView) activity.findViewById(R.id.txtSoodYear);
    }

    /**
     * Binds the add-expense form into AddHazine's static fields; setDataAddHazine and
     * EnableAddHazine read them, so this must run first.
     */
    public void initAddHazine(Activity activity) {
        AddHazine.txtInsertHazine = (TextView) activity.findViewById(R.id.txtInsertHazine);
        AddHazine.btnBackHazine = (ImageView) activity.findViewById(R.id.btnBackHazine);
        AddHazine.btnInsertHazine = (ImageView) activity.findViewById(R.id.btnInsertHazine);
        AddHazine.HazineRow1 = (ImageView) activity.findViewById(R.id.HazineRow1);
        AddHazine.HazineRow2 = (ImageView) activity.findViewById(R.id.HazineRow2);
        AddHazine.HazineRow3 = (ImageView) activity.findViewById(R.id.HazineRow3);
        AddHazine.HazineRow4 = (ImageView) activity.findViewById(R.id.HazineRow4);
        AddHazine.HazineRow5 = (ImageView) activity.findViewById(R.id.HazineRow5);
        AddHazine.etMablagh = (EditText) activity.findViewById(R.id.etMablagh);
        AddHazine.etDarVajh = (EditText) activity.findViewById(R.id.etDarVajh);
        AddHazine.etBabat = (EditText) activity.findViewById(R.id.etBabat);
        AddHazine.etTarikh = (EditText) activity.findViewById(R.id.etTarikh);
        AddHazine.etTozihat = (EditText) activity.findViewById(R.id.etTozihat);
    }

    /**
     * Copies the expense form into AddHazine's data fields; only the amount is converted, while
     * the other four values are kept as raw text.
     */
    public void setDataAddHazine() {
        try {
            // Same two-step amount parsing as the income form: strip commas and parse, or on
            // failure keep only ASCII digits through calPrice, e.g. "25,000" gives 25000.
            AddHazine.Mablagh = Integer.parseInt(AddHazine.etMablagh.getText().toString().replace(",", ""));
        } catch (Exception e) {
            AddHazine.Mablagh = calPrice(AddHazine.etMablagh.getText().toString());
        }

        AddHazine.DarVajh = AddHazine.etDarVajh.getText().toString();
        AddHazine.Babat = AddHazine.etBabat.getText().toString();
        AddHazine.Tarikh = AddHazine.etTarikh.getText().toString();
        AddHazine.Tozihat = AddHazine.etTozihat.getText().toString();
    }

    /**
     * Turns editing back on for four of the expense inputs bound in initAddHazine; the date input
     * is not touched here.
     */
    public void EnableAddHazine() {
        AddHazine.etMablagh.setEnabled(true);
        AddHazine.etDarVajh.setEnabled(true);
        AddHazine.etBabat.setEnabled(true);
        AddHazine.etTozihat.setEnabled(true);
    }

    /**
     * Binds the expense list, its search bar and its search-by radio buttons (code, date, amount)
     * into HazineList's static fields.
     */
    public void initHazineList(Activity activity) {
        HazineList.llHSearch = (RelativeLayout) activity.findViewById(R.id.llHSearch);
        HazineList.Hazine_fab = (FloatingActionButton) activity.findViewById(R.id.Hazine_fab);
        HazineList.recyHazine = (RecyclerView) activity.findViewById(R.id.recyHazine);
        HazineList.txtShowGroupHazine = (TextView) activity.findViewById(R.id.txtShowGroupHazine);
        HazineList.imgMarketHazine = (ImageView) activity.findViewById(R.id.imgMarketHazine);
        HazineList.btnSortHazine = (ImageView) activity.findViewById(R.id.btnSortHazine);
        HazineList.SearchHazine = (ImageView) activity.findViewById(R.id.SearchHazine);
        HazineList.btnSearchHazine = (ImageView) activity.findViewById(R.id.btnSearchHazine);
        HazineList.btnHazineDelete = (ImageView) activity.findViewById(R.id.btnHazineDelete);
        HazineList.etSearchHazine = (EditText) activity.findViewById(R.id.etSearchHazine);
        HazineList.radioKodeHazine = (RadioButton) activity.findViewById(R.id.radioKodeHazine);
        HazineList.radioTarikh = (RadioButton) activity.findViewById(R.id.radioTarikh);
        HazineList.radioMablagh = (RadioButton) activity.findViewById(R.id.radioMablagh);


        // The bounce animation is started on the fab before the delayed task makes it visible 220
        // ms later.
        info.AnimBounceInDown(activity, R.id.Hazine_fab);
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                HazineList.Hazine_fab.setVisibility(View.VISIBLE);
            }
        }, 220);

    }

    /**
     * Binds the product list screen into KalaList's static fields, using the same search-bar
     * layout id as the expense list; each lookup resolves within the activity passed in.
     */
    public void initKalaList(Activity activity) {
        // R.id.llHSearch is also looked up by initHazineList; the two results are separate views
        // because each comes from its own activity's layout.
        KalaList.llHSearch = (RelativeLayout) activity.findViewById(R.id.llHSearch);
        KalaList.Kala_fab = (FloatingActionButton) activity.findViewById(R.id.Kala_fab);
        KalaList.recyKala = (RecyclerView) activity.findViewById(R.id.recyKala);
        KalaList.txtShowGroupKala = (TextView) activity.findViewById(R.id.txtShowGroupKala);
        KalaList.imgMarketKala = (ImageView) activity.findViewById(R.id.imgMarketKala);

        //search Bar
        KalaList.SearchKala = (ImageView) activity.findViewById(R.id.SearchKala);
        KalaList.btnSearchKala = (ImageView) activity.findViewById(R.id.btnSearchKala);
        KalaList.btnKalaDelete = (ImageView) activity.findViewById(R.id.btnKalaDelete);
        KalaList.etSearchKala = (EditText) activity.findViewById(R.id.etSearchKala);
        KalaList.radioCategory = (RadioButton) activity.findViewById(R.id.radioCategory);
        KalaList.radioBrand = (RadioButton) activity.findViewById(R.id.radioBrand);
        KalaList.radioKalaName = (RadioButton) activity.findViewById(R.id.radioKalaName);


        //fab Animate
        info.AnimBounceInDown(activity, R.id.Kala_fab);
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                KalaList.Kala_fab.setVisibility(View.VISIBLE);
            }
        }, 220);

    }

    /**
     * Binds the personnel screen into BashgahPersonnel's static fields, with the fab shown after
     * the usual 220 ms delay.
     */
    public void initBPersonnel(Activity activity) {
        BashgahPersonnel.llSearchPersonnel = (RelativeLayout) activity.findViewById(R.id.llSearchPersonnel);
        BashgahPersonnel.recyBashgahPersonnel = (RecyclerView) activity.findViewById(R.id.recyBashgahPersonnel);
        BashgahPersonnel.imgMarketPersonnel = (ImageView) activity.findViewById(R.id.imgMarketPersonnel);
        BashgahPersonnel.btnPersonnelDelete = (ImageView) activity.findViewById(R.id.btnPersonnelDelete);
        BashgahPersonnel.btnSortPersonnel = (ImageView) activity.findViewById(R.id.btnSortPersonnel);
        BashgahPersonnel.SearchPersonnel = (ImageView) activity.findViewById(R.id.SearchPersonnel);
        BashgahPersonnel.btnSearchPersonnel = (ImageView) activity.findViewById(R.id.btnSearchPersonnel);

        BashgahPersonnel.etSearchPersonnel = (EditText) activity.findViewById(R.id.etSearchPersonnel);
        // These radio ids are the same ones initBHamkaran uses; findViewById resolves them in
        // whichever activity is passed, so each screen gets its own buttons.
        BashgahPersonnel.radioId = (RadioButton) activity.findViewById(R.id.radioId);
        BashgahPersonnel.radioName = (RadioButton) activity.findViewById(R.id.radioName);
        BashgahPersonnel.radioNum = (RadioButton) activity.findViewById(R.id.radioNum);
        BashgahPersonnel.txtShowGroupPersonnel = (TextView) activity.findViewById(R.id.txtShowGroupPersonnel);

        BashgahPersonnel.fabPersonnel = (FloatingActionButton) activity.findViewById(R.id.fabPersonnel);


        //fab Animate
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                BashgahPersonnel.fabPersonnel.setVisibility(View.VISIBLE);
            }
        }, 220);
    }

    /**
     * Binds the business-list screen's search bar, sort and search buttons, title text and list
     * into Mashaghel's static fields; no delayed animation is started here.
     */
    public void initMashaghel(Activity activity) {
        Mashaghel.llSeaerchMashaghel = (RelativeLayout) activity.findViewById(R.id.llSeaerchMashaghel);
        Mashaghel.etSearchMashaghel = (EditText) activity.findViewById(R.id.etSearchMashaghel);
        Mashaghel.btnSortMashaghel = (ImageView) activity.findViewById(R.id.btnSortMashaghel);
        Mashaghel.SearchMashaghel = (ImageView) activity.findViewById(R.id.SearchMashaghel);
        Mashaghel.btnSearchMashaghel = (ImageView) activity.findViewById(R.id.btnSearchMashaghel);
        Mashaghel.imgMarketMashaghel = (ImageView) activity.findViewById(R.id.imgMarketMashaghel);
        Mashaghel.txtNameMashaghel = (TextView) activity.findViewById(R.id.txtNameMashaghel);
        Mashaghel.recyMashaghel = (RecyclerView) activity.findViewById(R.id.recyMashaghel);

    }

    /**
     * Binds the cheque manager's tab strip and view pager, plus its header images, into
     * Modiriat_Chek's static fields.
     */
    public void initModiriatChek(Activity activity) {
        Modiriat_Chek.tb_chek = (SmartTabLayout) activity.findViewById(R.id.tb_chek);
        Modiriat_Chek.vp_chek = (ViewPager) activity.findViewById(R.id.vp_chek);
        Modiriat_Chek.imgMarketChek = (ImageView) activity.findViewById(R.id.imgMarketChek);
        Modiriat_Chek.SearchChek = (ImageView) activity.findViewById(R.id.SearchChek);
    }

    /**
     * Binds the add-cheque form into AddChek's static fields, including the reminder switch and
     * counter and the eight row images.
     */
    public void initAddChek(Activity activity) {
        AddChek.txtInsertChek = (TextView) activity.findViewById(R.id.txtInsertChek);
        AddChek.btnBackChek = (ImageView) activity.findViewById(R.id.btnBackChek);
        AddChek.btnInsertChek = (ImageView) activity.findViewById(R.id.btnInsertChek);
        AddChek.etChekNum = (EditText) activity.findViewById(R.id.etChekNum);
        AddChek.etBank = (EditText) activity.findViewById(R.id.etBank);
        AddChek.etTarikhChek = (EditText) activity.findViewById(R.id.etTarikhChek);
        AddChek.etMablaghChek = (EditText) activity.findViewById(R.id.etMablaghChek);
        AddChek.etFrom = (EditText) activity.findViewById(R.id.etFrom);
        AddChek.etTo = (EditText) activity.findViewById(R.id.etTo);
        AddChek.etMobileChek = (EditText) activity.findViewById(R.id.etMobileChek);
        AddChek.etRemindCounter = (EditText) activity.findViewById(R.id.etRemindCounter);
        // The switch is an AppCompat SwitchCompat, unlike the Settings screen, which uses another
        // library's Switch widget.
        AddChek.swichRemind = (SwitchCompat) activity.findViewById(R.id.swichRemind);

        AddChek.ChekRow1 = (ImageView) activity.findViewById(R.id.ChekRow1);
        AddChek.ChekRow2 = (ImageView) activity.findViewById(R.id.ChekRow2);
        AddChek.ChekRow3 = (ImageView) activity.findViewById(R.id.ChekRow3);
        AddChek.ChekRow4 = (ImageView) activity.findViewById(R.id.ChekRow4);
        AddChek.ChekRow5 = (ImageView) activity.findViewById(R.id.ChekRow5);
        AddChek.ChekRow6 = (ImageView) activity.findViewById(R.id.ChekRow6);
        AddChek.ChekRow7 = (ImageView) activity.findViewById(R.id.ChekRow7);
        AddChek.ChekRow8 = (ImageView) activity.findViewById(R.id.ChekRow8);
    }

    /**
     * Binds the cheque search screen: result list, search-by radio buttons (number or amount),
     * search text and search button.
     */
    public void initSearchChek(Activity activity) {
        SearchChek.recySearch = (RecyclerView) activity.findViewById(R.id.recySearch);
        SearchChek.radioChekNum = (RadioButton) activity.findViewById(R.id.radioChekNum);
        SearchChek.radioMablaghChek = (RadioButton) activity.findViewById(R.id.radioMablaghChek);
        SearchChek.etSearchChek = (EditText) activity.findViewById(R.id.etSearchChek);
        SearchChek.btnSearchChek = (ImageView) activity.findViewById(R.id.btnSearchChek);
    }

    /**
     * Binds the settings screen's three toggles, the four theme color buttons with their
     * check-mark images, and the action cards and text buttons into Settings' static fields.
     */
    public void initSettings(Activity activity) {
        // Switch here is the imported material library widget, so the layout must declare that
        // class for the cast to succeed.
        Settings.swichUnistallBlock = (Switch) activity.findViewById(R.id.swichUnistallBlock);
        Settings.swichVibrate = (Switch) activity.findViewById(R.id.swichVibrate);
        Settings.swichAutoBackup = (Switch) activity.findViewById(R.id.swichAutoBackup);

        Settings.btnRedColor = (RoundedImageView) activity.findViewById(R.id.btnRedColor);
        Settings.btnBlueColor = (RoundedImageView) activity.findViewById(R.id.btnBlueColor);
        Settings.btnGreenColor = (RoundedImageView) activity.findViewById(R.id.btnGreenColor);
        Settings.btnDeepPurpleColor = (RoundedImageView) activity.findViewById(R.id.btnDeepPurpleColor);

        Settings.imgTikRed = (ImageView) activity.findViewById(R.id.imgTikRed);
        Settings.imgTikBlue = (ImageView) activity.findViewById(R.id.imgTikBlue);
        Settings.imgTikGreen = (ImageView) activity.findViewById(R.id.imgTikGreen);
        Settings.imgTikDeepPurple = (ImageView) activity.findViewById(R.id.imgTikDeepPurple);

        Settings.btnBackup = (TextView) activity.findViewById(R.id.btnBackup);
        Settings.btnRestoreBackup = (TextView) activity.findViewById(R.id.btnRestoreBackup);
        Settings.btnSendLink = (TextView) activity.findViewById(R.id.btnSendLink);
        Settings.btnComment = (CardView) activity.findViewById(R.id.btnComment);
        Settings.btnAbout = (CardView) activity.findViewById(R.id.btnAbout);
        Settings.btnChangePass = (CardView) activity.findViewById(R.id.btnChangePass);
        Settings.btnOtherApps = (CardView) activity.findViewById(R.id.btnOtherApps);
        Settings.btnCardSaqf = (CardView) activity.findViewById(R.id.btnCardSaqf);
        Settings.txtShowVersionName = (TextView) activity.findViewById(R.id.txtShowVersionName);
    }

    /**
     * Builds a display stamp like "1402/3/7 - 09:05": date parts come from ChangeDate without zero
     * padding, and the time comes from the device clock.
     */
    public String Tarikh() {
        // SimpleDateFormat uses the default time zone and locale, so the HH:mm part follows the
        // device settings and is zero-padded to two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String Time = sdf.format(new Date());

        int day = ChangeDate.getCurrentDay();
        int month = ChangeDate.getCurrentMonth();
        int year = ChangeDate.getCurrentYear();

        // Plain concatenation, so single-digit months and days stay one character, e.g. month 3
        // and day 7 give "1402/3/7".
        String ymd = year + "/" + month + "/" + day;
        return ymd + " - " + Time;
    }

    /**
     * Packs today as year*10000 + month*100 + day, e.g. 1402/3/7 gives 14020307; months and days
     * below 100 keep larger dates as larger integers.
     */
    public int Tarikh_Int() {
        int day = ChangeDate.getCurrentDay();
        int month = ChangeDate.getCurrentMonth();
        int year = ChangeDate.getCurrentYear();

        // For a four-digit year the result is an eight-digit int, well within int range.
        return year * 10000 + month * 100 + day;
    }

    /**
     * Packs a stored date such as "1401/2/3 - 10:00" (or "1401/2/3") as 14010203, like
     * Tarikh_Int() does for today.
     */
    public int Tarikh_Int(String tarikh) {
        // Only the text before the first space is used, then split on "/"; fewer than three parts
        // throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String[] ymd = tarikh.split(" ")[0].split("/");
        return Integer.parseInt(ymd[0]) * 10000 + Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2]);
    }

    /**
     * Removes every "/" from ChangeDate's date string and parses the rest; it equals Tarikh_Int()
     * only if that string zero-pads month and day, since "1402/3/7" would give 140237.
     */
    public int getDate() {
        // Throws NumberFormatException if the date string contains anything but digits and
        // slashes, or if the joined digits exceed int range.
        return Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
    }

    /**
     * Computes exactly what Tarikh_Int() does: today packed as year*10000 + month*100 + day.
     */
    public int Day() {

        int day = ChangeDate.getCurrentDay();
        int month = ChangeDate.getCurrentMonth();
        int year = ChangeDate.getCurrentYear();

        return year * 10000 + month * 100 + day;
    }

    public int Month() {
        return ChangeDate.getCurrentMonth();
    }

    public int Year() {
        return ChangeDate.getCurrentYear();
    }

    /**
     * Packs the current year and month as year*100 + month, e.g. 1402 and month 3 give 140203, so
     * months compare as integers.
     */
    public int YearMonth() {

        int month = ChangeDate.getCurrentMonth();
        int year = ChangeDate.getCurrentYear();

        return year * 100 + month;
    }

    /**
     * Parses the first two characters of ChangeDate's time string as the hour, e.g. "09:05" gives
     * 9.
     */
    public int getHour() {

        // This expects a two-digit hour at the start; a string shorter than two characters throws
        // StringIndexOutOfBoundsException, and "9:05" throws NumberFormatException because "9:" is
        // not a number.
        return Integer.parseInt(ChangeDate.getCurrentTime().substring(0, 2));
    }


    /**
     * Loads the font from the app's assets through the constructor's context and applies it to one
     * EditText; a missing asset makes createFromAsset fail.
     */
    void SetTypeFace(EditText et) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/IRANSans_FaNum.ttf");
        et.setTypeface(font);
    }

    /**
     * Chooses a splash subtitle from the day of the month in a seven-day cycle: days with the same
     * (day - 1) % 7 share a line, e.g. day 16 gives the same text as day 2.
     */
    public String getSplashSubs() {
        int day = ChangeDate.getCurrentDay();
        String Subs = null;

        // Days 29, 30 and 31 fall into the first three groups, so the first three texts cover five
        // days each and the other four cover four days each.
        if (day == 1 || day == 8 || day == 15 || day == 22 || day == 29) {
            Subs = "مدیریت مشتریان";

        } else if (day == 2 || day == 9 || day == 16 || day == 23 || day == 30) {
            Subs = "با مشتری یک گام جلوتر";

        } else if (day == 3 || day == 10 || day == 17 || day == 24 || day == 31) {
            Subs = "مدیریت هزینه ها و درآمدها";

        } else if (day == 4 || day == 11 || day == 18 || day == 25) {
            Subs = "مدیریت و اعلان سررسید چک ها";

        } else if (day == 5 || day == 12 || day == 19 || day == 26) {
            Subs = "مدیریت همکاران هر کسب و کار";

        } else if (day == 6 || day == 13 || day == 20 || day == 27) {
            Subs = "مدیریت راحت کسب و کارها";

        } else if (day == 7 || day == 14 || day == 21 || day == 28) {
            Subs = "مدیریت پرسنل هر کسب و کار";

        }
        // Any day outside 1 to 31 matches no branch, and null is returned.
        return Subs;
    }

    /**
     * Builds a string of only the ASCII digits in num, in order, and parses it, e.g. "12.500 T"
     * gives 12500; other characters, including Persian digits, are dropped.
     */
    private int calPrice(String num) {
        int strLength = num.length();
        String newNum = "";

        for (int i = 0; i < strLength; i++) {
            try {
                // Each character is compared as a one-character substring against "0" to "9"; i +
                // 1 never exceeds the length, so the substring calls stay in range.
                if (num.substring(i, i + 1).equals("0") || num.substring(i, i + 1).equals("1")
                        || num.substring(i, i + 1).equals("2") || num.substring(i, i + 1).equals("3")
                        || num.substring(i, i + 1).equals("4") || num.substring(i, i + 1).equals("5")
                        || num.substring(i, i + 1).equals("6") || num.substring(i, i + 1).equals("7")
                        || num.substring(i, i + 1).equals("8") || num.substring(i, i + 1).equals("9"))
                    newNum += num.substring(i, i + 1);
            } catch (Exception e) {
            }
        }

        // The kept digit string is shown in a toast through the constructor's context before
        // parsing.
        Toast.makeText(context, newNum, Toast.LENGTH_SHORT).show();
        // Throws NumberFormatException if no digit was kept (empty string) or the digits exceed
        // Integer.MAX_VALUE, e.g. ten or more digits above 2147483647.
        return Integer.parseInt(newNum);
    }

    /**
     * Maps a month number from 1 to 12 to its Persian month name followed by the word for month,
     * as used in display text.
     */
    public String getMonthName(int currentMonth){

        String cur_month;
        switch (currentMonth) {
            case 1:
                cur_month = "فروردین ماه";
                break;
            case 2:
                cur_month = "اردیبهشت ماه";
                break;
            case 3:
                cur_month = "خرداد ماه";
                break;
            case 4:
                cur_month = "تیر ماه";
                break;
            case 5:
                cur_month = "مرداد ماه";
                break;
            case 6:
                cur_month = "شهریور ماه";
                break;
            case 7:
                cur_month = "مهر ماه";
                break;
            case 8:
                cur_month = "آبان ماه";
                break;
            case 9:
                cur_month = "آذر ماه";
                break;
            case 10:
                cur_month = "دی ماه";
                break;
            case 11:
                cur_month = "بهمن ماه";
                break;
            case 12:
                cur_month = "اسفند ماه";
                break;
            // Any value outside 1 to 12, such as 0 or 13, falls back to the name for month 1
            // instead of failing.
            default:
                cur_month = "فروردین ماه";
                break;
        }

        return cur_month;

    }


}
