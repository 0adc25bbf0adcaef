/*
 * Sells four subscription plans through an in-app billing helper and records each completed
 * purchase locally. onCreate scans installed apps, reads the stored end date from the "Prefs"
 * file, converts today's date to a yyyyMMdd integer, wires the four plan buttons and calls getPay.
 * When a network and the store package are present, getPay binds the billing service, builds
 * IabHelper with the key stored under "r", starts setup and queries inventory. The inventory
 * listener consumes one owned plan, fills in the prices and enables or disables the buttons. A
 * successful purchase adds a database row, consumes the item and saves the new end date, and
 * onActivityResult must forward results to mHelper for any purchase callback to fire.
 */
package ir.elnenex.moshtari;

import Calendar.ChangeDate;

import MyInfo.Info;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;
import util.SkuDetails;

public class Pay extends AppCompatActivity {

    /**
     * One dialog is reused for the offline wait and the inventory wait; getPay shows it and the
     * inventory listener dismisses it.
     */
    ProgressDialog progressDialog;

    ChangeDate changeDate;
    database db;
    Info info;

    RelativeLayout RlPay1,RlPay2,RlPay3,RlPay4;
    TextView btnMahane,btn3Mahe,btn6Mahe,btnSalane,txt002,txt003,txt004;
    TextView txtPay00, txtPay01, txtPay02, txtPay03;
    /**
     * Filled by installedAppsList with the package name of each installed app that has a launch
     * intent.
     */
    String [] packName;
    ////////////////////////////////////////////////////////////////////////////////////////////////
    Calendar cal;
    /**
     * Pattern yyyy/MM/dd; removing the slashes from its output gives the yyyyMMdd integers kept in
     * the date fields.
     */
    SimpleDateFormat simpleDateFormat;
    /**
     * currentDate, payDate and endDate hold yyyyMMdd integers, while remainingDate holds a day
     * count from getRemainingDate.
     */
    int currentDate, payDate, remainingDate, endDate;
    // Debug tag, for logging
    static final String TAG = "Moshtari";

    /**
     * These four product ids are the ones queried, consumed and bought below, for the 1-, 3-, 6-
     * and 12-month plans.
     */
    String SKU_MAHANE = "moshtari_masrafi_1";
    String SKU_3MAHE = "moshtari_masrafi_2";
    String SKU_6MAHE = "moshtari_masrafi_3";
    String SKU_SALANE = "moshtari_masrafi_4";

    String SKU_MAHANE_OFF = "moshtari_masrafi_off_1";
    String SKU_3MAHE_OFF = "moshtari_masrafi_off_2";
    String SKU_6MAHE_OFF = "moshtari_masrafi_off_3";
    String SKU_SALANE_OFF = "moshtari_masrafi_off_4";

    // The helper object
    IabHelper mHelper;
    /**
     * Public key read from prefs key "r" in getPay and passed to IabHelper for signature checks.
     */
    String r;
    // Does the user have the premium upgrade?
    boolean mIsPremiumMAHANE = false;
    /**
     * Set by the inventory query, then tested in monthly, 3-, 6-, 12-month order so that only the
     * first owned plan is consumed.
     */
    boolean mIsPremium3MAHE = false;
    boolean mIsPremium6MAHE = false;
    boolean mIsPremiumSALANE = false;

    /**
     * Both listeners are built inside getPay, so they stay null until the online, store-present
     * branch has run.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    /**
     * Set when the bound billing service connects and cleared to null when it disconnects.
     */
    IInAppBillingService mService;

    //**********************************************************************************************
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //**********************************************************************************************
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // info supplies SetAnimPay for the plan panels, and db is opened and closed around each
        // insert in insertPay.
        info = new Info(this);
        db = new database(this);

        // Runs before any billing work. A match starts Error and schedules finish, but the rest of
        // onCreate still runs.
        installedAppsList();

        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        // Reads the stored subscription end date. The default is whatever currentDate holds at
        // this point, before it is assigned below.
        payDate = share.getInt("payDate", currentDate);

