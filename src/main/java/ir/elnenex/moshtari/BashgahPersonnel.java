/*
 * Lists the staff of the business group whose number is stored as pish_farz in the "Prefs"
 * preferences, and lets the user sort, search or delete them all after entering a password.
 * RefreshDesc, RefreshAsc and Search each refill the same nine parallel arrays and count from the
 * database. setData then turns those arrays, through data(), into Model_Hamkar items for a new
 * AdapterHamkar, so one of the three loaders must run before each setData call. onResume reloads
 * in descending order and reapplies the colour theme. isActive records whether the search panel is
 * open, which changes what Back does.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

public class BashgahPersonnel extends AppCompatActivity {

    database db;
    Info info;
    Refrences refrences;
    AdapterHamkar adapterHamkar;
    /**
     * Static view references that this class never assigns; they are first read in onCreate only
     * after refrences.initBPersonnel(this) has run.
     */
    public static RecyclerView recyBashgahPersonnel;
    public static FloatingActionButton fabPersonnel;
    public static RelativeLayout llSearchPersonnel;
    public static TextView txtShowGroupPersonnel;
    public static EditText etSearchPersonnel;
    public static ImageView SearchPersonnel, btnSearchPersonnel, btnSortPersonnel;
    public static ImageView imgMarketPersonnel, btnPersonnelDelete;
    public static RadioButton radioName, radioNum, radioId;
    /**
     * Field names the column Search filters on and is changed only by the radio listeners and by
     * closing the search panel; table is the table used by every database call except getCount.
     */
    String Field = "id", table = "tbl_personnel";
    /**
     * Parallel arrays where index i in each one describes the same row; every loader reallocates
     * them all with length count, and data() reads them back.
     */
    String[] Name, Mobile, Phone, Telegram, Address, Email, Semat;
    int[] Id, Sex;
    String market_name, Word;
    /**
     * pishFarz is the group number that filters every read and the delete-all; count is how many
     * rows the arrays currently hold; themeColor selects one of four colour sets.
     */
    int pishFarz, count, themeColor;
    /**
     * True while the search panel is open; onBackPressed checks it to close the panel instead of
     * the activity.
     */
    boolean isActive = false;

    /**
     * Wraps the base context with Calligraphy so its font settings apply to views inflated by this
     * activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bashgah_personnel);

        /*+++++++++ Initialize +++++++++*/
        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);
        // Everything below uses the static views, so this call has to stay ahead of the animations
        // and attachToRecyclerView.
        refrences.initBPersonnel(this);

        info.AnimBounceInDown(this, R.id.fabPersonnel);
        info.TransStatus(this);

        // The library FAB hides while the list scrolls down and shows again when it scrolls up.
        fabPersonnel.attachToRecyclerView(recyBashgahPersonnel);


        /*+++++++ Get info of Market +++++*/
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        // Falls back to group 1 when no group has been stored yet.
        pishFarz = share.getInt("pish_farz", 1);
        market_name = share.getString("market_name", "");
        txtShowGroupPersonnel.setText("پرسنل " + market_name);
        // The header image path is built from the group number, e.g. group 3 reads cropped3.jpg;
        // if the file is absent the ImageView is left as the layout set it.
        File imageFile = new File("/sdcard/Moshtari/Markets/cropped" + pishFarz + ".jpg");
        if (imageFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            imgMarketPersonnel.setImageBitmap(myBitmap);
        }

        fabPersonnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // getCount returns the market row count plus one, so a value below 2 means
                // tbl_markets is empty, e.g. 0 rows gives 1; the user is warned and the FAB is
                // hidden for 4 seconds.
                if (getCount() < 2){
                    WarningToast(BashgahPersonnel.this,"ابتدا یک کسب و کار جدید ایجاد کنید!");
                    info.AnimFadeOutDown(BashgahPersonnel.this, R.id.fabPersonnel);
                    Handler handler = new Handler();
                    // The Thread is used only as a Runnable: the Handler calls run() on the main
                    // thread after the delay and the thread is never started, so the animation
                    // runs on the UI thread.
                    handler.postDelayed(new Thread() {
                        public void run() {
                            info.AnimFadeInUp(BashgahPersonnel.this, R.id.fabPersonnel);
                        }
                    }, 4000);
                }else {
                    Intent i = new Intent(BashgahPersonnel.this, AddHamkar.class);
                    i.putExtra("flag", 0);
                    startActivity(i);
                }
            }
        });

        btnPersonnelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        btnSortPersonnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Always loads ascending; descending order comes back only through onResume or a
                // delete-all, which both call RefreshDesc.
                RefreshAsc();
                setData();
                info.AnimFadeInUp(BashgahPersonnel.this,R.id.recyBashgahPersonnel);
            }
        });

        SearchPersonnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Set before the panel is shown so a Back press closes the panel rather than the
                // activity.
                isActive = true;
                llSearchPersonnel.setVisibility(View.VISIBLE);
                info.AnimBounceInDown(BashgahPersonnel.this, R.id.llSearchPersonnel);
                info.AnimFadeOutDown(BashgahPersonnel.this, R.id.fabPersonnel);
            }
        });

        btnSearchPersonnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Word = etSearchPersonnel.getText().toString();
                info.AnimFadeInUp(BashgahPersonnel.this, R.id.recyBashgahPersonnel);
                // Search must refill the arrays before setData reads them; with Field still "id"
                // it filters on the id column.
                Search();
                setData();
            }
        });

        radioName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Changing the column does not rerun the search; it takes effect on the next tap
                // of the search button.
                Field = "name";
            }
        });

        radioNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Field = "mobile";
            }
        });

        radioId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Field = "id";
            }
        });

    }

    /**
     * Loads the group's rows newest-first as the database orders "desc": each cell is a separate
     * db.ReadInt or db.ReadStr call by column index and row position i, so a group of n rows costs
     * 9n reads, e.g. 4 rows cost 36. Columns 0 to 7 and 9 are read; column 8 is not.
     */
    void RefreshDesc() {
        db.open();
        count = db.countByGroup(table,pishFarz);
        Id = new int[count];
        Sex = new int[count];
        Name = new String[count];
        Mobile = new String[count];
        Phone = new String[count];
        Telegram = new String[count];
        Address = new String[count];
        Email = new String[count];
        Semat = new String[count];

        for (int i = 0; i < count; i++) {
            // Column indexes map as 0 id, 1 name, 2 mobile, 3 phone, 4 telegram, 5 address, 6 sex,
            // 7 email, 9 semat; Search uses the same mapping.
            Id[i] = db.ReadInt(table, 0, i,pishFarz ,"desc");
            Sex[i] = db.ReadInt(table, 6, i,pishFarz ,"desc");
            Name[i] = db.ReadStr(table, 1, i,pishFarz ,"desc");
            Mobile[i] = db.ReadStr(table, 2, i,pishFarz ,"desc");
            Phone[i] = db.ReadStr(table, 3, i,pishFarz ,"desc");
            Telegram[i] = db.ReadStr(table, 4, i,pishFarz ,"desc");
            Address[i] = db.ReadStr(table, 5, i,pishFarz ,"desc");
            Email[i] = db.ReadStr(table, 7, i,pishFarz ,"desc");
            Semat[i] = db.ReadStr(table, 9, i,pishFarz ,"desc");
        }
        db.close();
    }

    /**
     * Same loading as RefreshDesc, but every read passes "asc", so only the row order differs.
     */
    void RefreshAsc() {
        db.open();
        count = db.countByGroup(table,pishFarz);
        Id = new int[count];
        Sex = new int[count];
        Name = new String[count];
        Mobile = new String[count];
        Phone = new String[count];
        Telegram = new String[count];
        Address = new String[count];
        Email = new String[count];
        Semat = new String[count];

        for (int i = 0; i < count; i++) {
            Id[i] = db.ReadInt(table, 0, i,pishFarz ,"asc");
            Sex[i] = db.ReadInt(table, 6, i,pishFarz ,"asc");
            Name[i] = db.ReadStr(table, 1, i,pishFarz ,"asc");
            Mobile[i] = db.ReadStr(table, 2, i,pishFarz ,"asc");
            Phone[i] = db.ReadStr(table, 3, i,pishFarz ,"asc");
            Telegram[i] = db.ReadStr(table, 4, i,pishFarz ,"asc");
            Address[i] = db.ReadStr(table, 5, i,pishFarz ,"asc");
            Email[i] = db.ReadStr(table, 7, i,pishFarz ,"asc");
            Semat[i] = db.ReadStr(table, 9, i,pishFarz ,"asc");
        }
        db.close();
    }

    /**
     * Builds one Model_Hamkar per index below count. If any step throws, the exception is dropped
     * and the list holds only the models added before it.
     */
    private List<Model_Hamkar> data() {
        List<Model_Hamkar> data = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                Model_Hamkar model = new Model_Hamkar();
                model.id = Id[i];
                model.name = Name[i];
                model.mobile = Mobile[i];
                model.phone = Phone[i];
                // The Telegram array fills the model's tel_id field.
                model.tel_id = Telegram[i];
                model.address = Address[i];
                model.sex = Sex[i];
                model.email = Email[i];
                model.semat = Semat[i];
                data.add(model);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Filters group pishFarz by Word in the column named by Field, which is "id" until a radio
     * button changes it and again once the search panel closes. count is replaced by the match
     * count.
     */
    void Search(){
        db.open();
        // count becomes the number of matches, which sizes every array and bounds the loop below.
        count = db.count_search(table, Word, Field, pishFarz);
        Id = new int[count];
        Sex = new int[count];
        Name = new String[count];
        Phone = new String[count];
        Mobile = new String[count];
        Address = new String[count];
        Telegram = new String[count];
        Email = new String[count];
        Semat = new String[count];

        for (int i=0;i<count;i++){
            // Each value is fetched by match position i and column index, with the same Word,
            // Field and group passed to count_search.
            Id[i] = db.Search_int(table, i, 0, Word, Field, pishFarz);
            Name[i] = db.Search(table, i, 1, Word, Field, pishFarz);
            Mobile[i] = db.Search(table, i, 2, Word, Field, pishFarz);
            Phone[i] = db.Search(table, i, 3, Word, Field, pishFarz);
            Telegram[i] = db.Search(table, i, 4, Word, Field, pishFarz);
            Address[i] = db.Search(table, i, 5, Word, Field, pishFarz);
            Sex[i] = db.Search_int(table, i, 6, Word, Field, pishFarz);
            Email[i] = db.Search(table, i, 7, Word, Field, pishFarz);
            Semat[i] = db.Search(table, i, 9, Word, Field, pishFarz);
        }
        db.close();
    }

    /**
     * Creates a new adapter and a new vertical LinearLayoutManager on every call, so the list
     * always reflects the arrays as they are now.
     */
    void setData() {
        adapterHamkar = new AdapterHamkar(this, data());
        recyBashgahPersonnel.setAdapter(adapterHamkar);
        recyBashgahPersonnel.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyBashgahPersonnel.setLayoutManager(layoutManager);
        // Puts item 0 at the top edge, so every reload, sort or search shows the list from its
        // start.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        RefreshDesc();
        setData();
        showDefaultTheme();
    }

    @Override
    public void onBackPressed() {
        // With the panel closed Back behaves normally; with it open, Back only closes the panel.
        // Closing does not reload the list, so search results stay shown until the next load.
        if (!isActive) {
            super.onBackPressed();
        }else{
            info.AnimFadeOutUp(this, R.id.llSearchPersonnel);
            info.AnimFadeInUp(BashgahPersonnel.this, R.id.fabPersonnel);
            Handler handler = new Handler();
            // After 500 ms, once the fade-out has started, the panel is hidden and the search
            // text, radio choice and Field are reset so the next search starts from the defaults.
            handler.postDelayed(new Thread() {
                public void run() {
                    llSearchPersonnel.setVisibility(View.GONE);
                    isActive = false;
                    etSearchPersonnel.getText().clear();
                    // setChecked does not fire the radio click listeners, so Field is reset here.
                    radioId.setChecked(true);
                    Field = "id";
                }
            }, 500);
        }
    }

    /**
     * Returns the number of rows in tbl_markets plus one, e.g. 2 markets give 3; the FAB handler
     * compares this with 2.
     */
    int getCount() {
        db.open();
        int count = db.count("tbl_markets");
        db.close();
        return count + 1;
    }

    /**
     * Inflates the market_toast layout with the given text and shows it as a long toast at the
     * bottom of the screen, offset 40 pixels upward.
     */
    void WarningToast(Activity activity, String text) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.market_toast, (ViewGroup) activity.findViewById(R.id.market_layout));
        TextView txt = (TextView) layout.findViewById(R.id.market_text);
        txt.setText(text);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Reads themeColor (1 when unset) and applies the matching header, search panel and label
     * backgrounds and FAB colour; any value outside 1 to 4 leaves the views unchanged.
     * setBackground needs API 16, which the annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        themeColor = share.getInt("themeColor", 1);
        switch (themeColor) {
            case 1:
                findViewById(R.id.headerBashgahPersonnel).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.llSearchPersonnel).setBackground(getResources().getDrawable(R.drawable.header1));
                txtShowGroupPersonnel.setBackground(getResources().getDrawable(R.drawable.shape_red3));
                fabPersonnel.setColorNormal(getResources().getColor(R.color.colorRed));
                // setNavigationBarColor exists only from API 21, so older devices keep their
                // default navigation bar colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;
            case 2:
                findViewById(R.id.headerBashgahPersonnel).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.llSearchPersonnel).setBackground(getResources().getDrawable(R.drawable.header2));
                txtShowGroupPersonnel.setBackground(getResources().getDrawable(R.drawable.shape_blue3));
                fabPersonnel.setColorNormal(getResources().getColor(R.color.colorBlue));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerBashgahPersonnel).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.llSearchPersonnel).setBackground(getResources().getDrawable(R.drawable.header3));
                txtShowGroupPersonnel.setBackground(getResources().getDrawable(R.drawable.shape_green3));
                fabPersonnel.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerBashgahPersonnel).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.llSearchPersonnel).setBackground(getResources().getDrawable(R.drawable.header4));
                txtShowGroupPersonnel.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                fabPersonnel.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;
        }
    }

    /**
     * Shows a dialog asking for the password stored under "password" in preferences, with a
     * built-in fallback when none is stored. A wrong entry does nothing and the dialog stays open.
     */
    private void dialog() {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_delete_all);

        SharedPreferences preferences = getSharedPreferences("Prefs", MODE_PRIVATE);
        final String Pass = preferences.getString("password", "0000");

        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText etSecurity = (EditText) di.findViewById(R.id.etSecurity);
        final TextView btnSecurity = (TextView) di.findViewById(R.id.btnSecurity);
        btnSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                if (etSecurity.getText().toString().equals(Pass)) {
                    db.open();
                    // Removes only the rows of the current group; the list is then reloaded in
                    // descending order so the now-empty group is shown.
                    db.DeletePersonnelByGroup(pishFarz);
                    db.close();
                    RefreshDesc();
                    setData();
                    di.dismiss();
                    info.AnimFadeOutDown(BashgahPersonnel.this, R.id.recyBashgahPersonnel);
                    Handler handler = new Handler();
                    // The delete button fades out 400 ms after the list does.
                    handler.postDelayed(new Thread() {
                        public void run() {
                            info.AnimFadeOutDown(BashgahPersonnel.this, R.id.btnPersonnelDelete);
                        }
                    }, 400);
                }
            }
        });
        // The dialog can also be dismissed by Back or by touching outside it, and then nothing is
        // deleted.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }
}
