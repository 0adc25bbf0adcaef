/*
 * Shows the selected market's cheques in two tabs, ChekDaryafti and ChekPardakhti, held in a
 * ViewPager linked to a SmartTabLayout under a header with the market's image. On creation it also
 * starts ServiceDaryaft and ServicePardakht unless their static flags say they are running. The
 * search icon opens the SearchChek activity and passes it the index of the current tab. The header
 * and navigation bar colors are reapplied from Prefs on each resume.
 */
package ir.elnenex.moshtari;

import Adapters.ViewPagerAdapter;

import Fragments.ChekDaryafti;
import Fragments.ChekPardakhti;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Modiriat_Chek extends AppCompatActivity {

    //Variables
    int pishFarz,themeColor;

    //Objects
    database db;
    Info info;
    Refrences refrences;
    ViewPagerAdapter viewPagerAdapter;


    //Views
    public static ImageView SearchChek,imgMarketChek;
    public static ViewPager vp_chek;
    public static SmartTabLayout tb_chek;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modiriat_chek);

        db=new database(this);
        info=new Info(this);
        refrences=new Refrences(this);
        info.TransStatus(this);
        refrences.initModiriatChek(this);//Calling All Views


        //Loading Market
        SharedPreferences readShare=getSharedPreferences("Prefs",MODE_PRIVATE);
        // pishFarz falls back to 1; here it only picks the market image file.
        pishFarz=readShare.getInt("pish_farz",1);


        //Loading Image Market
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists()) {
            imgMarketChek.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        }


        //ViewPager SmartTabLayout
        viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs take the order of addFragments: index 0 is ChekDaryafti and index 1 is
        // ChekPardakhti, so setCurrentItem(1) opens on the second tab.
        viewPagerAdapter.addFragments(new ChekDaryafti(),"چک های دریافتی");
        viewPagerAdapter.addFragments(new ChekPardakhti(),"چک های پرداختی");
        vp_chek.setAdapter(viewPagerAdapter);
        // The tab strip is linked after the adapter is set, so it can read the page titles from
        // the adapter.
        tb_chek.setViewPager(vp_chek);
        vp_chek.setCurrentItem(1);

        // Each service is started only while its static flag is false, which avoids delivering
        // another start command to a service that is already running.
        if (ServiceDaryaft.isServiceDaryaft==false){
            startService(new Intent(this,ServiceDaryaft.class));
        }

        if (ServicePardakht.isServicePardakht==false){
            startService(new Intent(this,ServicePardakht.class));
        }


        //Listeners
        SearchChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Intent i=new Intent(Modiriat_Chek.this,SearchChek.class);
                // The current page index, 0 or 1, travels under the key "CurrentItem".
                i.putExtra("CurrentItem",vp_chek.getCurrentItem());
                startActivity(i);
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        // Prefs are read again on every resume, so the current themeColor value is applied each
        // time the screen returns to the front.
        showDefaultTheme();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){
        SharedPreferences readShare=getSharedPreferences("Prefs",MODE_PRIVATE);
        themeColor=readShare.getInt("themeColor",1);

        // Values 1 to 4 set the header drawable and, on API 21 or later, the navigation bar color;
        // any other value leaves the layout's header background.
        switch (themeColor){
            case 1:
                findViewById(R.id.headerChek).setBackground(getResources().getDrawable(R.drawable.header1));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerChek).setBackground(getResources().getDrawable(R.drawable.header2));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerChek).setBackground(getResources().getDrawable(R.drawable.header3));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerChek).setBackground(getResources().getDrawable(R.drawable.header4));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));
                }
                break;
        }
    }
}