        // Takes ChangeDate's slash-separated date and removes the slashes so the whole date parses
        // as one integer. strDate later expects eight digits from such values.
        currentDate = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        // getRemainingDate returns a whole-day count as a string, or "0" when payDate is not after
        // today.
        remainingDate = Integer.parseInt(getRemainingDate());

        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        cal = Calendar.getInstance();

        // Calendar months are zero-based, hence the -1. The purchase callbacks add months to this
        // calendar to compute end dates.
        cal.set(ChangeDate.getCurrentYear(), ChangeDate.getCurrentMonth() - 1, ChangeDate.getCurrentDay());

        RlPay1 = (RelativeLayout) findViewById(R.id.RlPay1);
        RlPay2 = (RelativeLayout) findViewById(R.id.RlPay2);
        RlPay3 = (RelativeLayout) findViewById(R.id.RlPay3);
        RlPay4 = (RelativeLayout) findViewById(R.id.RlPay4);

        txtPay00 = (TextView) findViewById(R.id.txtPay00);
        txtPay01 = (TextView) findViewById(R.id.txtPay01);
        txtPay02 = (TextView) findViewById(R.id.txtPay02);
        txtPay03 = (TextView) findViewById(R.id.txtPay03);

        txt002 = (TextView) findViewById(R.id.txt002);
        txt003 = (TextView) findViewById(R.id.txt003);
        txt004 = (TextView) findViewById(R.id.txt004);

        btnMahane = (TextView) findViewById(R.id.btnMahane);
        btn3Mahe = (TextView) findViewById(R.id.btn3Mahe);
        btn6Mahe = (TextView) findViewById(R.id.btn6Mahe);
        btnSalane = (TextView) findViewById(R.id.btnSalane);

        progressDialog = new ProgressDialog(this);

