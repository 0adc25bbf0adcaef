/*
 * Shows the income records of the market whose id is stored under "pish_farz" in the "Prefs"
 * preferences, lists them in a RecyclerView and lets the user search them, open a stats panel or
 * delete them all. onCreate reads the market id and name, loads the market's picture and attaches
 * the click listeners. onResume rebuilds the list through setData and applies the saved theme
 * colour. Search and the two Refresh methods fill the parallel arrays row by row through the
 * database helper and open and close it around each batch of reads. TDaySum and TMonthSum carry
 * totals between the Refresh methods and the panel text, and they go back to zero when the panel
 * closes.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterDaramad;

import Models.Model_Tarakonesh;

import MyInfo.Info;
import MyInfo.Refrences;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DaramadList extends AppCompatActivity  {

    /**
     * Parallel arrays indexed by row. Search fills Id to Tarikh and KodeMoshtari, RefreshTDay
     * fills PDay and TedadDay, and RefreshTMonth fills PMonth and TedadMonth. Each call allocates
     * new arrays sized to that call's count, so nothing from the previous call remains.
     */
    int[] Id , Price , Tedad, TedadDay, TedadMonth, AmountPaid, Debt, PDay, PMonth, KodeMoshtari;
    String[] KalaName ,KalaKod, Tarikh ;

    AdapterDaramad adapterDaramad;
    /**
     * count holds the number of rows from the last search. pishFarz is the id of the selected
     * market group and is the filter for every list, search, sum and delete.
     */
    int count , pishFarz;

    database db;
    Info info;
    Refrences refrences;
    /**
     * Field is the column name the search matches against. It starts at kala_kod and the three
     * radio buttons change it. Word is the search text captured when the search button is clicked.
     */
    String Field = "kala_kod", Word, market_name;


    /**
     * Nothing in this class assigns these static views. onCreate uses them right after
     * refrences.initDaramadList(this), so they must be set by then.
     */
    public static TextView txtShowGroupTarakonesh  , txtTT_Emrooz, txtTT_Mah, txtMT_Emrooz, txtMT_Mah;
    public static LinearLayout AmarMenu;
    public static FloatingActionButton T_fab;
    public static RelativeLayout llTSearch;
    public static ImageView imgMarketTarakonesh, btnTSearch, SearchTarakonesh, btnAmar, btnDaramadDelete;
    public static EditText etTSearch;
    public static RadioButton radioKodeKala   , radioKalaName,   radioKodeMoshtari ;
    public static RecyclerView recyTarakoneshList;
    /**
     * isOpen tells whether the stats panel is showing and decides which branch the btnAmar click
     * runs. isActive tells whether the search bar is open and changes what the back button does.
     */
    boolean isOpen = false, isActive = false;
    /**
     * Running totals. The Refresh methods add to them rather than assign, so they are correct only
     * because each panel close resets them to zero.
     */
    int TDaySum , TMonthSum, themeColor;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to every
        // view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daramad_list);

        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);

        //start Connect to items
        refrences.initDaramadList(this);

        info.TransStatus(this);

        info.AnimBounceInDown(this, R.id.T_fab);

        //reformatting moazan thousands
        final DecimalFormat df = new DecimalFormat("###,###");


        //FAB scrollView Controller
        T_fab.attachToRecyclerView(recyTarakoneshList);


        /*
        * Get Data from SharedPreferences
         * */

        //PishFarz and Market name
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // If no market has been chosen yet, 0 is used as the group id.
        pishFarz = share.getInt("pish_farz", 0);
        market_name = share.getString("market_name", "");

        // Heading text built from the stored market name, which is empty when none was saved.
        txtShowGroupTarakonesh.setText("درآمدهای " + market_name);

        /*
         * set Market Image
         * */

        //get image
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped"+pishFarz+".jpg");

        // The file name comes from the group id: for example, pishFarz 3 gives cropped3.jpg. If
        // that file is absent, the ImageView keeps the image set in its layout.
        if (imageFile.exists()) {

            //image convert to Bitmap
            Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

            //set to ImageView
            imgMarketTarakonesh.setImageBitmap(bmp);

        }




        /*
        * Click Events
        * */

        // click FAB -----> goto AddDaramad Activity
        T_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate(); //Vibrate (Vibrator)

                // getCount returns the number of markets plus one, so a value below 2 means no
                // market exists yet. For example, 0 markets gives 1, which shows the warning
                // instead of opening AddDaramad.
                if (getCount() < 2) {

                    WarningToast(DaramadList.this, "ابتدا یک کسب و کار جدید ایجاد کنید!");

                    info.AnimFadeOutDown(DaramadList.this, R.id.T_fab); //EndAnimation

                    // The FAB fades out while the warning is shown and fades back in after 4000
                    // ms, which keeps it hidden for the length of the toast.
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            info.AnimFadeInUp(DaramadList.this, R.id.T_fab);
                        }
                    }, 4000);

                } else {

                    Intent i = new Intent(DaramadList.this, AddDaramad.class);
                    // AddDaramad receives flag 0 through the intent extras.
                    i.putExtra("flag", 0);
                    startActivity(i);

                }

            }
        });


        // click btnAmar------> view Amar View
        btnAmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate(); //Vibrate (Vibrator)

                if (isOpen == false) {

                    RefreshTDay();
                    RefreshTMonth();


                    info.AnimFadeInUp(DaramadList.this, R.id.AmarMenu);

                    //(EndAnim)
                    info.AnimFadeOutDown(DaramadList.this, R.id.T_fab);

                    AmarMenu.setVisibility(View.VISIBLE);

                    isOpen = true;


                    //get and show Txt
                    txtTT_Emrooz.setText("تعداد مشتریان امروز: " + CountTarakoneshEmrooz());
                    txtTT_Mah.setText("تعداد مشتریان این ماه: " + CountTarakoneshMah());
                    txtMT_Emrooz.setText("میزان درآمدهای امروز: " + df.format(TDaySum) + " تومان");
                    txtMT_Mah.setText("میزان درآمدهای این ماه: " + df.format(TMonthSum) + " تومان");


                    //FAB setVisibility GONE
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            T_fab.setVisibility(View.GONE);
                        }
                    }, 500);

                } else {

                    //close Amar Menu
                    info.AnimFadeOutDown(DaramadList.this, R.id.AmarMenu);

                    //FAB setVisibility Visible
                    info.AnimFadeInUp(DaramadList.this, R.id.T_fab);

                    isOpen = false;

                    //reset the Amar sum
                    TDaySum = 0;
                    // Without this reset, the next time the panel opens RefreshTDay and
                    // RefreshTMonth would add onto the old totals and double them.
                    TMonthSum = 0;

                    T_fab.setVisibility(View.VISIBLE);


                }
            }
        });


        // click AmarMenu------> close Amar View
        AmarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //close Amar Menu
                info.AnimFadeOutDown(DaramadList.this, R.id.AmarMenu);

                //FAB setVisibility Visible
                info.AnimFadeInUp(DaramadList.this, R.id.T_fab);

                // Tapping the panel itself closes it the same way as the second btnAmar branch,
                // including the reset of the sums.
                isOpen = false;

                //reset the Amar sum
                TDaySum = 0;
                TMonthSum = 0;

                T_fab.setVisibility(View.VISIBLE);


            }
        });


        // click SearchTarakonesh ------> view  llTSearch
        SearchTarakonesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                info.Vibrate(); //Vibrate (Vibrator)

                // Once this is set, onBackPressed closes the search bar instead of leaving the
                // activity.
                isActive = true;

                llTSearch.setVisibility(View.VISIBLE);

                //setAnimation
                info.AnimBounceInDown(DaramadList.this, R.id.llTSearch);
                info.AnimFadeOutDown(DaramadList.this, R.id.T_fab);

            }
        });


        // click btnTSearch ------> Search excuting
        btnTSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate(); //Vibrate (Vibrator)

                Word = etTSearch.getText().toString();

                //if not entered word
                if (Word.length() < 1) {

                    WarningToast(DaramadList.this, "لطفا کلمه مورد نظر خود را وارد نمایید.");

                } else {

                    //setAnimation
                    info.AnimFadeInUp(DaramadList.this, R.id.recyTarakoneshList);

                    //execute search
                    Search();

                }


            }
        });


        // click btnDaramadDelete ------> Delete All Tarakonesh
        btnDaramadDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate(); //Vibrate (Vibrator)

                db.open();

                // Removes every income record of the current group. setData then reloads the list,
                // which is now empty for this group.
                db.DeleteTarakoneshByGroup(pishFarz);

                db.close();

                setData();

                //end setAnimation
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        info.AnimFadeOutDown(DaramadList.this, R.id.btnDaramadDelete);
                    }
                }, 400);

            }
        });


        // Click btnKodeKala ------>  Set kala_kod Field
        radioKodeKala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                info.Vibrate(); //Vibrate (Vibrator)

                // Only the column name changes here; the new value takes effect on the next Search
                // call.
                Field = "kala_kod";

            }
        });


        // Click btnKalaName ------> Set kala_name Field
        radioKalaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                info.Vibrate(); //Vibrate (Vibrator)

                Field = "kala_name";

            }
        });


        // Click btnKodeMoshtari ------>  Set kode_moshtari Field
        radioKodeMoshtari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                info.Vibrate(); //Vibrate (Vibrator)

                Field = "kode_moshtari";

            }
        });

    }


    /*
    * Search Item
    * */

    void Search() {

        db.open();

        // Rows are counted where column Field matches Word within group pishFarz. When the count
        // is zero, a toast is shown and the existing adapter is left in place.
        count = db.count_search("tbl_tarakonesh", Word, Field, pishFarz);


        if (count == 0) {

            SearchBadToast(this, "هیچ موردی یافت نشد!");

        } else {

            Id = new int[count];

            KodeMoshtari = new int[count];
            Price = new int[count];
            Tedad = new int[count];
            AmountPaid = new int[count];
            Debt = new int[count];

            KalaName = new String[count];
            KalaKod = new String[count];
            Tarikh = new String[count];
            List<Model_Tarakonesh> data = new ArrayList<>();


            for (int i = 0; i < count; i++) {

                // Each field is read by row index i and column index (0–6, 13, 14) in its own db
                // call. Changing a column index changes which field lands in which array.
                Id[i] = db.Search_int("tbl_tarakonesh", i, 0, Word, Field, pishFarz);

                KodeMoshtari[i] = db.Search_int("tbl_tarakonesh", i, 1, Word, Field, pishFarz);
                KalaName[i] = db.Search("tbl_tarakonesh", i, 2, Word, Field, pishFarz);
                KalaKod[i] = db.Search("tbl_tarakonesh", i, 3, Word, Field, pishFarz);
                Price[i] = db.Search_int("tbl_tarakonesh", i, 4, Word, Field, pishFarz);
                Tedad[i] = db.Search_int("tbl_tarakonesh", i, 5, Word, Field, pishFarz);
                AmountPaid[i] = db.Search_int("tbl_tarakonesh", i, 14, Word, Field, pishFarz);
                Debt[i] = db.Search_int("tbl_tarakonesh", i, 13, Word, Field, pishFarz);
                Tarikh[i] = db.Search("tbl_tarakonesh", i, 6, Word, Field, pishFarz);

                Model_Tarakonesh model = new Model_Tarakonesh();
                model.id = Id[i];
                model.kode_moshtari = KodeMoshtari[i];
                model.kala_name = KalaName[i];
                model.kala_kod = KalaKod[i];
                model.price = Price[i];
                model.tedad = Tedad[i];
                model.amount_paid = AmountPaid[i];
                model.debt = Debt[i];
                model.tarikh = Tarikh[i];
                data.add(model);
            }

            // A new adapter replaces the list content with the matching rows only. onBackPressed
            // later restores the full list through setData.
            recyTarakoneshList.setAdapter(new AdapterDaramad(this, data));

        }

        // This runs after both branches, so the database is closed whether or not anything was
        // found.
        db.close();

    }


    /*
    * Sum of today's payments
    * */


    void RefreshTDay() {

        db.open();

        //count Tarakonesh day
        int count = db.countTarakonesh("tbl_tarakonesh", "day", refrences.Day());

        PDay = new int[count];
        TedadDay = new int[count];


        for (int i = 0; i < count; i++) {

            //Tedad and Price Tarakonesh day
            PDay[i] = db.PriceDay(i, pishFarz, refrences.Day());
            TedadDay[i] = db.TedadDay(i, pishFarz, refrences.Day());


            // Each row adds price times quantity. For example, rows of 5000 × 2 and 3000 × 1 add
            // 13000 to TDaySum. The product and sum are int, so they wrap past 2,147,483,647.
            TDaySum += PDay[i] * TedadDay[i];

        }

        db.close();
    }


    /*
    * Sum of this month's payments
    * */


    void RefreshTMonth() {

        db.open();

        // Same pattern as RefreshTDay, but matching column "month" against refrences.Month().
        int count = db.countTarakonesh("tbl_tarakonesh", "month", refrences.Month());

        PMonth = new int[count];
        TedadMonth = new int[count];

        for (int i = 0; i < count; i++) {

            PMonth[i] = db.PriceMonth(i, pishFarz, refrences.Month());
            TedadMonth[i] = db.TedadMonth(i, pishFarz, refrences.Month());

            // Adds each row's price times quantity to the month total. For example, 12000 × 3 adds
            // 36000.
            TMonthSum += PMonth[i] * TedadMonth[i];

        }

        db.close();
    }


    // show Tarakonesh List
    void setData() {

        // The list is built from all records of group pishFarz, with the "desc" sort argument
        // passed to the database helper.
        adapterDaramad = new AdapterDaramad(this, db.dataTarakonesh("tbl_tarakonesh", pishFarz, "desc"));

        recyTarakoneshList.setAdapter(adapterDaramad);

        recyTarakoneshList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyTarakoneshList.setLayoutManager(layoutManager);

        // Scrolls back to the first row after each reload, so a refresh after a delete or a search
        // does not leave the list scrolled partway down.
        layoutManager.scrollToPositionWithOffset(0, 0); //reset RecPosition

    }


    private int CountTarakoneshEmrooz() {
        db.open();

        // Uses the same day filter as RefreshTDay, so the customer count and the day total cover
        // the same rows.
        int count = db.countTarakonesh("tbl_tarakonesh", "day", refrences.Day());

        db.close();

        return count;
    }


    private int CountTarakoneshMah() {
        db.open();

        int count = db.countTarakonesh("tbl_tarakonesh", "month", refrences.Month());

        db.close();

        return count;
    }


    // get markets count plus one
    int getCount() {

        db.open();
        int count = db.count("tbl_markets");

        db.close();

        // The plus one makes a single market return 2, which passes the check in the FAB click
        // handler.
        return count + 1;
    }


    // show toast (Warning)
    void WarningToast(Activity activity, String msg) {

        // Inflate the Layout
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflates the custom toast layout. If the activity has a view with id market_layout, it
        // is passed as the parent for layout parameters.
        View layout = inflater.inflate(R.layout.market_toast, (ViewGroup) activity.findViewById(R.id.market_layout));

        TextView txt = (TextView) layout.findViewById(R.id.market_text);
        txt.setText(msg);

        //Toast
        Toast toast = new Toast(this);
        // The toast sits 40 px above the bottom edge; the search toast below uses 55.
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    // No Result Message
    void SearchBadToast(Activity activity, String msg) {

        // Inflate the Layout
        LayoutInflater inflater = activity.getLayoutInflater();

        // Same custom-toast approach as WarningToast, using the search toast layout and its own
        // text view.
        View layout = inflater.inflate(R.layout.search_toast, (ViewGroup) activity.findViewById(R.id.search_layout));

        TextView txt = (TextView) layout.findViewById(R.id.search_text);
        txt.setText(msg);

        //Toast
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 55);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    /**
     * The JELLY_BEAN requirement comes from showDefaultTheme, whose View.setBackground calls need
     * API 16.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();

        // The list is reloaded on every resume, so records added in AddDaramad appear when the
        // user returns.
        setData();

        showDefaultTheme();
    }


    @Override
    public void onBackPressed() {

        // With the search bar closed, back works normally; with it open, back only closes the bar
        // and restores the full list.
        if (!isActive) {

            super.onBackPressed();

        } else {

            info.AnimFadeOutUp(this, R.id.llTSearch); //end anim


            //setVisibility icons
            info.AnimFadeInUp(this, R.id.T_fab);
            info.AnimFadeInUp(this, R.id.recyTarakoneshList);

            // Replaces the filtered search adapter with the full list of the group.
            setData();


            //end anim
            new Handler().postDelayed(new Thread() {
                @Override
                public void run() {

                    // The delayed reset lets the fade-out play before the bar is hidden and the
                    // search state is cleared.
                    llTSearch.setVisibility(View.GONE);
                    isActive = false;

                    //clear editText
                    etTSearch.getText().clear();

                    //reset search field to kala_kod
                    radioKodeKala.setChecked(true);

                }
            }, 500);

        }


    }


    /*
    * Theme
     * */

    // get Theme Color from sharedPreferences and set to layouts
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {

        //get ThemeColor
        themeColor = this.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("themeColor", 1);

        // The stored value defaults to 1 (red). Values outside 1 to 4 fall to default and leave
        // the layout's own colours.
        switch (themeColor) {

            case 1:

                this.findViewById(R.id.headerTarakoneshList).setBackground(this.getResources().getDrawable(R.drawable.header1));

                this.findViewById(R.id.llTSearch).setBackground(this.getResources().getDrawable(R.drawable.header1));

                txtShowGroupTarakonesh.setBackground(this.getResources().getDrawable(R.drawable.shape_red3));

                T_fab.setColorNormal(this.getResources().getColor(R.color.colorRed));

                // Window.setNavigationBarColor exists only from Lollipop, so older devices keep
                // the default navigation bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.getWindow().setNavigationBarColor(ContextCompat.getColor(DaramadList.this, R.color.colorRed));
                }
                break;

            case 2:

                this.findViewById(R.id.headerTarakoneshList).setBackground(this.getResources().getDrawable(R.drawable.header2));

                this.findViewById(R.id.llTSearch).setBackground(this.getResources().getDrawable(R.drawable.header2));

                txtShowGroupTarakonesh.setBackground(this.getResources().getDrawable(R.drawable.shape_blue3));

                T_fab.setColorNormal(this.getResources().getColor(R.color.colorBlue));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.getWindow().setNavigationBarColor(ContextCompat.getColor(DaramadList.this, R.color.colorBlue));
                }
                break;

            case 3:

                this.findViewById(R.id.headerTarakoneshList).setBackground(this.getResources().getDrawable(R.drawable.header3));

                this.findViewById(R.id.llTSearch).setBackground(this.getResources().getDrawable(R.drawable.header3));

                txtShowGroupTarakonesh.setBackground(this.getResources().getDrawable(R.drawable.shape_green3));

                T_fab.setColorNormal(this.getResources().getColor(R.color.colorLightGreen2));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.getWindow().setNavigationBarColor(ContextCompat.getColor(DaramadList.this, R.color.colorLightGreen2));
                }
                break;

            case 4:


                this.findViewById(R.id.headerTarakoneshList).setBackground(this.getResources().getDrawable(R.drawable.header4));

                this.findViewById(R.id.llTSearch).setBackground(this.getResources().getDrawable(R.drawable.header4));

                txtShowGroupTarakonesh.setBackground(this.getResources().getDrawable(R.drawable.shape_purple3));

                T_fab.setColorNormal(this.getResources().getColor(R.color.colorDeepPuprple));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.getWindow().setNavigationBarColor(ContextCompat.getColor(DaramadList.this, R.color.colorDeepPuprple));
                }
                break;

            default:

                break;

        }
    }

}
