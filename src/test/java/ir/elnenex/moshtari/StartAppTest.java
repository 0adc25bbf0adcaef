/*
 * A Robolectric test that walks a fresh install from the first screen to the home screen and
 * prints each screen's texts along the way. It starts a local API server first and stops it in a
 * finally block. Every screen is reached with AppFlow.next from the one before, so the order of
 * steps follows the app's own order.
 */
package ir.elnenex.moshtari;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app as a fresh install: the launcher activity and the app's own chain to the home
 * screen, printing what each screen shows. The API server stand-in runs on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void freshInstallReachesMainActivity() throws Exception {
        // Port 0 lets the server pick a free port; the port it returns is built into the URL set
        // as moshtari.api.
        System.setProperty("moshtari.api", "http://127.0.0.1:" + ApiServer.start(0) + "/");
        try {
            Activity moaref = AppFlow.open(Moaref.class);
            show(moaref);
            moaref.findViewById(R.id.btnStart).performClick();
            Activity intro = AppFlow.next(moaref, Intro.class);
            // The permissions are granted before the intro starts, so slides that need them move
            // on when next is pressed instead of asking.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Presses next and runs the main looper until the intro finishes itself after its last
            // slide.
            while (!intro.isFinishing()) {
                show(intro);
                intro.findViewById(agency.tango.materialintroscreen.R.id.intro_next).performClick();
                shadowOf(getMainLooper()).idle();
            }
            Activity login = AppFlow.next(intro, Login.class);
            Activity splash = AppFlow.next(login, Splash.class);
            AppFlow.idle(800);
            show(splash);
            AppFlow.idle(3000);
            Activity main = AppFlow.next(splash, MainActivity.class);
            AppFlow.idle(2000);
            show(main);
            AppFlow.tour((MainActivity) main);
            // FIRSTRUN must be true once the home screen tour is done.
            assertTrue(AppFlow.prefs().getBoolean("FIRSTRUN", false));
        } finally {
            ApiServer.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + AppFlow.texts(screen));
    }
}
