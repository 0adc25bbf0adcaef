/*
 * Robolectric tests drive the app's entry activities through their views and check what they show,
 * what they store and which activity starts next. Most tests open an activity through AppFlow,
 * click views, let time pass with AppFlow.idle, and then assert on visibility, dialog state,
 * shared preferences or the next started activity. The referral test also starts the local
 * ApiServer and points the moshtari.api system property at it. The code the screen sends can then
 * be read back from ApiServer.presentCodes.
 */
package ir.elnenex.moshtari;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import MyInfo.Refrences;
import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry screens: Moaref's referral code and network check, Intro's permissions, Login, Splash. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void referralCodeIsSentWithDeviceId() throws Exception {
        // The value start(0) returns is used as the port of the base URL. The property is set
        // before Moaref opens, so the screen's request goes to this server.
        System.setProperty("moshtari.api", "http://127.0.0.1:" + ApiServer.start(0) + "/");
        try {
            // Clearing presentCodes first means the polling loop below ends only on the request
            // this test causes, and get(0) is that request.
            ApiServer.presentCodes.clear();
            // A fixed ANDROID_ID lets the test check that the request carries the device id from
            // secure settings.
            Settings.Secure.putString(AppFlow.app().getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
            Moaref moaref = AppFlow.open(Moaref.class);
            // Tapping the discount-code label opens a dialog, and its OK button must close it
            // before the referral button is used.
            moaref.findViewById(R.id.txtKodeTakhfif).performClick();
            Dialog about = ShadowDialog.getLatestDialog();
            about.findViewById(R.id.btnOK).performClick();
            assertFalse(about.isShowing());

            TextView button = moaref.findViewById(R.id.btnMoaref);
            EditText code = moaref.findViewById(R.id.etKodeTakhfif);
            // The first click reveals the code field and hides the start button.
            button.performClick();
            AppFlow.idle(400);
            assertEquals(View.VISIBLE, code.getVisibility());
            assertEquals(View.INVISIBLE, moaref.findViewById(R.id.btnStart).getVisibility());
            code.setText("AB12");
            assertEquals("کد معرف دارم", button.getText().toString());
            code.setText("AB12C");
            assertEquals("بررسی کد تخفیف", button.getText().toString());
            button.performClick();
            // The request arrives asynchronously, so the test polls up to 200 times at 50 ms each
            // (10 s in all) until the server has recorded it.
            for (int i = 0; i < 200 && ApiServer.presentCodes.isEmpty(); i++)
                Thread.sleep(50);
            assertEquals("device7", ApiServer.presentCodes.get(0).device_id);
            assertEquals("AB12C", ApiServer.presentCodes.get(0).present_code);

            // Back while the code field is open does not finish the activity. It restores the
            // start button and hides the field again.
            moaref.onBackPressed();
            AppFlow.idle(400);
            assertFalse(moaref.isFinishing());
            assertEquals(View.VISIBLE, moaref.findViewById(R.id.btnStart).getVisibility());
            assertEquals(View.INVISIBLE, code.getVisibility());
        } finally {
            // Stopping in finally releases the server even when an assertion fails.
            ApiServer.stop();
        }
    }

    @Test
    public void noNetworkShowsCheckingUntilItReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be put back once the checking dialog has
        // been seen.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.open(Moaref.class);
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The loop sleeps and runs AppFlow.idle(0) between checks, for up to 200 rounds. This lets
        // the screen notice the restored connection and dismiss the dialog.
        for (int i = 0; i < 200 && checking.isShowing(); i++) {
            Thread.sleep(50);
            AppFlow.idle(0);
        }
        assertFalse(checking.isShowing());
    }

    @Test
    public void networkCheckWaitsForAConnectionAndSkipsAReturningUser() {
        ConnectivityManager cm = (ConnectivityManager) AppFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network that is only CONNECTING is not enough, so the checking dialog still
        // shows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        ActivityController<Moaref> first = Robolectric.buildActivity(Moaref.class).setup();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        first.destroy();

        // With FIRSTRUN stored, Moaref goes straight to Login. assertSame shows that no newer
        // dialog was created, so the network check was not shown again.
        AppFlow.prefs().edit().putBoolean("FIRSTRUN", true).commit();
        AppFlow.next(AppFlow.open(Moaref.class), Login.class);
        assertSame(checking, ShadowDialog.getLatestDialog());
    }

    @Test
    public void introAsksPermissionsThenLaterLaunchGoesToLogin() {
        Intro intro = AppFlow.open(Intro.class);
        View next = intro.findViewById(agency.tango.materialintroscreen.R.id.intro_next);
        // The first next click moves off the welcome page. Each loop round then clicks next on a
        // permission page: first SEND_SMS, then the two storage permissions together.
        next.performClick();
        String[][] asked = {{Manifest.permission.SEND_SMS},
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}};
        for (String[] permissions : asked) {
            AppFlow.idle(0);
            next.performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
            assertArrayEquals(permissions, request.requestedPermissions);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            // A fresh int array is all zeros, which is PERMISSION_GRANTED for every entry,
            // matching the grant given to the shadow application.
            int[] granted = new int[permissions.length];
            intro.onRequestPermissionsResult(request.requestCode, permissions, granted);
        }
        AppFlow.idle(0);
        // The ready text appears only once both requests are answered. The next click after it
        // opens Login and stores FIRSTRUN as true.
        assertTrue(AppFlow.texts(intro).contains("همه چیز آماده است"));
        next.performClick();
        AppFlow.next(intro, Login.class);
        assertTrue(AppFlow.prefs().getBoolean("FIRSTRUN", false));

        // After the first run, both Moaref and Intro forward to Login.
        AppFlow.next(AppFlow.open(Moaref.class), Login.class);
        AppFlow.next(AppFlow.open(Intro.class), Login.class);
    }

    @Test
    public void passwordMustMatchExactly() {
        AppFlow.prefs().edit().putString("password", "4321").commit();
        Login login = AppFlow.open(Login.class);
        EditText password = login.findViewById(R.id.etPassword);
        // Neither a prefix (432) nor a longer text starting with the stored 4321 (43210) is
        // accepted, so after 4 s no activity has started.
        password.setText("432");
        password.setText("43210");
        AppFlow.idle(4000);
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the exact password shows the welcome text, and 3.5 s later it opens Splash.
        password.setText("4321");
        assertTrue(AppFlow.texts(login).contains("خوش آمدید"));
        AppFlow.idle(3500);
        AppFlow.next(login, Splash.class);
    }

    @Test
    public void splashShowsCaptionInThemeThenOpensHome() {
        // A themeColor of 2 gives the splash root a colorBlue background.
        AppFlow.prefs().edit().putInt("themeColor", 2).commit();
        Splash splash = AppFlow.open(Splash.class);
        assertEquals(splash.getResources().getColor(R.color.colorBlue),
                ((ColorDrawable) splash.findViewById(R.id.activity_splash).getBackground()).getColor());
        // Back does not end the splash. After 700 ms both images and the caption are visible, and
        // only after 2.5 s more does MainActivity start and the splash finish.
        splash.onBackPressed();
        AppFlow.idle(700);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imgSP1).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imgSP2).getVisibility());
        TextView caption = splash.findViewById(R.id.txtSP);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // The caption is checked for null first, so that the equality below cannot pass on two
        // nulls.
        assertNotNull(new Refrences(splash).getSplashSubs());
        assertEquals(new Refrences(splash).getSplashSubs(), caption.getText().toString());
        assertFalse(splash.isFinishing());
        AppFlow.idle(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRecreatedOnRotationOpensHomeOnce() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        AppFlow.idle(1000);
        // The activity is recreated 1 s into the splash, as a rotation would do.
        splash.recreate();
        AppFlow.idle(4000);
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // getNextStartedActivity consumes the intent it returns, so a second call returning null
        // shows MainActivity was started once, not once per instance.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
