/*
 * Lets the user add, edit or view one customer record in a single form, choosing the mode from the
 * integer extra "flag": 0 inserts, 1 updates the row named by "id", and 2 only displays. onCreate
 * binds the views, fills them from the intent extras in modes 1 and 2, and wires the listeners.
 * The save button runs InsertData or UpdateData, which check the name and mobile fields, then call
 * Insert or Update. Those methods copy every field through setData into the String fields and
 * write them with the database helper between open and close. onResume reapplies the colour theme
 * stored in shared preferences, and the Persian date picker writes the birth date back through
 * onDateSet.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the picker's OnDateSetListener so that this activity itself gets the chosen date in
 * onDateSet.
 */
public class AddMoshtari extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Created once in onCreate; Insert and Update open it just before their single write and close
     * it right after, so no connection stays open between saves.
     */
    database db;
    /**
     * Flag holds the mode read from the extras (0 insert, 1 update, 2 view) and is read again on
     * every save tap; Id is the row key passed to UpdateMoshtari and is only used in mode 1.
     */
    int Flag , Id ;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library act on the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    ImageView MoshtariRow1, MoshtariRow2, MoshtariRow3, MoshtariRow4, MoshtariRow5  , MoshtariRow6 , MoshtariRow7 , MoshtariRow8 , MoshtariRow9 ,btnBack , btnInsert ;
    LinearLayout llRBM ;
    EditText etName, etMobileNum, etJob, etSokoonat , etTel_Id , etEmail ,etTavalod, etTozihat;
    RadioButton btnMen, btnWomen;
    TextView txtInsertMoshtari ;
    /**
     * Gender code sent to the database: 1 when btnMen is checked, 0 otherwise, kept current by the
     * two radio listeners.
     */
    int Sex=0;
    int themeColor;
    /**
     * Read from shared preferences in onCreate with a default of 1 and passed unchanged to both
     * InsertMoshtari and UpdateMoshtari.
     */
    int pishFarz ;

    /**
     * Snapshot of the form text, filled only by setData right before each database write.
     */
    String Name , MobileNum , Job , Sokoonat , Tel_Id , Email , Tavalod , Tozihat ;

    Info info ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_moshtari);

        db = new database(this);
        info = new Info(this);
        info.TransStatus(this);

        // A missing "pish_farz" key gives 1, so a fresh install still sends a value to the
        // database.
        SharedPreferences prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        pishFarz = prefs.getInt("pish_farz", 1);

        txtInsertMoshtari = (TextView)findViewById(R.id.txtInsertMoshtari);

        btnInsert = (ImageView)findViewById(R.id.btnInsert);
        btnBack = (ImageView)findViewById(R.id.btnBack);
        llRBM = (LinearLayout)findViewById(R.id.llRBM);

        MoshtariRow1 = (ImageView)findViewById(R.id.MoshtariRow1);
        MoshtariRow2 = (ImageView)findViewById(R.id.MoshtariRow2);
        MoshtariRow3 = (ImageView)findViewById(R.id.MoshtariRow3);
        MoshtariRow4 = (ImageView)findViewById(R.id.MoshtariRow4);
        MoshtariRow5 = (ImageView)findViewById(R.id.MoshtariRow5);
        MoshtariRow6 = (ImageView)findViewById(R.id.MoshtariRow6);
        MoshtariRow7 = (ImageView)findViewById(R.id.MoshtariRow7);
        MoshtariRow8 = (ImageView)findViewById(R.id.MoshtariRow8);
        MoshtariRow9 = (ImageView)findViewById(R.id.MoshtariRow9);

        btnMen = (RadioButton)findViewById(R.id.btnMen);
        btnWomen = (RadioButton)findViewById(R.id.btnWomen);

        etName = (EditText)findViewById(R.id.etName);
        etMobileNum = (EditText)findViewById(R.id.etMobileNum);
        etJob = (EditText)findViewById(R.id.etJob);
        etSokoonat = (EditText)findViewById(R.id.etSokoonat);
        etTel_Id = (EditText)findViewById(R.id.etTel_Id);
        etEmail = (EditText)findViewById(R.id.etEmail);
        etTavalod = (EditText)findViewById(R.id.etTavalod) ;
        etTozihat = (EditText)findViewById(R.id.etTozihat);

        // Initial focus goes to the name field, which also keeps the birth-date field from gaining
        // focus at start and opening its picker on its own.
        etName.requestFocus();

        // Every key is read with a default or as a nullable string, so in insert mode the caller
        // only needs to pass the flag, and a missing flag also means insert.
        Bundle data = getIntent().getExtras();
        Flag = data.getInt("flag" , 0 );
        Id = data.getInt("id" , 0 );
        // The default of 1 preselects btnMen when the caller gives no gender.
        Sex = data.getInt("sex" , 1 );

        SetTypeFace(etName);
        SetTypeFace(etMobileNum);
        SetTypeFace(etJob);
        SetTypeFace(etSokoonat);
        SetTypeFace(etTavalod);
        SetTypeFace(etTozihat);

        // setChecked runs here, before the check listeners are attached further down, so neither
        // listener fires for this first selection.
        if(Sex==1)
            btnMen.setChecked(true);
        else
            btnWomen.setChecked(true);


        // Insert mode keeps the form empty and shows the check icon on the save button.
        if(Flag==0) {

            Enabled();
            btnInsert.setImageResource(R.drawable.ic_check);
        }
        else if (Flag==1) {

            // Edit mode loads the stored values into the fields and changes the save icon, so that
            // a tap goes to UpdateData.
            Enabled();
            txtInsertMoshtari.setText("ویرایش اطلاعات مشتری");
            btnInsert.setImageResource(R.drawable.ic_update);

            etName.setText(data.getString("name"));
            etMobileNum.setText(data.getString("phone"));
            etJob.setText(data.getString("job"));
            etSokoonat.setText(data.getString("sokoonat"));
            etTel_Id.setText(data.getString("telegram"));
            etEmail.setText(data.getString("email"));
            etTavalod.setText(data.getString("brith_day"));
            etTozihat.setText(data.getString("tozihat"));

        }
        else if (Flag==2){

            // View mode hides the save button, so the empty Flag==2 branch of its click handler is
            // not reached by a tap.
            txtInsertMoshtari.setText("نمایش اطلاعات مشتری");

            btnInsert.setVisibility(View.INVISIBLE);


            etName.setText(data.getString("name"));
            etMobileNum.setText(data.getString("phone"));
            etJob.setText(data.getString("job"));
            etSokoonat.setText(data.getString("sokoonat"));
            etTel_Id.setText(data.getString("telegram"));
            etEmail.setText(data.getString("email"));
            etTavalod.setText(data.getString("brith_day"));
            etTozihat.setText(data.getString("tozihat"));
        }

        // Reads Sex back from the radio group, because the listeners did not see the setChecked
        // call above and Sex must match what is on screen.
        if(btnMen.isChecked())
            Sex=1;
        else
            Sex=0;

        btnInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button gives feedback through info.Vibrate before validation, whatever the
                // result.
                info.Vibrate();

                if (Flag==0){
                    InsertData();
                }
                else if (Flag==1)
                {
                    UpdateData();
                }
                else if (Flag==2){

                }
            }
        });

        btnMen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each listener sets Sex only when its own button becomes checked; the call for
                // the button being unchecked does nothing, so the value always follows the newly
                // checked one.
                if (btnMen.isChecked())
                    Sex = 1;
            }
        });

        btnWomen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (btnWomen.isChecked())
                    Sex = 0;
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Closes the form without saving; any text typed is dropped.
                finish();
            }
        });

        etTavalod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's Persian date, not on the date already in the field.
                PersianCalendar pc = new PersianCalendar();
                com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog
                        = DatePickerDialog.newInstance(AddMoshtari.this, pc.getPersianYear(), pc.getPersianMonth(), pc.getPersianDay());
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // A tap on an unfocused field first gives it focus instead of a click, so this listener
        // catches that first tap and the click listener above catches later taps while the field
        // keeps focus.
        etTavalod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    PersianCalendar pc = new PersianCalendar();
                    com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog
                            = DatePickerDialog.newInstance(AddMoshtari.this, pc.getPersianYear(), pc.getPersianMonth(), pc.getPersianDay());
                    datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                }
            }
        });


    }

    /**
     * setData must run first so the String fields hold the current text; open and close wrap only
     * this single insert.
     */
    void Insert()
    {
        setData();

        db.open();
        db.InsertMoshtari(Name , MobileNum , Job , Tavalod , Sokoonat , Tel_Id , Email , Tozihat , Sex , pishFarz );
        db.close();
    }

    /**
     * Same order as Insert, but the row to change is chosen by Id from the intent extras.
     */
    void Update()
    {
        setData();

        db.open();
        db.UpdateMoshtari(Id , Name , MobileNum , Job , Tavalod , Sokoonat , Tel_Id , Email , Tozihat , Sex , pishFarz);
        db.close();
    }

    /**
     * Copies the text of all eight fields, empty ones as empty strings; there is no trimming or
     * other change.
     */
    void setData(){
        Name =etName.getText().toString();
        MobileNum = etMobileNum.getText().toString();
        Job = etJob.getText().toString();
        Sokoonat =etSokoonat.getText().toString();
        Tel_Id =etTel_Id.getText().toString();
        Email =etEmail.getText().toString();
        Tavalod =etTavalod.getText().toString();
        Tozihat =etTozihat.getText().toString();
    }


