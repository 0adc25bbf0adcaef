/*
 * Robolectric tests of the support screen. Telegram links start a view intent only when the
 * Telegram package is installed, and a toast is shown otherwise. Email goes through a chooser to
 * the support address. The pay-date button shows payDate from preferences.
 */
package ir.elnenex.moshtari;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static ir.elnenex.moshtari.AppFlow.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void telegramLinksOpenOnlyWithATelegramApp() {
        Support support = AppFlow.open(Support.class);
        support.findViewById(R.id.btnChannel).performClick();
        AppFlow.idle(300);
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        // Without the package only a toast appears, and no activity is started.
        assertNull(shadowOf(support).getNextStartedActivity());

        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        telegram.applicationInfo = new ApplicationInfo();
        telegram.applicationInfo.packageName = telegram.packageName;
        // Installing a PackageInfo under the Telegram package name makes the package manager
        // report the app, so both links now open.
        shadowOf(support.getPackageManager()).installPackage(telegram);
        support.findViewById(R.id.btnChannel).performClick();
        AppFlow.idle(300);
        assertEquals("https://telegram.me/example_channel", shadowOf(support).getNextStartedActivity().getDataString());
        support.findViewById(R.id.btnTelegramID).performClick();
        AppFlow.idle(300);
        assertEquals("https://telegram.me/example_support", shadowOf(support).getNextStartedActivity().getDataString());
    }

    @Test
    public void emailGoesToSupportAndThePayDateShows() {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.tab_support).performClick();
        AppFlow.idle(300);
        Support support = AppFlow.next(main, Support.class);

        support.findViewById(R.id.btnGmail).performClick();
        AppFlow.idle(300);
        // The email intent is read from EXTRA_INTENT, so a chooser wraps it.
        Intent email = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        support.findViewById(R.id.btnCheckDate).performClick();
        // The end date shown is the raw payDate integer, with 0 when none is stored.
        assertEquals("زمان اتمام: " + prefs().getInt("payDate", 0), ShadowToast.getTextOfLatestToast());
    }
}
