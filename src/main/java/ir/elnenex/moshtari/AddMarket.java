/*
 * Shows one business record in one of three modes chosen by the launching intent's "flag" extra: 0
 * creates a record, 1 edits record "id", and 2 displays it with a share button. A logo is picked
 * and cropped square through the Crop library into the app cache as cropped<id>.jpg. Before the
 * record is written through database, export() copies that file to Moshtari/Markets on external
 * storage. The next id is computed from tbl_markets at crop time, copy time and insert time, so no
 * row may be added between these steps. The Prefs preferences supply the theme colour applied on
 * each resume and the default business whose name is copied to "market_name".
 */
package ir.elnenex.moshtari;

import MyInfo.Info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddMarket extends AppCompatActivity {

    /**
     * MarketRow1 to MarketRow7 are only restyled by showDefaultTheme; the other four image views
     * are the logo and the three action buttons.
     */
    ImageView imgMarket, btnAddPhoto, btnInsert , btnBack ,MarketRow1,MarketRow2,
            MarketRow3,MarketRow4,MarketRow5,MarketRow6,MarketRow7;

    /**
     * A fresh database helper for this screen; each use opens and closes it around a single
     * operation.
     */
    database db;
    Info info;

    EditText etName, etJob, etUserName, etMobile, etPhone, etEmail, etTelegram;
    /**
     * Snapshots of the edit fields, filled by setData() just before a write so that Insert and
     * Update read one consistent set.
     */
    String Name, Job, UserName, Mobile, Phone, Email, Telegram;
    /**
     * Holds the "logo" extra at first, then the crop URI string after a crop; Insert and Update
     * overwrite it with the bare file name before saving.
     */
    String Logo;
    /**
     * Both come from the launching extras; getInt gives 0 for a missing key, so an intent without
     * "flag" opens in add mode.
     */
    int Id, Flag;
    RelativeLayout ll1;

    /**
     * Becomes true only after the crop screen returns RESULT_OK; it gates Insert and decides
     * whether a failed copy blocks Update.
     */
    boolean isSelected = false;
    /**
     * Last theme number read from Prefs; only 1 to 4 change the look.
     */
    int  themeColor;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_add_market);

        db = new database(this);
        info = new Info(this);
        info.TransStatus(this);

        db.useable();

        imgMarket = (ImageView) findViewById(R.id.imgMarket);
        btnAddPhoto = (ImageView) findViewById(R.id.btnAddPhoto);
        btnInsert = (ImageView) findViewById(R.id.btnInsert);
        btnBack = (ImageView) findViewById(R.id.btnBack);

        MarketRow1 = (ImageView) findViewById(R.id.MarketRow1);
        MarketRow2 = (ImageView) findViewById(R.id.MarketRow2);
        MarketRow3 = (ImageView) findViewById(R.id.MarketRow3);
        MarketRow4 = (ImageView) findViewById(R.id.MarketRow4);
        MarketRow5 = (ImageView) findViewById(R.id.MarketRow5);
        MarketRow6 = (ImageView) findViewById(R.id.MarketRow6);
        MarketRow7 = (ImageView) findViewById(R.id.MarketRow7);


        etName = (EditText) findViewById(R.id.etName);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etJob = (EditText) findViewById(R.id.etJob);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etTelegram = (EditText) findViewById(R.id.etTelegram);

        ll1 = (RelativeLayout) findViewById(R.id.ll1);

        // Gives the name field focus, so the keyboard targets it first in every mode.
        etName.requestFocus();

        // Handler.postDelayed only needs a Runnable, so this Thread is never started; its run()
        // executes on the main thread after 250 ms, which makes touching views here allowed. The
        // logo and form are shown together with a fade-in.
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                imgMarket.setVisibility(View.VISIBLE);
                info.AnimFadeInUp(AddMarket.this, R.id.imgMarket);
                info.AnimFadeInUp(AddMarket.this, R.id.ll1);
                ll1.setVisibility(View.VISIBLE);
            }
        }, 250);

        // The starting intent must carry extras; the flag, id and logo reads below assume a
        // non-null bundle.
        final Bundle bundle = getIntent().getExtras();

        Flag = bundle.getInt("flag");
        Id = bundle.getInt("id");
        Logo = bundle.getString("logo");


        // Only the name field gets the IRANSans face; the other fields keep the Calligraphy
        // default.
        SetTypeFace(etName);


        // Add mode starts with empty fields and a check icon on the save button.
        if (Flag == 0) {

            btnInsert.setImageResource(R.drawable.ic_check);
            Enabled();
        }

        else if (Flag == 1) {
            // Edit mode prefills the fields from the extras and loads the saved logo from the
            // folder export() writes to. BitmapFactory.decodeFile returns null for a missing file,
            // which leaves the image view empty.
            Enabled();
            btnInsert.setImageResource(R.drawable.ic_update);

            Bitmap bmp = BitmapFactory.decodeFile("/sdcard/Moshtari/Markets/cropped" + Id + ".jpg");
            imgMarket.setImageBitmap(bmp);

            etName.setText(bundle.getString("name"));
            etUserName.setText(bundle.getString("user_name"));
            etJob.setText(bundle.getString("job"));
            etMobile.setText(bundle.getString("mobile"));
            etPhone.setText(bundle.getString("phone"));
            etEmail.setText(bundle.getString("email"));
            etTelegram.setText(bundle.getString("telegram"));
        }


        else if (Flag == 2) {
            // Share mode hides the photo button and skips Enabled(), so the fields keep the
            // enabled state the layout gives them.
            btnInsert.setImageResource(R.drawable.ic_share);
            btnAddPhoto.setVisibility(View.INVISIBLE);

            Bitmap bmp = BitmapFactory.decodeFile("/sdcard/Moshtari/Markets/cropped" + Id + ".jpg");
            imgMarket.setImageBitmap(bmp);

            etName.setText(bundle.getString("name"));
            etUserName.setText(bundle.getString("user_name"));
            etJob.setText(bundle.getString("job"));
            etMobile.setText(bundle.getString("mobile"));
            etPhone.setText(bundle.getString("phone"));
            etEmail.setText(bundle.getString("email"));
            etTelegram.setText(bundle.getString("telegram"));
        }


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back gives haptic feedback and closes only this screen; nothing is saved.
                info.Vibrate();
                finish();
            }
        });


        btnAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();


                // In share mode the button opens another copy of this screen with flag 1. In the
                // other modes it starts the Crop library's image picker, whose result comes back
                // in onActivityResult.
                if (Flag == 2) {

                    Intent i = new Intent(AddMarket.this, AddMarket.class);
                    i.putExtra("flag", 1);

                    Bitmap bmp = BitmapFactory.decodeFile("/sdcard/Moshtari/cropped" + Id + ".jpg");
                    imgMarket.setImageBitmap(bmp);

                    etName.setText(bundle.getString("name"));
                    etUserName.setText(bundle.getString("user_name"));
                    etJob.setText(bundle.getString("job"));
                    etMobile.setText(bundle.getString("mobile"));
                    etPhone.setText(bundle.getString("phone"));
                    etEmail.setText(bundle.getString("email"));
                    etTelegram.setText(bundle.getString("telegram"));

                    startActivity(i);
                } else {
                    Crop.pickImage(AddMarket.this);
                }
            }
        });


        btnInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();


                if (Flag == 0) {

                    // In add mode a logo is required. isSelected is set only when a successful crop
                    // result comes back.
                    if (!isSelected) {
                        WarningToast(AddMarket.this, "یک تصویر برای کسب و کار خود انتخاب نمایید.");
                        return;
                    } else {
                        Insert();
                    }

                }

                else if (Flag == 1) {
                    // Edit mode saves without requiring a new logo; Update decides whether the
                    // image copy matters.
                    Update();
                }

                else {

                    // Share mode sends the values that came with the intent, not the current field
                    // text, after a 200 ms delay on the main thread.
                    new Handler().postDelayed(new Thread() {
                        @Override
                        public void run() {
                            info.Share(bundle.getString("name"), bundle.getString("user_name"), bundle.getString("job"), bundle.getString("mobile"), bundle.getString("phone"),
                                    bundle.getString("email"), bundle.getString("telegram"));
                        }
                    }, 200);
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // A pick result goes on to the crop step, but only when the user actually chose an image.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Any crop result goes to handleCrop, including a cancel or an error, and only
            // RESULT_OK marks a logo as chosen.
            handleCrop(resultCode, result);
            if (resultCode == RESULT_OK) isSelected = true;
        }
    }


    private void beginCrop(Uri source) {

        // A new record names its file after the next id, getNextId(). An existing record uses its
        // own Id. export() must build the same name, or the copy finds no file.
        if (Flag == 0) {
            // Example: with 3 as the highest id in tbl_markets, the crop is written to
            // cache/cropped4.jpg.
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped" + getNextId() + ".jpg"));
            // asSquare() fixes the crop to a 1:1 ratio; the Crop library writes the output to the
            // destination URI and reports back with REQUEST_CROP.
            Crop.of(source, destination).asSquare().start(this);
        }

        else {
            // Edit and share modes overwrite the cache file of the existing record, for example
            // cropped7.jpg for Id 7.
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped" + Id + ".jpg"));
            Crop.of(source, destination).asSquare().start(this);
        }
    }


    private void handleCrop(int resultCode, Intent result) {

        if (resultCode == RESULT_OK) {
            // The preview shows the cached crop at once, although the external copy is made only
            // when the user saves.
            imgMarket.setImageURI(Crop.getOutput(result));
            Logo = Crop.getOutput(result).toString();
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries the exception; a plain cancel matches neither branch and
            // changes nothing.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    void SetTypeFace(EditText et) {
        // Loads the font from assets each time it is called.
        et.setTypeface(Typeface.createFromAsset(getAssets(), "font/IRANSans_FaNum.ttf"));
    }


    /**
     * Must run before Insert or Update pass the field values to the database, or they would send
     * stale or null strings.
     */
    void setData() {

        Name = etName.getText().toString();
        UserName = etUserName.getText().toString();
        Job = etJob.getText().toString();
        Mobile = etMobile.getText().toString();
        Phone = etPhone.getText().toString();
        Email = etEmail.getText().toString();
        Telegram = etTelegram.getText().toString();
    }


    /**
     * Order matters here. getNextId() is read and export() runs before the insert. After the insert
     * the count grows by one, and the id and file name would no longer match the cached crop.
     */
    void Insert() {

        // Taken before the insert, so it equals the number used in the cache file name chosen in
        // beginCrop.
        int count = getNextId();

        setData();

        // A failed copy stops the insert, so no row is saved that points at a missing logo file.
        if (!export()) {
            WarningToast(this, "تصویر کسب و کار ذخیره نشد.");
            return;
        }

        // No row has been added yet, so this second getNextId() still equals count; with an empty
        // table both give 1 and the logo name is cropped1.jpg.
        Logo = "cropped" + getNextId() + ".jpg";
        db.open();
        db.InsertMarket(count, Logo, Name, UserName, Job, Mobile, Phone, Email, Telegram);
        MessageSuccess(this, "کسب و کار شما با موفقیت ثبت گردید.");

        // Runs after the 2 s snackbar on the main thread, opens the list screen and closes this
        // one.
        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                startActivity(new Intent(AddMarket.this, MarketsList.class));
                finish();
            }
        }, 2000);

        // postDelayed returns at once, so the database is closed right after the insert, long
        // before the delayed navigation.
        db.close();
    }


    void Update() {

        setData();

        // A failed copy blocks the update only when a new crop was chosen. With no new crop,
        // export() usually finds no cache file and returns false, and the update still goes ahead
        // with the old logo file.
        if (!export() && isSelected) {
            WarningToast(this, "تصویر کسب و کار ذخیره نشد.");
            return;
        }

        // The logo name always follows the record id, so the file from an earlier save is reused
        // when no new image was picked.
        Logo = "cropped" + Id + ".jpg";
        db.open();
        db.UpdateMarket(Id, Logo, Name, UserName, Job, Mobile, Phone, Email, Telegram);
        MessageSuccess(this, "اطلاعات با موفقیت ویرایش گردید.");
        db.close();

        new Handler().postDelayed(new Thread() {
            @Override
            public void run() {
                // Closes the screen after the success message has been visible for 2 s.
                finish();
            }
        }, 2000);

        // Stores the edited name under "market_name" in Prefs, where other screens can read it,
        // only when the edited business is the default one.
        if (Id == getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("pish_farz", 1))
            ChangeName(Name);
    }


    // Copies the cropped logo from the app cache to external storage; false when nothing is copied.
    public boolean export() {

        // Any failure here returns false, and the caller then saves no new logo. This covers a
        // missing cache file or a missing Moshtari/Markets folder.
        try {
            // Both the external root and the cache are read again on each call; the
            // Moshtari/Markets folder is not created here.
            File sd = Environment.getExternalStorageDirectory();
            // The app's own cache dir, where beginCrop writes the crop.
            File data = getCacheDir();
            // If external storage is not writable, nothing is copied and false is returned.
            if (sd.canWrite()) {

                // Only the id differs between the two branches, and it has to match what beginCrop
                // used. For example, in add mode with next id 4, cache/cropped4.jpg is copied to
                // <external>/Moshtari/Markets/cropped4.jpg.
                if (Flag == 0) {

                    String cropPath = "cropped" + getNextId() + ".jpg";
                    String logoPath = "Moshtari/Markets/cropped" + getNextId() + ".jpg";
                    File cropFile = new File(data, cropPath);
                    File logoFile = new File(sd, logoPath);

                    // try-with-resources closes both channels even when the transfer throws, and
                    // opening the output creates or truncates the target file.
                    try (FileChannel src = new FileInputStream(cropFile).getChannel();
                         FileChannel dst = new FileOutputStream(logoFile).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }

                else {

                    // Edit and share modes copy under the record's own Id, replacing the previous
                    // external logo file.
                    String cropPath = "cropped" + Id + ".jpg";
                    String logoPath = "Moshtari/Markets/cropped" + Id + ".jpg";
                    File cropFile = new File(data, cropPath);
                    File logoFile = new File(sd, logoPath);

                    try (FileChannel src = new FileInputStream(cropFile).getChannel();
                         FileChannel dst = new FileOutputStream(logoFile).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
                // Reached only after one copy completed without an exception.
                return true;
            }

        } catch (Exception e) {

        }
        // Also reached when external storage cannot be written, so callers cannot tell a read-only
        // card from a copy error.
        return false;
    }


    /**
     * Returns the highest stored id plus one, which is used as the id of the next record. For
     * example, 0 rows gives 1. Every call opens and closes the database, so callers must not hold
     * it open across this call.
     */
    int getNextId() {

        db.open();
        int count = db.count("tbl_markets");
        if (count > 0) count = db.id_market(0, "desc");
        // Closing here means a caller that had already opened db must open it again afterwards;
        // Insert does so.
        db.close();
        return count + 1;
    }


    void ChangeName(String market_name) {

        // Same preferences file that Update reads "pish_farz" from.
        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = shared.edit();
        editor.putString("market_name", market_name);
        // apply() writes asynchronously, so a screen opened right after may still see the old
        // value in the file, though the in-memory preferences already have the new one.
        editor.apply();
    }


    void Enabled() {

        // Used by add and edit modes so that all seven fields accept input.
        etName.setEnabled(true);
        etUserName.setEnabled(true);
        etJob.setEnabled(true);
        etMobile.setEnabled(true);
        etPhone.setEnabled(true);
        etEmail.setEnabled(true);
        etTelegram.setEnabled(true);
    }

    void WarningToast(Activity activity, String msg) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // The toast layout is inflated against market_layout if this activity has one; if not, it
        // is inflated without a parent.
        View layout = inflater.inflate(R.layout.market_toast, (ViewGroup) activity.findViewById(R.id.market_layout));
        TextView txt = (TextView) layout.findViewById(R.id.market_text);
        txt.setText(msg);
        // The toast is built on this activity even though the text and layout come from the
        // activity argument.
        Toast toast = new Toast(AddMarket.this);
        // Placed 40 px above the bottom edge and shown for Toast.LENGTH_LONG.
        toast.setGravity(Gravity.BOTTOM, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    void MessageSuccess(Activity activity, String message) {

        // Anchored to the window's content view, so the bar appears over the whole screen.
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.ic_success, 25);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#558B2F"));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);

        info.SetTypeFaceTextView(textView);

        View view = snackbar.getView();
        // The cast assumes the snackbar view sits in a FrameLayout. Its height is then fixed at
        // 210 px whatever the text length.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = 210;
        view.setLayoutParams(params);

        // Switches the window to full screen while the message shows, and the flag stays set after
        // the snackbar is gone.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        snackbar.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme(){

        SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        themeColor = shared.getInt("themeColor", 1);

        // Values 1 to 4 pick matching header, row image, field outline and navigation bar colour;
        // any other value, or the default 1 when the key is missing, behaves as shown.
        switch (themeColor) {
            case 1:

                findViewById(R.id.headerAddMarket).setBackground(getResources().getDrawable(R.drawable.header1));

                MarketRow1.setImageResource(R.drawable.btn_bg1);
                MarketRow2.setImageResource(R.drawable.btn_bg1);
                MarketRow3.setImageResource(R.drawable.btn_bg1);
                MarketRow4.setImageResource(R.drawable.btn_bg1);
                MarketRow5.setImageResource(R.drawable.btn_bg1);
                MarketRow6.setImageResource(R.drawable.btn_bg1);
                MarketRow7.setImageResource(R.drawable.btn_bg1);

                etName.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etUserName.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etMobile.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etPhone.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));
                etTelegram.setBackground(getResources().getDrawable(R.drawable.shape_red_outline_edittext));

                // Navigation bar colour is set only on Lollipop and later; older devices keep the
                // system colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRed));
                }
                break;



            case 2:

                findViewById(R.id.headerAddMarket).setBackground(getResources().getDrawable(R.drawable.header2));

                MarketRow1.setImageResource(R.drawable.btn_bg2);
                MarketRow2.setImageResource(R.drawable.btn_bg2);
                MarketRow3.setImageResource(R.drawable.btn_bg2);
                MarketRow4.setImageResource(R.drawable.btn_bg2);
                MarketRow5.setImageResource(R.drawable.btn_bg2);
                MarketRow6.setImageResource(R.drawable.btn_bg2);
                MarketRow7.setImageResource(R.drawable.btn_bg2);

                etName.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etUserName.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etMobile.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etPhone.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));
                etTelegram.setBackground(getResources().getDrawable(R.drawable.shape_blue_outline_edittext));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlue));
                }
                break;


            case 3:

                findViewById(R.id.headerAddMarket).setBackground(getResources().getDrawable(R.drawable.header3));

                MarketRow1.setImageResource(R.drawable.btn_bg3);
                MarketRow2.setImageResource(R.drawable.btn_bg3);
                MarketRow3.setImageResource(R.drawable.btn_bg3);
                MarketRow4.setImageResource(R.drawable.btn_bg3);
                MarketRow5.setImageResource(R.drawable.btn_bg3);
                MarketRow6.setImageResource(R.drawable.btn_bg3);
                MarketRow7.setImageResource(R.drawable.btn_bg3);


                etName.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etUserName.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etMobile.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etPhone.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));
                etTelegram.setBackground(getResources().getDrawable(R.drawable.shape_green_outline_edittext));



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorLightGreen2));
                }
                break;


            case 4:

                findViewById(R.id.headerAddMarket).setBackground(getResources().getDrawable(R.drawable.header4));

                MarketRow1.setImageResource(R.drawable.btn_bg4);
                MarketRow2.setImageResource(R.drawable.btn_bg4);
                MarketRow3.setImageResource(R.drawable.btn_bg4);
                MarketRow4.setImageResource(R.drawable.btn_bg4);
                MarketRow5.setImageResource(R.drawable.btn_bg4);
                MarketRow6.setImageResource(R.drawable.btn_bg4);
                MarketRow7.setImageResource(R.drawable.btn_bg4);


                etName.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etUserName.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etJob.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etMobile.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etPhone.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etEmail.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));
                etTelegram.setBackground(getResources().getDrawable(R.drawable.shape_purple_outline_edittext));




                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDeepPuprple));
                }
                break;

            // An unknown theme number leaves every view as the layout defines it.
            default:
                break;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        // Running on each resume means a theme changed on another screen applies here as soon as
        // the user comes back.
        showDefaultTheme();
    }
}
