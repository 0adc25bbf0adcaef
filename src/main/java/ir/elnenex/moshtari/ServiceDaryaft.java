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

/**
 * Background service that wakes every three hours and raises a notification for tbl_daryafti rows
 * whose reminder date matches.
 */
public class ServiceDaryaft extends Service {

    database db;
    ChangeDate changeDate;
    Refrences refrences;
    int pishFarz;

    public static boolean isServiceDaryaft = false;
    public boolean continue_or_stop;
    public Handler mHandler;
    Thread poller;
    int[] Id, Tarikh, RemindSize, Flag;
    String[] Mablagh;
    int i;

    @Override
    public void onCreate() {

        super.onCreate();

        ReceiverCallD myReceiver = new ReceiverCallD();
        // TIME_TICK arrives once a minute, and each tick starts ServiceDaryaft through this
        // receiver.
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        db = new database(this);
        refrences = new Refrences(this);


        SharedPreferences prf = getSharedPreferences("Prefs", MODE_PRIVATE);
        pishFarz = prf.getInt("pish_farz", 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isServiceDaryaft = true;
        // One polling thread per service: a start while it runs (each TIME_TICK sends one) keeps
        // that thread.
        if (continue_or_stop) return START_STICKY;

        mHandler = new Handler();
        continue_or_stop = true;

        // Create and run a new thread
        poller = new Thread(new Runnable() {
            @Override
            public void run() {

                // Every exception, interruption included, is swallowed; only continue_or_stop set
                // to false ends the loop.
                while(continue_or_stop) {
                    try {
                        // 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours.
                        Thread.sleep(3 * 60 * 60 * 1000);

                        // Posting to the Handler created in onStartCommand runs the refresh on
                        // that thread, not on the sleeping one.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Takes the first two characters as the hour, so the time string
                                // must start with a two-digit hour.
                                int hour = Integer.parseInt(ChangeDate.getCurrentTime().substring(0, 2));

                                // Checks run only for hours 8 through 22.
                                if(hour > 7 && hour < 23)
                                    RefreshTarikhD();
                            }
                        });
                    } catch (Exception e) {}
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
        isServiceDaryaft = false;
        continue_or_stop = false;
        if (poller != null) poller.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    void RefreshTarikhD(){

        try {
            db.open();
            int count = db.countByGroup("tbl_daryafti", pishFarz);

            Id = new int[count];
            Tarikh = new int[count];
            Mablagh = new String[count];
            RemindSize = new int[count];
            Flag = new int[count];

            // i is a field because NotifyD reads Mablagh[i] through it.
            for (i = 0; i < count; i++) {
                try {
                    Id[i] = db.ReadInt("tbl_daryafti", 0, i, pishFarz, "desc");
                    Tarikh[i] = db.ReadInt("tbl_daryafti", 9, i, pishFarz, "desc");
                    Mablagh[i] = db.ReadStr("tbl_daryafti", 4, i, pishFarz, "desc");
                    Flag[i] = db.ReadInt("tbl_daryafti", 13, i, pishFarz, "desc");
                    RemindSize[i] = db.ReadInt("tbl_daryafti", 14, i, pishFarz, "desc");
                } catch (Exception e) {
                }


                // A reminder fires when today plus the column 14 days, in the Persian calendar,
                // is the column 9 date, the flag is positive and the hour is above 7.
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, RemindSize[i]);
                if (Integer.parseInt(ChangeDate.getDate(day).replace("/", "")) == Tarikh[i] && Flag[i] > 0 && refrences.getHour() > 7) {

                    // NotifyD must run before i advances, since it formats Mablagh[i].
                    NotifyD();

                    // Setting the flag to 0 stops this row from matching on later checks.
                    AlarmDOn_Off(Id[i], 0);
                }
            }
            db.close();
        }catch (Exception e){}

    }

    void NotifyD(){

        DecimalFormat df = new DecimalFormat("###,###");

        // Commas are stripped before parseInt, and an amount above Integer.MAX_VALUE throws here.
        NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_alarm)
                .setContentTitle("یادآوری چک شما")
                .setContentText("شما یک چک به مبلغ " + df.format(Integer.parseInt(Mablagh[i].replace(",", ""))) + " تومان دارید.")
                .setAutoCancel(true);

        Intent intent = new Intent(this, Modiriat_Chek.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pi);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);
        // One notification per cheque, keyed by its table and id.
        mNotificationManager.notify("tbl_daryafti", Id[i], mBuilder.build());
    }


    void AlarmDOn_Off(int id, int flag){

        // Uses RefreshTarikhD's open connection, so the loop goes on to the next rows.
        db.updateRemindFlag("tbl_daryafti", id, flag);
    }


}
