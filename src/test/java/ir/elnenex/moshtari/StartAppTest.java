package ir.elnenex.moshtari;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        System.setProperty("moshtari.api", "http://127.0.0.1:" + ApiServer.start(0) + "/");
        try {
            Activity moaref = Robolectric.buildActivity(Moaref.class).setup().get();
            print(moaref);
            moaref.findViewById(R.id.btnStart).performClick();
            Activity intro = next(moaref, Intro.class);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            while (!intro.isFinishing()) {
                print(intro);
                intro.findViewById(agency.tango.materialintroscreen.R.id.intro_next).performClick();
                shadowOf(getMainLooper()).idle();
            }
            Activity login = next(intro, Login.class);
            Activity splash = next(login, Splash.class);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
            print(splash);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity main = next(splash, MainActivity.class);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            print(main);
        } finally {
            ApiServer.stop();
        }
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + out);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
