/*
 * Shows the expense records of one group in a list, newest first each time the screen resumes,
 * with a search panel, an ascending reload and a delete-all button. Records are read from the
 * database into six parallel arrays sized by count, filled by RefreshDesc, RefreshAsc or Search.
 * data() then turns those arrays into Model_Hazine objects, and setData() wraps them in a new
 * adapter. The static view fields are never assigned in this class, yet onCreate uses them right
 * after refrences.initHazineList(this). The group id and market name come from the "Prefs" shared
 * preferences, and isActive changes what the back button does.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterHazine;

import Models.Model_Hazine;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HazineList extends AppCompatActivity {

    //RecyclerView instance
    public static RecyclerView recyHazine;
    AdapterHazine adapterHazine;
    /**
     * Group id read from the "pish_farz" preference, default 1; it filters every query and picks
     * the header image file.
     */
    int pishFarz;
    String market_name;
    //Database instance
    database db;
    //FloatingActionButton
    public static FloatingActionButton Hazine_fab;
    //My Refrence
    Refrences refrences;
    //My Info class
    Info info;

    public static TextView txtShowGroupHazine;
    public static ImageView imgMarketHazine;

    //search
    String Word;
    /**
     * Column name handed to the search; the radio buttons switch it between "id", "mablagh" and
     * "tarikh".
     */
    String Field = "mablagh";
    public static EditText etSearchHazine;
    /**
     * True while the search panel is open; onBackPressed reads it to decide whether to close the
     * panel or leave the screen.
     */
    boolean isActive = false;
    public static ImageView SearchHazine;
    public static ImageView btnSearchHazine;
    public static ImageView btnSortHazine;
    public static ImageView btnHazineDelete;
    public static RelativeLayout llHSearch;
    public static RadioButton radioKodeHazine;
    public static RadioButton radioMablagh;
    public static RadioButton radioTarikh;
    //SETTING THEME
    int themeColor;
    /**
     * Number of valid entries in the parallel arrays below; data() reads exactly this many.
     */
    int count;
    /**
     * Parallel arrays: index i in each one describes the same record, so all six must be refilled
     * together.
     */
    int[] Id;
    int[] Mablagh;
    String[] DarVajh;
    String[] Babat;
    String[] Tarikh;
    String[] Tozihat;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hazine_list);
        //CREATE INSTANCE
        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);

        info.TransStatus(this);
        refrences.initHazineList(this);

        // Must run after initHazineList, because both the button and the list are static fields
        // used here; the button then hides and shows as the list scrolls.
        Hazine_fab.attachToRecyclerView(recyHazine);

        SharedPreferences share = getSharedPreferences("Prefs",Context.MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz",1);
        market_name = share.getString("market_name","");
        txtShowGroupHazine.setText("هزینه های "+market_name);
        // The path is built from the group id, for example pishFarz 3 gives
        // /sdcard/Moshtari/Markets/cropped3.jpg; if the file is absent the image view keeps its
        // layout default.
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz+ ".jpg");
        if (imageFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // Display the decoded bitmap into ImageView
            imgMarketHazine.setImageBitmap(myBitmap);
        }

        // Opens AddHazine with the extra "flag" set to 0; the new record appears because onResume
        // reloads the list on return.
        Hazine_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Intent i = new Intent(HazineList.this,AddHazine.class);
                i.putExtra("flag",0);
                startActivity(i);
            }
        });

        // This empty listener is replaced by the one set further down, since a view keeps only its
        // last click listener.
        SearchHazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // There is no toggle here: every press reloads the group in ascending order and rebuilds
        // the adapter.
        btnSortHazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                RefreshAsc();
                setData();
                info.AnimFadeInUp(HazineList.this, R.id.recyHazine);
            }
        });
        // The search text is captured at the moment of the press, so Search uses that Word
        // together with whatever Field the radio buttons last set.
        btnSearchHazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Word = etSearchHazine.getText().toString();
                info.AnimFadeInUp(HazineList.this, R.id.recyHazine);
                Search();
                setData();
            }
        });
        SearchHazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                isActive = true;
                llHSearch.setVisibility(View.VISIBLE);
                info.AnimBounceInDown(HazineList.this, R.id.llHSearch);
                info.AnimFadeOutDown(HazineList.this, R.id.Hazine_fab);

            }
        });
        // The radio buttons only change Field; nothing reloads until the search button is pressed.
        radioKodeHazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Field = "id";
            }
        });
        radioMablagh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Field = "mablagh";
            }
        });
        radioTarikh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Field = "tarikh";
            }
        });

        // Removes every record of the current group, reloads the now-empty list, then fades the
        // delete button out after 400 ms. The Thread is used only as a Runnable, so its run
        // executes on the main thread and no new thread starts.
        btnHazineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                db.open();
                db.DeleteHazineByGroup(pishFarz);
                db.close();
                RefreshDesc();
                setData();
                new Handler().postDelayed(new Thread(){
                    @Override
                    public void run() {
                        info.AnimFadeOutDown(HazineList.this, R.id.btnHazineDelete);
                    }
                },400);

            }
        });

    }
    /**
     * Returns the group's row count without touching the arrays or count, opening and closing the
     * database around the single query.
     */
    int getCount() {
        int n = 0;

        db.open();
        n = db.countByGroup("tbl_hazine",pishFarz);
        db.close();
        return n;
    }
    /**
     * Fetches each cell with its own query by position, so 10 rows cost 6 × 10 = 60 calls. Index i
     * must refer to the same row in every column query, so the ordering must stay stable while
     * this loop runs.
     */
    void RefreshDesc() {
        db.open();
        count = db.countByGroup("tbl_hazine",pishFarz);
        Id = new int[count];
        Mablagh = new int[count];
        DarVajh = new String[count];
        Babat = new String[count];
        Tarikh = new String[count];
        Tozihat = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.id_hazine(i,"desc",pishFarz);
            Mablagh[i] = db.mablagh_hazine(i,"desc",pishFarz);
            DarVajh[i] = db.darVajh_hazine(i,"desc",pishFarz);
            Babat[i] = db.babat_hazine(i,"desc",pishFarz);
            Tarikh[i] = db.tarikh_hazine(i,"desc",pishFarz);
            Tozihat[i] = db.tozihat_hazine(i,"desc",pishFarz);
        }
        db.close();
    }
    /**
     * Same as RefreshDesc but passes "asc", so position 0 is the opposite end of the ordering.
     */
    void RefreshAsc() {
        db.open();
        count = db.countByGroup("tbl_hazine",pishFarz);
        Id = new int[count];
        Mablagh = new int[count];
        DarVajh = new String[count];
        Babat = new String[count];
        Tarikh = new String[count];
        Tozihat = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.id_hazine(i,"asc",pishFarz);
            Mablagh[i] = db.mablagh_hazine(i,"asc",pishFarz);
            DarVajh[i] = db.darVajh_hazine(i,"asc",pishFarz);
            Babat[i] = db.babat_hazine(i,"asc",pishFarz);
            Tarikh[i] = db.tarikh_hazine(i,"asc",pishFarz);
            Tozihat[i] = db.tozihat_hazine(i,"asc",pishFarz);
        }
        db.close();
    }
    /**
     * Builds one model per entry up to count. Any exception is swallowed and the rows built so far
     * are returned, so a failure yields a shorter list instead of a crash. With count 0 the loop
     * never runs and the list is empty.
     */
    private List<Model_Hazine> data(){
        List<Model_Hazine> data = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                Model_Hazine current = new Model_Hazine();
                current.id = Id[i];
                current.mablagh = Mablagh[i];
                current.dar_vajh = DarVajh[i];
                current.babat = Babat[i];
                current.tarikh = Tarikh[i];
                current.tozihat = Tozihat[i];
                data.add(current);
            }
        }catch (Exception e){}
        return data;
    }
    /**
     * Loads rows of this group where column Field matches Word. Column indexes 0 to 5 fill id,
     * mablagh, dar_vajh, babat, tarikh and tozihat in that order. The loop assumes count_search
     * counts the same rows that Search can index.
     */
    void Search() {
        db.open();
        // Replaces count and all six arrays, so the next setData shows only matching rows until a
        // refresh runs.
        count = db.count_search("tbl_hazine", Word, Field,pishFarz);
        Id = new int[count];
        Mablagh = new int[count];
        DarVajh = new String[count];
        Babat = new String[count];
        Tarikh = new String[count];
        Tozihat = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.Search_int("tbl_hazine", i, 0, Word, Field,pishFarz);
            Mablagh[i] = db.Search_int("tbl_hazine", i, 1, Word, Field,pishFarz);
            DarVajh[i] = db.Search("tbl_hazine", i, 2, Word, Field,pishFarz);
            Babat[i]= db.Search("tbl_hazine", i, 3, Word, Field,pishFarz);
            Tarikh[i] = db.Search("tbl_hazine",  i, 4,Word,Field,pishFarz);
            Tozihat[i] = db.Search("tbl_hazine", i, 5, Word, Field,pishFarz);

        }
        db.close();

    }

    /**
     * Creates a new adapter over a freshly built list on every call instead of updating the old
     * one, and sets a vertical, non-reversed layout manager.
     */
    void setData() {
        adapterHazine = new AdapterHazine(HazineList.this, data());
        recyHazine.setAdapter(adapterHazine);
        recyHazine.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HazineList.this, LinearLayoutManager.VERTICAL, false);
        recyHazine.setLayoutManager(layoutManager);
    }

    /**
     * Runs on first display and each return, for example from AddHazine, so the list always
     * reflects the database in descending order and the theme follows the current preference.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();

        RefreshDesc();
        setData();
        showDefaultTheme();
    }

    /**
     * With the search panel open, back closes it and restores the full descending list instead of
     * leaving. The reset waits 500 ms for the fade animation, and isActive stays true during that
     * time, so a second back press inside it runs this branch again.
     */
    @Override
    public void onBackPressed() {

        if (!isActive) {
            super.onBackPressed();

        } else {
            info.AnimFadeOutUp(HazineList.this, R.id.llHSearch);
            info.AnimFadeInUp(HazineList.this, R.id.Hazine_fab);
            RefreshDesc();
            setData();

            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {
                    llHSearch.setVisibility(View.GONE);
                    isActive = false;
                    etSearchHazine.getText().clear();
                    radioMablagh.setChecked(true);
                }
            }, 500);


        }
    }
    /**
     * Maps the "themeColor" preference to header drawables, the title background, the button
     * colour and the navigation bar colour. Values 1 to 4 each pick a set, and the default 1 gives
     * red. Any other value matches no case and leaves the current look unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){
        SharedPreferences share = getSharedPreferences("Prefs",Context.MODE_PRIVATE);
        themeColor = share.getInt("themeColor", 1);
        switch (themeColor) {
            case 1:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header1));
                txtShowGroupHazine.setBackground(getResources().getDrawable(R.drawable.shape_red3));
                Hazine_fab.setColorNormal(getResources().getColor(R.color.colorRed));
                // Window.setNavigationBarColor exists only from API 21, so older devices skip this
                // step.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(HazineList.this, R.color.colorRed));
                }

                break;
            case 2:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header2));
                txtShowGroupHazine.setBackground(getResources().getDrawable(R.drawable.shape_blue3));
                Hazine_fab.setColorNormal(getResources().getColor(R.color.colorBlue));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(HazineList.this, R.color.colorBlue));
                }

                break;
            case 3:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header3));
                txtShowGroupHazine.setBackground(getResources().getDrawable(R.drawable.shape_green3));
                Hazine_fab.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(HazineList.this, R.color.colorLightGreen2));
                }
                break;

            case 4:
                findViewById(R.id.headerHazine).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.llHSearch).setBackground(getResources().getDrawable(R.drawable.header4));
                txtShowGroupHazine.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                Hazine_fab.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(HazineList.this, R.color.colorDeepPuprple));
                }
                break;

        }


    }
}
