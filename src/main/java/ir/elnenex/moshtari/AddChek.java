/*
 * Shows one cheque record in a form that adds, edits or only displays it, per the intent's "flag"
 * extra, and saves it into one of two database tables chosen by the "Fragment" extra. onCreate
 * reads the extras through getData into fields and the static views, sets the mode, and installs
 * listeners. The insert button copies the views back through setData and then calls one of four
 * database methods, each opening and closing db around a single call. The date field opens a
 * Persian date picker whose onDateSet writes a padded year/month/day string, and onResume
 * recolours the screen from the "themeColor" preference.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.text.DecimalFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddChek extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Static view references that nothing in this class assigns; they must already point at this
     * activity's views when onCreate first uses them, right after refrences.initAddChek(this).
     */
    public static ImageView btnInsertChek, btnBackChek, ChekRow1,ChekRow2,ChekRow3,ChekRow4,ChekRow5,ChekRow6,ChekRow7,ChekRow8;

    public static EditText etChekNum, etBank, etTarikhChek, etMablaghChek,etFrom,etTo, etMobileChek, etRemindCounter;
    public static TextView txtInsertChek;
    public static SwitchCompat swichRemind;

    database db;
    Info info;
    Refrences refrences;
    /**
     * flag picks add (0), edit (1) or view mode, and fragment picks the table: 1 for the pardakhti
     * methods, any other value for daryafti. These, with Id, Remind, remind_flag, Passed and
     * Unpassed, come from getData, where getInt yields 0 for a missing key. pishFarz is the stored
     * preference, 1 by default, written with every save.
     */
    int themeColor,flag,fragment,pishFarz,remind_flag,Id,Remind,RemindSize,Passed,Unpassed;

    /**
     * Form text copied by setData just before each save; MablaghChek holds the amount without
     * grouping commas.
     */
    String ChekNum,Bank,TarikhChek,MablaghChek,From,To,MobileChek;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured font to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chek);

        // One helper per activity; every save below opens it and closes it around a single call.
        db = new database(this);

        info = new Info(this);
        refrences  = new Refrences(this);

        info.TransStatus(this);
        refrences.initAddChek(this);

        Bundle bundle = getIntent().getExtras();

        SharedPreferences prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        // Read once here, so a change to this preference while the screen is open does not reach
        // the saved cheque.
        pishFarz = prefs.getInt("pish_farz",1);

        // Focus starts on the cheque number rather than the date field, whose focus listener would
        // open the date picker.
        etChekNum.requestFocus();

        info.SetTypeFace(etChekNum);
        info.SetTypeFace(etBank);
        info.SetTypeFace(etTarikhChek);
        info.SetTypeFace(etMablaghChek);
        info.SetTypeFace(etFrom);
        info.SetTypeFace(etTo);
        info.SetTypeFace(etMobileChek);
        info.SetTypeFace(etRemindCounter);

                // Errors from getData are swallowed so an add request without full extras still
                // opens. For example, with no "mablagh" extra getData sets fragment, flag and Id,
                // then throws at the amount line, leaving remind_flag, Passed and Unpassed at 0
                // and skipping setTypeFace. With no extras at all flag stays 0, which gives add
                // mode.
                try {
                    getData();
                    setTypeFace();
                } catch (Exception e) {
                }

        /*Flag:
         * 0: add
         * 1: edit
         * others: info*/

        if (flag==0) {
            // Only add and edit modes call setEnabled; view mode leaves the fields as the layout
            // declares them.
            setEnabled();
            txtInsertChek.setText("افزودن چک جدید");
        } else if (flag==1) {
            setEnabled();
            btnInsertChek.setImageResource(R.drawable.ic_update);
            txtInsertChek.setText("ویرایش چک به شماره: " + bundle.getString("chek_num"));

            // This second getData call is outside the try, so in edit mode a missing or
            // non-numeric "mablagh" extra throws here instead of being ignored.
            getData();
            setTypeFace();
            // The count field starts at the "remind_size" extra, or 1 if it is absent.
            etRemindCounter.setText(Integer.toString(bundle.getInt("remind_size", 1)));
        } else {
            txtInsertChek.setText("اطلاعات چک به شماره: " + bundle.getString("chek_num"));
            // With the button hidden, the save listener below can only run in add or edit mode,
            // and hiding the switch keeps remind_flag at its stored value.
            btnInsertChek.setVisibility(View.INVISIBLE);
            swichRemind.setVisibility(View.INVISIBLE);

            getData();
        }

        // In edit mode the count field follows the stored remind_flag, which the switch is set from
        // below before its listener is attached; add and info modes leave it disabled.
        if (flag==1 && remind_flag==1) {
            etRemindCounter.setEnabled(true);
        } else {
            etRemindCounter.setEnabled(false);
        }

        if (remind_flag==1) {
            swichRemind.setChecked(true);
        } else {
            swichRemind.setChecked(false);
        }

        btnBackChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                info.Vibrate();

                // Leaves without saving; nothing typed is kept.
                finish();
            }
        });

        btnInsertChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();

                // The fields are read again right before saving, so the database calls see what is
                // on screen now, not what getData loaded. No field is checked here.
                setData();

                // Any other flag only vibrates. After a save in either mode the activity stays
                // open.
                if (flag == 0) {

                    if (fragment==1){
                        InsertPardakht();
                    } else {
                        InsertDaryaft();
                    }

                } else if (flag == 1) {

                    if (fragment==1){
                        UpdatePardakht();
                    } else {
                        UpdateDaryaft();
                    }
                }

            }
        });

        swichRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // remind_flag changes only here after loading, and setData leaves it alone, so the
                // switch state is what gets saved. In add mode this is the only path that enables
                // the count field.
                if (isChecked) {
                    etRemindCounter.setEnabled(true);

                    remind_flag=1;
                } else {
                    etRemindCounter.setEnabled(false);

                    remind_flag=0;
                }
            }
        });

        // A tap on the unfocused field gives it focus and is handled by the focus listener below;
        // taps while it already has focus reach this click listener instead.
        etTarikhChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's Persian date, not on the date already in the field.
                PersianCalendar persianCalendar = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        AddChek.this,
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );

                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        etTarikhChek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the picker; losing it does nothing.
                if (hasFocus) {
                PersianCalendar persianCalendar = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        AddChek.this,
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );

                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                }
            }
        });
    }

    /**
     * Adds a new pardakhti cheque with today's registration date from refrences.Tarikh() and zeros
     * where the update methods pass Passed and Unpassed.
     */
    void InsertPardakht() {

        // The date text becomes a number by dropping the slashes, e.g. "1398/05/07" gives
        // 13980507. Order between dates holds only because onDateSet pads month and day to two
        // digits. An empty field gives 0 for the insert's date check to refuse; a hand-edited one
        // may still throw NumberFormatException here.
        int tarikh = TarikhChek.isEmpty() ? 0 : Integer.parseInt(TarikhChek.replace("/", ""));

        db.open();

        db.InsertChekPardakhti(ChekNum, Bank, TarikhChek, MablaghChek, From,To, refrences.Tarikh(), MobileChek, tarikh, 0,0,pishFarz,RemindSize,remind_flag);

        db.close();
    }

    /**
     * Same as InsertPardakht, for the daryafti table.
     */
    void InsertDaryaft() {

        int tarikh = TarikhChek.isEmpty() ? 0 : Integer.parseInt(TarikhChek.replace("/", ""));

        db.open();

        db.InsertChekDaryafti(ChekNum, Bank, TarikhChek, MablaghChek, From,To, refrences.Tarikh(), MobileChek, tarikh, 0,0,pishFarz,RemindSize,remind_flag);

        db.close();
    }

    /**
     * Overwrites the pardakhti row with id Id, carrying Passed and Unpassed through from the
     * extras, since the form does not show them.
     */
    void UpdatePardakht() {

        // Same date-to-number conversion as in InsertPardakht. Id comes from the "id" extra and is
        // 0 if it was missing. The cheque keeps the registration date of its "tarikh_sabt" extra.
        int tarikh = TarikhChek.isEmpty() ? 0 : Integer.parseInt(TarikhChek.replace("/", ""));

        db.open();

        db.UpdateChekPardakhti(Id,ChekNum, Bank, TarikhChek, MablaghChek, From,To,getIntent().getStringExtra("tarikh_sabt"),MobileChek, tarikh,Passed,Unpassed,pishFarz,RemindSize,remind_flag);

        db.close();

    }

    /**
     * Same as UpdatePardakht, for the daryafti table; the same date rules apply.
     */
    void UpdateDaryaft() {

        int tarikh = TarikhChek.isEmpty() ? 0 : Integer.parseInt(TarikhChek.replace("/", ""));

        db.open();

        db.UpdateChekDaryafti(Id,ChekNum, Bank, TarikhChek, MablaghChek, From,To,getIntent().getStringExtra("tarikh_sabt"),MobileChek, tarikh,Passed,Unpassed,pishFarz,RemindSize,remind_flag);

        db.close();

    }

    /**
     * Copies the field texts as typed. MablaghChek drops any grouping commas that getData
     * inserted.
     */
    void setData() {

        ChekNum = etChekNum.getText().toString();
        Bank= etBank.getText().toString();
        TarikhChek = etTarikhChek.getText().toString();
        MablaghChek = etMablaghChek.getText().toString().replace(",", "");
        From = etFrom.getText().toString();
        To = etTo.getText().toString();
        MobileChek = etMobileChek.getText().toString();

        // An empty or non-numeric reminder count keeps the edited cheque's count, else 1.
        try{
            RemindSize = Integer.parseInt(etRemindCounter.getText().toString());
        }catch (Exception e){
            RemindSize=getIntent().getIntExtra("remind_size", 1);
        }
    }

    /**
     * Loads the cheque from the intent extras into fields and views. A null extras bundle or a
     * missing "mablagh" throws NullPointerException, and a non-numeric amount throws
     * NumberFormatException; fragment, flag and Id are read before any of these can throw, which
     * the try in onCreate depends on.
     */
    void getData() {

        DecimalFormat df = new DecimalFormat("###,###");

        Bundle bundle = getIntent().getExtras();

        fragment = bundle.getInt("Fragment");

        flag = bundle.getInt("flag");

        // 0 when the extra is missing, as in add mode.
        Id= bundle.getInt("id");

        etChekNum.setText(bundle.getString("chek_num"));
        etBank.setText(bundle.getString("bank"));
        etTarikhChek.setText(bundle.getString("tarikh"));
        // Strips the commas and then regroups in threes, e.g. "1500000" or "1,500,000" becomes
        // "1,500,000". Amounts above Long.MAX_VALUE throw.
        etMablaghChek.setText(df.format(Long.parseLong(bundle.getString("mablagh").replace(",", ""))));
        etFrom.setText(bundle.getString("from"));
        etTo.setText(bundle.getString("to"));
        etMobileChek.setText(bundle.getString("mobile"));

        // Passed and Unpassed have no field on screen; they are held here only to pass back to the
        // update calls.
        Remind=bundle.getInt("remind");
        remind_flag=bundle.getInt("remind_flag");
        Passed=bundle.getInt("passed");
        Unpassed=bundle.getInt("unpassed");
    }

    /**
     * Enables the seven data fields but not etRemindCounter, whose state follows remind_flag and
     * the switch.
     */
    void setEnabled() {

        etChekNum.setEnabled(true);

        etBank.setEnabled(true);

        etTarikhChek.setEnabled(true);

        etMablaghChek.setEnabled(true);

        etFrom.setEnabled(true);
        etTo.setEnabled(true);

        etMobileChek.setEnabled(true);
    }

    /**
     * Applies the same eight SetTypeFace calls that onCreate makes before its first getData.
     */
    void setTypeFace() {

        info.SetTypeFace(etChekNum);

        info.SetTypeFace(etBank);

        info.SetTypeFace(etTarikhChek);

        info.SetTypeFace(etMablaghChek);

        info.SetTypeFace(etFrom);
        info.SetTypeFace(etTo);

        info.SetTypeFace(etMobileChek);

        info.SetTypeFace(etRemindCounter);
    }

    /**
     * The theme is re-read on every resume, so a colour chosen on another screen appears when the
     * user returns here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();

        showDefaultTheme();
    }

    /**
     * themeColor 1 to 4 each picks a header, row image, field outline and navigation bar colour; a
     * missing key counts as 1, and any other value leaves the layout's own look.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {

        SharedPreferences prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        themeColor = prefs.getInt("themeColor", 1);

        switch (themeColor) {
            case 1:
                findViewById(R.id.headerAddChek).setBackground(getResources().getDrawable(R.drawable.header1));

                ChekRow1.setImageResource(R.drawable.btn_bg1);
                ChekRow2.setImageResource(R.drawable.btn_bg1);
                ChekRow3.setImageResource(R.drawable.btn_bg1);
                ChekRow4.setImageResource(R.drawable.btn_bg1);
                ChekRow5.setImageResource(R.drawable.btn_bg1);
                ChekRow6.setImageResource(R.drawable.btn_bg1);
                ChekRow7.setImageResource(R.drawable.btn_bg1);
                ChekRow8.setImageResource(R.drawable.btn_bg1);

                etChekNum.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etBank.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTarikhChek.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etMablaghChek.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etFrom.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTo.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etMobileChek.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etRemindCounter.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));

                // setNavigationBarColor exists only from Lollipop, so older devices keep their bar
                // colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerAddChek).setBackground(getResources().getDrawable(R.drawable.header2));

                ChekRow1.setImageResource(R.drawable.btn_bg2);
                ChekRow2.setImageResource(R.drawable.btn_bg2);
                ChekRow3.setImageResource(R.drawable.btn_bg2);
                ChekRow4.setImageResource(R.drawable.btn_bg2);
                ChekRow5.setImageResource(R.drawable.btn_bg2);
                ChekRow6.setImageResource(R.drawable.btn_bg2);
                ChekRow7.setImageResource(R.drawable.btn_bg2);
                ChekRow8.setImageResource(R.drawable.btn_bg2);

                etChekNum.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etBank.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTarikhChek.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etMablaghChek.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etFrom.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTo.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etMobileChek.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etRemindCounter.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerAddChek).setBackground(getResources().getDrawable(R.drawable.header3));

                ChekRow1.setImageResource(R.drawable.btn_bg3);
                ChekRow2.setImageResource(R.drawable.btn_bg3);
                ChekRow3.setImageResource(R.drawable.btn_bg3);
                ChekRow4.setImageResource(R.drawable.btn_bg3);
                ChekRow5.setImageResource(R.drawable.btn_bg3);
                ChekRow6.setImageResource(R.drawable.btn_bg3);
                ChekRow7.setImageResource(R.drawable.btn_bg3);
                ChekRow8.setImageResource(R.drawable.btn_bg3);

                etChekNum.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etBank.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTarikhChek.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etMablaghChek.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etFrom.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTo.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etMobileChek.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etRemindCounter.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerAddChek).setBackground(getResources().getDrawable(R.drawable.header4));

                ChekRow1.setImageResource(R.drawable.btn_bg4);
                ChekRow2.setImageResource(R.drawable.btn_bg4);
                ChekRow3.setImageResource(R.drawable.btn_bg4);
                ChekRow4.setImageResource(R.drawable.btn_bg4);
                ChekRow5.setImageResource(R.drawable.btn_bg4);
                ChekRow6.setImageResource(R.drawable.btn_bg4);
                ChekRow7.setImageResource(R.drawable.btn_bg4);
                ChekRow8.setImageResource(R.drawable.btn_bg4);

                etChekNum.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etBank.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTarikhChek.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etMablaghChek.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etFrom.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTo.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etMobileChek.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etRemindCounter.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
            default:
                break;
        }
    }

    /**
     * monthOfYear counts from 0, so it is shifted by one, and month and day below 10 get a leading
     * zero while the year is written as given. For example, year 1398, monthOfYear 4 and day 7
     * give "1398/05/07".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The lower bound always holds for a picker month, so only month 10 and up take the else
        // branch.
        if (monthOfYear + 1 >= 1 && monthOfYear + 1 <= 9) {
            if (dayOfMonth >= 1 && dayOfMonth <= 9) {
                etTarikhChek.setText(year + "/0" + (monthOfYear + 1) + "/0" + dayOfMonth);
            } else {
                etTarikhChek.setText(year + "/0" + (monthOfYear + 1) + "/" + dayOfMonth);
            }
        } else {
            // For example, year 1398, monthOfYear 9 and day 3 give "1398/10/03".
            if (dayOfMonth >= 1 && dayOfMonth <= 9) {
                etTarikhChek.setText(year + "/" + (monthOfYear + 1) + "/0" + dayOfMonth);
            } else {
                etTarikhChek.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            }
        }
    }
}