        btnMahane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseMasrafiMahane();
            }
        });
        btn3Mahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseMasrafi3Mahe();
            }
        });
        btn6Mahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseMasrafi6Mahe();
            }
        });
        btnSalane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseMasrafiSalane();
            }
        });
        // Either starts billing setup or, when offline, shows the wait dialog and begins the retry
        // loop.
        getPay();
    }

    //**********************************************************************************************
    private void getPay() {

        // When offline, shows a toast, starts checkInternet (which calls getPay again once a
        // network appears) and blocks with a non-cancelable dialog until then.
        if (!isNetworkConnected()) {
            Toast.makeText(Pay.this, "به اینترنت متصل نیستید", Toast.LENGTH_SHORT).show();
            checkInternet();

            progressDialog.setMessage("در حال بررسی اتصال به اینترنت ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        else {
            //on below line we are creating our variable for checking bazaar app.
            boolean isAppInstalled = isBazaarAvailable(this, "com.farsitel.bazaar");

            // Without the store package only a toast is shown, and mHelper and the listeners are
            // not created.
            if (isAppInstalled ) {

                // Closes the offline dialog when getPay is re-entered from checkInternet, before
                // the dialog is reused with a new message.
                progressDialog.dismiss();

                SharedPreferences pref = getSharedPreferences("Prefs", MODE_PRIVATE);
                r = pref.getString("r", "");

                progressDialog.setMessage("در حال دریافت اطلاعات ...");
                progressDialog.setCancelable(false);
                progressDialog.show();


                // Strikes through the full totals of the 3-, 6- and 12-month plans; the discounted
                // per-month prices go into txt002 to txt004.
                txtPay01.setPaintFlags(txtPay01.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txtPay02.setPaintFlags(txtPay02.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txtPay03.setPaintFlags(txtPay03.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                //----------   Init In-App Billing   ----------
                try {
                    // Binds the store's billing service by action and package. Any exception is
                    // swallowed so helper setup below still runs.
                    Intent serviceIntent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.farsitel.bazaar");
                    bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
                } catch (Exception e) {
                }

                // Create the helper, passing it our context and the public key to verify signatures with
                mHelper = new IabHelper(this, r);

                // These SKUs are passed to queryInventoryAsync so their details, including prices,
                // are returned. The list is final because the setup callback uses it.
                final ArrayList<String> moreSkus = new ArrayList<>();
                moreSkus.add(SKU_MAHANE);
                moreSkus.add(SKU_3MAHE);
                moreSkus.add(SKU_6MAHE);
                moreSkus.add(SKU_SALANE);

                // Listener that's called when we finish querying the items and subscriptions we own
                mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        Log.d(TAG, "Query inventory finished.");

                        // On failure the method returns early, so the dialog stays up and no
                        // prices or button states are set.
                        if (result.isFailure()) {
                            Log.d(TAG, "Failed to query inventory: " + result);
                            return;
                        }

                        Log.d(TAG, "Query inventory was successful.");
                        progressDialog.dismiss();

                        mIsPremiumMAHANE = inventory.hasPurchase(SKU_MAHANE);
                        mIsPremium3MAHE = inventory.hasPurchase(SKU_3MAHE);
                        mIsPremium6MAHE = inventory.hasPurchase(SKU_6MAHE);
                        mIsPremiumSALANE = inventory.hasPurchase(SKU_SALANE);

                        // Consuming an owned plan removes it from inventory, so the same SKU can
                        // be bought again. Only one plan is consumed per query.
                        if (mIsPremiumMAHANE) {
                            Purchase kala = inventory.getPurchase(SKU_MAHANE);
                            Masraf(kala);
                        }
                        else if (mIsPremium3MAHE) {
                            Purchase kala = inventory.getPurchase(SKU_3MAHE);
                            Masraf(kala);
                        }
                        else if (mIsPremium6MAHE) {
                            Purchase kala = inventory.getPurchase(SKU_6MAHE);
                            Masraf(kala);
                        }
                        else if (mIsPremiumSALANE) {
                            Purchase kala = inventory.getPurchase(SKU_SALANE);
                            Masraf(kala);
                        }
                        info.SetAnimPay(RlPay1, RlPay2, RlPay3, RlPay4);
                        ////////////////////////////////////////////////////////////////////////////
                        SkuDetails details_masraf1 = inventory.getSkuDetails(SKU_MAHANE);
                        SkuDetails details_masraf2 = inventory.getSkuDetails(SKU_3MAHE);
                        SkuDetails details_masraf3 = inventory.getSkuDetails(SKU_6MAHE);
                        SkuDetails details_masraf4 = inventory.getSkuDetails(SKU_SALANE);

                        // Price string lengths, used in the check below that enables or disables
                        // all four buttons.
                        int length1 = details_masraf1.getPrice().length();
                        int length2 = details_masraf2.getPrice().length();
                        int length3 = details_masraf3.getPrice().length();
                        int length4 = details_masraf4.getPrice().length();

                        DecimalFormat df = new DecimalFormat("###,###");

                        // The monthly base price is built from characters 0–1 and 4–5 of the
                        // monthly SKU's price string. Every other plan's price is derived from
                        // this number, not read from its own SKU details.
                        int basePrice = Integer.parseInt(details_masraf1.getPrice().substring(0, 2) + details_masraf1.getPrice().substring(4, 6));

                        // 3-month plan at 10% off. With basePrice 5000: aa1 = 15000 − 1500 = 13500
                        // and bb1 = 4500 per month. Integer division truncates any remainder.
                        int aa1 = (basePrice * 3) - ((basePrice * 3) / 10);
                        int bb1 = aa1 / 3;

                        // 6-month plan at 20% off. With basePrice 5000: aa2 = 30000 − 6000 = 24000
                        // and bb2 = 4000 per month.
                        int aa2 = (basePrice * 6) - ((basePrice * 6) * 2 / 10);
                        int bb2 = aa2 / 6;

                        // 12-month plan at 30% off. With basePrice 5000: aa3 = 60000 − 18000 =
                        // 42000 and bb3 = 3500 per month.
                        int aa3 = (basePrice * 12) - ((basePrice * 12) * 3 / 10);
                        int bb3 = aa3 / 12;
                        ////////////////////////////////////////////////////////////////////////////
                        txtPay00.setText(df.format(basePrice) + " تومان");
                        txtPay01.setText(df.format(basePrice * 3) + " تومان");
                        txtPay02.setText(df.format(basePrice * 6) + " تومان");
                        txtPay03.setText(df.format(basePrice * 12) + " تومان");

                        // These per-month values go through plain string concatenation, without
                        // the ###,### grouping.
                        txt002.setText("به ازای هر ماه " + bb1 + " تومان");
                        txt003.setText("به ازای هر ماه " + bb2 + " تومان");
                        txt004.setText("به ازای هر ماه " + bb3 + " تومان");

                        //-----------
                        if (length1 >= 11 && length2 >= 12 && length3 >= 12 && length4 >= 12) {
                            btnMahane.setEnabled(true);
                            btn3Mahe.setEnabled(true);
                            btn6Mahe.setEnabled(true);
                            btnSalane.setEnabled(true);
                        }
                        else {
                            btnMahane.setEnabled(false);
                            btn3Mahe.setEnabled(false);
                            btn6Mahe.setEnabled(false);
                            btnSalane.setEnabled(false);
                        }
                        ////////////////////////////////////////////////////////////////////////////
                        Log.d(TAG, "User is " + (mIsPremiumMAHANE ? "PREMIUM" : "NOT PREMIUM"));
                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                    }
                };

                // Callback for when a purchase is finished
                mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                    // On failure it logs and returns. On success it shows a toast and consumes the
                    // purchase, but only for one of the four plan SKUs.
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (result.isFailure()) {
                            // Handle error
                            Log.d(TAG, "Error purchasing: " + result);
                            return;
                        }
                        else if (purchase.getSku().equals(SKU_MAHANE) || purchase.getSku().equals(SKU_3MAHE)
                                || purchase.getSku().equals(SKU_6MAHE) || purchase.getSku().equals(SKU_SALANE)) {
                            Toast.makeText(Pay.this, "خرید موفق", Toast.LENGTH_SHORT).show();
                            Masraf(purchase);
                        }
                    }
                };

                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Log.d(TAG, "Starting setup.");
                // Setup is asynchronous. The inventory query is issued even when setup reports a
                // problem, and the query's own isFailure check then stops further work.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "Setup finished.");
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            Log.d(TAG, "Problem setting up In-app Billing: " + result);
                        }
                        // Query the inventory of owned items.
                        mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
                    }
                });
            }
            else {

                Toast.makeText(Pay.this, "کافه بازار را نصب نکرده اید.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //**********************************************************************************************
    private void purchaseMasrafiMahane() {

        // All four flows use request code 1001. onActivityResult hands results to mHelper, which
        // calls this listener.
        mHelper.launchPurchaseFlow(Pay.this, SKU_MAHANE, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isSuccess()) {

                    if (info != null) {
                        // Adds one month to the calendar set to today in onCreate. Calendar.add
                        // clamps the day when the target month is shorter.
                        cal.add(Calendar.MONTH, 1);
                        // Formatting as yyyy/MM/dd and stripping the slashes gives the eight-digit
                        // integer that strDate splits.
                        endDate = Integer.parseInt(simpleDateFormat.format(cal.getTime()).replace("/", ""));
                        // Stores the plan label, start and end dates as yyyy/MM/dd strings, and
                        // the purchase token.
                        insertPay("اشتراک یک ماهه", strDate(currentDate), strDate(endDate), info.getToken());
                        Masraf(info);
                        // Saved under "payDate", where the next onCreate reads it to compute the
                        // remaining days.
                        savePurchaseInfo(endDate);
                    }
                    // Opens the success screen, then finishes this activity 3 seconds later via a
                    // main-thread Handler. The Thread object only serves as a Runnable and is
                    // never started.
                    startActivity(new Intent(Pay.this, Pay_Success.class));
                    new Handler().postDelayed(new Thread(){
                        public void run() {
                            finish();
                        }}, 3000);
                }
                else {
                    Toast.makeText(Pay.this, "خرید انجام نشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same as the monthly flow with three months added, except that it finishes immediately after
     * opening the success screen.
     */
    private void purchaseMasrafi3Mahe() {

        mHelper.launchPurchaseFlow(this, SKU_3MAHE, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isSuccess()) {

                    if (info != null) {

                        cal.add(Calendar.MONTH, 3);
                        endDate = Integer.parseInt(simpleDateFormat.format(cal.getTime()).replace("/", ""));
                        insertPay("اشتراک سه ماهه", strDate(currentDate), strDate(endDate), info.getToken());
                        Masraf(info);
                        savePurchaseInfo(endDate);
                    }
                    startActivity(new Intent(Pay.this, Pay_Success.class));
                    finish();
                }
                else {
                    Toast.makeText(Pay.this, "خرید انجام نشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same as the 3-month flow with six months added.
     */
    private void purchaseMasrafi6Mahe() {

        mHelper.launchPurchaseFlow(Pay.this, SKU_6MAHE, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isSuccess()) {

                    if (info != null) {
                        cal.add(Calendar.MONTH, 6);
                        endDate = Integer.parseInt(simpleDateFormat.format(cal.getTime()).replace("/", ""));
                        insertPay("اشتراک شش ماهه", strDate(currentDate), strDate(endDate), info.getToken());
                        Masraf(info);
                        savePurchaseInfo(endDate);
                    }
                    startActivity(new Intent(Pay.this, Pay_Success.class));
                    finish();
                }
                else {
                    Toast.makeText(Pay.this, "خرید انجام نشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same steps with twelve months added, but on success it neither opens Pay_Success nor
     * finishes this activity.
     */
    private void purchaseMasrafiSalane() {

        mHelper.launchPurchaseFlow(this, SKU_SALANE, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isSuccess()) {

                    if (info != null) {
                        cal.add(Calendar.MONTH, 12);
                        endDate = Integer.parseInt(simpleDateFormat.format(cal.getTime()).replace("/", ""));
                        insertPay("اشتراک یک ساله", strDate(currentDate), strDate(endDate), info.getToken());
                        Masraf(info);
                        savePurchaseInfo(endDate);
                    }
                }
                else {
                    Toast.makeText(Pay.this, "خرید انجام نشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //**********************************************************************************************
    private void Masraf(Purchase kala) {

        // Consumption is asynchronous. Only success shows a toast, and a failed consume is silent.
        mHelper.consumeAsync(kala, new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                    Toast.makeText(Pay.this, "اشتراک شما فعال گردید.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the database for each insert and closes it right after, so no connection is held
     * between purchases.
     */
    private void insertPay (String subName, String subStart, String subEnd, String Token) {

        db.open();
        db.insertPay(subName, subStart, subEnd, Token);
        db.close();
    }

    //**********************************************************************************************
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // handleActivityResult returns true for results of flows the helper launched. Otherwise
        // super is called a second time.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    //**********************************************************************************************
    //*************************************** IN APP ***********************************************
    //**********************************************************************************************
    void savePurchaseInfo(int endDate) {

        // Writes to the same "Prefs" file and "payDate" key that onCreate reads. apply writes
        // asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("payDate", endDate);
        editor.apply();
    }

    /**
     * Tracks the billing service bound in getPay. mService only holds a value while the connection
     * is up.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    public void onDestroy() {

        super.onDestroy();
        // Disposes the helper and nulls it, so it is released once and not used after destruction.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;

        // unbindService throws when nothing was bound, as on the offline or no-store paths. The
        // empty catch absorbs that.
        if (mServiceConn != null) {
            try {
                unbindService(mServiceConn);
            } catch (Exception e) {
            }
        }
    }
    //**********************************************************************************************
    @Override
    public void onBackPressed() {

        // Behaves exactly like the default back handling.
        super.onBackPressed();
    }

    //**********************************************************************************************
    private void installedAppsList() {

        //get a list of installed apps.
        PackageManager pm = getPackageManager();
        // Lists every installed application with its metadata, not just launchable ones.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        List<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();

        for (ApplicationInfo packageInfo : packages) {
            try {
                // Keeps only packages that have a launch intent. Lookup errors are printed and
                // that package is skipped.
                if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                    applist.add(packageInfo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        final int applist_length = applist.size();
        packName = new String[applist_length];

        for (int x = 0; x < applist_length; x++) {
            ApplicationInfo data = applist.get(x);
            packName[x] = data.packageName;
            // If any of these four package names is present, opens Error and schedules finish in 3
            // seconds. break stops the scan, so later array slots stay null.
            if (packName[x].equals("com.forpda.lp") || packName[x].equals("apps.zhasik007.hack") || packName[x].equals("cc.madkite.freedom") || packName[x].equals("cn.mm.gk")){

                startActivity(new Intent(Pay.this, Error.class));
                new Handler().postDelayed(new Thread(){
                    public void run() {
                        finish();
                    }}, 3000);
                break;
            }
        }
    }

    /************************************************************************/
    private String strDate (int endDate) {

        // Splits an eight-digit yyyyMMdd value, e.g. 14030512 becomes "1403/05/12". A value with
        // fewer digits, such as 0, makes substring throw.
        String y = Integer.toString(endDate).substring(0,4);
        String m = Integer.toString(endDate).substring(4,6);
        String d = Integer.toString(endDate).substring(6,8);

        String str = y + "/" + m + "/" + d;
        return str;
    }
    private String getRemainingDate () {

        // Stays null if either date fails to format or parse, since the catch leaves it unchanged.
        String dayDifference = null;

        try {
            String CurrentDate = strDate(currentDate);
            String FinalDate = strDate (payDate);

            SimpleDateFormat dates = new SimpleDateFormat("yyyy/MM/dd");

            Date date1 = dates.parse(CurrentDate);
            Date date2 = dates.parse(FinalDate);
            // The absolute millisecond gap divided by 86,400,000 gives whole days; e.g. 2024/01/01
            // to 2024/01/31 gives 30.
            long difference = Math.abs(date1.getTime() - date2.getTime());
            long differenceDates = difference / (24 * 60 * 60 * 1000);

            dayDifference = Long.toString(differenceDates);

        } catch (Exception e){

        }

        // Any end date not after today yields "0". This check also replaces a null left by a
        // failed parse in that case.
        if(payDate <= currentDate){
            dayDifference = "0";
        }
        return dayDifference;
    }

    /**
     * Reports true whenever getActiveNetworkInfo returns any network, without checking its
     * connected state.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    /**
     * Created in checkInternet on the thread that calls it, which is the main thread when reached
     * from getPay.
     */
    public Handler mHandler;

    void checkInternet(){
        // Because the handler belongs to the main thread, the Runnables posted below run there and
        // may touch views and call getPay.
        mHandler = new Handler();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Polls every 3 seconds until a network appears. Each pass posts a main-thread
                // check that calls getPay once connected.
                while (!isNetworkConnected()){

                    try {
                        // Sleep interruptions and any other exception are swallowed, and the loop
                        // simply tests the network again.
                        Thread.sleep(3000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (isNetworkConnected()){
                                    getPay();
                                }
                            }
                        });
                    } catch (Exception e){
                    }
                }
            }
        });
        // The thread is not kept anywhere. It exits by itself once isNetworkConnected returns
        // true.
        thread.start();
    }

    // Creating boolean method for checking bazaar app.
    public static boolean isBazaarAvailable(Context context, String appName) {
        // initially we will create an object
        // of package manager class.
        PackageManager packageManager = context.getPackageManager();
        // creating a variable to check if app is installed.
        boolean appInstalled;
        // using try catch to check app installed or not.
        try {
            // passing our app name in package manager.
            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            // if app is installed then our app will store true in boolean variable.
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            // if app is not installed then our app will store false in boolean.
            appInstalled = false;
        }
        // we are returning our boolean variable from here.
        return appInstalled;
    }
}
