/*
 * Shows the saved colleague records of the currently selected group, whose key is read from the
 * "pish_farz" preference, in a RecyclerView, and offers sort, search, add and delete-all actions.
 * RefreshDesc, RefreshAsc and Search each load rows from the database into the shared count and
 * parallel arrays, and setData then turns those arrays into Model_Hamkar items for a fresh
 * AdapterHamkar. onResume always reloads in descending order and reapplies the theme, so a sorted
 * or searched view lasts only until the activity resumes. The search panel's state lives in
 * isActive, Field and Word, and the back button closes that panel before it leaves the screen.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterHamkar;

import Models.Model_Hamkar;

import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Bashgah_Hamkaran extends AppCompatActivity{

    /**
     * Only SearchHamkar, etSearch and the three radio buttons are assigned in this class. The
     * other static views must already be set when onCreate reaches attachToRecyclerView, which is
     * their first use.
     */
    public static RecyclerView recyBashgahHamkar;
    public static ImageView btnHamkarDelete,btnSortHamkar,SearchHamkar,btnSearchHamkar,imgMarketHamkar;
    public static TextView txtShowGroup;
    public static EditText etSearch;
    public static RadioButton radioName,radioNum,radioId;
    public static RelativeLayout llSearchHamkar;

    public static FloatingActionButton fabHamkar;

    AdapterHamkar adapterHamkar;
    database db;
    Info info;
    Refrences refrences;
    /**
     * Field names the column the search matches on and starts as "id". Word holds the search text
     * copied from etSearch when the search button is pressed.
     */
    String table="tbl_hamkar",Field="id",Word,market_name;
    /**
     * count is the number of rows now held in the arrays. pishFarz is the selected group key and
     * goes into every query and into the header image file name.
     */
    int count,pishFarz,themeColor;
    /**
     * These arrays are parallel: index i in each of them belongs to the same database row.
     */
    int []Id,Sex;
    String []Name,Mobile,Phone,Telegram,Address,Email;
    /**
     * isActive is true while the search panel is open, and onBackPressed checks it to decide
     * whether to close the panel or leave.
     */
    boolean isActive=false;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity use that
        // library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bashgah_hamkaran);
        db=new database(this);
        info=new Info(this);
        refrences=new Refrences(this);
        info.TransStatus(this);
        SharedPreferences share=getSharedPreferences("Prefs",MODE_PRIVATE);
        // When the preference was never written, group 1 is used.
        pishFarz=share.getInt("pish_farz",1);
        market_name=share.getString("market_name","");

        // This must run before any of the static views not looked up below are touched.
        refrences.initBHamkaran(this);
        info.AnimBounceInDown(this,R.id.fabHamkar);
        // The arrays are filled here, but the list is only bound when onResume calls setData,
        // which Android always runs after onCreate.
        RefreshDesc();

        fabHamkar.attachToRecyclerView(recyBashgahHamkar);
        txtShowGroup.setText("همکاران "+market_name);

        // The file name carries the group key, so pishFarz 3 reads ".../cropped3.jpg". When the
        // file is absent, the image from the layout stays.
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists()) imgMarketHamkar.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));

        // These views must be looked up before their listeners are set below, or
        // setOnClickListener would run on null.
        SearchHamkar=(ImageView) findViewById(R.id.SearchHamkar);
        etSearch=(EditText) findViewById(R.id.etSearch);
        radioName=(RadioButton) findViewById(R.id.radioName);
        radioNum=(RadioButton) findViewById(R.id.radioNum);
        radioId=(RadioButton) findViewById(R.id.radioId);

        SetTypeFace(etSearch);
        SetTypeFace(radioName);
        SetTypeFace(radioNum);
        SetTypeFace(radioId);

        fabHamkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                // getCount returns the market count plus one, so 0 markets gives 1, which is below
                // 2 and shows the warning, while 1 market gives 2 and opens AddHamkar.
                if (getCount()<2)
                {
                    WarningToast(Bashgah_Hamkaran.this,"ابتدا یک کسب و کار جدید ایجاد کنید!");

                    info.AnimFadeOutDown(Bashgah_Hamkaran.this,R.id.fabHamkar);

                    Handler handler=new Handler();
                    // The Thread object only serves as a Runnable here. The handler calls run on
                    // the main thread after 4000 ms, which brings the button back after the
                    // warning toast, and no new thread is started.
                    handler.postDelayed(new Thread() {
                        @Override
                        public void run() {

                            info.AnimFadeInUp(Bashgah_Hamkaran.this,R.id.fabHamkar);

                        }
                    }, 4000);
                }
                else
                {
                    Intent i=new Intent(Bashgah_Hamkaran.this,AddHamkar.class);
                    i.putExtra("flag",0);
                    startActivity(i);
                }
            }
        });
        btnHamkarDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog();
            }
        });
        btnSortHamkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                // The arrays are reloaded in ascending order before the adapter is rebuilt. Any
                // search result on screen is replaced by the full group.
                RefreshAsc();
                setData();
                info.AnimFadeInUp(Bashgah_Hamkaran.this,R.id.recyBashgahHamkar);
            }
        });
        SearchHamkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                isActive=true;
                llSearchHamkar.setVisibility(View.VISIBLE);
                info.AnimBounceInDown(Bashgah_Hamkaran.this,R.id.llSearchHamkar);
                // The add button is hidden while the panel is open. onBackPressed shows it again.
                info.AnimFadeOutDown(Bashgah_Hamkaran.this,R.id.fabHamkar);
            }
        });
        btnSearchHamkar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                // The search text is read at click time. Field still holds whatever the last radio
                // click set, which is "id" if no radio was clicked since the panel last closed.
                Word=etSearch.getText().toString();
                info.AnimFadeInUp(Bashgah_Hamkaran.this,R.id.recyBashgahHamkar);
                Search();
                setData();
            }
        });
        radioName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                // The radio button only records the column; nothing is queried until the search
                // button is pressed.
                Field="name";
            }
        });
        radioNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                Field="mobile";
            }
        });
        radioId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                Field="id";
            }
        });
    }

    /**
     * Fills the parallel arrays with one entry per row of the current group, newest order first.
     * Every array is reallocated to count, and data() walks the same count, so count and the
     * arrays must always be replaced together. Column indexes: 0 id, 1 name, 2 mobile, 3 phone, 4
     * telegram, 5 address, 6 sex, 7 email.
     */
    void RefreshDesc()
    {
        db.open();
        count=db.countByGroup(table,pishFarz);
        Id=new int[count];
        Sex=new int[count];
        Name=new String[count];
        Mobile=new String[count];
        Phone=new String[count];
        Telegram=new String[count];
        Address=new String[count];
        Email=new String[count];
        // Each cell costs one database read at row position i, so 5 rows mean 40 reads inside a
        // single open and close.
        for(int i=0;i<count;i++)
        {
            Id[i]=db.ReadInt(table,0,i,pishFarz,"desc");
            Sex[i]=db.ReadInt(table,6,i,pishFarz,"desc");
            Name[i] = db.ReadStr(table, 1, i, pishFarz,"desc");
            Mobile[i]=db.ReadStr(table,2,i,pishFarz,"desc");
            Phone[i]=db.ReadStr(table,3,i,pishFarz,"desc");
            Telegram[i]=db.ReadStr(table,4,i,pishFarz,"desc");
            Address[i]=db.ReadStr(table,5,i,pishFarz,"desc");
            Email[i]=db.ReadStr(table,7,i,pishFarz,"desc");
        }
        db.close();
    }
    /**
     * Same load as RefreshDesc but in "asc" order. Only the sort button uses it.
     */
    void RefreshAsc()
    {
        db.open();
        count=db.countByGroup(table,pishFarz);
        Id=new int[count];
        Sex=new int[count];
        Name=new String[count];
        Mobile=new String[count];
        Phone=new String[count];
        Telegram=new String[count];
        Address=new String[count];
        Email=new String[count];
        for(int i=0;i<count;i++)
        {
            Id[i]=db.ReadInt(table,0,i,pishFarz,"asc");
            Sex[i]=db.ReadInt(table,6,i,pishFarz,"asc");
            Name[i] = db.ReadStr(table, 1, i, pishFarz, "asc");
            Mobile[i]=db.ReadStr(table,2,i,pishFarz,"asc");
            Phone[i]=db.ReadStr(table,3,i,pishFarz,"asc");
            Telegram[i]=db.ReadStr(table,4,i,pishFarz,"asc");
            Address[i]=db.ReadStr(table,5,i,pishFarz,"asc");
            Email[i]=db.ReadStr(table,7,i,pishFarz,"asc");
        }
        db.close();
    }

    /**
     * Builds one Model_Hamkar per index up to count, copying the same index from every array.
     */
    private List<Model_Hamkar> data()
    {
        List<Model_Hamkar> data=new ArrayList<>();
        try {

            for(int i=0;i<count;i++)
            {
                Model_Hamkar model=new Model_Hamkar();
                model.id=Id[i];
                model.name=Name[i];
                model.mobile=Mobile[i];
                model.phone=Phone[i];
                model.tel_id=Telegram[i];
                model.address=Address[i];
                model.sex=Sex[i];
                model.email=Email[i];
                data.add(model);
            }
        }
        catch (Exception e){ }
        return data;
    }

    void setData()
    {
        // A new adapter and a new layout manager are created on every call, so the list always
        // shows exactly what the arrays hold now.
        adapterHamkar=new AdapterHamkar(this,data());
        recyBashgahHamkar.setAdapter(adapterHamkar);
        recyBashgahHamkar.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager
                (this,LinearLayoutManager.VERTICAL,false);
        recyBashgahHamkar.setLayoutManager(layoutManager);
        // Scrolls back to the first row, so each reload, sort or search starts at the top.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Replaces count and all the arrays with the rows whose Field column matches Word within the
     * current group. Rows are read by position i in the result, like the refresh methods do.
     */
    void Search()
    {
        db.open();
        // When nothing matches, count is 0, the arrays are empty, and setData shows an empty list.
        count=db.count_search(table,Word,Field,pishFarz);
        Id=new int[count];
        Sex=new int[count];
        Name=new String[count];
        Phone=new String[count];
        Mobile=new String[count];
        Address=new String[count];
        Telegram=new String[count];
        Email=new String[count];
        for(int i=0;i<count;i++)
        {
            Id[i]=db.Search_int(table,i,0,Word,Field,pishFarz);
            Name[i]=db.Search(table,i,1,Word,Field,pishFarz);
            Mobile[i]=db.Search(table,i,2,Word,Field,pishFarz);
            Phone[i]=db.Search(table,i,3,Word,Field,pishFarz);
            Telegram[i]=db.Search(table,i,4,Word,Field,pishFarz);
            Address[i]=db.Search(table,i,5,Word,Field,pishFarz);
            Sex[i]=db.Search_int(table,i,6,Word,Field,pishFarz);
            Email[i]=db.Search(table,i,7,Word,Field,pishFarz);
        }
        db.close();
    }

    /**
     * Both overloads load the font asset anew on each call, so onCreate creates four Typeface
     * objects.
     */
    void SetTypeFace(RadioButton rb)
    {
        Typeface font= Typeface.createFromAsset(getAssets(), "font/IRANSans_FaNum.ttf");
        rb.setTypeface(font);
    }
    void SetTypeFace(EditText et)
    {
        Typeface font= Typeface.createFromAsset(getAssets(), "font/IRANSans_FaNum.ttf");
        et.setTypeface(font);
    }
    int getCount()
    {
        db.open();
        int count=db.count("tbl_markets");
        db.close();
        // The plus one shifts the threshold in the add button's listener, which compares against
        // 2.
        return count+1;
    }
    void WarningToast(Activity activity,String msg)
    {
        // Get the market_layout view as the root ViewGroup
        LayoutInflater inflater = activity.getLayoutInflater();
        // The custom layout is inflated into market_layout, and the message text view is then
        // found inside the returned view.
        ViewGroup vg = (ViewGroup) activity.findViewById(R.id.market_layout);

// Inflate the Layout
        View layout = inflater.inflate(R.layout.market_toast, vg);

// Retrieve the TextView widget that will display the message
        TextView txt = (TextView) layout.findViewById(R.id.market_text);
        txt.setText(msg);
// Create and display the Toast
        Toast toast = new Toast(this);
        // Places the toast at the bottom, raised by 40 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after returning from AddHamkar, so new rows appear and the order
        // goes back to descending.
        RefreshDesc();
        setData();
        showDefaultTheme();
    }

    @Override
    public void onBackPressed() {
        // With the search panel closed, back leaves the activity as usual.
        if (isActive==false)
        {
            super.onBackPressed();
        }
        else
        {
            info.AnimFadeOutUp(this,R.id.llSearchHamkar);
            info.AnimFadeInUp(this,R.id.fabHamkar);
            Handler handler=new Handler();
            // The reset waits 500 ms so the fade-out can play before the panel is hidden. Field
            // goes back to "id" and the id radio is checked, matching the starting state. Until
            // the reset runs, isActive stays true, so another back press replays the animation
            // rather than leaving.
            handler.postDelayed(new Thread() {
                @Override
                public void run() {
                    llSearchHamkar.setVisibility(View.GONE);
                    isActive=false;
                    etSearch.getText().clear();
                    radioId.setChecked(true);
                    Field="id";
                }
            }, 500);
        }
    }

    /**
     * View.setBackground needs API 16, hence the annotation here and on onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme()
    {
        // When nothing is stored, theme 1 is used. A stored value outside 1 to 4 matches no case
        // and leaves the layout's own backgrounds.
        themeColor=getSharedPreferences("Prefs",MODE_PRIVATE).getInt("themeColor",1);

        switch (themeColor)
        {
            case 1:
                findViewById(R.id.headerBashgahHamkar).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.llSearchHamkar).setBackground(getResources().getDrawable(R.drawable.header1));
                txtShowGroup.setBackground(getResources().getDrawable(R.drawable.shape_red3));
                fabHamkar.setColorNormal(getResources().getColor(R.color.colorRed));
                // setNavigationBarColor exists only from Lollipop, so older devices keep their bar
                // color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));}
                break;
            case 2:
                findViewById(R.id.headerBashgahHamkar).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.llSearchHamkar).setBackground(getResources().getDrawable(R.drawable.header2));
                txtShowGroup.setBackground(getResources().getDrawable(R.drawable.shape_blue3));
                fabHamkar.setColorNormal(getResources().getColor(R.color.colorBlue));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));}
                break;
            case 3:
                findViewById(R.id.headerBashgahHamkar).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.llSearchHamkar).setBackground(getResources().getDrawable(R.drawable.header3));
                txtShowGroup.setBackground(getResources().getDrawable(R.drawable.shape_green3));
                fabHamkar.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));}
                break;
            case 4:
                findViewById(R.id.headerBashgahHamkar).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.llSearchHamkar).setBackground(getResources().getDrawable(R.drawable.header4));
                txtShowGroup.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                fabHamkar.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));}
                break;
        }
    }


    /**
     * Opens a password dialog that deletes every colleague of the current group when the entered
     * text matches the stored password.
     */
    private void dialog()
    {
        final Dialog di = new Dialog(this);

        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_delete_all);
        // The password is read once when the dialog is built, so a change made while the dialog is
        // open is not seen.
        final String Pass=getSharedPreferences("Prefs",MODE_PRIVATE).getString("password","0000");

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText etSecurity=(EditText)di.findViewById(R.id.etSecurity);
        TextView btnSecurity=(TextView)di.findViewById(R.id.btnSecurity);
        btnSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                info.Vibrate();
                // A wrong entry does nothing, and the dialog stays open for another try.
                if (etSecurity.getText().toString().equals(Pass))
                {
                    db.open();
                    db.DeleteHamkarByGroup(pishFarz);
                    db.close();
                    // Reloading after the delete gives a count of 0 for this group, so setData
                    // clears the list.
                    RefreshDesc();
                    setData();
                    di.dismiss();
                    info.AnimFadeOutDown(Bashgah_Hamkaran.this,R.id.recyBashgahHamkar);

                    Handler handler = new Handler();
                    // After 400 ms the delete button is hidden and the success message is shown,
                    // once the list animation has started.
                    handler.postDelayed(new Thread() {
                        @Override
                        public void run() {

                            info.AnimFadeOutDown(Bashgah_Hamkaran.this,R.id.btnHamkarDelete);
                            db.MessageSuccess(Bashgah_Hamkaran.this, "اطلاعات با موفقیت حذف گردید.");

                        }
                    }, 400);
                }
            }
        });

        // The dialog can also be dismissed with back or by touching outside it, and nothing is
        // deleted in that case.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);

        // Showing the dialog
        di.show();
    }

}
