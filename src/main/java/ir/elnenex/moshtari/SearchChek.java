/*
 * Activity that searches cheque records by amount or by cheque number and lists the matches.
 * CurrentItem from the launching intent picks tbl_pardakhti when it is 1, and tbl_daryafti for any
 * other value. The radio buttons set which column Field names. A button click runs Search, which
 * gets a match count from database and fills parallel per-column arrays. dataP or dataD then turns
 * those arrays into models, and setDataP or setDataD binds them to the RecyclerView.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterDaryaft;
import Adapters.AdapterPardakht;

import Models.Model_Chek;
import Models.Model_Chek_Daryafti;

import MyInfo.Info;
import MyInfo.Refrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchChek extends AppCompatActivity {

    database db;
    Info info;
    Refrences refrences;
    SharedPreferences share;

    /**
     * 1 selects the pardakhti table, models and adapter; every other value selects the daryafti
     * ones.
     */
    int CurrentItem;
    public static EditText etSearchChek;
    public static ImageView btnSearchChek;
    String table;

    public static RadioButton radioChekNum, radioMablaghChek;

    String Word;
    /**
     * The default business, read from "pish_farz" in onCreate and passed to every search query.
     */
    int pishFarz = 1;
    /**
     * Column name passed to every search query. It starts as mablagh to match the initial hint,
     * and the radio buttons switch it.
     */
    String Field = "mablagh";

    /**
     * Number of matches from the last Search. dataP and dataD loop up to it, so it must not exceed
     * the arrays' length.
     */
    int count;
    /**
     * Parallel arrays: index i in each one holds one column of the i-th match, and Search sizes
     * them to count.
     */
    int[] Id, Remind, RemindFlag, Passed, Unpassed;
    String[] Chek_num, Bank, Tarikh, Mablagh, From, To, TarikhSabt, Mobile;

    AdapterPardakht adapterPardakht;
    AdapterDaryaft adapterDaryaft;
    public static RecyclerView recySearch;

    int themeColor;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chek);


        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);
        info.TransStatus(this);


        // Nothing in this class assigns the static view fields, so this call must run before they
        // are used below.
        refrences.initSearchChek(this);

        share = getSharedPreferences("Prefs", MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz", 1);

        info.SetTypeFace(etSearchChek);
        info.SetTypeFaceRB(radioChekNum);
        info.SetTypeFaceRB(radioMablaghChek);


        // The launching intent must carry extras with CurrentItem; without an extras bundle,
        // getExtras returns null and this line throws.
        CurrentItem = getIntent().getExtras().getInt("CurrentItem");

        etSearchChek.setHint("جستجو بر اساس مبلغ چک");

        if(CurrentItem == 1)
            table = "tbl_pardakhti";
        else
            table = "tbl_daryafti";



        btnSearchChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();
                Word = etSearchChek.getText().toString();

                info.AnimFadeInDown(SearchChek.this, R.id.recySearch);

                // Search must finish before setDataP or setDataD, since those read the count and
                // arrays it fills.
                Search();

                // When nothing matches, count is 0, so the adapter receives an empty list and the
                // previous results disappear.
                if(CurrentItem == 1 )
                    setDataP();
                else
                    setDataD();
            }
        });

        radioChekNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler acts only when the click leaves this button checked, so Field and
                // the hint always agree with the selection.
                if(radioChekNum.isChecked()){
                    Field = "chek_num";
                    etSearchChek.setHint("جستجو بر اساس شماره چک");
                }
            }
        });

        radioMablaghChek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(radioMablaghChek.isChecked()){

                    Field = "mablagh";
                    etSearchChek.setHint("جستجو بر اساس مبلغ چک");
                }
            }
        });
    }


    public void Search(){

        db.open();

        // The same table, Word, Field and pishFarz go to the count and to every per-column read
        // below, so row index i refers to the same match in each query.
        count = db.count_search(table, Word, Field, pishFarz);

        // On zero matches, the arrays from any earlier search are kept; only count changes, and
        // that hides them.
        if(count < 1){

            db.MessageWarning(this, "هیچ موردی یافت نشد");
        }
        else{

            Id = new int[count];
            Remind = new int[count];
            Passed = new int[count];
            Unpassed = new int[count];
            RemindFlag = new int[count];

            Chek_num = new String[count];
            Bank = new String[count];
            Tarikh = new String[count];
            Mablagh = new String[count];
            From = new String[count];
            To = new String[count];
            TarikhSabt = new String[count];
            Mobile = new String[count];


            // Each cell is fetched with its own query by row index and column number: ints from
            // columns 0, 9, 10, 11 and 13, and strings from columns 1 to 8. Each match therefore
            // costs 13 lookups; with 3 matches, that is 39 queries.
            for (int i = 0; i < count; i++){

                Id[i] = db.Search_int(table, i, 0, Word, Field, pishFarz);
                Remind[i] = db.Search_int(table, i, 9, Word, Field, pishFarz);
                Passed[i] = db.Search_int(table, i, 10, Word, Field, pishFarz);
                Unpassed[i] = db.Search_int(table, i, 11, Word, Field, pishFarz);
                RemindFlag[i] = db.Search_int(table, i, 13, Word, Field, pishFarz);

                Chek_num[i] = db.Search(table, i, 1, Word, Field, pishFarz);
                Bank[i] = db.Search(table, i, 2, Word, Field, pishFarz);
                Tarikh[i] = db.Search(table, i, 3, Word, Field, pishFarz);
                Mablagh[i] = db.Search(table, i, 4, Word, Field, pishFarz);
                From[i] = db.Search(table, i, 5, Word, Field, pishFarz);
                To[i] = db.Search(table, i, 6, Word, Field, pishFarz);
                TarikhSabt[i] = db.Search(table, i, 7, Word, Field, pishFarz);
                Mobile[i] = db.Search(table, i, 8, Word, Field, pishFarz);
            }

        }
        // The connection is closed on both paths, including when nothing was found.
        db.close();
    }

    private List<Model_Chek> dataP() {

        List<Model_Chek> data = new ArrayList<>();
        // An exception ends the copy early, and the rows added so far are still returned.
        try {
            for (int i = 0; i < count; i++) {

                Model_Chek current = new Model_Chek();
                current.id = Id[i];
                current.chek_num = Chek_num[i];
                current.bank = Bank[i];
                current.tarikh = Tarikh[i];
                current.mablagh = Mablagh[i];
                current.from = From[i];
                current.to = To[i];
                current.tarikh_sabt = TarikhSabt[i];
                current.mobile = Mobile[i];
                current.remind = Remind[i];
                current.passed = Passed[i];
                current.unpassed = Unpassed[i];
                current.remind_flag = RemindFlag[i];


                data.add(current);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Same copy as dataP, but into Model_Chek_Daryafti for the received-cheque adapter.
     */
    private List<Model_Chek_Daryafti> dataD() {

        List<Model_Chek_Daryafti> data = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {

                Model_Chek_Daryafti current = new Model_Chek_Daryafti();
                current.id = Id[i];
                current.chek_num = Chek_num[i];
                current.bank = Bank[i];
                current.tarikh = Tarikh[i];
                current.mablagh = Mablagh[i];
                current.from = From[i];
                current.to = To[i];
                current.tarikh_sabt = TarikhSabt[i];
                current.mobile = Mobile[i];
                current.remind = Remind[i];
                current.passed = Passed[i];
                current.unpassed = Unpassed[i];
                current.remind_flag = RemindFlag[i];


                data.add(current);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Each search builds a new adapter and layout manager, replacing whatever the RecyclerView
     * showed before.
     */
    public void setDataP() {

        adapterPardakht = new AdapterPardakht(SearchChek.this, dataP());
        recySearch.setAdapter(adapterPardakht);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself.
        recySearch.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchChek.this, LinearLayoutManager.VERTICAL, false);
        recySearch.setLayoutManager(layoutManager);
    }

    public void setDataD() {

        adapterDaryaft = new AdapterDaryaft(SearchChek.this, dataD());
        recySearch.setAdapter(adapterDaryaft);
        recySearch.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchChek.this, LinearLayoutManager.VERTICAL, false);
        recySearch.setLayoutManager(layoutManager);
    }

    /**
     * Reads themeColor (default 1) and sets the matching header drawable. The navigation bar
     * colour is set only on Lollipop and later, because setNavigationBarColor needs that level.
     * Values outside 1 to 4 leave the layout's own header unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {

        SharedPreferences prf = getSharedPreferences("Prefs", MODE_PRIVATE);
        themeColor = prf.getInt("themeColor", 1);

        switch (themeColor) {

            case 1:
                findViewById(R.id.headerSearchChek).setBackground(getResources().getDrawable(R.drawable.header1));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));

                break;

            case 2:
                findViewById(R.id.headerSearchChek).setBackground(getResources().getDrawable(R.drawable.header2));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));

                break;

            case 3:
                findViewById(R.id.headerSearchChek).setBackground(getResources().getDrawable(R.drawable.header3));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));

                break;

            case 4:
                findViewById(R.id.headerSearchChek).setBackground(getResources().getDrawable(R.drawable.header4));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));

                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Running this in onResume reapplies the stored theme each time the screen returns to the
        // foreground, so a colour changed elsewhere takes effect here.
        showDefaultTheme();
    }
}
