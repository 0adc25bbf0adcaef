/*
 * Lists the customers of the current pishFarz group in a RecyclerView and lets the user search,
 * reload, add or delete the whole group. onCreate reads "pish_farz" and "market_name" from the
 * "Prefs" preferences, wires the views and posts the first setData; onResume reloads the list and
 * reapplies the theme colour. The search panel, Field and Word are shared state: the radio buttons
 * set Field, the search button reads Word before setDataSearch queries with both, and
 * onBackPressed closes the panel and resets them. Deleting the group requires the stored password,
 * checked in dialog().
 */
package ir.elnenex.moshtari;

import Adapters.AdapterMoshtari;

import MyInfo.Info;
import MyInfo.LocaleHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Bashgah_Moshtarian extends AppCompatActivity {

    /**
     * Static, so each new instance of this screen overwrites them and they point at the views of
     * the most recently created one.
     */
    public static ImageView btnSearch, btnSort, btnSend, btnDelete;
    String[] BrithDay, Email, Job, Name, Phone, Sokoonat, Tarikh, Telegram, Tozihat;
    int[] Id, Sex;
    int PayamakPishFarz;
    String payamak_address, payamak_monasebat, payamak_notify, payamak_tabligh;
    RecyclerView recyBashgah;
    AdapterMoshtari adapterMoshtari;
    Info info;
    database db;
    RelativeLayout llSeaerchMoshtari;
    ImageView btnSearchMoshtari;
    EditText etSearch;
    RadioButton radioName, radioNum, radioId;
    String Word;
    /**
     * Search column passed to dataMoshtariSearch; it starts as "id" to match radioId, and
     * onBackPressed restores it to "id".
     */
    String Field = "id";
    /**
     * One table name shared by every list, search, count and cost query on this screen.
     */
    String table="tbl_moshtari";
    FloatingActionButton btnAddPerson;
    /**
     * pishFarz is the group id read from preferences (1 when unset); count keeps the last
     * countByGroup result for the SMS cost message.
     */
    int pishFarz, themeColor, count;
    ImageView imgMarket;
    TextView txtName;
    /**
     * True while the search panel is open; onBackPressed uses it to close the panel instead of
     * leaving the screen.
     */
    boolean isActive = false;
    String market_name;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bashgah_moshtarian);

        db = new database(this);
        info = new Info(this);

        //NO ActionBar
        info.TransStatus(this);

        // The same "Prefs" file is read again in showDefaultTheme and dialog() for the theme and
        // the password.
        SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz", 1);
        market_name = share.getString("market_name", "");
        recyBashgah = findViewById(R.id.recyBashgah);
        llSeaerchMoshtari = findViewById(R.id.llSeaerchMoshtari);
        btnSearch = findViewById(R.id.btnSearch);
        btnSort = findViewById(R.id.btnSort);
        btnSend = findViewById(R.id.btnSend);
        btnDelete = findViewById(R.id.btnDelete);
        imgMarket = findViewById(R.id.imgMarket);
        btnSearchMoshtari = findViewById(R.id.btnSearchMoshtari);
        etSearch = findViewById(R.id.etSearch);
        radioName = findViewById(R.id.radioName);
        radioNum = findViewById(R.id.radioNum);
        radioId = findViewById(R.id.radioId);
        btnAddPerson = findViewById(R.id.fab);
        txtName = findViewById(R.id.txtName);
        //SHOW BUTTON AFTER RECYCLERVIEW FOR FLOATING ANIM
        btnAddPerson.attachToRecyclerView(recyBashgah);

        //SET NAME TITLE
        txtName.setText("مشتریان " + market_name);

        info.AnimBounceInDown(this, R.id.fab);
        // The fab becomes visible 200 ms after its bounce animation is started, so it does not
        // appear before the animation runs.
        new Handler().postDelayed(new Thread() {
            public void run() {
                btnAddPerson.setVisibility(View.VISIBLE);
            }
        }, 200);

        //SET IMAGE MARKET
        File imageFile = new File("/sdcard/Moshtari/Markets/" + "cropped" + pishFarz + ".jpg");
        // The image path is built from pishFarz, e.g. group 3 gives cropped3.jpg; if that file is
        // missing, the layout's own image stays.
        if (imageFile.exists()) {
            imgMarket.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        }

        // The first load is delayed 300 ms; onResume also calls setData right after onCreate, so
        // on first start the list is built twice.
        new Handler().postDelayed(new Thread() {
            public void run() {
                setData();
            }
        }, 300);

        //SET FONT RADIOBUTTON
        SetTypeFace(radioId);
        SetTypeFace(radioName);
        SetTypeFace(radioNum);

        //ADD PERSON
        btnAddPerson.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.Vibrate();
                //AGAR YEK KASB B YEK KAR NADASHTAND K HICH MOSHTARI L4E NADASHE
                if (getCount() < 2){
                    WarningToast( Bashgah_Moshtarian.this,"ابتدا یک کسب و کار جدید ایجاد کنید!");
                    info.AnimFadeOutDown(Bashgah_Moshtarian.this,R.id.fab);
                    new Handler().postDelayed(new Thread() {
                        public void run() {
                            info.AnimFadeInUp(Bashgah_Moshtarian.this,R.id.fab);
                        }
                    }, 4000);
                }else {
                    Intent i = new Intent(Bashgah_Moshtarian.this, AddMoshtari.class);
                    // AddMoshtari receives "flag" 0 with this request.
                    i.putExtra("flag", 0);
                    startActivity(i);
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                info.Vibrate();
                db.open();
                // The cost shown is count*12, e.g. 5 customers in the group give 60 in the
                // message; the database is opened only for this count.
                count = db.countByGroup(table, pishFarz);
                db.close();
                new AlertDialog.Builder(Bashgah_Moshtarian.this)
                        .setTitle("")
                        .setMessage("هزینه پیامک شما برابر است با "+(count*12)+" تومان. آیا مایل هستید عملیات ارسال پیامک را انجام دهید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.ic_search)
                        .show();

            }

        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.Vibrate();
                // Setting isActive first makes the next back press close the panel instead of
                // finishing the activity.
                isActive = true;
                llSeaerchMoshtari.setVisibility(View.VISIBLE);
                info.AnimBounceInDown(Bashgah_Moshtarian.this, R.id.llSeaerchMoshtari);
                // The fab fades out while the panel is open; onBackPressed fades it back in.
                info.AnimFadeOutDown(Bashgah_Moshtarian.this, R.id.fab);
            }
        });
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Reloading through setData replaces any search result with the full group list,
                // again in "desc" order.
                setData();
                info.AnimFadeInUp(Bashgah_Moshtarian.this, R.id.recyBashgah);
            }
        });
        radioName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.Vibrate();
                Field = "name";
                // The name search switches LocaleHelper to "fa", while the phone and id options
                // below switch it to "en".
                LocaleHelper.onCreate(Bashgah_Moshtarian.this, "fa");
            }
        });

        radioNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.Vibrate();
                Field = "phone";
                LocaleHelper.onCreate(Bashgah_Moshtarian.this, "en");
            }
        });

        radioId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.Vibrate();
                Field = "id";
                LocaleHelper.onCreate(Bashgah_Moshtarian.this, "en");
            }
        });

        btnSearchMoshtari.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.Vibrate();
                // Word is read at click time; setDataSearch reads Word and Field from the fields,
                // so both must be set before it runs.
                Word = etSearch.getText().toString();
                info.AnimFadeInUp(Bashgah_Moshtarian.this, R.id.recyBashgah);
                db.dataMoshtariSearch(table, pishFarz, Word, Field, "desc");
                setDataSearch();
            }
        });

    }

    /**
     * Each call builds a new adapter from db.dataMoshtari for the current group, attaches a fresh
     * vertical LinearLayoutManager and scrolls back to the first row.
     */
    void setData() {
        adapterMoshtari = new AdapterMoshtari(this, db.dataMoshtari(table, pishFarz, "desc"));
        recyBashgah.setAdapter(adapterMoshtari);
        recyBashgah.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyBashgah.setLayoutManager(layoutManager);
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Same as setData but fed by dataMoshtariSearch with the current Word and Field, so the list
     * shows only the search result.
     */
    void setDataSearch() {
        adapterMoshtari = new AdapterMoshtari(this, db.dataMoshtariSearch(table, pishFarz, Word, Field, "desc"));
        recyBashgah.setAdapter(adapterMoshtari);
        recyBashgah.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyBashgah.setLayoutManager(layoutManager);
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * divideMessage splits text too long for one SMS into parts, and sendMultipartTextMessage
     * sends them as one message; the null arguments pass no service centre and no sent or delivery
     * intents.
     */
    public  void sendLongSMS(String phoneNo, String msg) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(msg);
        smsManager.sendMultipartTextMessage(phoneNo, null, parts, null, null);
    }

    @Override
    public void onBackPressed() {

        // With the panel closed this is the normal back action; with it open only the panel is
        // dismissed.
        if (!isActive) {
            super.onBackPressed();
        } else {
            info.AnimFadeOutUp(this, R.id.llSeaerchMoshtari);
            info.AnimFadeInUp(this, R.id.fab);
            // The reset waits 500 ms so the fade-out can finish; it then clears the text and
            // selects radioId with Field "id", restoring the state onCreate starts with.
            new Handler().postDelayed(new Thread() {
                public void run() {
                    llSeaerchMoshtari.setVisibility(View.GONE);
                    isActive = false;
                    etSearch.getText().clear();
                    radioId.setChecked(true);
                    Field = "id";

                }
            }, 500);
        }
    }

    /**
     * The API 16 requirement comes from showDefaultTheme, which calls View.setBackground.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the list current after returning from AddMoshtari or another
        // screen.
        setData();
        showDefaultTheme();
    }

    void SetTypeFace(RadioButton rb) {
        // The font is loaded from assets again on each call; onCreate calls this for each of the
        // three radio buttons.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "font/IRANSans_FaNum.ttf");
        rb.setTypeface(font);
    }

    int getCount() {
        db.open();
        int count = db.count("tbl_markets");
        db.close();
        // Adding one turns the row count into a 1-based value, e.g. 0 markets give 1 and 1 market
        // gives 2, which is what the fab check compares with 2.
        return count+1;
    }


    /**
     * Builds a toast from the market_toast layout with msg in its text view, so the warning uses
     * this app's own styling rather than the plain toast.
     */
    void WarningToast(Activity activity, String msg) {

        // Get the Layout Inflater Service.
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflate the Layout.
        View layout = inflater.inflate(R.layout.market_toast,
                (ViewGroup) activity.findViewById(R.id.market_layout));

        // Get the TextView.
        TextView txt = layout.findViewById(R.id.market_text);
        txt.setText(msg);

        // Show the Toast.
        Toast toast = new Toast(Bashgah_Moshtarian.this);

        // Shown at the bottom, raised 40 px, for the long duration.
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Reads "themeColor" (1 when unset) and applies the matching header drawable, name shape, fab
     * colour and navigation bar colour; values outside 1 to 4 leave the views as they are.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){

        SharedPreferences prefs= getSharedPreferences("Prefs",Context.MODE_PRIVATE);
        themeColor=prefs.getInt("themeColor",1);

        switch (themeColor){
            case 1:
                findViewById(R.id.headerBashgah).setBackground(getResources().getDrawable(R.drawable.header1));
                findViewById(R.id.llSeaerchMoshtari).setBackground(getResources().getDrawable(R.drawable.header1));
                txtName.setBackground(getResources().getDrawable(R.drawable.shape_red3));
                btnAddPerson.setColorNormal(getResources().getColor(R.color.colorRed));
                // setNavigationBarColor exists only from API 21, so older devices keep their
                // navigation bar colour.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorRed));
                }

                break;
            case 2:
                findViewById(R.id.headerBashgah).setBackground(getResources().getDrawable(R.drawable.header2));
                findViewById(R.id.llSeaerchMoshtari).setBackground(getResources().getDrawable(R.drawable.header2));
                txtName.setBackground(getResources().getDrawable(R.drawable.shape_blue3));
                btnAddPerson.setColorNormal(getResources().getColor(R.color.colorBlue));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorBlue));
                }
                break;
            case 3:
                findViewById(R.id.headerBashgah).setBackground(getResources().getDrawable(R.drawable.header3));
                findViewById(R.id.llSeaerchMoshtari).setBackground(getResources().getDrawable(R.drawable.header3));
                txtName.setBackground(getResources().getDrawable(R.drawable.shape_green3));
                btnAddPerson.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorLightGreen2));
                }
                break;
            case 4:
                findViewById(R.id.headerBashgah).setBackground(getResources().getDrawable(R.drawable.header4));
                findViewById(R.id.llSeaerchMoshtari).setBackground(getResources().getDrawable(R.drawable.header4));
                txtName.setBackground(getResources().getDrawable(R.drawable.shape_purple3));
                btnAddPerson.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorDeepPuprple));
                }
                break;
        }
    }

    /**
     * Opens a title-less delete dialog; the whole group is deleted only when the typed text
     * matches the stored password.
     */
    private void dialog() {

        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_delete_all);
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        // The same "password" key and default that ChangePass reads and writes.
        final String Pass = share.getString("password", "0000");
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText etSecurity = di.findViewById(R.id.etSecurity);
        TextView btnSecurity = di.findViewById(R.id.btnSecurity);
        btnSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.Vibrate();
                // On a mismatch nothing happens and the dialog stays open for another try.
                if (etSecurity.getText().toString().equals(Pass)) {
                    db.open();
                    db.DeleteMoshtariByGroup(pishFarz);
                    db.close();
                    // Reloading right after the delete shows the now empty group before the exit
                    // animations run.
                    setData();
                    info.AnimFadeOutDown(Bashgah_Moshtarian.this, R.id.recyBashgah);
                    // The exits are staggered: the list fades at once, btnSend after 400 ms, then
                    // btnDelete and the dialog dismissal 100 ms later.
                    new Handler().postDelayed(new Thread() {
                        public void run() {
                            info.AnimFadeOutDown(Bashgah_Moshtarian.this, R.id.btnSend);
                            new Handler().postDelayed(new Thread() {
                                public void run() {
                                    info.AnimFadeOutDown(Bashgah_Moshtarian.this, R.id.btnDelete);
                                    di.dismiss();

                                }
                            }, 100);

                        }
                    }, 400);
                }
            }
        });

        // A tap outside or the back key closes the dialog without deleting.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();

    }


}
