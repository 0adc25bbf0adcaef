/*
 * Lists the stored subscriptions from tbl_subs in a RecyclerView, shows the days left until the
 * stored pay date, and sends the user to Pay when the table is empty. RefreshDesc copies every row
 * into count and four parallel arrays, data turns those arrays into Model_Subs items, and setData
 * builds a fresh AdapterSubs from them. RefreshDesc must therefore run before setData each time.
 * The delete button clears the table and then runs that same pair. Every database access opens db
 * and closes it around its reads.
 */
package ir.elnenex.moshtari;

import Adapters.AdapterSubs;

import Calendar.ChangeDate;

import Models.Model_Subs;

import MyInfo.Info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubsList extends AppCompatActivity {
    ImageView btnAllSubs;
    RecyclerView recySubs;
    Info info;
    ChangeDate changeDate;
    AdapterSubs adapterSubs;
    RelativeLayout headerSubs;
    TextView txtSubRemaining;
    //count Desc
    int count;
    //String var
    String SubName[];
    String SubStart[];
    String SubEnd[];
    String Token[];
    //int
    int currentDate, payDate;
    //database
    database db;
    int themeColor;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs_list);


        info = new Info(SubsList.this);
        db = new database(this);
        // Removing the slashes from the current date string gives an eight-digit yyyyMMdd number,
        // so earlier and later dates compare correctly as plain ints.
        currentDate = Integer.parseInt(changeDate.getCurrentDate().replace("/", ""));
        final SharedPreferences share = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Without a stored payDate the current date is used, which makes the remaining days 0.
        payDate = share.getInt("payDate", currentDate);
        themeColor = share.getInt("themeColor", 1);
        recySubs = (RecyclerView) findViewById(R.id.recySubs);
        headerSubs = (RelativeLayout) findViewById(R.id.headerSubs);
        btnAllSubs = (ImageView) findViewById(R.id.btnAllSubs);

        txtSubRemaining = (TextView) findViewById(R.id.txtSubRemaining);

        // The label is computed once, at creation; the delete button does not update it.
        txtSubRemaining.setText("زمان باقیمانده اشتراک: " + getRemainingDate() + " روز");

        //no subscriptions: go to payment
        if (getCount() == 0) {
            startActivity(new Intent(SubsList.this, Pay.class));
            // finish() only marks the activity to close, so the rest of onCreate still runs after
            // Pay is started.
            finish();
        }

        // Theme numbers 1 to 4 pick the header colour; any other value keeps the layout's own
        // background.
        switch (themeColor) {
            case 1:
                headerSubs.setBackgroundColor(getResources().getColor(R.color.colorRed));

                break;
            case 2:
                headerSubs.setBackgroundColor(getResources().getColor(R.color.colorBlue));

                break;
            case 3:
                headerSubs.setBackgroundColor(getResources().getColor(R.color.colorLightGreen2));

                break;
            case 4:
                headerSubs.setBackgroundColor(getResources().getColor(R.color.colorDeepPuprple));

                break;
        }


        // Delete subs
        btnAllSubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                // The table is emptied first. RefreshDesc then rereads it, so count becomes 0, and
                // setData installs an adapter over the empty list.
                db.open();
                db.DeleteAllSubs();
                db.close();
                info.AnimFadeOutUp(SubsList.this, R.id.recySubs);
                RefreshDesc();
                setData();

                // The delete button fades out only when the table is really empty after the
                // delete.
                if (getCount() == 0) {
                    info.AnimFadeOutUp(SubsList.this, R.id.btnAllSubs);
                }
            }
        });

        RefreshDesc();
        setData();

    }//end Oncreate


    void RefreshDesc() {
        db.open();
        // Row i of tbl_subs fills index i of each array from columns 1 to 4; column 0 is not read.
        count = db.count("tbl_subs");
        SubName = new String[count];
        SubStart = new String[count];
        SubEnd = new String[count];
        Token = new String[count];
        for (int i = 0; i < count; i++) {
            SubName[i] = db.ReadStr("tbl_subs", 1, i);
            SubStart[i] = db.ReadStr("tbl_subs", 2, i);
            SubEnd[i] = db.ReadStr("tbl_subs", 3, i);
            Token[i] = db.ReadStr("tbl_subs", 4, i);
        }
        db.close();
    }//end RefreshDesc


    private List<Model_Subs> data() {
        List<Model_Subs> data = new ArrayList<>();
        // Any exception while copying ends the loop and returns the items built so far instead of
        // failing.
        try {

            for (int i = 0; i < count; i++) {
                Model_Subs model = new Model_Subs();
                model.sub_name = SubName[i];
                model.sub_start = SubStart[i];
                model.sub_end = SubEnd[i];
                model.token = Token[i];
                data.add(model);
            }
        } catch (Exception e) {
        }
        return data;
    }//end data()


    void setData() {

        // Each call sets a new adapter and layout manager, and scrolling to position 0 shows the
        // list from its first item.
        adapterSubs = new AdapterSubs(SubsList.this, data());
        recySubs.setAdapter(adapterSubs);
        recySubs.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SubsList.this, LinearLayoutManager.VERTICAL, false);
        recySubs.setLayoutManager(layoutManager);
        layoutManager.scrollToPositionWithOffset(0, 0);

    }//end setData()


    /**
     * This keeps its own local count, so the count field that data() reads is untouched; only
     * RefreshDesc updates that field.
     */
    int getCount() {
        db.open();
        int count = db.count("tbl_subs");
        db.close();
        return count;
    }//end getCount()

    //days left until pay date
    private String getRemainingDate() {
        String dayDifference = null;
        try {
            final String CurrentDate = strDate(currentDate);
            String FinalDate = strDate(payDate);// final day
            SimpleDateFormat dates = new SimpleDateFormat("yyyy/MM/dd");
            Date date1 = dates.parse(CurrentDate);
            Date date2 = dates.parse(FinalDate);
            // The absolute gap in milliseconds is divided by 86,400,000 ms per day and truncated.
            // For example, a gap of 864,000,000 ms gives 10.
            long differenceDates = Math.abs((date1.getTime() - date2.getTime())) / (24 * 60 * 60 * 1000);

            dayDifference = Long.toString(differenceDates);

        } catch (Exception exception) {
        }

        // A pay date of today or earlier always reports 0, overriding the absolute difference. If
        // parsing threw and the pay date is later, the result stays null.
        if (payDate <= currentDate) {
            dayDifference = "0";
        }

        return dayDifference;
    }

    //yyyyMMdd -> yyyy/MM/dd
    private String strDate(int endDate) {
        // The input must have exactly eight digits: 12345678 becomes "1234/56/78". A shorter
        // number throws StringIndexOutOfBoundsException, which getRemainingDate catches.
        String y = Integer.toString(endDate).substring(0, 4);
        String m = Integer.toString(endDate).substring(4, 6);
        String d = Integer.toString(endDate).substring(6, 8);
        String date = y + "/" + m + "/" + d;
        return date;
    }
}//end Class
