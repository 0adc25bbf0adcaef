/*
 * Robolectric tests that drive the Settings screen through its views and read the results back
 * from shared preferences, toasts, dialogs, started intents and the database. Settings is reached
 * either directly with AppFlow.open or through the home screen's bottom bar with fromBottomBar.
 * Actions that need the password are finished with password(), which fills in and confirms the
 * latest dialog. The steps in each test follow one another: a toggle or click opens a dialog that
 * a later line answers, so the lines can't be reordered freely.
 */
package ir.elnenex.moshtari;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rey.material.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import MyInfo.Prefs;

import static ir.elnenex.moshtari.AppFlow.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void vibrationSwitchTurnsTapVibrationOffAndOn() {
        Settings settings = AppFlow.open(Settings.class);
        // Runs 700 ms of pending work first, so that the prompt to choose an app password is on
        // screen before the text check.
        AppFlow.idle(700);
        assertTrue(AppFlow.texts(settings).contains("یک رمز عبور برای برنامه انتخاب نمایید."));
        Vibrator vibrator = (Vibrator) AppFlow.app().getSystemService(Context.VIBRATOR_SERVICE);
        Switch vibrate = settings.findViewById(R.id.swichVibrate);
        // Vibration starts switched on, so the first toggle below turns it off.
        assertTrue(vibrate.isChecked());

        vibrate.toggle();
        assertFalse(prefs().getBoolean("activeVibrate", true));
        assertTrue(AppFlow.texts(settings).contains("لرزش غیرفعال شد."));
        // Any tap would do here; the send-link button stands in for a tap that should no longer
        // vibrate now that activeVibrate is false.
        settings.findViewById(R.id.btnSendLink).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());

        vibrate.toggle();
        assertTrue(prefs().getBoolean("activeVibrate", false));
        assertTrue(AppFlow.texts(settings).contains("لرزش فعال شد."));
        // No click comes between the toggle and this check, so the vibration comes from turning
        // the switch back on.
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void autoBackupTurnsOffOnlyWithThePassword() {
        Settings settings = AppFlow.open(Settings.class);
        Switch backup = settings.findViewById(R.id.swichAutoBackup);
        assertTrue(backup.isChecked());

        backup.toggle();
        Dialog dialog = password("1234");
        assertTrue(dialog.isShowing());
        // A wrong password leaves the dialog open and the preference unchanged. Each getBoolean
        // default is the opposite of the expected value, so a missing key also fails.
        assertTrue(prefs().getBoolean("isBackup", false));
        password("0000");
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("isBackup", true));
        assertTrue(AppFlow.texts(settings).contains("پشتیبان گیری خودکار غیرفعال گردید."));

        // Turning backup back on asks for no password; the preference and the message change at
        // once.
        backup.toggle();
        assertTrue(prefs().getBoolean("isBackup", false));
        assertTrue(AppFlow.texts(settings).contains("پشتیبان گیری خودکار فعال گردید."));
    }

    @Test
    public void backupNowThenRestoreAfterThePassword() throws Exception {
        MainActivity main = AppFlow.home();
        Settings settings = fromBottomBar(main);
        settings.findViewById(R.id.btnBackup).performClick();
        assertEquals("فایل پشتیبان با موفقیت ذخیره گردید.", ShadowToast.getTextOfLatestToast());
        File backup = new File(Environment.getExternalStorageDirectory(), "Moshtari/Database/moshtari");
        // The copy is checked by comparing its byte length with the live database file.
        assertEquals(main.getDatabasePath("moshtari").length(), backup.length());

        // The business is added after the backup was taken. The backup holds 0 tbl_markets rows
        // and the live database holds 1, so the count of 0 at the end proves the restore replaced
        // the file.
        AppFlow.business("Shop");
        settings.findViewById(R.id.btnRestoreBackup).performClick();
        Dialog dialog = password("0000");
        // Polls at most 200 times 50 ms, about 10 s, and stops as soon as the database file is
        // gone.
        for (int i = 0; i < 200 && main.getDatabasePath("moshtari").exists(); i++)
            Thread.sleep(50); // the old file is removed by a separate rm process
        AppFlow.idle(700);
        assertEquals("فایل پشتیبان با موفقیت بازگردانی گردید.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        database db = new database(main);
        db.open();
        assertEquals(0, db.count("tbl_markets").intValue());
        db.close();
    }

    @Test
    public void restoreWithoutABackupKeepsTheData() throws Exception {
        Settings settings = AppFlow.open(Settings.class);
        // This test makes no backup first, so the restore has nothing to bring back and the single
        // Shop row must survive.
        AppFlow.business("Shop");
        settings.findViewById(R.id.btnRestoreBackup).performClick();
        password("0000");
        Thread.sleep(1000); // time for an rm process, were one started
        AppFlow.idle(700);
        assertEquals("مشکل در بازگردانی فایل پشتیبان!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppFlow.count("tbl_markets"));
    }

    @Test
    public void switchesKeepTheirStateWhenThePromptOrPasswordIsLeft() {
        // setup() creates, starts and resumes the activity. The controller is kept so that later
        // lines can pause and resume it, as when coming back from a system prompt.
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        Switch block = screen.get().findViewById(R.id.swichUnistallBlock);
        block.toggle();
        // Coming back with no device admin active puts the switch back to off, and no password
        // dialog is shown.
        screen.pause().resume();
        assertFalse(block.isChecked());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        Switch backup = screen.get().findViewById(R.id.swichAutoBackup);
        backup.toggle();
        // Cancelling the password dialog instead of confirming it must leave backup on, both on
        // the switch and in isBackup.
        ShadowDialog.getLatestDialog().cancel();
        AppFlow.idle(0);
        assertTrue(backup.isChecked());
        assertTrue(prefs().getBoolean("isBackup", false));

        ComponentName admin = new ComponentName(screen.get(), SampleDeviceAdminReceiver.class);
        DevicePolicyManager policy = (DevicePolicyManager) screen.get().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is marked active, so the block switch is on after resume. Turning it off asks
        // for the password, and a cancel keeps it on with the admin still active.
        shadowOf(policy).setActiveAdmin(admin);
        screen.pause().resume();
        block.toggle();
        ShadowDialog.getLatestDialog().cancel();
        AppFlow.idle(0);
        assertTrue(block.isChecked());
        assertTrue(policy.isAdminActive(admin));
    }

    @Test
    public void themeColourShowsItsSnackbarAndTheHomeScreenFollows() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the home screen's delayed start-up work 3 seconds before leaving it for Settings.
        AppFlow.idle(3000);
        Settings settings = fromBottomBar(home.get());

        settings.findViewById(R.id.btnBlueColor).performClick();
        AppFlow.idle(200);
        // Blue is stored as 2 in themeColor; the default of 1 makes a missing key fail.
        assertEquals(2, prefs().getInt("themeColor", 1));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.imgTikBlue).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.imgTikRed).getVisibility());
        TextView snackbar = settings.findViewById(R.id.snackbar_text);
        assertEquals("رنگ پوسته: آبی", snackbar.getText().toString());
        assertEquals(Color.parseColor("#039BE5"),
                ((ColorDrawable) ((View) snackbar.getParent()).getBackground()).getColor());

        // The home screen picks up the new colour when it is resumed, and that colour is checked
        // on its navigation bar.
        home.pause().resume();
        assertEquals(home.get().getResources().getColor(R.color.colorBlue), home.get().getWindow().getNavigationBarColor());
    }

    @Test
    public void uninstallBlockAsksTheSystemAndTurnsOffWithThePassword() {
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = screen.get();
        Switch block = settings.findViewById(R.id.swichUnistallBlock);
        assertFalse(block.isChecked());

        block.toggle();
        // Turning the block on doesn't change anything by itself. It starts the system's
        // add-device-admin screen for a result, naming SampleDeviceAdminReceiver.
        Intent prompt = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.getAction());
        ComponentName admin = prompt.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(new ComponentName(settings, SampleDeviceAdminReceiver.class), admin);
        DevicePolicyManager policy = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marking the admin active stands for the user accepting the prompt; the resume then shows
        // the switch as on.
        shadowOf(policy).setActiveAdmin(admin);
        screen.pause().resume();
        assertTrue(block.isChecked());

        block.toggle();
        password("0000");
        // The right password removes the device admin itself, not only the switch state.
        assertFalse(policy.isAdminActive(admin));
    }

    @Test
    public void linksOpenTheirScreensAndTheVersionShows() {
        Settings settings = AppFlow.open(Settings.class);
        assertEquals("نسخه برنامه: 1.0", ((TextView) settings.findViewById(R.id.txtShowVersionName)).getText().toString());

        settings.findViewById(R.id.btnSendLink).performClick();
        // The share intent is read from EXTRA_INTENT, so what is started is a chooser wrapping an
        // ACTION_SEND.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ir.elnenex.moshtari"));
        settings.findViewById(R.id.btnComment).performClick();
        assertEquals("bazaar://details?id=ir.elnenex.moshtari", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.btnOtherApps).performClick();
        assertEquals("com.farsitel.bazaar", shadowOf(settings).getNextStartedActivity().getPackage());
        settings.findViewById(R.id.btnCardSaqf).performClick();
        AppFlow.next(settings, SaqfeKharid.class);
        settings.findViewById(R.id.btnAbout).performClick();
        AppFlow.next(settings, Support.class);
        settings.findViewById(R.id.btnChangePass).performClick();
        AppFlow.next(settings, ChangePass.class);
    }

    @Test
    public void prefsScreenOpensAndReadsItsPreferences() {
        // Prefs reads payDate and password from the default preferences. Both are stored before it
        // opens, and the test passes only if it stays open.
        PreferenceManager.getDefaultSharedPreferences(AppFlow.app()).edit()
                .putInt("payDate", 14030101).putString("password", "4321").commit();
        assertFalse(AppFlow.open(Prefs.class).isFinishing());
    }

    /**
     * Goes from the home screen's settings tab to Settings. It waits long enough for the
     * default-password warning to pass, so later texts and dialogs belong to the test.
     */
    private static Settings fromBottomBar(MainActivity main) {
        main.findViewById(R.id.tab_settings).performClick();
        AppFlow.idle(300);
        Settings settings = AppFlow.next(main, Settings.class);
        AppFlow.idle(3500); // the default-password warning comes and goes
        return settings;
    }

    /** Types into the latest password dialog and confirms. */
    private static Dialog password(String text) {
        // This takes whatever dialog was shown last, so call it only after the action that opens
        // the password dialog. It returns the dialog so that callers can check whether it closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSecurity)).setText(text);
        dialog.findViewById(R.id.btnSecurity).performClick();
        return dialog;
    }
}
