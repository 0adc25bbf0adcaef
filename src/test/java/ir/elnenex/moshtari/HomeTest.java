/*
 * Exercises the home screen under Robolectric, opening MainActivity through AppFlow helpers
 * against a local ApiServer. Before each test, `version(1)` writes the version JSON that the
 * server serves. The server is then started on a free port, and its address goes into the
 * `moshtari.api` system property that the app reads. Results are checked through shared prefs, SQL
 * on the app database, intents of started screens, and shadow dialogs and toasts. `click` turns
 * one button press into either the short name of the started screen or the text of the toast.
 */
package ir.elnenex.moshtari;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

import static ir.elnenex.moshtari.AppFlow.count;
import static ir.elnenex.moshtari.AppFlow.sql;
import static ir.elnenex.moshtari.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: first run, header, module buttons, bottom bar, new version, back and the wipe. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The order is matched by index against the `screens` array in the module test. There, the
     * first three buttons keep working after `payDate` has passed, and the other six go to Pay.
     */
    static final int[] MODULES = {R.id.btnBashgahMoshtari, R.id.btnBashgahHamkaran, R.id.btnBashgahPersonnel,
            R.id.ModirDaramad, R.id.ModirHazine, R.id.btnPayamak, R.id.btnHesabdari, R.id.btnMobadele, R.id.btnChek};

    @Before
    public void server() throws Exception {
        // This must run before `start`, so the server answers with version code 1 from its first
        // request.
        version(1);
        // Port 0 asks for any free port; the number `start` returns becomes part of the base URL.
        System.setProperty("moshtari.api", "http://127.0.0.1:" + ApiServer.start(0) + "/");
    }

    @After
    public void stop() {
        // Stops the default server so the next test can start a fresh one.
        ApiServer.stop();
    }

    @Test
    public void firstRunStoresTrialAndTourEndsInCreateBusiness() {
        MainActivity main = AppFlow.open(MainActivity.class);
        // Advances the main looper 3 seconds so delayed startup work has run before the header and
        // prefs are read.
        AppFlow.idle(3000);
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTimeInMillis(new java.util.Date().getTime()); // the host's clock, as ChangeDate reads it
        // The header date is zero-padded Persian year/month/day with Latin digits, for example
        // "1403/05/09".
        assertEquals(String.format(Locale.US, "%04d/%02d/%02d", persian.get(Calendar.YEAR),
                persian.get(Calendar.MONTH) + 1, persian.get(Calendar.DATE)),
                text(main, R.id.txtDate));
        assertTrue(text(main, R.id.txtClock).matches("\\d\\d:\\d\\d"));
        // The trial end is today plus seven Persian days, packed as yyyyMMdd. For example,
        // 1403/05/09 gives 14030516, and a month end rolls over through `Calendar.add`.
        persian.add(Calendar.DATE, 7);
        assertEquals(persian.get(Calendar.YEAR) * 10000 + (persian.get(Calendar.MONTH) + 1) * 100
                + persian.get(Calendar.DATE), AppFlow.prefs().getInt("payDate", 0));
        assertTrue(AppFlow.prefs().contains("r"));
        assertEquals(1, AppFlow.prefs().getInt("old_v_code", 0));

        // The tour ends in the create-business dialog; its OK button must open MarketsList and
        // turn the guide flag off.
        AppFlow.tour(main);
        Dialog create = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.btnOk).performClick();
        assertEquals(MarketsList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppFlow.prefs().getBoolean("isGuideActive", true));
    }

    @Test
    public void firstRunCreatesTheBuyTablesAndStoresABuyList() {
        AppFlow.home();
        database db = new database(AppFlow.app());
        db.open();
        db.insertBuyList(1, 2, "1405/01/02", 14050102, 300, 20, 10, 100, 100, 100, "d", 0, 0, 1);
        db.close();
        assertEquals("1405/01/02 14050102 d", AppFlow.first("select date, date_int, description from tbl_buy_list"));
        // Writing a buy list must leave both of these tables empty.
        assertEquals(0, count("tbl_added") + count("tbl_deducted"));
    }

    @Test
    public void moduleButtonsCheckBusinessDefaultAndPayDate() {
        MainActivity main = AppFlow.home();
        // With no business at all, every module answers with the same create-first toast.
        for (int id : MODULES)
            assertEquals("ابتدا کسب و کار خود را ایجاد کنید.", click(main, id));

        int shop = AppFlow.business("Shop");
        // A business exists but default 0 points at none. The screen is reopened because
        // MainActivity reads these prefs when it is created.
        AppFlow.prefs().edit().putInt("pish_farz", 0).commit();
        main = AppFlow.open(MainActivity.class);
        for (int id : MODULES)
            assertEquals("کسب و کار پیش فرض را انتخاب نکرده اید.", click(main, id));

        AppFlow.prefs().edit().putInt("pish_farz", shop).commit();
        sql("insert into tbl_moshtari (name, grooh) values (?, ?)", "a", shop);
        sql("insert into tbl_moshtari (name, grooh) values (?, ?)", "b", shop);
        sql("insert into tbl_hamkar (name, grooh) values (?, ?)", "c", shop);
        main = AppFlow.open(MainActivity.class);
        // The header counts only rows whose `grooh` is the default business: 2 customers, 1
        // colleague and 0 personnel.
        assertEquals("Shop|تعداد مشتریان: 2 نفر|تعداد همکاران: 1 نفر|تعداد پرسنل: 0 نفر", text(main, R.id.txtMarketName)
                + "|" + text(main, R.id.txtMoshtariCount) + "|" + text(main, R.id.txtHamkarCount) + "|" + text(main, R.id.txtPersonnalCount));
        // Hesabdari needs both an income row and an expense row. It first refuses for no income,
        // then for no expense, and opens only after both exist.
        assertEquals("فعلا هیچ درآمدی ثبت نشده است!", click(main, R.id.btnHesabdari));
        sql("insert into tbl_tarakonesh (kala_name, grooh) values (?, ?)", "x", shop);
        assertEquals("فعلا هیچ هزینه ای ثبت نشده است!", click(main, R.id.btnHesabdari));
        sql("insert into tbl_hazine (babat, grooh) values (?, ?)", "y", shop);
        String[] screens = {"Bashgah_Moshtarian", "Bashgah_Hamkaran", "BashgahPersonnel", "DaramadList", "HazineList",
                "Payamak", "Hesabdari", "KalaList", "Modiriat_Chek"};
        for (int i = 0; i < MODULES.length; i++)
            assertEquals(screens[i], click(main, MODULES[i]));

        // A pay date far before today's Persian date marks the trial as expired.
        AppFlow.prefs().edit().putInt("payDate", 14000101).commit();
        for (int i = 0; i < MODULES.length; i++) {
            // A fresh activity is opened on each pass, because the expired modules finish `main`.
            main = AppFlow.open(MainActivity.class);
            assertEquals(i < 3 ? screens[i] : "Pay", click(main, MODULES[i]));
            assertEquals(i >= 3, main.isFinishing());
        }
    }

    @Test
    public void bottomBarTabsOpenTheirScreens() {
        MainActivity main = AppFlow.home();
        String[] screens = {"SubsList", "Settings", "Support"};
        int[] tabs = {R.id.tab_subs, R.id.tab_settings, R.id.tab_support};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppFlow.idle(200);
            // `getNextStartedActivity` consumes the intent, so each pass sees only its own tab.
            // `substring(1)` drops the leading dot of the short class name.
            assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().substring(1));
        }
        // The profile tab opens a dialog rather than a screen. Comparing against the previous
        // latest dialog proves a new one appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.tab_profile).performClick();
        AppFlow.idle(200);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile != before && profile.isShowing() && profile.findViewById(R.id.btnAccept) != null);
        profile.dismiss();
        main.findViewById(R.id.tab_profile).performClick();
        AppFlow.idle(200);
        // After a dismiss, a second tap builds another new dialog instead of reshowing the old
        // one.
        assertTrue(ShadowDialog.getLatestDialog() != profile && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newerServerVersionShowsDialog() throws Exception {
        // Replaces the version file from `server()`, so the reply now carries code 2.
        version(2);
        MainActivity main = AppFlow.home();
        // The reply arrives on another thread, so this polls up to 200 × 50 ms = 10 s and runs
        // posted main-looper tasks each time.
        for (int i = 0; i < 200 && newVersion() == null; i++) {
            Thread.sleep(50);
            AppFlow.idle(0);
        }
        // The dialog text is built from `version_name` "9.9" in the JSON.
        assertEquals("امکانات نسخه 9.9", ((TextView) newVersion().findViewById(R.id.showNewVersion)).getText().toString());
    }

    @Test
    public void versionErrorStatusIsIgnored() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        // A second server from AppFlow; the test reads its counter to know the request was
        // answered.
        HttpServer failing = AppFlow.failingApi(0, answered);
        System.setProperty("moshtari.api", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            AppFlow.open(MainActivity.class);
            // Waits until the counter shows a reply, so the check below runs after the app has
            // handled the error.
            AppFlow.replied(answered);
            assertEquals(1, answered.get());
            assertNull(newVersion());
        } finally {
            // Stops this extra server even when an assertion fails; `stop()` handles only the
            // default one.
            failing.stop(0);
        }
    }

    private static Dialog newVersion() {
        // All shown dialogs are scanned, not just the latest, because another dialog may have
        // opened after the version dialog. The method returns null when none holds
        // `showNewVersion`.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.showNewVersion) != null) return dialog;
        return null;
    }

    @Test
    public void backTwiceExportsBackupWhenOn() {
        AppFlow.business("Shop");
        MainActivity main = AppFlow.home();
        File backup = new File(Environment.getExternalStorageDirectory(), "Moshtari/Database/moshtari");
        main.onBackPressed();
        // The first back press only shows the press-again toast and keeps the screen open.
        assertFalse(main.isFinishing());
        assertTrue(AppFlow.texts(main).contains("برای خروج، دوباره کلید بازگشت را بزنید."));
        main.onBackPressed();
        // The second press finishes the screen, and with backup on by default the database is
        // copied to external storage. The idle gives that copy time to run.
        AppFlow.idle(300);
        assertTrue(backup.length() > 0 && main.isFinishing());
        // The file is removed so the second half can prove that nothing is written when backup is
        // off.
        backup.delete();

        AppFlow.prefs().edit().putBoolean("isBackup", false).commit();
        main = AppFlow.open(MainActivity.class);
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        AppFlow.idle(300);
        assertFalse(backup.exists());
    }

    @Test
    public void noBusinessLeftWipesDataImagesAndCache() throws Exception {
        int shop = AppFlow.business("Shop");
        sql("insert into tbl_moshtari (name, grooh) values (?, ?)", "a", shop);
        // Removing every business leaves an orphan customer row, and default 3 points at nothing.
        sql("delete from tbl_markets");
        AppFlow.prefs().edit().putInt("pish_farz", 3).commit();
        // The cropped images in the cache and in the external Markets folder must both be deleted
        // by the wipe.
        File cached = new File(AppFlow.app().getCacheDir(), "cropped1.jpg");
        Files.write(cached.toPath(), new byte[]{1});
        File image = new File(Environment.getExternalStorageDirectory(), "Moshtari/Markets/cropped1.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{1});
        MainActivity main = AppFlow.home();
        assertFalse(image.exists());
        assertFalse(cached.exists());
        // After the wipe, the default is reset to 1, orphan data is cleared, and the header falls
        // back to the create-business label and the profile drawable.
        assertEquals(1, AppFlow.prefs().getInt("pish_farz", 0));
        assertEquals(0, count("tbl_moshtari"));
        assertEquals("ایجاد کسب و کار جدید", text(main, R.id.txtMarketName));
        assertEquals(R.drawable.profile, shadowOf(((ImageView) main.findViewById(R.id.imgMarket)).getDrawable()).getCreatedFromResId());
    }

    private static void version(int code) throws Exception {
        // A temporary file is used, and `ApiServer` serves whatever path `versionFile` holds.
        File file = File.createTempFile("version", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"version_name\": \"9.9\", \"version_code\": " + code + "}").getBytes("UTF-8"));
        ApiServer.versionFile = file.getPath();
    }

    /** The started screen's class name, or else the text of the toast the click showed. */
    private static String click(Activity main, int button) {
        // Clears earlier toasts so a stale one is not taken as this click's answer.
        ShadowToast.reset();
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null)
            return next.getComponent().getShortClassName().substring(1);
        // A toast came from one of two layouts, one with `market_text` and one with `money_text`;
        // whichever is present gives the text.
        View toast = ShadowToast.getLatestToast().getView();
        TextView text = toast.findViewById(R.id.market_text);
        return (text != null ? text : (TextView) toast.findViewById(R.id.money_text)).getText().toString();
    }
}
