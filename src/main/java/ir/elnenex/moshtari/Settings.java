/*
 * Settings screen that reads and writes the shared "Prefs" store (vibration, automatic backup,
 * theme color and the app password). It also manages device-admin based uninstall blocking, manual
 * backup and restore, and links to other screens. The static view fields are not assigned in this
 * class; onCreate reads them only after refrences.initSettings(Settings.this), so that call must
 * come before any use of them. Turning off uninstall blocking, turning off auto backup and
 * restoring a backup all go through dialog(flag), which runs the action only when the typed text
 * equals the stored password. onResume re-reads the password and sets the uninstall switch from
 * the system's admin state each time the screen returns.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;
import MyInfo.PolicyManager;
import MyInfo.Refrences;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rey.material.widget.Switch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Settings extends AppCompatActivity {

    PackageInfo pInfo;
    boolean activeVibrate, isBackup;
    public static Switch swichVibrate, swichAutoBackup, swichUnistallBlock;
    public static TextView txtShowVersionName;
    public static TextView btnSendLink, btnBackup, btnRestoreBackup, btnSendItSelf;
    public static CardView btnCardSaqf, btnAbout, btnComment, btnOtherApps, btnChangePass;
    public static RoundedImageView btnBlueColor, btnRedColor, btnGreenColor, btnDeepPurpleColor;
    public static ImageView imgTikBlue, imgTikRed, imgTikGreen, imgTikDeepPurple;
    int themeColor;
    String currentPassword;
    database db;
    Info info;
    Refrences refrences;
    PolicyManager policyManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        db = new database(this);
        info = new Info(this);
        refrences = new Refrences(this);
        info.TransStatus(this);
        refrences.initSettings(Settings.this);
        policyManager = new PolicyManager(this);

        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        activeVibrate = share.getBoolean("activeVibrate", true);
        isBackup = share.getBoolean("isBackup", true);
        // "0000" is the default and stands for no password set: a warning appears 600 ms after
        // creation, and onResume shakes the change-password card.
        currentPassword = share.getString("password", "0000");

        txtShowVersionName.setText("نسخه برنامه: " + getVersionName());
        // The switches are set before their listeners are attached below, so loading the stored
        // state shows no message and opens no dialog.
        if (activeVibrate) {
            swichVibrate.setChecked(true);
        } else {
            swichVibrate.setChecked(false);
        }

        if (isBackup) {
            swichAutoBackup.setChecked(true);
        } else {
            swichAutoBackup.setChecked(false);
        }

        // Writes the shown state back to Prefs, so a missing isBackup key is stored as true on the
        // first visit.
        if (swichAutoBackup.isChecked()) {
            activeBackup(true);
        } else {
            activeBackup(false);
        }

        if (currentPassword.equals("0000")) {
            new Handler().postDelayed(new Thread() {
                public void run() {
                    db.MessageWarning(Settings.this, "یک رمز عبور برای برنامه انتخاب نمایید.");
                }
            }, 600);
        }

        // Turning the block on opens the system device-admin request (request code 100). Turning
        // it off while admin is active requires the password through dialog(1).
        swichUnistallBlock.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if (checked) {
                    // If admin is already active, checking the switch does nothing.
                    if (!policyManager.isAdminActive()) {
                        Intent activateDeviceAdmin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        activateDeviceAdmin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                policyManager.getAdminComponent());
                        activateDeviceAdmin.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
                        // When the system screen returns, onResume sets the switch from
                        // isAdminActive, so a declined request turns it off again.
                        startActivityForResult(activateDeviceAdmin, 100);
                    }
                } else if (policyManager.isAdminActive()) {
                    // The switch is now off, but admin stays active until the password is
                    // confirmed.
                    dialog(1);
                }
            }
        });

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                startActivity(new Intent(Settings.this, ChangePass.class));
            }
        });
        btnRedColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // Color codes are 1 red, 2 blue, 3 green and 4 deep purple; apply() updates the
                // in-memory preferences at once, so showDefaultTheme, reading right after, already
                // moves the tick to this color.
                ChangeThemeColor(1);
                showDefaultTheme();
                info.AnimRubberBand(Settings.this, R.id.btnRedColor);
                MessageSuccess(Settings.this, "رنگ پوسته: قرمز", "#e10000");
            }
        });
        btnBlueColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                ChangeThemeColor(2);
                showDefaultTheme();
                info.AnimRubberBand(Settings.this, R.id.btnBlueColor);
                MessageSuccess(Settings.this, "رنگ پوسته: آبی", "#039BE5");
            }
        });
        btnGreenColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                ChangeThemeColor(3);
                showDefaultTheme();
                info.AnimRubberBand(Settings.this, R.id.btnGreenColor);
                MessageSuccess(Settings.this, "رنگ پوسته: سبز", "#689F38");
            }
        });
        btnDeepPurpleColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                ChangeThemeColor(4);
                showDefaultTheme();
                info.AnimRubberBand(Settings.this, R.id.btnDeepPurpleColor);
                MessageSuccess(Settings.this, "رنگ پوسته: بنفش پررنگ", "#512DA8");
            }
        });
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                info.exportDB(false);
            }
        });
        swichAutoBackup.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                // Turning auto backup on needs no password; turning it off goes through dialog(3),
                // whose last branch saves false.
                if (checked) {
                    activeBackup(true);
                    db.MessageSuccess(Settings.this, "پشتیبان گیری خودکار فعال گردید.");
                } else {
                    dialog(3);
                }
            }
        });
        btnRestoreBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A restore always asks for the password first.
                dialog(2);
            }
        });
        swichVibrate.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if (checked) {
                    activeVibrate(true);
                    db.MessageSuccess(Settings.this, "لرزش فعال شد.");
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // A 45 ms pulse as direct feedback that vibration is now on.
                    vibrator.vibrate(45);
                } else {
                    activeVibrate(false);
                    db.MessageSuccess(Settings.this, "لرزش غیرفعال شد.");
                }
            }
        });
        btnSendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                info.ShareAppLink();
            }
        });
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                info.commentBazaar();
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                startActivity(new Intent(Settings.this, Support.class));
            }
        });
        btnOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=YOUR_DEVELOPER_ID"));
                // setPackage sends this view intent only to the com.farsitel.bazaar client.
                intent.setPackage("com.farsitel.bazaar");
                startActivity(intent);
            }
        });
        btnCardSaqf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                startActivity(new Intent(Settings.this, SaqfeKharid.class));
            }
        });
    }

    /**
     * Only stores the code; the tick moves when showDefaultTheme runs.
     */
    private void ChangeThemeColor(int theme) {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("themeColor", theme);
        editor.apply();
    }

    private void activeBackup(boolean backup) {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isBackup", backup);
        editor.apply();
    }

    private void activeVibrate(boolean vibrate) {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("activeVibrate", vibrate);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        currentPassword = share.getString("password", "0000");
        showDefaultTheme();
        // Setting the switch here has no listener side effect: it is set true only when admin is
        // active and false only when it is not, and the listener acts in neither case.
        if (!policyManager.isAdminActive())
            swichUnistallBlock.setChecked(false);
        else
            swichUnistallBlock.setChecked(true);

        if (currentPassword.equals("0000"))
            info.AnimShake(this, R.id.btnChangePass);
    }

    /**
     * Shows a top snackbar in the given hex color with a palette icon, white size-18 text and a
     * fixed height of 210 px. The window goes fullscreen while the snackbar shows and leaves
     * fullscreen 3200 ms later.
     */
    void MessageSuccess(final Activity activity, String Message, String colorTheme) {
        View parentLayout = activity.findViewById(android.R.id.content);
        TSnackbar snackbar = TSnackbar.make(parentLayout, Message, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.ic_palette, 28);
        View snackbarView = snackbar.getView();
        // Color.parseColor needs a string such as "#e10000" (#RRGGBB or #AARRGGBB); anything else
        // throws.
        snackbarView.setBackgroundColor(Color.parseColor(colorTheme));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        info.SetTypeFaceTextView(textView);
        View view = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = 210;
        view.setLayoutParams(params);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new Thread() {
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }, 3200);
        snackbar.show();
    }

    void showDefaultTheme() {
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        // Default 1 gives a red tick when no theme has been chosen; a stored value outside 1..4
        // matches no case and leaves the ticks as they are.
        themeColor = share.getInt("themeColor", 1);
        switch (themeColor) {
            case 1: {
                imgTikBlue.setVisibility(View.INVISIBLE);
                imgTikGreen.setVisibility(View.INVISIBLE);
                imgTikDeepPurple.setVisibility(View.INVISIBLE);
                info.AnimBounceIn(this, R.id.imgTikRed);
                // In each case the other three ticks are hidden at once, and the chosen tick
                // becomes visible 100 ms after its bounce-in animation starts.
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        imgTikRed.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
            break;
            case 2: {
                imgTikRed.setVisibility(View.INVISIBLE);
                imgTikGreen.setVisibility(View.INVISIBLE);
                imgTikDeepPurple.setVisibility(View.INVISIBLE);
                info.AnimBounceIn(this, R.id.imgTikBlue);
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        imgTikBlue.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
            break;
            case 3: {
                imgTikRed.setVisibility(View.INVISIBLE);
                imgTikBlue.setVisibility(View.INVISIBLE);
                imgTikDeepPurple.setVisibility(View.INVISIBLE);
                info.AnimBounceIn(this, R.id.imgTikGreen);
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        imgTikGreen.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
            break;
            case 4: {
                imgTikRed.setVisibility(View.INVISIBLE);
                imgTikBlue.setVisibility(View.INVISIBLE);
                imgTikGreen.setVisibility(View.INVISIBLE);
                info.AnimBounceIn(this, R.id.imgTikDeepPurple);
                new Handler().postDelayed(new Thread() {
                    public void run() {
                        imgTikDeepPurple.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
            break;
        }
    }

    /**
     * Copies the installed APK from sourceDir to ExtractedApk/<label>.apk in the external cache
     * and offers it through a share chooser; the label loses its spaces and is lowercased, so "My
     * App" becomes myapp.apk. If the folder or file can't be created, the method returns without
     * sharing, and an IOException is printed with nothing shared.
     */
    private void shareApplication() {
        ApplicationInfo app = getApplicationContext().getApplicationInfo();
        String filePath = app.sourceDir;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");

        File originalApk = new File(filePath);

        try {

            //Make new directory in new location
            File tempFile = new File(getExternalCacheDir() + "/ExtractedApk");
            //If directory doesn't exists create new
            if (!tempFile.isDirectory())
                if (!tempFile.mkdirs())
                    return;
            //Get application's name and convert to lowercase
            tempFile = new File(tempFile.getPath() + "/" + getString(app.labelRes).replace(" ", "").toLowerCase() + ".apk");
            //If file doesn't exists create new
            if (!tempFile.exists()) {
                if (!tempFile.createNewFile()) {
                    return;
                }
            }
            //Copy file to new location
            InputStream in = new FileInputStream(originalApk);
            // FileOutputStream truncates an existing file, so each share rewrites the whole copy.
            OutputStream out = new FileOutputStream(tempFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file and, with a non-empty buffer, never 0, so > 0 stops
            // exactly at the end.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");
            //Open share dialog
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
            startActivity(Intent.createChooser(intent, "Share app via"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns versionName from the package manager, or null on NameNotFoundException.
     */
    private String getVersionName() {
        String version = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Shows the password dialog for one of three actions: flag 1 removes device admin, flag 2
     * replaces the database with the external backup, and any other flag (3 from the auto-backup
     * switch) turns auto backup off and saves that.
     */
    private void dialog(final int flag) {
        final Dialog di = new Dialog(this);
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
        di.setContentView(R.layout.dialog_delete_all);
        final SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        // The password is read once when the dialog opens; with none set, typing 0000 passes.
        final String Pass = share.getString("password", "0000");
        di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText etSecurity = (EditText) di.findViewById(R.id.etSecurity);
        TextView btnSecurity = (TextView) di.findViewById(R.id.btnSecurity);

        btnSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                String EnterPass = etSecurity.getText().toString();
                // A wrong entry runs nothing and leaves the dialog open with no message.
                if (EnterPass.equals(Pass)) {
                    if (flag == 1) {
                        if (policyManager.isAdminActive()) {
                            policyManager.disableAdmin();
                            di.dismiss();
                        }
                    } else if (flag == 2) {
                        // When the import can read the backup and write, the current database
                        // file is deleted first; the import runs 600 ms later, before the dialog
                        // closes.
                        File backup = new File(Environment.getExternalStorageDirectory() + "/Moshtari/Database/moshtari");
                        if (backup.canRead() && Environment.getExternalStorageDirectory().canWrite())
                            Info.deleteFiles(getDatabasePath("moshtari").getPath());
                        new Handler().postDelayed(new Thread() {
                            public void run() {
                                info.importDB(Environment.getExternalStorageDirectory() + "/Moshtari/Database/moshtari", getDatabasePath("moshtari").getPath());
                                di.dismiss();
                            }
                        }, 600);
                    } else {
                        activeBackup(false);
                        db.MessageSuccess(Settings.this, "پشتیبان گیری خودکار غیرفعال گردید.");
                        di.dismiss();
                    }
                }
            }
        });
        // Cancelling sets the switch back to the state it stands for.
        di.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (flag == 1)
                    swichUnistallBlock.setChecked(policyManager.isAdminActive());
                else if (flag != 2)
                    swichAutoBackup.setChecked(share.getBoolean("isBackup", true));
            }
        });
        // Both a back press and a tap outside cancel the dialog, so both run the cancel listener
        // above.
        di.setCanceledOnTouchOutside(true);
        di.setCancelable(true);
        di.show();
    }
}
