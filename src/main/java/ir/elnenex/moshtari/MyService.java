package ir.elnenex.moshtari;

import Calendar.ChangeDate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Background poller that raises a notification for each reminder row in tbl_pardakhti whose
 * reminder day matches the current date.
 */
public class MyService extends Service {

    database db;
    int pishFarz, i, yad_avari;
    int[] Id, Tarikh, RemindSize, Flag;
    String[] Mablagh;
    ChangeDate changeDate;
    public boolean continue_or_stop;
    public Handler mHandler;
    Thread poller;

    public void onCreate() {
        super.onCreate();
        // ACTION_TIME_TICK is delivered once a minute, and only to receivers registered in code.
        registerReceiver(new ReceiverCall(), new IntentFilter(Intent.ACTION_TIME_TICK));

        db = new database(this);
        SharedPreferences settings = getSharedPreferences("Prefs", MODE_PRIVATE);
        // pish_farz falls back to 1 here when it was never stored.
        pishFarz = settings.getInt("pish_farz", 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // One polling thread per service: a start while it runs (each TIME_TICK sends one) keeps
        // that thread.
        if (continue_or_stop) return START_STICKY;

        mHandler = new Handler();
        continue_or_stop = true;

        // Polls every 10 s. Each pass posts RefreshTarikh to mHandler, which was created here on
        // the main thread, so the database reads run there.
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (continue_or_stop) {
                    try {
                        Thread.sleep(10000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RefreshTarikh();
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        });
        poller.start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends the polling thread (its sleep is interrupted); the next start begins a new one.
        continue_or_stop = false;
        if (poller != null) poller.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void RefreshTarikh() {
        db.open();

        int count = db.countByGroup("tbl_pardakhti", pishFarz);
        Id = new int[count];
        Tarikh = new int[count];
        Mablagh = new String[count];
        RemindSize = new int[count];
        Flag = new int[count];

        // The arrays start zeroed, so a row whose read throws keeps Flag 0 and never notifies.
        for (i = 0; i < count; i++) {
            try {
                Id[i] = db.ReadInt("tbl_pardakhti", 0, i, pishFarz, "desc");
                Tarikh[i] = db.ReadInt("tbl_pardakhti", 9, i, pishFarz, "desc");
                Mablagh[i] = db.ReadStr("tbl_pardakhti", 4, i, pishFarz, "desc");
                Flag[i] = db.ReadInt("tbl_pardakhti", 13, i, pishFarz, "desc");
                RemindSize[i] = db.ReadInt("tbl_pardakhti", 14, i, pishFarz, "desc");
            } catch (Exception e) {

            }
            // Fires when today plus RemindSize days, in the Persian calendar, is Tarikh: Tarikh
            // 1405/10/01 with RemindSize 5 notifies on 1405/09/26. Setting the flag to 0 afterwards
            // stops it firing again on later polls.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, RemindSize[i]);
            if (Integer.parseInt(ChangeDate.getDate(day).replace("/", "")) == Tarikh[i] && Flag[i] == 1) {
                Notify();
                AlarmOn_Off(Id[i], 0);
            }
        }
        db.close();

    }

    /**
     * Reads Mablagh[i] through the field i, so it must be called inside the RefreshTarikh loop.
     * Commas are stripped before parseInt and restored by ###,###, so "1250000" is shown as
     * 1,250,000.
     */
    void Notify() {

        DecimalFormat df = new DecimalFormat("###,###");
        NotificationCompat.Builder mBuilder =
                new android.support.v7.app.NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_alarm)
                        .setContentTitle("یادآوری چک شما")
                        .setContentText("شما یک چک به مبلغ " + df.format(Integer.parseInt(Mablagh[i].replace(",", ""))) + " تومان دارید.")
                        .setAutoCancel(true);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(MyService.this, Modiriat_Chek.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same request code and
        // intent before creating a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(MyService.this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        // One notification per cheque, keyed by its table and id.
        mNotificationManager.notify("tbl_pardakhti", Id[i], mBuilder.build());

    }
    void AlarmOn_Off(int id, int flag) {
        // Uses RefreshTarikh's open connection, so the loop goes on to the next rows.
        db.updateRemindFlag("tbl_pardakhti", id, flag);
    }
}
