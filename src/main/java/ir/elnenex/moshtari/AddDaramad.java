/*
 * Lets the user enter a new income transaction, edit an existing one or view one read-only, with
 * the mode chosen by the "flag" intent extra (0 new, 1 edit, anything else view). onCreate reads
 * the group, monthly threshold and discount percent from the "Prefs" shared preferences, fills the
 * form and wires the buttons. Insert and Update check the form, then either save the row directly
 * or, when the customer's monthly total has reached the threshold, open dialogStar, which saves a
 * discounted row only if its pay button is pressed. A customer picker dialog fills the customer
 * code from the parallel Id and Name arrays, and those arrays are rebuilt by Refresh, Search and
 * RefreshMoshtari. The theme is reapplied from preferences on every onResume.
 */
package ir.elnenex.moshtari;

import Calendar.ChangeDate;

import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddDaramad extends AppCompatActivity {

    /**
     * Row id taken from the "id" extra; only Update and the edit branch of dialogStar use it, to
     * choose the row UpdateTarakonesh changes.
     */
    int id;
    /**
     * Insert and Update declare locals named price, tedad and amount_paid that shadow these static
     * fields, but dialogStar's pay listener reads the static fields themselves. kode_moshtari,
     * kala_name, kala_kod and tarikh are read as statics everywhere in this class.
     */
    public static int amount_paid;
    public static int price;
    public static String kala_kod;
    public static int tedad;
    public static String tarikh;
    public static int kode_moshtari;
    public static String kala_name;
    /**
     * Gender for a customer added from dialogNewMoshtari: 1 or 0, set by the radio buttons. It is
     * a field, so a later dialog reuses the last choice if no button is pressed.
     */
    int sex = 1;
    /**
     * Mode from the "flag" extra: 0 inserts, 1 updates, and any other value shows the record with
     * the insert and back buttons hidden.
     */
    int flag;

    database db;
    Info info;
    Refrences refrences;
    ChangeDate changeDate;

    /**
     * Loaded in onCreate from the "pish_farz", "saqf" and "darsad" preferences, each defaulting to
     * 0. pishFarz scopes every customer and transaction query and names the market image file,
     * saqf is the monthly threshold, and darsad is the discount percent.
     */
    int pishFarz;
    int saqf;
    int darsad;

    public static ImageView imgT_Market;
    public static EditText etKodeMoshtari, etKalaName, etKodeKala, etPrice, etTedad, etAmountPaid, etTarikh;
    public static TextView txtInsertTarakonesh;
    public static ImageView btnT_Insert, btnT_Back;
    public static ImageView DaramaddRow1, DaramaddRow2, DaramaddRow3, DaramaddRow4, DaramaddRow5, DaramaddRow6, DaramaddRow10;
    //       Dialog Variables
    int[] Id;
    String[] Name;
    ListView listSelectMoshtari;
    //       Theme Variable
    int themeColor;

    /**
     * Wraps the base context with Calligraphy, the library that applies custom fonts to inflated
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_daramad);

        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);
        refrences.initDaramad(this);

        info.TransStatus(this);
        // The static view fields are used from this point on, so they must already be set here.
        etKodeMoshtari.requestFocus();

        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz", 0);
        saqf = share.getInt("saqf", 0);
        darsad = share.getInt("darsad", 0);

        // getExtras() returns null when the intent has no extras, and the getInt calls below would
        // then throw. A missing "flag" reads as 0, which opens the screen in new-entry mode.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id", 0);
        flag = bundle.getInt("flag", 0);

//         ****************************** Display Market Image ******************************

        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        // With no cropped image file for the current group, the image view keeps whatever the
        // layout gives it.
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            imgT_Market.setImageBitmap(bitmap);
        }

//     ---------------------------------- flag=0 New Daramad ------------------------------------------------------------------------

        if (flag == 0) {
            btnT_Insert.setImageResource(R.drawable.ic_check);
            refrences.initEnableDaramad();
            txtInsertTarakonesh.setText("افزودن درآمد جدید");
            etTarikh.setText(refrences.Tarikh());

//     ---------------------------------- flag=1 Edit Daramad ------------------------------------------------------------------------

        } else if (flag == 1) {
            btnT_Insert.setImageResource(R.drawable.ic_update);
            refrences.initEnableDaramad();
            // In edit mode the form is filled from extras. The paid amount comes from the
            // "AmountPaid" key, which is capitalised unlike the other keys.
            etKodeMoshtari.setText(Integer.toString(bundle.getInt("kode_moshtari")));
            etKalaName.setText(bundle.getString("kala_name"));
            etKodeKala.setText(bundle.getString("kala_kod"));
            etPrice.setText(Integer.toString(bundle.getInt("price")));
            etAmountPaid.setText(Integer.toString(bundle.getInt("AmountPaid")));
            etTedad.setText(Integer.toString(bundle.getInt("tedad")));
            etTarikh.setText(bundle.getString("tarikh"));
            // Only edit mode enables the date field here, so an edited record can be given a new
            // date, which Update then stores.
            etTarikh.setEnabled(true);
            txtInsertTarakonesh.setText("به روز رسانی درآمد");

//     ---------------------------------- other flags: Show Daramad ------------------------------------------------------------------------

        } else {
            // In view mode both buttons are hidden, and the insert listener below does nothing for
            // flags other than 0 and 1.
            btnT_Insert.setVisibility(View.INVISIBLE);
            btnT_Back.setVisibility(View.INVISIBLE);
            etKodeMoshtari.setText(Integer.toString(bundle.getInt("kode_moshtari")));
            etKalaName.setText(bundle.getString("kala_name"));
            etKodeKala.setText(bundle.getString("kala_kod"));
            etPrice.setText(Integer.toString(bundle.getInt("price")));
            etAmountPaid.setText(Integer.toString(bundle.getInt("AmountPaid")));
            etTedad.setText(Integer.toString(bundle.getInt("tedad")));
            txtInsertTarakonesh.setText("مشاهده درآمد " + bundle.getString("kala_name"));
            etTarikh.setText(bundle.getString("tarikh"));
        }

//     ---------------------------------- OnClick Section ------------------------------------------------------------------------------

        btnT_Insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (flag == 0) {
                    Insert();
                } else if (flag == 1) {
                    Update();
                }
            }
        });

        btnT_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                finish();
            }
        });

        // Tapping the customer code field opens the picker instead of relying on typing alone.
        etKodeMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    //      ****************************************  Insert Tarakonesh ****************************************

    void Insert() {
        // Customer code, price (at least two characters), count and amount paid are length-checked.
        // parseInt still throws NumberFormatException on a non-numeric string.
        if (etKodeMoshtari.length() >= 1 && etPrice.length() >= 2 && etTedad.length() >= 1 && etAmountPaid.length() >= 1) {

            int price = Integer.parseInt(etPrice.getText().toString().replace(",", ""));
            int tedad = Integer.parseInt(etTedad.getText().toString());
            int amount_paid = Integer.parseInt(etAmountPaid.getText().toString().replace(",", ""));
            // Guard against paying more than the total. For example, price 50000 × tedad 2 =
            // 100000 with 120000 paid shows the warning and saves nothing. The int product wraps
            // past Integer.MAX_VALUE for very large inputs.
            if ((price * tedad) < amount_paid) {
                db.MessageWarning(AddDaramad.this, "مبلغ پرداختی بیشتر از مبلغ کل این خرید می باشد!");
            } else {
                // The database stays open across setDaramadData and the monthly sum, and both
                // branches end at the single close below.
                db.open();

                refrences.setDaramadData();
                // Total after the darsad percent discount, in integer arithmetic. With price
                // 50000, tedad 3 and darsad 10: 150000 − 15000 = 135000. This is the amount
                // dialogStar shows and saves.
                int takhfif = (price * tedad) - (((price * tedad) * darsad) / 100);
                // Monthly total for this customer code, refrences.YearMonth() and the group. The
                // row for this purchase has not been written yet, so the total leaves it out.
                int sumAmount = db.sumAmount_paidById_date("tbl_tarakonesh", kode_moshtari, refrences.YearMonth(), pishFarz);
                // A saqf of 0, the preference default, turns the discount path off. Otherwise,
                // reaching the threshold (e.g. total 1200000 ≥ saqf 1000000) only opens the
                // dialog, and nothing is saved unless its pay button is pressed.
                if (sumAmount >= saqf && saqf != 0) {
                    dialogStar(refrences.getMonthName(changeDate.getCurrentMonth()), darsad, sumAmount, (price * tedad), saqf, takhfif);
                } else {

                    refrences.setDaramadData();
                    // Unpaid remainder at the full price. A total of 100000 with 60000 paid stores
                    // a debt of 40000.
                    int debt = (price * tedad) - amount_paid;
                    db.InsertTarakonesh(kode_moshtari, kala_name, kala_kod, price, amount_paid, debt, tedad, refrences.Tarikh(), refrences.Tarikh_Int(), pishFarz, refrences.Day(), refrences.Month(), refrences.YearMonth(), refrences.Year());
                }
                db.close();
            }

        } else {
            db.MessageWarning(AddDaramad.this, "اطلاعات را کامل یا به درستی وارد نکرده اید!");
        }
    }

    //      ****************************************  Update Tarakonesh ****************************************

    void Update() {
        // Same checks, discount calculation and threshold test as Insert. Only the final write
        // differs.
        if (etKodeMoshtari.length() >= 1 && etPrice.length() >= 2 && etTedad.length() >= 1 && etAmountPaid.length() >= 1) {

            int price = Integer.parseInt(etPrice.getText().toString().replace(",", ""));
            int tedad = Integer.parseInt(etTedad.getText().toString());
            int amount_paid = Integer.parseInt(etAmountPaid.getText().toString().replace(",", ""));
            if ((price * tedad) < amount_paid) {
                db.MessageWarning(AddDaramad.this, "مبلغ پرداختی بیشتر از مبلغ کل این خرید می باشد!");
            } else {
                db.open();

                refrences.setDaramadData();
                int takhfif = (price * tedad) - (((price * tedad) * darsad) / 100);
                int sumAmount = db.sumAmount_paidById_date("tbl_tarakonesh", kode_moshtari, refrences.YearMonth(), pishFarz);
                // Edits also go through the gold-level dialog when the monthly total is at or over
                // the threshold, and dialogStar then updates the row instead of inserting one.
                if (sumAmount >= saqf && saqf != 0) {
                    dialogStar(refrences.getMonthName(changeDate.getCurrentMonth()), darsad, sumAmount, (price * tedad), saqf, takhfif);
                } else {

                    refrences.setDaramadData();
                    int debt = (price * tedad) - amount_paid;
                    // Updates the row given by the "id" extra with the date in the form, the record's
                    // own unless retyped. Unlike InsertTarakonesh, the day, month, year-month and
                    // group values are not passed.
                    db.UpdateTarakonesh(id, kode_moshtari, kala_name, kala_kod, price, amount_paid, debt, tedad, tarikh, refrences.Tarikh_Int(tarikh));
                }
                db.close();
            }
        } else {
            db.MessageWarning(AddDaramad.this, "اطلاعات را کامل یا به درستی وارد نکرده اید!");
        }
    }

    /**
     * Reads "themeColor" (default 1) on every onResume and colours the header, the row backgrounds
     * and the edit-text outlines to match.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        themeColor = share.getInt("themeColor", 1);

        // Values other than 1–4 match no case, so the layout's own drawables stay in place.
        switch (themeColor) {
            case 1:
                findViewById(R.id.headerTarakonesh).setBackground(getResources().getDrawable(R.drawable.header1));
                DaramaddRow1.setImageResource(R.drawable.btn_bg1);
                DaramaddRow2.setImageResource(R.drawable.btn_bg1);
                DaramaddRow3.setImageResource(R.drawable.btn_bg1);
                DaramaddRow4.setImageResource(R.drawable.btn_bg1);
                DaramaddRow5.setImageResource(R.drawable.btn_bg1);
                DaramaddRow6.setImageResource(R.drawable.btn_bg1);
                DaramaddRow10.setImageResource(R.drawable.btn_bg1);
                etKodeMoshtari.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etKalaName.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etKodeKala.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etPrice.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTedad.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etAmountPaid.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                // setNavigationBarColor exists only from Lollipop on, so older devices keep their
                // navigation bar colour.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerTarakonesh).setBackground(getResources().getDrawable(R.drawable.header2));
                DaramaddRow1.setImageResource(R.drawable.btn_bg2);
                DaramaddRow2.setImageResource(R.drawable.btn_bg2);
                DaramaddRow3.setImageResource(R.drawable.btn_bg2);
                DaramaddRow4.setImageResource(R.drawable.btn_bg2);
                DaramaddRow5.setImageResource(R.drawable.btn_bg2);
                DaramaddRow6.setImageResource(R.drawable.btn_bg2);
                DaramaddRow10.setImageResource(R.drawable.btn_bg2);
                etKodeMoshtari.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etKalaName.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etKodeKala.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etPrice.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTedad.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etAmountPaid.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerTarakonesh).setBackground(getResources().getDrawable(R.drawable.header3));
                DaramaddRow1.setImageResource(R.drawable.btn_bg3);
                DaramaddRow2.setImageResource(R.drawable.btn_bg3);
                DaramaddRow3.setImageResource(R.drawable.btn_bg3);
                DaramaddRow4.setImageResource(R.drawable.btn_bg3);
                DaramaddRow5.setImageResource(R.drawable.btn_bg3);
                DaramaddRow6.setImageResource(R.drawable.btn_bg3);
                DaramaddRow10.setImageResource(R.drawable.btn_bg3);
                etKodeMoshtari.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etKalaName.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etKodeKala.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etPrice.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTedad.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etAmountPaid.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerTarakonesh).setBackground(getResources().getDrawable(R.drawable.header4));
                DaramaddRow1.setImageResource(R.drawable.btn_bg4);
                DaramaddRow2.setImageResource(R.drawable.btn_bg4);
                DaramaddRow3.setImageResource(R.drawable.btn_bg4);
                DaramaddRow4.setImageResource(R.drawable.btn_bg4);
                DaramaddRow5.setImageResource(R.drawable.btn_bg4);
                DaramaddRow6.setImageResource(R.drawable.btn_bg4);
                DaramaddRow10.setImageResource(R.drawable.btn_bg4);
                etKodeMoshtari.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etKalaName.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etKodeKala.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etPrice.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTedad.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etAmountPaid.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
        }
    }

//     ****************************************  Show Dialog Section ****************************************

    private void dialog() {
        // Customer picker: a list of the group's customers with a search box and a button that
        // adds a new customer.
        final Dialog di = new Dialog(AddDaramad.this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_moshtari_list);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        listSelectMoshtari = (ListView) di.findViewById(R.id.listSelectMoshtari);
        final EditText etSearchDialog = (EditText) di.findViewById(R.id.etSearchDialog);
        final ImageView btnNewMoshtari = (ImageView) di.findViewById(R.id.btnNewMoshtari);

        btnNewMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                dialogNewMoshtari();
            }
        });

        Refresh();
        // MoshtariListAdapter captures the Name array when it is built, and Refresh, Search and RefreshMoshtari
        // replace Id and Name with new arrays. A new adapter must be set after each of them, or
        // the list and Id[position] fall out of step.
        listSelectMoshtari.setAdapter(new MoshtariListAdapter());

        listSelectMoshtari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked customer's code, not their name, goes into the customer code field.
                etKodeMoshtari.setText(Integer.toString(Id[position]));
                di.dismiss();
            }
        });

        etSearchDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a new count and fetch against the database and rebuilds the
                // list from the search result.
                Search(etSearchDialog.getText().toString());
                listSelectMoshtari.setAdapter(new MoshtariListAdapter());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Backing out of the picker leaves the customer code field unchanged.
        di.setCancelable(true);
        di.show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        showDefaultTheme();
    }

    //      ****************************************  Method,s Section ****************************************

    void Refresh() {
        // Loads every customer of the current group in "asc" order, reading column 0 (code) and
        // column 1 (name) for each index i.
        db.open();
        // Id and Name are allocated together with the same count. MoshtariListAdapter relies on this when it reads
        // Id[position] for each Name row.
        int count = db.countByGroup("tbl_moshtari", pishFarz);
        Id = new int[count];
        Name = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.ReadInt("tbl_moshtari", 0, i, pishFarz, "asc");
            Name[i] = db.ReadStr("tbl_moshtari", 1, i, pishFarz, "asc");
        }
        db.close();
    }

    void Search(String Word) {
        db.open();
        // Like Refresh, but only for customers whose "name" column matches Word, as counted and
        // read by the database's search methods.
        int count = db.count_search("tbl_moshtari", Word, "name", pishFarz);
        Id = new int[count];
        Name = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.Search_int("tbl_moshtari", i, 0, Word, "name", pishFarz);
            Name[i] = db.Search("tbl_moshtari", i, 1, Word, "name", pishFarz);
        }
        db.close();
    }

//      ****************************************** dialogStar Method ******************************************
//     Shows the gold-level customer dialog with the month's totals and the discounted amount,
//     and saves the transaction when the pay button is pressed

    private void dialogStar(String currentMonth, int darsad, int TotalPaid, int TodayPaid, int Saqf, int Pay) {
        // Pay is the discounted total from Insert or Update. TotalPaid is the monthly sum and
        // TodayPaid the undiscounted total for this purchase. The last three are only shown.
        final Dialog di = new Dialog(AddDaramad.this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_star_moshtari);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Groups digits by thousands using the default locale's separator, so 1250000 prints as
        // "1,250,000" in an English locale.
        DecimalFormat df = new DecimalFormat("###,###");
        final TextView txtTopicDialog = (TextView) di.findViewById(R.id.txtTopicDialog);
        final TextView txtMessage = (TextView) di.findViewById(R.id.txtMessage);
        final TextView txtTotalPaid = (TextView) di.findViewById(R.id.txtTotalPaid);
        final TextView txtTodayPaid = (TextView) di.findViewById(R.id.txtTodayPaid);
        final TextView txtSaqf = (TextView) di.findViewById(R.id.txtSaqf);
        final TextView btnPay = (TextView) di.findViewById(R.id.btnPay);

        txtTopicDialog.setText(("مشتری سطح طلایی " + currentMonth));
        txtMessage.setText("میزان خرید این مشتری به سطح طلایی رسیده است و شامل " + darsad + "% تخفیف از فروشگاه شما می باشد.");
        txtTotalPaid.setText("کل پرداخت های این ماه: " + df.format(TotalPaid) + " تومان");
        txtTodayPaid.setText("خرید امروز: " + df.format(TodayPaid) + " تومان");
        txtSaqf.setText("سقف تعیین شده ی شما: " + df.format(Saqf) + " تومان");
        btnPay.setText("قابل پرداخت: " + df.format(Pay) + " تومان");

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();

                refrences.setDaramadData();
                // Debt is worked out from the discounted total and the static amount_paid. For
                // example, Pay 135000 with 100000 paid gives a debt of 35000.
                int debt = Pay - amount_paid;
                // The static price is replaced by the discounted unit price Pay / tedad with integer
                // division before the row is written, e.g. Pay 135001 for 2 stores 67500.
                price = Pay / tedad;
                db.open();
                // The mode decides the write, as with the main button: flag 0 inserts with today's
                // date fields, and flag 1 updates row id with the static tarikh.
                if (flag == 0) {
                    db.InsertTarakonesh(kode_moshtari, kala_name, kala_kod, price, amount_paid, debt, tedad, refrences.Tarikh(), refrences.Tarikh_Int(), pishFarz, refrences.Day(), refrences.Month(), refrences.YearMonth(), refrences.Year());
                } else if (flag == 1) {
                    db.UpdateTarakonesh(id, kode_moshtari, kala_name, kala_kod, price, amount_paid, debt, tedad, tarikh, refrences.Tarikh_Int(tarikh));
                }
                db.close();

                di.dismiss();
            }
        });
        // Closing the dialog by touching outside or pressing back skips the listener, so no row is
        // written for this purchase.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    //    *****************************************************************  new Moshtari dialog ***********************************************************************************  **

    private void dialogNewMoshtari() {
        final Dialog di = new Dialog(AddDaramad.this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_new_moshtari);
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ImageView btnSaveMoshtari = (ImageView) di.findViewById(R.id.btnSaveMoshtari);
        final EditText etMoshtariName = (EditText) di.findViewById(R.id.etMoshtariName);
        final EditText etMoshtariPhone = (EditText) di.findViewById(R.id.etMoshtariPhone);
        final EditText etMoshtariKod = (EditText) di.findViewById(R.id.etMoshtariKod);
        final RadioButton btnMen = (RadioButton) di.findViewById(R.id.btnMen);
        final RadioButton btnWomen = (RadioButton) di.findViewById(R.id.btnWomen);

        btnMen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
            }
        });
        btnWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 0;
            }
        });

        btnSaveMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                db.open();
                // Saves the typed name, phone and code as they are, with an empty fourth value,
                // the current sex value and the current group.
                db.InsertMoshtari(etMoshtariName.getText().toString(), etMoshtariPhone.getText().toString(), etMoshtariKod.getText().toString(), "", sex, pishFarz);
                db.close();
                di.dismiss();
                // The list is rebuilt in "desc" order, the opposite of the order used when the
                // picker first opened.
                RefreshMoshtari();
                listSelectMoshtari.setAdapter(new MoshtariListAdapter());
            }
        });
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }

    //    *****************************************************************  RefreshMoshtari Method ***********************************************************************************

    void RefreshMoshtari() {
        // Same as Refresh except for the "desc" ordering argument.
        db.open();
        int count = db.countByGroup("tbl_moshtari", pishFarz);
        Id = new int[count];
        Name = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.ReadInt("tbl_moshtari", 0, i, pishFarz, "desc");
            Name[i] = db.ReadStr("tbl_moshtari", 1, i, pishFarz, "desc");
        }
        db.close();
    }


//--------------------------------------------------------- Adapter Section ------------------------------------------------------------------------------------------- --

    class MoshtariListAdapter extends ArrayAdapter<String> {

        public MoshtariListAdapter() {
            // The ArrayAdapter gets the Name array current at construction, so its row count
            // follows that array's length.
            super(AddDaramad.this, R.layout.row_dialog_moshtari, Name);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not used.
            View row = getLayoutInflater().inflate(R.layout.row_dialog_moshtari, parent, false);
            TextView txtRowMoshtari_Name = (TextView) row.findViewById(R.id.txtRowMoshtari_Name);
            TextView txtRowMoshtari_Id = (TextView) row.findViewById(R.id.txtRowMoshtari_Id);

            txtRowMoshtari_Name.setText(Name[position]);
            // Reads Id at the same position as Name, so this relies on both arrays coming from the
            // same Refresh, Search or RefreshMoshtari call.
            txtRowMoshtari_Id.setText(Integer.toString(Id[position]));
            return row;
        }
    }
}
