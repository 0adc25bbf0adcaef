/*
 * Shows the customers of the selected market in a vertical list, under a header with the market's
 * name and, when stored, its cropped image. The market number pishFarz is read from the "Prefs"
 * shared preferences and passed to every database call, so each list holds only that market's
 * rows. RefreshDesc, RefreshAsc and Search each open the database, fill six parallel arrays of
 * length count, and close it again. setData then turns those arrays into models through data() and
 * binds a new adapter. onResume always reloads the descending list and reapplies the theme, so a
 * sorted or searched list is replaced whenever the activity comes back to the front.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterMashaghel;

import Models.Model_Moshtari;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Mashaghel extends AppCompatActivity {

    //Variables
    int pishFarz ,themeColor;
    String market_name;
    /**
     * Field and table are fixed, so a search always matches Word against the "job" field of
     * tbl_moshtari.
     */
    String Field="job";
    String table="tbl_moshtari";
    /**
     * Id, Sex, Name, Phone, Job and Telegram are parallel arrays: index i in each describes the
     * same row, and count is their shared length. Every loader reallocates all six together, so
     * data() never mixes rows from two loads.
     */
    int[] Id , Sex;
    String[] Name,Phone,Job,Telegram;
    int count;
    /**
     * True while the search panel is open; onBackPressed reads it to choose between closing the
     * panel and leaving the activity.
     */
    boolean isActive =false;
    /**
     * Search text captured when the search button is pressed; Search() reads this field, not the
     * EditText.
     */
    String Word;

    //Objects
    database db;
    Info info;
    Refrences refrences;
    AdapterMashaghel adapterMashaghel;


    //Views
    public static TextView txtNameMashaghel;
    /**
     * These static views are assigned by refrences.initMashaghel(this) in onCreate, so nothing may
     * touch them before that call.
     */
    public static ImageView btnSortMashaghel,SearchMashaghel,btnSearchMashaghel,imgMarketMashaghel;
    public static RecyclerView recyMashaghel;
    public static RelativeLayout llSeaerchMashaghel;
    public static EditText etSearchMashaghel;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mashaghel);

        db=new database(this);
        info=new Info(this);
        refrences=new Refrences(this);
        info.TransStatus(this);
        refrences.initMashaghel(this);//Calling All Views

        //Loading Market
        SharedPreferences share=getSharedPreferences("Prefs",MODE_PRIVATE);
        // pishFarz falls back to 1 when Prefs holds no market number; market_name falls back to an
        // empty string.
        pishFarz=share.getInt("pish_farz",1);
        market_name=share.getString("market_name","");
        txtNameMashaghel.setText("لیست مشاغل مشتریان "+market_name);

        //Loading Image Market
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists()) {
            imgMarketMashaghel.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        }

        //Listeners
        btnSortMashaghel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort button reloads in ascending order and rebuilds the adapter; that order
                // lasts only until the next onResume, which reloads in descending order.
                info.Vibrate();
                RefreshAsc();
                setData();
                info.AnimFadeInUp(Mashaghel.this,R.id.recyMashaghel);
            }
        });


        //Go to search menu
        SearchMashaghel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // The flag is set before the panel appears, so from now on the back key closes the
                // panel instead of the activity.
                isActive=true;
                llSeaerchMashaghel.setVisibility(View.VISIBLE);
                info.AnimBounceInDown(Mashaghel.this,R.id.llSeaerchMashaghel);
            }
        });

        btnSearchMashaghel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // The text must be copied into Word before Search() runs, because Search reads
                // only the field.
                Word = etSearchMashaghel.getText().toString();

                info.AnimFadeInUp(Mashaghel.this,R.id.recyMashaghel);
                //Fetch From Database
                Search();
                //Fill Recy
                setData();
            }
        });

    }

    /**
     * Sizes the arrays with countByGroup for this market, then does one database read per row and
     * value. The second argument picks the value (0 id, 1 name, 2 phone, 3 job, 6 telegram, 10
     * sex), the third the row position in "desc" order. A count of 0 gives empty arrays and an
     * empty list.
     */
    void RefreshDesc(){
        db.open();
        count=db.countByGroup(table,pishFarz);
        Id=new int[count];
        Name=new String[count];
        Phone = new String[count];
        Job = new String[count];
        Telegram = new String[count];
        Sex = new int[count];
        for (int i=0;i<count;i++){
            Id[i]=db.ReadInt(table,0,i,pishFarz,"desc");
            Name[i]=db.ReadStr(table,1,i,pishFarz,"desc");
            Phone[i]=db.ReadStr(table,2,i,pishFarz,"desc");
            Job[i]=db.ReadStr(table,3,i,pishFarz,"desc");
            Telegram[i]=db.ReadStr(table,6,i,pishFarz,"desc");
            Sex[i]=db.ReadInt(table,10,i,pishFarz,"desc");
        }
        db.close();
    }

    /**
     * Same reads as RefreshDesc, but the rows are taken in "asc" order.
     */
    void RefreshAsc(){
        db.open();
        count=db.countByGroup(table,pishFarz);
        Id=new int[count];
        Sex=new int[count];
        Name=new String[count];
        Phone = new String[count];
        Job = new String[count];
        Telegram = new String[count];

        for (int i=0;i<count;i++){
            Id[i]=db.ReadInt(table,0,i,pishFarz,"asc");
            Name[i]=db.ReadStr(table,1,i,pishFarz,"asc");
            Phone[i]=db.ReadStr(table,2,i,pishFarz,"asc");
            Job[i]=db.ReadStr(table,3,i,pishFarz,"asc");
            Telegram[i]=db.ReadStr(table,6,i,pishFarz,"asc");
            Sex[i]=db.ReadInt(table,10,i,pishFarz,"asc");
        }
        db.close();
    }

    /**
     * count_search sizes the arrays for rows of this market whose Field matches Word. Search and
     * Search_int take the row position before the value index, the reverse of ReadStr and ReadInt.
     */
    void Search(){
        db.open();
        count=db.count_search(table,Word,Field,pishFarz);
        Id=new int[count];
        Sex=new int[count];
        Name=new String[count];
        Phone = new String[count];
        Job = new String[count];
        Telegram = new String[count];

        for (int i=0 ; i<count ; i++){
            Id[i]=db.Search_int(table,i,0,Word,Field,pishFarz);
            Name[i]=db.Search(table,i,1,Word,Field,pishFarz);
            Phone[i]=db.Search(table,i,2,Word,Field,pishFarz);
            Job[i]=db.Search(table,i,3,Word,Field,pishFarz);
            Telegram[i]=db.Search(table,i,6,Word,Field,pishFarz);
            Sex[i]=db.Search_int(table,i,10,Word,Field,pishFarz);
        }
        db.close();
    }

    /**
     * Builds one Model_Moshtari per index below count. If a read throws, for instance because an
     * array is shorter than count, the catch ends the loop and returns the models built so far.
     */
    private List<Model_Moshtari> data(){
        List<Model_Moshtari> data=new ArrayList<>();
        try {
            for (int i=0; i<count; i++){
                Model_Moshtari model=new Model_Moshtari();
                model.id=Id[i];
                model.name=Name[i];
                model.phone=Phone[i];
                model.job=Job[i];
                model.telegram=Telegram[i];
                model.sex=Sex[i];
                data.add(model);
            }
        }catch (Exception e){}
        return data;
    }

    void setData(){
        // Each call makes a new adapter from the current arrays, replacing the previous one, and a
        // new vertical, non-reversed layout manager. Scrolling to position 0 with offset 0 puts
        // the list back at its first row after every reload.
        adapterMashaghel=new AdapterMashaghel(Mashaghel.this,data());
        recyMashaghel.setAdapter(adapterMashaghel);
        recyMashaghel.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(Mashaghel.this, LinearLayoutManager.VERTICAL, false);
        recyMashaghel.setLayoutManager(linearLayoutManager);
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onBackPressed() {
        // When the panel is open, back starts the fade-out; 500 ms later the panel is hidden, the
        // flag cleared and the text erased. The list keeps the last search result until the next
        // reload.
        if (isActive==false){
            super.onBackPressed();
        }
        else{
            info.AnimFadeOutUp(this,R.id.llSeaerchMashaghel);
            // The Thread here is used only as a Runnable: postDelayed runs it on the main thread,
            // where the view changes must happen.
            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {
                    llSeaerchMashaghel.setVisibility(View.GONE);
                    isActive=false;
                    etSearchMashaghel.getText().clear();
                }
            },500);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //Refresh
        RefreshDesc();
        // Because this runs in onResume, the list is rebuilt in descending order each time the
        // activity returns to the front, after sort or search results.
        setData();
        //Theme
        showDefaultTheme();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){
        SharedPreferences readShare=getSharedPreferences("Prefs",MODE_PRIVATE);
        themeColor=readShare.getInt("themeColor",1);
        switch (themeColor){
            case 1:
                findViewById(R.id.headerMashaghel).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.llSeaerchMashaghel).setBackground(getResources().getDrawable(R.drawable.header1));//Menu Open
                txtNameMashaghel.setBackground(getResources().getDrawable(R.drawable.shape_red3));

                // Setting the navigation bar color needs API 21 or later; older devices keep the
                // default bar.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerMashaghel).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.llSeaerchMashaghel).setBackground(getResources().getDrawable(R.drawable.header2));//Menu Open
                txtNameMashaghel.setBackground(getResources().getDrawable(R.drawable.shape_blue3));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerMashaghel).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.llSeaerchMashaghel).setBackground(getResources().getDrawable(R.drawable.header3));//Menu Open
                txtNameMashaghel.setBackground(getResources().getDrawable(R.drawable.shape_green3));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerMashaghel).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.llSeaerchMashaghel).setBackground(getResources().getDrawable(R.drawable.header4));//Menu Open
                txtNameMashaghel.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));
                }
                break;
        }
    }

}
