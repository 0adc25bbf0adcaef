package ir.elnenex.moshtari;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import Calendar.ChangeDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cheque reminders: the services notify for each cheque whose reminder day is today, by day
 * only, and clear its flag; TIME_TICK makes each receiver start its service again. The local hour
 * is set through the default time zone, so the tests pass at any hour of the real clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final TimeZone zone = TimeZone.getDefault();
    private ServiceDaryaft daryaft;
    private ServicePardakht pardakht;
    private MyService my;

    @After
    public void stopServices() {
        TimeZone.setDefault(zone);
        ServiceDaryaft.isServiceDaryaft = false;
        ServicePardakht.isServicePardakht = false;
        if (daryaft != null) daryaft.continue_or_stop = false;
        if (pardakht != null) pardakht.continue_or_stop = false;
        if (my != null) my.continue_or_stop = false;
        // Wakes the services' polling threads from their sleep, so they end instead of posting.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : thread.getValue())
                if (frame.getClassName().matches("ir\\.elnenex\\.moshtari\\.\\w*Service\\w*\\$1"))
                    thread.getKey().interrupt();
    }

    @Test
    public void servicesRemindChequesDueTodayOnlyByDay() {
        hour(3);
        AppFlow.business("Shop");
        Modiriat_Chek tabs = ChequesTest.tabs();
        String date = due();
        int days = Integer.parseInt(date.substring(8)) - ChangeDate.getCurrentDay();
        ChequesTest.add(tabs, R.id.fabDaryafti, "100001", date, "1500000", "" + days);
        ChequesTest.add(tabs, R.id.fabDaryafti, "100002", date, "1600000", "" + (days + 1));
        ChequesTest.add(tabs, R.id.fabDaryafti, "100003", date, "1700000", null);
        ChequesTest.add(tabs, R.id.fabPardakhti, "200001", date, "2500000", "" + days);
        start();

        daryaft.RefreshTarikhD();
        pardakht.RefreshTarikhP();
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals("[1, 1, 0, 1]", flags());

        hour(12);
        daryaft.RefreshTarikhD();
        assertEquals("شما یک چک به مبلغ 1,500,000 تومان دارید.", text("tbl_daryafti", 1));
        pardakht.RefreshTarikhP();
        assertEquals("شما یک چک به مبلغ 2,500,000 تومان دارید.", text("tbl_pardakhti", 1));
        Notification shown = shadowOf(notifications()).getNotification("tbl_pardakhti", 1);
        assertEquals("یادآوری چک شما", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Modiriat_Chek.class.getName(), opens.getComponent().getClassName());
        assertEquals("[0, 1, 0, 0]", flags());
    }

    @Test
    public void myServiceRemindsPaidChequesDueToday() {
        hour(12);
        AppFlow.business("Shop");
        Modiriat_Chek tabs = ChequesTest.tabs();
        String date = due();
        int days = Integer.parseInt(date.substring(8)) - ChangeDate.getCurrentDay();
        ChequesTest.add(tabs, R.id.fabPardakhti, "200001", date, "2500000", "" + days);
        ChequesTest.add(tabs, R.id.fabPardakhti, "200002", date, "2600000", "" + (days + 1));
        my = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();

        my.RefreshTarikh();
        assertEquals("شما یک چک به مبلغ 2,500,000 تومان دارید.", text("tbl_pardakhti", 1));
        assertEquals("[0, 1]", ChequesTest.rows("select remind_flag from tbl_pardakhti").toString());
    }

    @Test
    public void myServiceRemindsEachChequeOnItsDayAfterMidnightAndAMonthEnd() {
        hour(12);
        AppFlow.business("Shop");
        Modiriat_Chek tabs = ChequesTest.tabs();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        int days = monthStart(day);
        // Due on a month's first day, to be reminded tomorrow.
        ChequesTest.add(tabs, R.id.fabPardakhti, "200001", ChangeDate.getDate(day), "2500000", "" + days);
        ChequesTest.add(tabs, R.id.fabPardakhti, "200002", ChangeDate.getDate(day), "2600000", "" + days);
        my = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();

        my.RefreshTarikh();
        assertEquals(0, shadowOf(notifications()).size());
        hour(36);
        my.RefreshTarikh();
        assertEquals("شما یک چک به مبلغ 2,600,000 تومان دارید.", text("tbl_pardakhti", 2));
        assertEquals(2, shadowOf(notifications()).size());
        assertEquals("[0, 0]", ChequesTest.rows("select remind_flag from tbl_pardakhti").toString());
    }

    @Test
    public void servicesRemindEachChequeDueAfterAMonthEnd() {
        hour(12);
        AppFlow.business("Shop");
        Modiriat_Chek tabs = ChequesTest.tabs();
        Calendar day = Calendar.getInstance();
        int days = monthStart(day);
        ChequesTest.add(tabs, R.id.fabDaryafti, "100001", ChangeDate.getDate(day), "1500000", "" + days);
        ChequesTest.add(tabs, R.id.fabDaryafti, "100002", ChangeDate.getDate(day), "1600000", "" + days);
        ChequesTest.add(tabs, R.id.fabPardakhti, "200001", ChangeDate.getDate(day), "2500000", "" + days);
        ChequesTest.add(tabs, R.id.fabPardakhti, "200002", ChangeDate.getDate(day), "2600000", "" + days);
        start();

        daryaft.RefreshTarikhD();
        pardakht.RefreshTarikhP();
        // Two received cheques and two paid ones with ids 1 and 2 as well: each reminder stays
        // shown.
        assertEquals(4, shadowOf(notifications()).size());
        assertEquals("[0, 0, 0, 0]", flags());
    }

    @Test
    public void timeTickMakesEachReceiverStartItsOwnService() {
        AppFlow.business("Shop");
        Robolectric.buildService(ServiceDaryaft.class).create();
        Robolectric.buildService(ServicePardakht.class).create();
        Robolectric.buildService(MyService.class).create();

        AppFlow.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppFlow.idle(100);
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            started.add(service.getComponent().getShortClassName());
        assertEquals("[.ServiceDaryaft, .ServicePardakht, .MyService]", started.toString());
    }

    /** Moves a day on to the next first day of a Persian month and gives the days it moved. */
    private static int monthStart(Calendar day) {
        int days = 0;
        do {
            day.add(Calendar.DATE, 1);
            days++;
        } while (!ChangeDate.getDate(day).endsWith("/01"));
        return days;
    }

    /** Starts both cheque reminder services. */
    private void start() {
        daryaft = Robolectric.buildService(ServiceDaryaft.class).create().startCommand(0, 1).get();
        pardakht = Robolectric.buildService(ServicePardakht.class).create().startCommand(0, 1).get();
    }

    /**
     * Sets the default time zone so that the local clock now shows this hour (of the UTC day; 36 is
     * noon of the next day).
     */
    private static void hour(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    /** A cheque date in this month, two days ahead where the month has them, else today. */
    private static String due() {
        int day = ChangeDate.getCurrentDay();
        return ChangeDate.getCurrentDate().substring(0, 8) + String.format(Locale.US, "%02d", day < 28 ? day + 2 : day);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(String table, int id) {
        return shadowOf(notifications()).getNotification(table, id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** remind_flag of the received cheques, then of the paid ones, in the order they were added. */
    private static String flags() {
        List<String> flags = ChequesTest.rows("select remind_flag from tbl_daryafti");
        flags.addAll(ChequesTest.rows("select remind_flag from tbl_pardakhti"));
        return flags.toString();
    }
}
