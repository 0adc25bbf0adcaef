package ir.elnenex.moshtari;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: start screens as the app does, wait, read what a screen shows. */
final class AppFlow {

    private AppFlow() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** An API server on a loopback port (0: a free one) that answers every request with status 500 and counts it. */
    static HttpServer failingApi(int port, AtomicInteger answered) throws IOException {
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            answered.incrementAndGet();
        });
        api.start();
        return api;
    }

    /** Waits in real time until {@code answered} counts a reply, then lets its callback run on the main looper. */
    static void replied(AtomicInteger answered) throws InterruptedException {
        for (int i = 0; i < 200 && answered.get() == 0; i++)
            Thread.sleep(50);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    /** Asserts that {@code from} started {@code screen} and opens it with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger's tap on a view: unlike performClick, a disabled view ignores it. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    /** The tour's targets in the order MainActivity's guide shows them. */
    private static final int[] TOUR = {R.id.imgK, R.id.btnBashgahMoshtari, R.id.btnBashgahHamkaran, R.id.btnBashgahPersonnel,
            R.id.ModirDaramad, R.id.ModirHazine, R.id.btnHesabdari, R.id.btnPayamak, R.id.btnMobadele, R.id.btnChek};

    /**
     * The home screen on a fresh install: the asset is copied, migrated, the trial starts and the
     * guide tour is stepped through.
     */
    static MainActivity home() {
        MainActivity main = open(MainActivity.class);
        idle(3000);
        tour(main);
        return main;
    }

    /** Touches each target of the first run's guide tour, as the user has to. */
    static void tour(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int target : TOUR) {
            View tour = decor.getChildAt(decor.getChildCount() - 1);
            int[] at = new int[2];
            View view = main.findViewById(target);
            view.getLocationOnScreen(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            idle(1000);
        }
        idle(500);
    }

    /** A business stored as the app stores one, and made the default as the list's button does. */
    static int business(String name) {
        database db = new database(app());
        db.useable();
        db.open();
        int id = db.count("tbl_markets") + 1;
        db.InsertMarket(id, "cropped" + id + ".jpg", name, "user", "job", "09120000000", "021", "a@b.c", "tel");
        db.close();
        prefs().edit().putInt("pish_farz", id).putString("market_name", name).commit();
        return id;
    }

    /** The visible texts of a screen, in view order. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Types into a screen's field, which has to be enabled. */
    static void type(Activity screen, int id, String text) {
        type((EditText) screen.findViewById(id), text);
    }

    static void type(Dialog dialog, int id, String text) {
        type((EditText) dialog.findViewById(id), text);
    }

    private static void type(EditText field, String text) {
        assertTrue(field.isEnabled());
        field.setText(text);
    }

    /** The text of a TextView in a screen, a dialog or a row. */
    static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The bound row at a position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the latest dialog's positive button and waits 600 ms. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
    }

    /** Presses a button of the latest dialog and waits 100 ms. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
    }

    /**
     * Confirms deleting a list's first row and then its third, with a layout between them but
     * before the refresh 500 ms after the first delete; returns the text that the second row shows.
     */
    static String deleteTwo(RecyclerView list, int delete, int text) {
        // Without remove animations the host's clock stands still, so the refresh is still due.
        list.setItemAnimator(null);
        View third = row(list, 2);
        row(list, 0).findViewById(delete).performClick();
        yes();
        row(list, 0);
        third.findViewById(delete).performClick();
        yes();
        return text(row(list, 1), text);
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The app's database, opened read-write. */
    private static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(app().getDatabasePath("moshtari").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /** Runs a statement on the app's database. */
    static void sql(String statement, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(statement, args);
        db.close();
    }

    /** How many rows a query gives. */
    static int rows(String sql) {
        SQLiteDatabase db = db();
        int n = db.rawQuery(sql, null).getCount();
        db.close();
        return n;
    }

    /** The first row's columns, joined by spaces. */
    static String first(String sql) {
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery(sql, null);
        assertTrue(c.moveToFirst());
        StringBuilder out = new StringBuilder(c.getString(0));
        for (int i = 1; i < c.getColumnCount(); i++)
            out.append(' ').append(c.getString(i));
        db.close();
        return out.toString();
    }

    /** The rows of a table; a missing table fails. */
    static int count(String table) {
        SQLiteDatabase db = db();
        int n = (int) DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return n;
    }

    /**
     * Every test's SmsManager (robolectric.properties): a phone with one SIM (subscription 1),
     * keeping every message it sends as "number: text".
     */
    @Implements(SmsManager.class)
    public static class SentSms extends ShadowSmsManager {
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected int getSubscriptionId() {
            return 1;
        }

        @Implementation
        protected void sendMultipartTextMessage(String to, String center, ArrayList<String> parts,
                ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
            super.sendMultipartTextMessage(to, center, parts, sentIntents, deliveryIntents);
            sent.add(to + ": " + TextUtils.join("", parts));
        }
    }
}
