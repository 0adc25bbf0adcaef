/*
 * Checks that MyPage's sign-up dialog sends its fields to the local ApiServer and announces
 * success only when that server accepts them. The port is reserved by starting and stopping the
 * server, and the app is pointed at it through the moshtari.api system property. The same dialog
 * is then sent to a closed port, to a failing server and finally to the real one.
 */
package ir.elnenex.moshtari;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import Models.ModelSignUp;
import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static ir.elnenex.moshtari.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Test
    public void signUpReachesTheServerAndOnlyItsReplyIsAnnounced() throws Exception {
        // Port 0 lets the server take a free port; stopping it at once leaves that port closed for
        // the first send.
        int port = ApiServer.start(0);
        ApiServer.stop();
        ApiServer.signUps.clear();
        System.setProperty("moshtari.api", "http://127.0.0.1:" + port + "/");
        Settings.Secure.putString(AppFlow.app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MyPage page = AppFlow.open(MyPage.class);
        // The code shown for this ANDROID_ID is checked again later as present_code in the request
        // body.
        assertEquals("کد شما: 012678", ((TextView) page.findViewById(R.id.txtPresentCode)).getText().toString());

        page.findViewById(R.id.btnPersonalInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etName, "Ali Rezaei");
        type(dialog, R.id.etNationalCode, "0012345678");
        type(dialog, R.id.etJob, "baker");
        type(dialog, R.id.etCity, "Tehran");
        type(dialog, R.id.etMobile, "09121234567");
        type(dialog, R.id.etAge, "34");
        dialog.findViewById(R.id.btnSendInfo).performClick();
        // Up to 20 waits of 50 ms, about one second: nothing listens, and no toast may appear.
        waitFor(20);
        assertNull(ShadowToast.getLatestToast());

        AtomicInteger answered = new AtomicInteger();
        HttpServer failing = AppFlow.failingApi(port, answered);
        dialog.findViewById(R.id.btnSendInfo).performClick();
        // Waiting until the failing server has answered shows that the missing toast is not just a
        // slow reply.
        AppFlow.replied(answered);
        failing.stop(0);
        assertNull(ShadowToast.getLatestToast());

        ApiServer.start(port);
        try {
            type(dialog, R.id.etAge, "");
            // The empty age is refused; the single stored sign-up below shows only the next click
            // reached the server.
            dialog.findViewById(R.id.btnSendInfo).performClick();
            type(dialog, R.id.etAge, "34");
            dialog.findViewById(R.id.btnSendInfo).performClick();
            waitFor(100);
            assertEquals("ثبت نام شما با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
            assertEquals(1, ApiServer.signUps.size());
            ModelSignUp sent = ApiServer.signUps.get(0);
            assertEquals("0123456789abcdef", sent.device_id);
            assertEquals("Ali Rezaei", sent.name);
            assertEquals("0012345678", sent.national_code);
            assertEquals("baker", sent.job);
            assertEquals(34, sent.age);
            assertEquals("Tehran", sent.city);
            assertEquals("09121234567", sent.mobile);
            assertEquals("012678", sent.present_code);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            ApiServer.stop();
        }
    }

    /** Lets the request make its round trip: up to {@code times} short real waits, until a toast shows. */
    private static void waitFor(int times) throws InterruptedException {
        // Each round sleeps for real so the request thread can progress, then runs the main
        // looper; any toast ends the wait.
        for (int i = 0; i < times && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }
}