//    SnackBar method ***********************************************************************************

    void MessageSuccess(ImageView btn , String msg)
    {
        // The message is anchored to the activity's content root, so it does not depend on which
        // view the user tapped.
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        // Puts the success icon to the left of the text at size 25.
        snackbar.setIconLeft(R.drawable.ic_success, 25);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#558B2F"));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        // Gives the message text the same app font that Info uses for its text views.
        info.SetTypeFaceTextView(textView);

        // Set Height
        View snackview = snackbar.getView();
        // The cast assumes the snackbar view sits in a FrameLayout; the height set next is in
        // pixels, so it looks different on screens of different density.
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackview.getLayoutParams();
        params.height = 210;
        snackview.setLayoutParams(params);
        // Full-screen mode is turned on before show, so the message at the top of the screen is
        // not covered by the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        snackbar.show();
    }

    /**
     * Built the same way as MessageSuccess but with a red background and the warning icon; used
     * for every failed check in InsertData and UpdateData.
     */
    void MessageWarning(String msg)
    {
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.ic_warning, 25);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#e10000"));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        info.SetTypeFaceTextView(textView);

        // Set Height
        View snackview = snackbar.getView();
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackview.getLayoutParams();
        params.height = 210;
        snackview.setLayoutParams(params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        snackbar.show();
    }


    void InsertData(){
        // A name shorter than four characters is rejected, so a three-letter name gets the warning
        // and nothing is saved.
        if (etName.getText().length()<4){

            MessageWarning("نام مشتری را وارد نکرده اید");

        }
        else if (etMobileNum.getText().length()<11 || !etMobileNum.getText().toString().substring(0,2).equals("09")){
            MessageWarning("شماره موبایل را درست وارد نکرده اید");
        }
        else {
              // Insert reads the fields again through setData, so the saved values are the ones
              // just checked.
              Insert();
              // A second tap during the delay below would insert the same customer again.
              btnInsert.setEnabled(false);

              MessageSuccess(btnInsert , "اطلاعات با موفقیت ذخیره گردید");

              // Finish is delayed 2000 ms so the success message can be seen first; the Thread
              // object serves only as a Runnable and is never started, so run executes on the main
              // thread that created the Handler.
              Handler handler = new Handler();
              handler.postDelayed(new Thread(){
                  @Override
                  public void run()
                  {
                      finish();
                  }
              } , 2000);
        }
    }

    /**
     * Uses the same name and mobile checks as InsertData, then calls Update instead of Insert.
     */
    void UpdateData(){

        if (etName.getText().length()<4){

            MessageWarning("نام مشتری را وارد نکرده اید");

        }
        else if (etMobileNum.getText().length()<11 || !etMobileNum.getText().toString().substring(0,2).equals("09")){
            MessageWarning("شماره موبایل را درست وارد نکرده اید");
        }
        else {
            // The save button stays enabled here, so each extra tap before the delayed finish runs
            // another update of the same row with the same values.
            Update();
            MessageSuccess(btnInsert , "اطلاعات با موفقیت ویرایش گردید");

            Handler handler = new Handler();
            // As in InsertData, the activity closes about two seconds after the success message is
            // shown.
            handler.postDelayed(new Thread(){
                @Override
                public void run()
                {
                finish();
                }
            } , 2000);
        }

    }

    /**
     * A new Typeface is loaded from the asset file each time this is called, six times in
     * onCreate.
     */
    void SetTypeFace(EditText et){
        Typeface font = Typeface.createFromAsset(getAssets(), "font/IRANSans_FaNum.ttf");
        et.setTypeface(font);
    }

    /**
     * Turns on every input and both radio buttons; only modes 0 and 1 call it, so in view mode the
     * fields keep the enabled state set in the layout.
     */
    void Enabled()
    {
        etName.setEnabled(true);
        etMobileNum.setEnabled(true);
        etJob.setEnabled(true);
        etSokoonat.setEnabled(true);
        etTel_Id.setEnabled(true);
        etEmail.setEnabled(true);
        etTavalod.setEnabled(true);
        etTozihat.setEnabled(true);
        btnMen.setEnabled(true);
        btnWomen.setEnabled(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){
        // A missing "themeColor" key falls back to 1; a stored value outside 1 to 4 reaches the
        // default case, which leaves the layout's own colours.
        SharedPreferences prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        themeColor = prefs.getInt("themeColor", 1);
        switch (themeColor) {
            case 1:
                // Theme 1 sets the header, all nine row images, every input outline and the gender
                // box to matching drawables; cases 2 to 4 repeat this pattern with their own
                // drawables.
                findViewById(R.id.headerAddMoshtari).setBackground(getResources().getDrawable(R.drawable.header1));
                MoshtariRow1.setImageResource(R.drawable.btn_bg1);
                MoshtariRow2.setImageResource(R.drawable.btn_bg1);
                MoshtariRow3.setImageResource(R.drawable.btn_bg1);
                MoshtariRow4.setImageResource(R.drawable.btn_bg1);
                MoshtariRow5.setImageResource(R.drawable.btn_bg1);
                MoshtariRow6.setImageResource(R.drawable.btn_bg1);
                MoshtariRow7.setImageResource(R.drawable.btn_bg1);
                MoshtariRow8.setImageResource(R.drawable.btn_bg1);
                MoshtariRow9.setImageResource(R.drawable.btn_bg1);

                etName.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etMobileNum.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etSokoonat.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTavalod.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                llRBM.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));

                // The navigation bar colour can only be set from Lollipop on, so older devices
                // keep the system colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this , R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerAddMoshtari).setBackground(getResources().getDrawable(R.drawable.header2));

                MoshtariRow1.setImageResource(R.drawable.btn_bg2);
                MoshtariRow2.setImageResource(R.drawable.btn_bg2);
                MoshtariRow3.setImageResource(R.drawable.btn_bg2);
                MoshtariRow4.setImageResource(R.drawable.btn_bg2);
                MoshtariRow5.setImageResource(R.drawable.btn_bg2);
                MoshtariRow6.setImageResource(R.drawable.btn_bg2);
                MoshtariRow7.setImageResource(R.drawable.btn_bg2);
                MoshtariRow8.setImageResource(R.drawable.btn_bg2);
                MoshtariRow9.setImageResource(R.drawable.btn_bg2);

                etName.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etMobileNum.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etSokoonat.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTavalod.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                llRBM.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this , R.color.colorBlue));
                }

                break;
            case 3:
                findViewById(R.id.headerAddMoshtari).setBackground(getResources().getDrawable(R.drawable.header3));
                MoshtariRow1.setImageResource(R.drawable.btn_bg3);
                MoshtariRow2.setImageResource(R.drawable.btn_bg3);
                MoshtariRow3.setImageResource(R.drawable.btn_bg3);
                MoshtariRow4.setImageResource(R.drawable.btn_bg3);
                MoshtariRow5.setImageResource(R.drawable.btn_bg3);
                MoshtariRow6.setImageResource(R.drawable.btn_bg3);
                MoshtariRow7.setImageResource(R.drawable.btn_bg3);
                MoshtariRow8.setImageResource(R.drawable.btn_bg3);
                MoshtariRow9.setImageResource(R.drawable.btn_bg3);

                etName.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etMobileNum.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etSokoonat.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTavalod.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                llRBM.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this , R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerAddMoshtari).setBackground(getResources().getDrawable(R.drawable.header4));
                MoshtariRow1.setImageResource(R.drawable.btn_bg4);
                MoshtariRow2.setImageResource(R.drawable.btn_bg4);
                MoshtariRow3.setImageResource(R.drawable.btn_bg4);
                MoshtariRow4.setImageResource(R.drawable.btn_bg4);
                MoshtariRow5.setImageResource(R.drawable.btn_bg4);
                MoshtariRow6.setImageResource(R.drawable.btn_bg4);
                MoshtariRow7.setImageResource(R.drawable.btn_bg4);
                MoshtariRow8.setImageResource(R.drawable.btn_bg4);
                MoshtariRow9.setImageResource(R.drawable.btn_bg4);

                etName.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etMobileNum.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etSokoonat.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTavalod.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                llRBM.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this , R.color.colorDeepPuprple));
                }

                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied on every resume, not only once in onCreate, so a colour changed
        // elsewhere shows up when the user returns to this form.
        showDefaultTheme();
    }

    @Override
    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so one is added; zero-padding depends on this adjusted month.
        int month = monthOfYear+1;
        // Months and days from 1 to 9 get a leading zero, so the text is always year/MM/DD; for
        // example month index 2 and day 5 give the year followed by /03/05, and month index 10
        // with day 21 gives /11/21.
        if (month>=1 && month<=9)
        {
            if (dayOfMonth>=1 && dayOfMonth<=9){
                etTavalod.setText(year+ "/0" + (monthOfYear + 1) + "/0" + dayOfMonth );
            }
            else
                ///*******  شرط اگر تک رقمی بود
                etTavalod.setText(year+ "/0" + (monthOfYear + 1) + "/" + dayOfMonth );
        }
        else
        {
            if (dayOfMonth>=1 && dayOfMonth<=9){
            etTavalod.setText(year+ "/" + (monthOfYear + 1) + "/0" + dayOfMonth );
            }
            else
                etTavalod.setText(year+ "/" + (monthOfYear + 1) + "/" + dayOfMonth );
        }
    }
}
