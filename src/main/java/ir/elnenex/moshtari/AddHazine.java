/*
 * Shows a form for one expense record in one of three modes chosen by the int extra flag: 0
 * inserts a new record, 1 edits the record whose id arrives in the extras, and any other value
 * only displays the passed values. onCreate builds the database, Info and Refrences helpers, reads
 * the mode and prefills the fields. The save button routes to Insert or Update. Each of those
 * copies the form into the static value fields through refrences.setDataAddHazine, then writes
 * through db between open and close. onResume applies one of four colour themes from shared
 * preferences, and onDestroy clears the static view fields.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddHazine extends AppCompatActivity
{
    /**
     * Helpers are created fresh in each onCreate; db is opened just before each write and closed
     * right after it.
     */
    database db;
    Info info;
    Refrences refrences;

    /**
     * Static fields are shared by every instance of this screen; onDestroy clears the views.
     */
    public static EditText etMablagh,etDarVajh,etBabat,etTarikh,etTozihat;
    /**
     * The five row images are recoloured by showDefaultTheme; the insert and back buttons are
     * hidden in show mode.
     */
    public static ImageView btnInsertHazine,btnBackHazine,HazineRow1,HazineRow2,HazineRow3,HazineRow4,HazineRow5;
    public static TextView txtInsertHazine;
    /**
     * Form values that Insert and Update read right after refrences.setDataAddHazine runs; Mablagh
     * reaches the database as an int.
     */
    public static String Tarikh,Babat,DarVajh,Tozihat;
    public static int Mablagh;
    /**
     * flag picks the mode and id names the record for Update; pishFarz comes from the Prefs key
     * pish_farz and is stored with every insert or update.
     */
    int flag,id,pishFarz,themeColor;


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets the Calligraphy library apply its configured font to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hazine);

        db = new database(this);
        info=new Info(this);
        refrences=new Refrences(this);
        //------------------------------------------------- init widgets codes -------------------------------------------------------------------

        info.TransStatus(this);
        // Runs before any use of the static widget fields below, which this class itself only ever
        // assigns to null in onDestroy.
        refrences.initAddHazine(this);
        SharedPreferences pref=getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // A missing pish_farz preference gives 0.
        pishFarz=pref.getInt("pish_farz",0);

        // The starting intent must carry extras: getExtras returns null without them, and the next
        // line would then throw.
        Bundle extras=getIntent().getExtras();// geting values from bundle intent
        id=extras.getInt("id",0);//get int value 'id' from bundle and set the value of 'id'
        flag=extras.getInt("flag",0);//get int value 'flag' from bundle and set the value of 'flag'

        //------------------------------------------------- Set TypeFace codes -------------------------------------------------------------------

        info.SetTypeFace(etMablagh);
        info.SetTypeFace(etDarVajh);
        info.SetTypeFace(etBabat);
        info.SetTypeFace(etTarikh);
        info.SetTypeFace(etTozihat);
        //------------------------------------------------- set Focus & Text widgets codes -------------------------------------------------------------------
        etMablagh.requestFocus();
        if (flag==0)//insert mode
        {
            refrences.EnableAddHazine();
            // The date field starts at refrences.Tarikh(), though Insert later stores
            // refrences.Tarikh() again rather than this text.
            etTarikh.setText(refrences.Tarikh());
        }
        else if (flag==1)// edit mode
        {
            refrences.EnableAddHazine();
            txtInsertHazine.setText("به روز رسانی هزینه");
            btnInsertHazine.setImageResource(R.drawable.ic_update);

            // A missing mablagh extra reads as 0, so the amount field then shows 0.
            etMablagh.setText(Integer.toString(extras.getInt("mablagh")));
            etDarVajh.setText(extras.getString("dar_vajh"));
            etBabat.setText(extras.getString("babat"));
            etTarikh.setText(extras.getString("tarikh"));
            etTozihat.setText(extras.getString("tozihat"));
        }
        else//show mode
        {
            // Show mode skips EnableAddHazine and makes both buttons invisible, so neither click
            // handler can be triggered here.
            txtInsertHazine.setText("نمایش اطلاعات هزینه");
            btnInsertHazine.setVisibility(View.INVISIBLE);
            btnBackHazine.setVisibility(View.INVISIBLE);

            etMablagh.setText(Integer.toString(extras.getInt("mablagh")));
            etDarVajh.setText(extras.getString("dar_vajh"));
            etBabat.setText(extras.getString("babat"));
            etTarikh.setText(extras.getString("tarikh"));
            etTozihat.setText(extras.getString("tozihat"));

        }

        btnInsertHazine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                info.Vibrate();//set vibrate event
                // Only flags 0 and 1 save; any other flag makes the click do nothing beyond the
                // vibration.
                if(flag==0)
                    Insert();
                else if(flag==1)
                    Update();
            }
        });
        btnBackHazine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                info.Vibrate();//set vibrate event
                // This is the only finish call, so after Insert or Update the screen stays open
                // until back is pressed.
                finish();
            }
        });
    }

    //================================================= insert record codes ======================================
    void Insert()
    {
           // Amounts shorter than three characters are refused: 50 shows the warning, while 500
           // goes on to be saved.
           if (etMablagh.length() < 3)
               db.MessageWarning(AddHazine.this,"مبلغ صحیح نمی باشد.");
           else
           {
               refrences.setDataAddHazine();
               db.open();
               // Unlike Update, the stored date and every date part come from refrences calls made
               // at save time, not from the Tarikh field.
               db.InsertHazine(Mablagh, DarVajh, Babat, refrences.Tarikh(), Tozihat, pishFarz,refrences.Tarikh_Int(),refrences.Day(),refrences.Month(),refrences.YearMonth(),refrences.Year());
               db.close();
           }

    }
    //=================================================== Update record codes ==========================================
   void Update()
    {
            if (etMablagh.length() < 3)
                db.MessageWarning(AddHazine.this,"مبلغ صحیح نمی باشد.");
            else
            {
                // Refreshes the static value fields from the form, so Tarikh below holds the date
                // field's current text.
                refrences.setDataAddHazine();
                // The record keeps its own date: "1401/2/3 - 10:00" gives 14010203 for tarikh_int
                // and day, 2 for month and 140102 for year_month.
                int date = refrences.Tarikh_Int(Tarikh);
                db.open();
                // UpdateHazine takes four date parts after pishFarz, one fewer than InsertHazine,
                // so no separate year value is passed here.
                db.UpdateHazine(id,Mablagh, DarVajh, Babat, Tarikh, Tozihat, pishFarz,date,date,date / 100 % 100,date / 100);
                db.close();
            }
    }

    //=========================================== show default theme codes ===========================================

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme()
    {
        SharedPreferences preferences=getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // A missing preference gives theme 1; a value outside 1 to 4 matches no case and leaves
        // the layout's own look.
        themeColor=preferences.getInt("themeColor",1);

        switch (themeColor)//get theme color
        {
            case 1:
                // Each case sets the header, the five row images and the five field outlines to
                // one colour set, then the navigation bar.
                findViewById(R.id.headerAddHazine).setBackground(getResources().getDrawable(R.drawable.header1));
                HazineRow1.setImageResource(R.drawable.btn_bg1);
                HazineRow2.setImageResource(R.drawable.btn_bg1);
                HazineRow3.setImageResource(R.drawable.btn_bg1);
                HazineRow4.setImageResource(R.drawable.btn_bg1);
                HazineRow5.setImageResource(R.drawable.btn_bg1);
                etMablagh.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etDarVajh.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etBabat.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                // The navigation bar colour is set only on API 21 and later, where that window
                // method exists.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));
                break;
            case 2:
                findViewById(R.id.headerAddHazine).setBackground(getResources().getDrawable(R.drawable.header2));
                HazineRow1.setImageResource(R.drawable.btn_bg2);
                HazineRow2.setImageResource(R.drawable.btn_bg2);
                HazineRow3.setImageResource(R.drawable.btn_bg2);
                HazineRow4.setImageResource(R.drawable.btn_bg2);
                HazineRow5.setImageResource(R.drawable.btn_bg2);
                etMablagh.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etDarVajh.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etBabat.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));
                break;
            case 3:
                findViewById(R.id.headerAddHazine).setBackground(getResources().getDrawable(R.drawable.header3));
                HazineRow1.setImageResource(R.drawable.btn_bg3);
                HazineRow2.setImageResource(R.drawable.btn_bg3);
                HazineRow3.setImageResource(R.drawable.btn_bg3);
                HazineRow4.setImageResource(R.drawable.btn_bg3);
                HazineRow5.setImageResource(R.drawable.btn_bg3);
                etMablagh.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etDarVajh.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etBabat.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));
                break;
            case 4:
                findViewById(R.id.headerAddHazine).setBackground(getResources().getDrawable(R.drawable.header4));
                HazineRow1.setImageResource(R.drawable.btn_bg4);
                HazineRow2.setImageResource(R.drawable.btn_bg4);
                HazineRow3.setImageResource(R.drawable.btn_bg4);
                HazineRow4.setImageResource(R.drawable.btn_bg4);
                HazineRow5.setImageResource(R.drawable.btn_bg4);
                etMablagh.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etDarVajh.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etBabat.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTarikh.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTozihat.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));
                break;
        }
    }
    //======================================== onResume codes ========================================================
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume()
    {
        super.onResume();
        // The theme is reapplied on every resume, so a colour chosen on another screen appears as
        // soon as the user returns here.
        showDefaultTheme();
    }
    //======================================== onDestroy codes ========================================================
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The static view fields would keep this closed screen alive; a newer expense screen's
        // views are left in place.
        if (etMablagh == findViewById(R.id.etMablagh))
        {
            // Clearing only when the field still points at this screen's own view keeps a newer
            // form's widgets usable after an older screen is destroyed.
            etMablagh=etDarVajh=etBabat=etTarikh=etTozihat=null;
            btnInsertHazine=btnBackHazine=HazineRow1=HazineRow2=HazineRow3=HazineRow4=HazineRow5=null;
            txtInsertHazine=null;
        }
    }
}
