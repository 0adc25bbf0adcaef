/*
 * Lists the rows of tbl_markets, lets the user delete all of them together with the related
 * tables, and opens AddMarket to add one. Refresh copies each row, field by field, into parallel
 * arrays sized by the row count. data turns those arrays into Model_Market objects, and setData
 * hands them to a fresh AdapterMarket. onResume runs Refresh, setData and the theme in that order,
 * and the delete action runs Refresh and setData again. Refresh must come before setData, since
 * data reads only the arrays and count.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterMarket;

import Models.Model_Market;

import MyInfo.Info;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MarketsList extends AppCompatActivity {

    database db;
    Info info;
    AdapterMarket adapterMarket;

    /**
     * Parallel arrays: index i in each one holds one field of the same market row, and all have
     * length count as set by the last Refresh.
     */
    int[] Id;
    int count;
    int themeColor;
    String[] Logo,
            Name,
            User_Name,
            MobileNum,
            Phone,
            Job,
            Tel_Id,
            Email;

    RecyclerView recyMarkets;

    public static ImageView btnDeleteAllMarkets;
    public static FloatingActionButton fabMarket;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markets_list);
        db = new database(MarketsList.this);
        info = new Info(MarketsList.this);
        info.TransStatus(MarketsList.this);

        recyMarkets = (RecyclerView) findViewById(R.id.recyMarkets);
        btnDeleteAllMarkets = (ImageView) findViewById(R.id.btnDeleteAllMarkets);
        fabMarket = (FloatingActionButton) findViewById(R.id.fabMarket);

        // The button shows and hides as the list scrolls.
        fabMarket.attachToRecyclerView(recyMarkets);
        fabMarket.setVisibility(View.VISIBLE);
        info.AnimBounceInDown(MarketsList.this,R.id.fabMarket);

        // Makes the button visible again 200 ms later, after the bounce animation has been
        // started.
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                fabMarket.setVisibility(View.VISIBLE);
            }
        },200);

        // setData only reads the arrays, so after 300 ms it shows whatever the last Refresh
        // loaded; if none has run yet, count is 0 and the list is empty.
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                setData();
            }
        },300);

        btnDeleteAllMarkets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Asks for confirmation before deleting; the negative button only dismisses the
                // dialog.
                new AlertDialog.Builder(MarketsList.this)
                        .setTitle(" ")
                        .setMessage("\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u06a9\u0644 \u06a9\u0633\u0628 \u0648 \u06a9\u0627\u0631\u0647\u0627\u06cc \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f\n\u062f\u0631 \u0627\u06cc\u0646 \u0635\u0648\u0631\u062a \u06a9\u0644\u06cc\u0647 \u0645\u0648\u0627\u0631\u062f \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u0627\u06cc\u0646 \u06a9\u0633\u0628 \u06a9\u0627\u0631\u0647\u0627 \u0646\u06cc\u0632 \u062d\u0630\u0641 \u062e\u0648\u0627\u0647\u0646\u062f \u0634\u062f.")
                        .setPositiveButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // One open and close pair wraps all six deletes, which empty the
                                // markets table and then each of the other listed tables in this
                                // order.
                                db.open();
                                db.DeleteAllMarkets();
                                db.DeleteAllTarakonesh();
                                db.DeleteAllPersonnel();
                                db.DeleteAllMoshtari();
                                db.DeleteAllHamkar();
                                db.DeleteAllHazine();
                                // The database is closed before Refresh, which opens and closes it
                                // on its own.
                                db.close();
                                // Reloading now yields count 0 and empty arrays, so setData shows
                                // an empty list.
                                Refresh();
                                setData();

                                // 400 ms after the reload, the delete-all button is faded out.
                                new Handler().postDelayed(new Thread() {
                                    @Override
                                    public void run() {
                                        info.AnimFadeOutDown(MarketsList.this,R.id.btnDeleteAllMarkets);
                                    }
                                },400);
                            }
                        })
                        .setNegativeButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setIcon(R.drawable.ic_delete).show();
            }
        });

        fabMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Opens AddMarket with flag 0 and finishes this activity, so it is not on the back
                // stack while AddMarket is shown.
                Intent i = new Intent(MarketsList.this,AddMarket.class);
                i.putExtra("flag",0);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Reads the market count, reallocates every array at that size and fills index i from the i-th
     * row of each per-field query. For example, with 3 markets every array gets length 3, and
     * index 0 holds the first row in "desc" order. It opens and closes the database itself.
     */
    void Refresh(){
        db.open();
        count = db.count("tbl_markets");
        Id = new int[count];
        Logo = new String[count];
        Name = new String[count];
        User_Name = new String[count];
        MobileNum = new String[count];
        Phone = new String[count];
        Job = new String[count];
        Tel_Id = new String[count];
        Email = new String[count];

        // Nine queries per row, each with the same index and the same "desc" order, keep index i
        // of every array on the same market.
        for(int i=0;i<count;i++){
            Id[i] = db.id_market(i,"desc");
            Logo[i] = db.logo_market(i,"desc");
            Name[i] = db.name_market(i,"desc");
            User_Name[i] = db.user_name_market(i,"desc");
            MobileNum[i] = db.mobile_market(i,"desc");
            Phone[i] = db.phone_market(i,"desc");
            Job[i] = db.job_market(i,"desc");
            Tel_Id[i] = db.telegram_market(i,"desc");
            Email[i] = db.email_market(i,"desc");
        }
        db.close();
    }

    /**
     * Builds one Model_Market per index below count. Any exception ends the loop, and the models
     * built so far are still returned, so a failure yields a shorter list instead of a crash.
     */
    private List<Model_Market> data(){
        List<Model_Market> data = new ArrayList<>();
        try {
            for(int i=0;i<count;i++){
                Model_Market model = new Model_Market();
                model.id = Id[i];
                model.logo= Logo[i];
                model.name = Name[i];
                model.user_name= User_Name[i];
                model.mobile= MobileNum[i];
                model.phone= Phone[i];
                model.job= Job[i];
                model.telegram= Tel_Id[i];
                model.email= Email[i];
                data.add(model);
            }

        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Replaces the adapter with one over a new list from data and resets the scroll to the first
     * row.
     */
    void setData(){
        adapterMarket = new AdapterMarket(MarketsList.this,data());
        recyMarkets.setAdapter(adapterMarket);
        recyMarkets.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MarketsList.this,
                LinearLayoutManager.VERTICAL,false);
        recyMarkets.setLayoutManager(layoutManager);
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    /**
     * Reloads from the database on every return, so changes made in other screens show up; the
     * theme is applied after the list.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        Refresh();
        setData();
        showDefaultTheme();
    }

    /**
     * Same theme mapping as KalaList, but only on the header, the add button and the navigation
     * bar. themeColor defaults to 1, and values outside 1 to 4 leave the layout's own look.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){
        SharedPreferences share = getSharedPreferences("Prefs",MODE_PRIVATE);
        themeColor = share.getInt("themeColor",1);
        switch (themeColor){
            case 1:
                findViewById(R.id.headerMarkets).setBackground(getResources().getDrawable(R.drawable.header1));
                fabMarket.setColorNormal(getResources().getColor(R.color.colorRed));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerMarkets).setBackground(getResources().getDrawable(R.drawable.header2));
                fabMarket.setColorNormal(getResources().getColor(R.color.colorBlue));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerMarkets).setBackground(getResources().getDrawable(R.drawable.header3));
                fabMarket.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerMarkets).setBackground(getResources().getDrawable(R.drawable.header4));
                fabMarket.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));
                }
                break;
        }
    }
}
