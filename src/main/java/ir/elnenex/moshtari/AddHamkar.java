/*
 * Shows one form for entering, editing or viewing a contact record, stored through either the
 * Hamkar or the Personnel methods of database depending on the saved preference F. onCreate reads
 * F and pishFarz from the "Prefs" preferences, and the mode, id, sex and field values from the
 * launching intent's extras, then fills the form and wires the buttons. When the action button is
 * pressed, setData copies the form text into the String fields, then Insert or Update opens
 * database, writes one row and closes it. onResume reapplies one of four colour themes from the
 * stored themeColor, so the look follows that setting each time the screen comes to the front.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddHamkar extends AppCompatActivity
{
    /**
     * Not held open for the activity's life; Insert and Update each open it around exactly one
     * write and close it again.
     */
    database db;
    Info info;
    /**
     * Public static views shared outside this instance; onCreate reads them straight after
     * refrences.initAddHamkaran(this), so they must hold this screen's views by then.
     */
    public static EditText etHamkarName,etHamkarMobile,etHamkarPhone;
    public static EditText etHamkarTel_Id,etHamkarAddress,etHamkarEmail,etPersonnelSemat;
    public static TextView txtInsertHamkar;
    public static RadioButton btnHamkarMen,btnHamkarWomen;
    public static ImageView btnInsertHamkar,btnBackHamkar,HamkardRow1,HamkardRow2,HamkardRow3,HamkardRow4,
            HamkardRow5,HamkardRow6,HamkardRow7,HamkardRow8;
    /**
     * Filled by setData just before each database write; semat is read even when F is 1, although
     * the Hamkar methods do not take it.
     */
    String name, mobile, phone, telegram, address, email,semat;
    public static RelativeLayout RlSemat;public static LinearLayout llRB;
    /**
     * sex is 1 when the first radio button is checked and 0 for the second; it starts from the
     * intent extra and then follows the radio buttons. Flag holds the mode taken from the extras.
     */
    int sex=1;int Flag;
    /**
     * F selects the Hamkar path (1, the default) or the Personnel path; id is the row passed to
     * Update; pishFarz comes from preferences and is stored unchanged with each row; themeColor
     * picks the theme case.
     */
    int F,id,themeColor;int pishFarz;
    Refrences refrences;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets the Calligraphy library apply custom fonts to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hamkar);
        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);
        // The static view fields are dereferenced on the lines below, so this initialisation call
        // must come before any of them is touched.
        refrences.initAddHamkaran(this);info.TransStatus(this);
        info.SetTypeFace(etHamkarName);info.SetTypeFace(etHamkarMobile);info.SetTypeFace(etHamkarPhone);
        info.SetTypeFace(etHamkarTel_Id);info.SetTypeFace(etHamkarEmail);info.SetTypeFace(etPersonnelSemat);
        info.SetTypeFace(etHamkarAddress);info.SetTypeFaceRB(btnHamkarMen);info.SetTypeFaceRB(btnHamkarWomen);
        etHamkarName.requestFocus();
        // Both values default to 1 when missing, so a fresh install takes the Hamkar path and
        // hides the semat row.
        SharedPreferences share=this.getSharedPreferences("Prefs",MODE_PRIVATE);
        pishFarz=share.getInt("pish_farz",1);F=share.getInt("F",1);
        // The semat row is only written by the Personnel methods, so it is hidden on the Hamkar
        // path.
        if(F==1){RlSemat.setVisibility(View.GONE);}
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; absent keys default to insert mode, id 0 and sex
        // 1.
        Flag = bundle.getInt("flag", 0);id = bundle.getInt("id",0);
        sex = bundle.getInt("sex",1);
        // Only the value 1 checks the first radio button; any other value, such as 0, checks the
        // second.
        if(sex==1){btnHamkarMen.setChecked(true);}else{btnHamkarWomen.setChecked(true);}
        // Flag: 0 = insert, 1 = edit, otherwise view only
        if(Flag == 0) {
            // The heading text is chosen from both F and Flag, which gives six possible titles.
            if(F==1)  refrences.initEnableHamkaran("افزودن همکار جدید");
            else refrences.initEnableHamkaran("افزودن پرسنل جدید");
        }
        else if(Flag == 1) {
            if(F==1) refrences.initEnableHamkaran("ویرایش اطلاعات همکار");
            else refrences.initEnableHamkaran("ویرایش اطلاعات پرسنل");
            // Edit mode swaps the action icon and pre-fills every field from the extras; a missing
            // key yields null, which the text view shows as an empty field.
            btnInsertHamkar.setImageResource(R.drawable.ic_update);
            etHamkarName.setText(bundle.getString("name"));
            etHamkarMobile.setText(bundle.getString("mobile"));
            etHamkarPhone.setText(bundle.getString("phone"));
            etHamkarTel_Id.setText(bundle.getString("telegram"));
            etHamkarAddress.setText(bundle.getString("address"));
            etHamkarEmail.setText(bundle.getString("email"));
            etPersonnelSemat.setText(bundle.getString("semat"));
        }
        else{
            if(F==1) refrences.initEnableHamkaran("نمایش اطلاعات همکار");
            else refrences.initEnableHamkaran("نمایش اطلاعات پرسنل");
            // View mode hides both header buttons after 350 ms, so nothing can be saved from here.
            // Only the run method of the posted object is executed, on this thread's looper; no
            // separate thread is started. The delay lets it run after initEnableHamkaran and the
            // rest of onCreate have finished.
            Handler h=new Handler();
            h.postDelayed(new Thread(){
                public void run() {
                    btnInsertHamkar.setVisibility(View.INVISIBLE);
                    btnBackHamkar.setVisibility(View.INVISIBLE);
                }
            },350);
            etHamkarName.setText(bundle.getString("name"));
            etHamkarMobile.setText(bundle.getString("mobile"));
            etHamkarPhone.setText(bundle.getString("phone"));
            etHamkarTel_Id.setText(bundle.getString("telegram"));
            etHamkarAddress.setText(bundle.getString("address"));
            etHamkarEmail.setText(bundle.getString("email"));
            etPersonnelSemat.setText(bundle.getString("semat"));
        }
        // Re-derives sex from the radio state set above, so the field matches what the user sees.
        // For example, an extra of 5 checks the second button and gives sex 0.
        if (btnHamkarMen.isChecked()) {
            sex = 1;
        } else {sex = 0;}
        // Any mode other than insert calls Update with the id from the extras; in view mode the
        // button is hidden, so in practice this branch covers insert or edit.
        btnInsertHamkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (Flag == 0) {
                    Insert();
                } else
                    Update();
            }
        });
        // Each listener sets sex only when its own button becomes checked, so the unchecked event
        // of the other button leaves the value unchanged.
        btnHamkarMen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (btnHamkarMen.isChecked()) {
                    sex = 1;
                }
            }
        });
        btnHamkarWomen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (btnHamkarWomen.isChecked()) {
                    sex = 0;
                }
            }
        });
        // Back only closes the screen; nothing is written to the database.
        btnBackHamkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();finish();
            }
        });
    }
    /**
     * Reads the form first so the database call sees the current text; open and close wrap exactly
     * one write. When F is 1 the semat value is dropped.
     */
    void Insert() {
        setData();
        db.open();
        if (F == 1) {
            db.InsertHamkar(name, mobile, phone, telegram, address, sex, pishFarz,email);
        } else
            db.InsertPersonnel(name, mobile, phone, telegram, address, sex, pishFarz, email, semat);
        db.close();
    }
    /**
     * Follows the same flow as Insert but targets the row whose id came in the extras; if that
     * extra was absent, the update addresses id 0.
     */
    void Update() {
        setData();
        db.open();
        if(F==1) {
            db.UpdateHamkar(id, name, mobile, phone, telegram, address, sex, pishFarz,email);
        }
        else  db.UpdatePersonnel(id,name,mobile,phone,telegram,address,sex,pishFarz,email,semat);
        db.close();
    }
    /**
     * Copies each text field exactly as typed, with no trimming or checks, so empty fields are
     * stored as empty strings.
     */
    void setData() {
        name = etHamkarName.getText().toString();
        mobile = etHamkarMobile.getText().toString();
        phone = etHamkarPhone.getText().toString();
        telegram = etHamkarTel_Id.getText().toString();
        address = etHamkarAddress.getText().toString();
        email = etHamkarEmail.getText().toString();
        semat = etPersonnelSemat.getText().toString();
    }
    /**
     * setBackground(Drawable) needs API 16, hence the annotation; navigation bar colouring needs
     * API 21 and is guarded separately inside each case.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme()
    {
        SharedPreferences share=this.getSharedPreferences("Prefs",MODE_PRIVATE);
        themeColor=share.getInt("themeColor",1);
        // Each case sets the header image, the eight row images, the seven edit texts and the
        // radio group outline to one matching colour set. Values outside 1 to 4 match no case and
        // leave the layout's own backgrounds in place.
        switch (themeColor)
        {
            case 1:
                findViewById(R.id.headerAddHamkar).setBackground(getResources().getDrawable(R.drawable.header1));
                HamkardRow1.setImageResource(R.drawable.btn_bg1);
                HamkardRow2.setImageResource(R.drawable.btn_bg1);
                HamkardRow3.setImageResource(R.drawable.btn_bg1);
                HamkardRow4.setImageResource(R.drawable.btn_bg1);
                HamkardRow5.setImageResource(R.drawable.btn_bg1);
                HamkardRow6.setImageResource(R.drawable.btn_bg1);
                HamkardRow7.setImageResource(R.drawable.btn_bg1);
                HamkardRow8.setImageResource(R.drawable.btn_bg1);
                etHamkarName.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etHamkarMobile.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etHamkarPhone.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etHamkarTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etHamkarEmail.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etHamkarAddress.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etPersonnelSemat.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                llRB.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));}
                break;
            case 2:
                findViewById(R.id.headerAddHamkar).setBackground(getResources().getDrawable(R.drawable.header2));
                HamkardRow1.setImageResource(R.drawable.btn_bg2);
                HamkardRow2.setImageResource(R.drawable.btn_bg2);
                HamkardRow3.setImageResource(R.drawable.btn_bg2);
                HamkardRow4.setImageResource(R.drawable.btn_bg2);
                HamkardRow5.setImageResource(R.drawable.btn_bg2);
                HamkardRow6.setImageResource(R.drawable.btn_bg2);
                HamkardRow7.setImageResource(R.drawable.btn_bg2);
                HamkardRow8.setImageResource(R.drawable.btn_bg2);
                etHamkarName.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etHamkarMobile.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etHamkarPhone.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etHamkarTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etHamkarEmail.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etHamkarAddress.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etPersonnelSemat.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                llRB.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));}
                break;
            case 3:
                findViewById(R.id.headerAddHamkar).setBackground(getResources().getDrawable(R.drawable.header3));
                HamkardRow1.setImageResource(R.drawable.btn_bg3);
                HamkardRow2.setImageResource(R.drawable.btn_bg3);
                HamkardRow3.setImageResource(R.drawable.btn_bg3);
                HamkardRow4.setImageResource(R.drawable.btn_bg3);
                HamkardRow5.setImageResource(R.drawable.btn_bg3);
                HamkardRow6.setImageResource(R.drawable.btn_bg3);
                HamkardRow7.setImageResource(R.drawable.btn_bg3);
                HamkardRow8.setImageResource(R.drawable.btn_bg3);
                etHamkarName.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etHamkarMobile.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etHamkarPhone.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etHamkarTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etHamkarEmail.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etHamkarAddress.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etPersonnelSemat.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                llRB.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));}
                break;
            case 4:
                findViewById(R.id.headerAddHamkar).setBackground(getResources().getDrawable(R.drawable.header4));
                HamkardRow1.setImageResource(R.drawable.btn_bg4);
                HamkardRow2.setImageResource(R.drawable.btn_bg4);
                HamkardRow3.setImageResource(R.drawable.btn_bg4);
                HamkardRow4.setImageResource(R.drawable.btn_bg4);
                HamkardRow5.setImageResource(R.drawable.btn_bg4);
                HamkardRow6.setImageResource(R.drawable.btn_bg4);
                HamkardRow7.setImageResource(R.drawable.btn_bg4);
                HamkardRow8.setImageResource(R.drawable.btn_bg4);
                etHamkarName.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etHamkarMobile.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etHamkarPhone.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etHamkarTel_Id.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etHamkarEmail.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etHamkarAddress.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etPersonnelSemat.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                llRB.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));}
                break;
        }
    }
    /**
     * Carries the same API requirement because it calls showDefaultTheme.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        // Applying the theme here, not only in onCreate, means a colour changed on another screen
        // shows when the user returns to this one.
        showDefaultTheme();
    }
}
