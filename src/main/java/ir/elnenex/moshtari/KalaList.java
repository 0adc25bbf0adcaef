/*
 * Shows the goods of the market whose id is stored under "pish_farz" in the "Prefs" preferences.
 * It lets the user filter them by name, brand or category code, and opens AddKala to add one.
 * onCreate reads the market id and name once, loads the market's image and wires the listeners,
 * while onResume applies the stored theme and reloads the full list through setData. The search
 * bar's state is held in isActive and Field: the magnifier opens the bar, the search button
 * replaces the list through searchData, and Back closes the bar, restores the full list and resets
 * the query.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterKala;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.io.File;

public class KalaList extends AppCompatActivity {

    database db;
    Info info;
    Refrences refrences;
    AdapterKala adapterKala;

    /**
     * Column name handed to searchData; only the three radio listeners change it, to kala_name,
     * brand or category_code.
     */
    String Field = "kala_name";
    String Word;
    String market_name;

    /**
     * Market id read from preferences in onCreate, 1 when unset; it picks both the image file and
     * the rows queried, and is not read again until the activity is created anew.
     */
    int pishFarz;
    int count;
    int themeColor;
    /**
     * True while the search bar is open; onBackPressed uses it to close the bar instead of leaving
     * the activity.
     */
    boolean isActive = false;

    /**
     * These static views are never assigned in this class; onCreate reads them right after
     * refrences.initKalaList, so they must be set by then or the first use throws.
     */
    public static TextView txtShowGroupKala;
    public static RelativeLayout llHSearch;
    public static ImageView btnKalaDelete,btnSearchKala,SearchKala,imgMarketKala;
    public static EditText etSearchKala;
    public static RadioButton radioKalaName,radioBrand,radioCategory;
    public static FloatingActionButton Kala_fab;
    public static RecyclerView recyKala;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kala_list);
        db = new database(KalaList.this);
        info = new Info(KalaList.this);
        refrences = new Refrences(KalaList.this);
        info.TransStatus(KalaList.this);
        refrences.initKalaList(KalaList.this);

        // The floating button reacts to the list's scrolling; this is the first use of the static
        // views.
        Kala_fab.attachToRecyclerView(recyKala);

        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz",1);
        market_name = share.getString("market_name","");
        // The title is a fixed label followed by the stored market name, which is empty when none
        // is saved.
        txtShowGroupKala.setText("لیست کالاهای "+market_name);

        // The file name carries the market id, e.g. pishFarz 3 gives cropped3.jpg in that folder;
        // when the file is absent the view keeps whatever image the layout gave it.
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists()) {
            // decodeFile returns null for a file it cannot decode, which leaves the view with no
            // bitmap.
            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            imgMarketKala.setImageBitmap(myBitmap);
        }

        // Each listener acts only when its button becomes checked, so switching radios sets Field
        // once, to the newly checked column.
        radioKalaName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { Field = "kala_name"; }
            }
        });

        radioBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { Field = "brand"; }
            }
        });

        radioCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { Field = "category_code"; }
            }
        });

        // Opens the search bar: it marks the bar active, drops it in with a bounce and fades the
        // add button out.
        SearchKala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                isActive = true;
                llHSearch.setVisibility(View.VISIBLE);
                info.AnimBounceInDown(KalaList.this,R.id.llHSearch);
                info.AnimFadeOutDown(KalaList.this,R.id.Kala_fab);
            }
        });

        // Opens AddKala with flag 1; onResume reloads the list when the user comes back.
        Kala_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Intent i = new Intent(KalaList.this,AddKala.class);
                i.putExtra("flag",1);
                startActivity(i);
            }
        });

        btnSearchKala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // The text is passed as typed, even when empty, together with whichever column is
                // currently selected.
                searchData(etSearchKala.getText().toString(),Field);
            }
        });
    }

    /**
     * Builds a new adapter over the tbl_kala rows of the current market in "desc" order, replacing
     * any adapter already set, including a search result.
     */
    void setData(){
        adapterKala = new AdapterKala(KalaList.this,db.dataKala("tbl_kala",pishFarz,"desc"));
        recyKala.setAdapter(adapterKala);
        recyKala.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(KalaList.this,
                LinearLayoutManager.VERTICAL,false);
        recyKala.setLayoutManager(layoutManager);
        // Position 0 with offset 0 puts the first item flush with the top, so a reload never keeps
        // an old scroll position.
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    /**
     * Works like setData but filters by word in field. The list stays filtered until onResume
     * or closing the search bar calls setData.
     */
    void searchData(String word,String field){
        // Only the query differs from setData: the tbl_kala rows of this market that match word in
        // field.
        adapterKala = new AdapterKala(KalaList.this,db.searchKala("tbl_kala",word,field,pishFarz));
        recyKala.setAdapter(adapterKala);
        recyKala.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(KalaList.this,
                LinearLayoutManager.VERTICAL,false);
        recyKala.setLayoutManager(layoutManager);
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    /**
     * The theme is applied first and then the full list is reloaded, so items added in AddKala
     * appear on return.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        showDefaultTheme();
        setData();
    }

    /**
     * Maps the stored themeColor, 1 when unset, to the header and search bar drawables, the title
     * background, the button color and, from Lollipop on, the navigation bar color. Any value
     * other than 1 to 4 changes nothing and leaves the layout's own look. setBackground needs
     * Jelly Bean, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){
        SharedPreferences share = getSharedPreferences("Prefs",MODE_PRIVATE);
        themeColor = share.getInt("themeColor",1);
        switch (themeColor){
            case 1:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header1));
                txtShowGroupKala.setBackground(getResources().getDrawable(R.drawable.shape_red3));
                Kala_fab.setColorNormal(getResources().getColor(R.color.colorRed));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header2));
                txtShowGroupKala.setBackground(getResources().getDrawable(R.drawable.shape_blue3));
                Kala_fab.setColorNormal(getResources().getColor(R.color.colorBlue));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header3));
                txtShowGroupKala.setBackground(getResources().getDrawable(R.drawable.shape_green3));
                Kala_fab.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header4));
                txtShowGroupKala.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                Kala_fab.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));
                }
                break;
        }
    }

    /**
     * Back leaves the activity only when the search bar is closed; otherwise it closes the bar and
     * stays.
     */
    @Override
    public void onBackPressed() {
        if(!isActive){
            super.onBackPressed();
        }else{
            info.AnimFadeOutUp(KalaList.this,R.id.llHSearch);
            info.AnimFadeInUp(KalaList.this,R.id.Kala_fab);
            // The full list comes back at once, while the bar is still fading out.
            setData();
            // After 500 ms the bar is hidden and the query text is cleared. Checking radioKalaName
            // makes its listener set Field to kala_name if it was not already checked.
            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {
                    llHSearch.setVisibility(View.GONE);
                    isActive = false;
                    etSearchKala.getText().clear();
                    radioKalaName.setChecked(true);
                }
            },500);
        }
    }
}
