/*
 * Background service that roughly every three hours scans the payment rows of tbl_pardakhti in
 * group pishFarz. For each row whose reminder day is today and whose reminder flag is still 1, it
 * posts a notification and then clears the flag. onStartCommand starts one sleeping thread that
 * hands each check to the main thread through mHandler, so RefreshTarikhP, NotifyP and
 * AlarmPOn_Off all run there. RefreshTarikhP fills the parallel arrays and the shared index i, and
 * NotifyP reads the current row through them, so NotifyP only makes sense inside that loop.
 */
package ir.elnenex.moshtari;

import Calendar.ChangeDate;

import MyInfo.Refrences;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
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

public class ServicePardakht extends Service {

    public Handler mHandler;
    Thread poller;
    public boolean continue_or_stop;
    /**
     * Set true by every onStartCommand and false by onDestroy; being public static, it can be read
     * without a service instance.
     */
    public static boolean isServicePardakht = false;
    int pishFarz;
    /**
     * Parallel arrays indexed by row position: slot i of each one holds a field of the same row as
     * read by RefreshTarikhP.
     */
    int[] Id, Tarikh, Flag, RemindSize;
    String[] Mablagh;
    /**
     * Loop index shared with NotifyP, which uses Id[i] and Mablagh[i] for the row being handled.
     */
    int i;
    ChangeDate changeDate;
    database db;
    Refrences refrences;

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerReceiver(new ReceiverCallP(), new IntentFilter(Intent.ACTION_TIME_TICK));
        db = new database(this);
        refrences = new Refrences(this);
        SharedPreferences share = getSharedPreferences("Prefs", MODE_PRIVATE);
        // Read once per service instance with a default of group 1, so a later change to pish_farz
        // is not seen until the service is created again.
        pishFarz = share.getInt("pish_farz", 1);
    }

    @Override
    public void onDestroy() {
        // Ends the polling thread (its sleep is interrupted); the next start begins a new one.
        isServicePardakht = false;
        continue_or_stop = false;
        if (poller != null) poller.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isServicePardakht = true;
        // One polling thread per service: a start while it runs (each TIME_TICK sends one) keeps
        // that thread.
        if (continue_or_stop) return START_STICKY;

        mHandler = new Handler();
        continue_or_stop = true;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop stops only when continue_or_stop becomes false (onDestroy).
                while (continue_or_stop) {
                    try {
                        // Sleeps 10,800,000 ms (3 h) before every check, so the first check comes
                        // three hours after the thread starts; an interrupt lands in the empty
                        // catch, and the loop condition then ends the thread.
                        Thread.sleep(1000 * 60 * 60 * 3);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first two characters of the current time give the hour, so
                                // checks run only from 08 through 22; a wake-up outside that range
                                // waits another three hours.
                                int hour = Integer.parseInt(ChangeDate.getCurrentTime().substring(0, 2));
                                if (hour > 7 && hour < 23) {
                                    RefreshTarikhP();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                }
            }
        });
        poller.start();

        return START_STICKY;
    }

    void RefreshTarikhP() {
        try {
            db.open();
            // The arrays are reallocated on each run, sized to the number of rows in the group.
            int count = db.countByGroup("tbl_pardakhti", pishFarz);
            Id = new int[count];
            Tarikh = new int[count];
            Mablagh = new String[count];
            RemindSize = new int[count];
            Flag = new int[count];
            for (i = 0; i < count; i++) {
                // A failed read leaves zeros in that slot, and Flag 0 means the row is skipped.
                try {
                    Id[i] = db.ReadInt("tbl_pardakhti", 0, i, pishFarz, "desc");
                    Tarikh[i] = db.ReadInt("tbl_pardakhti", 9, i, pishFarz, "desc");
                    Mablagh[i] = db.ReadStr("tbl_pardakhti", 4, i, pishFarz, "desc");
                    Flag[i] = db.ReadInt("tbl_pardakhti", 13, i, pishFarz, "desc");
                    RemindSize[i] = db.ReadInt("tbl_pardakhti", 14, i, pishFarz, "desc");
                } catch (Exception e) {
                }

                // Reminder day = Tarikh minus RemindSize days in the Persian calendar, so a Tarikh
                // of 1405/10/01 with RemindSize 5 matches 1405/09/26.
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, RemindSize[i]);
                if (Integer.parseInt(ChangeDate.getDate(day).replace("/", "")) == Tarikh[i]) {
                    if (Flag[i] == 1) {
                        if (refrences.getHour() > 7) {
                            NotifyP();
                            // Writing 0 to the flag keeps later runs from notifying the same row
                            // again.
                            AlarmPOn_Off(Id[i], 0);
                        }
                    }
                }
            }
            db.close();
        } catch (Exception e) {
        }
    }

    void NotifyP() {
        // Commas are stripped and the amount is parsed as an int, then regrouped, so "1250000" and
        // "1,250,000" both show as 1,250,000.
        DecimalFormat df = new DecimalFormat("###,###");
        NotificationCompat.Builder mBuilder =
                new android.support.v7.app.NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_alarm)
                        .setContentTitle("یادآوری چک شما")
                        .setContentText("شما یک چک به مبلغ " + df.format(Integer.parseInt(Mablagh[i].replace(",", ""))) + " تومان دارید.")
                        .setAutoCancel(true);
        Intent intent = new Intent(this, Modiriat_Chek.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pi);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(soundUri);
        // One notification per cheque, keyed by its table and id.
        mNotificationManager.notify("tbl_pardakhti", Id[i], mBuilder.build());
    }

    void AlarmPOn_Off(int ID, int Flag) {
        // Uses RefreshTarikhP's open connection, so the loop goes on to the next rows.
        db.updateRemindFlag("tbl_pardakhti", ID, Flag);
    }
}
