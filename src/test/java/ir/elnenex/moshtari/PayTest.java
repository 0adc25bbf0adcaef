/*
 * Covers the subscription flow. Using a paid module past the stored payDate leads to Pay, and Pay
 * needs the store's package to be installed. Pay then shows the plan prices, and only a successful
 * purchase writes tbl_subs and moves payDate forward. Packages are faked by install, which
 * registers a bare PackageInfo with the shadow package manager. For one test PaidStore replaces
 * IabHelper's purchase call so the listener gets a success at once; without it, every buy ends in
 * the failure toast. Installing a launchable package of one name makes Pay open Error, and
 * Pay_Success returns home by itself.
 */
package ir.elnenex.moshtari;

import Calendar.ChangeDate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import util.IabHelper;
import util.IabResult;
import util.Purchase;

import static ir.elnenex.moshtari.AppFlow.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // Idling lets the main screen's delayed start-up work finish before the click.
        AppFlow.idle(3000);
        main.findViewById(R.id.ModirDaramad).performClick();
        AppFlow.next(main, Pay.class);
        // Main finishes as Pay opens, and Pay reports the missing store in a toast.
        assertTrue(main.isFinishing());
        assertEquals("کافه بازار را نصب نکرده اید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheStoreThePlansShowTheirPricesAndNothingIsBought() {
        // Registering the store's package name is what lets Pay go on to the plans.
        install("com.farsitel.bazaar");
        AppFlow.home();
        // Kept so the end can show that failed purchases leave payDate alone.
        int payDate = prefs().getInt("payDate", 0);
        Pay pay = AppFlow.open(Pay.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppFlow.idle(300);
        for (int id : new int[]{R.id.RlPay1, R.id.RlPay2, R.id.RlPay3, R.id.RlPay4})
            assertEquals(View.VISIBLE, pay.findViewById(id).getVisibility());
        // stubs/util/prices.json: 50,000 rials a month is 5,000 tomans
        assertEquals("5,000 تومان", AppFlow.text(pay, R.id.txtPay00));
        assertEquals("15,000 تومان", AppFlow.text(pay, R.id.txtPay01));
        assertEquals("30,000 تومان", AppFlow.text(pay, R.id.txtPay02));
        assertEquals("60,000 تومان", AppFlow.text(pay, R.id.txtPay03));
        assertEquals("به ازای هر ماه 4500 تومان", AppFlow.text(pay, R.id.txt002));
        assertEquals("به ازای هر ماه 4000 تومان", AppFlow.text(pay, R.id.txt003));
        assertEquals("به ازای هر ماه 3500 تومان", AppFlow.text(pay, R.id.txt004));

        for (int id : new int[]{R.id.btnMahane, R.id.btn3Mahe, R.id.btn6Mahe, R.id.btnSalane}) {
            assertTrue(pay.findViewById(id).isEnabled());
            // Resetting before each click ties the failure toast to that button.
            ShadowToast.reset();
            pay.findViewById(id).performClick();
            assertEquals("خرید انجام نشد", ShadowToast.getTextOfLatestToast());
        }
        AppFlow.idle(4000);
        // No success screen was started, payDate is unchanged and no subscription row exists.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(payDate, prefs().getInt("payDate", 0));
        assertEquals(0, AppFlow.count("tbl_subs"));
    }

    /**
     * instrumentedPackages makes Robolectric instrument the util package, so PaidStore can replace
     * IabHelper's method.
     */
    @Test
    @Config(instrumentedPackages = "util", shadows = PayTest.PaidStore.class)
    public void aPaidPlanIsStoredAndOpensPaySuccess() {
        install("com.farsitel.bazaar");
        AppFlow.home();
        int trialEnd = prefs().getInt("payDate", 0);
        Pay pay = AppFlow.open(Pay.class);
        AppFlow.idle(300);
        assertTrue(pay.findViewById(R.id.btnMahane).isEnabled());
        pay.findViewById(R.id.btnMahane).performClick();
        int payDate = prefs().getInt("payDate", 0);
        // A one-month purchase moves payDate past the earlier trial end.
        assertTrue(payDate > trialEnd);
        assertEquals("اشتراک یک ماهه " + ChangeDate.getCurrentDate() + " paid-token",
                AppFlow.first("select sub_name, sub_start, token from tbl_subs"));
        // sub_end is stored with slashes, and without them it gives the same digits as the integer
        // payDate.
        assertEquals(payDate, Integer.parseInt(AppFlow.first("select replace(sub_end, '/', '') from tbl_subs")));
        AppFlow.next(pay, Pay_Success.class);
    }

    /** The one store that answers paid: a purchase of the asked SKU. */
    @Implements(IabHelper.class)
    public static class PaidStore {
        @Implementation
        protected void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                IabHelper.OnIabPurchaseFinishedListener listener) {
            // The listener is called at once on the calling thread with a success result and a
            // Purchase reporting the requested SKU and a fixed token.
            listener.onIabPurchaseFinished(new IabResult(true, "Paid"), new Purchase() {
                public String getSku() {
                    return sku;
                }

                public String getToken() {
                    return "paid-token";
                }
            });
        }
    }

    @Test
    public void aCrackingToolOpensTheErrorScreen() {
        ShadowPackageManager packages = install("cc.madkite.freedom");
        ComponentName launcher = new ComponentName("cc.madkite.freedom", "cc.madkite.freedom.Main");
        // The package gets an activity answering MAIN with the LAUNCHER category, so it shows up
        // as a launchable app.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        Pay pay = AppFlow.open(Pay.class);
        // Opening Pay goes straight to Error, and after 3 seconds of idle time Pay has finished.
        Error error = AppFlow.next(pay, Error.class);
        assertTrue(AppFlow.texts(error).contains("متأسفانه برنامه نمی‌تواند ادامه دهد."));
        AppFlow.idle(3000);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paySuccessReturnsToTheHomeScreen() {
        Pay_Success done = AppFlow.open(Pay_Success.class);
        // Within 4 seconds of idle time the screen finishes and starts MainActivity.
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
        // The returned shadow lets callers add activities and intent filters to the package.
        packages.installPackage(app);
        return packages;
    }
}
