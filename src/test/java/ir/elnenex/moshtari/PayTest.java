package ir.elnenex.moshtari;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static ir.elnenex.moshtari.AppFlow.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void pastThePayDateAPaidModuleOpensPayWhichNeedsTheStore() {
        AppFlow.home();
        AppFlow.business("Shop");
        prefs().edit().putInt("payDate", 14000101).commit();
        MainActivity main = AppFlow.open(MainActivity.class);
        AppFlow.idle(3000);
        main.findViewById(R.id.ModirDaramad).performClick();
        AppFlow.next(main, Pay.class);
        assertTrue(main.isFinishing());
        assertEquals("کافه بازار را نصب نکرده اید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheStoreBillingAnswersUnpaidAndNothingIsBought() {
        install("com.farsitel.bazaar");
        AppFlow.home();
        int payDate = prefs().getInt("payDate", 0);
        Pay pay = AppFlow.open(Pay.class);
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertEquals("در حال دریافت اطلاعات ...", shadowOf(waiting).getMessage().toString());

        for (int id : new int[]{R.id.btnMahane, R.id.btn3Mahe, R.id.btn6Mahe, R.id.btnSalane}) {
            ShadowToast.reset();
            pay.findViewById(id).performClick();
            assertEquals("خرید انجام نشد", ShadowToast.getTextOfLatestToast());
        }
        AppFlow.idle(4000);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(payDate, prefs().getInt("payDate", 0));
        database db = new database(pay);
        db.open();
        assertEquals(0, db.count("tbl_subs").intValue());
        db.close();
    }

    @Test
    public void aCrackingToolOpensTheErrorScreen() {
        ShadowPackageManager packages = install("cc.madkite.freedom");
        ComponentName launcher = new ComponentName("cc.madkite.freedom", "cc.madkite.freedom.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        Pay pay = AppFlow.open(Pay.class);
        Error error = AppFlow.next(pay, Error.class);
        assertTrue(AppFlow.texts(error).contains("متأسفانه برنامه نمی‌تواند ادامه دهد."));
        AppFlow.idle(3000);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paySuccessReturnsToTheHomeScreen() {
        Pay_Success done = AppFlow.open(Pay_Success.class);
        AppFlow.idle(4000);
        assertTrue(done.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    private static ShadowPackageManager install(String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = name;
        ShadowPackageManager packages = shadowOf(AppFlow.app().getPackageManager());
        packages.installPackage(app);
        return packages;
    }
}
