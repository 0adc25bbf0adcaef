package Calendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date in the Persian (Jalali) calendar and the time of day, from the device clock in the
 * default time zone. Digits are always Latin so that callers can parse them.
 */
public class ChangeDate {

    /** Returns {year, month (1 to 12), day} of today, from the date picker library's calendar. */
    private static int[] today() {
        return persian(new PersianCalendar());
    }

    private static int[] persian(PersianCalendar day) {
        return new int[]{day.getPersianYear(), day.getPersianMonth() + 1, day.getPersianDay()};
    }

    /** yyyy/MM/dd, zero-padded, e.g. 1403/01/05. */
    public static String getCurrentDate() {
        return getDate(Calendar.getInstance());
    }

    /** The given day as getCurrentDate() writes today. */
    public static String getDate(Calendar day) {
        PersianCalendar persian = new PersianCalendar();
        persian.setTimeInMillis(day.getTimeInMillis());
        int[] date = persian(persian);
        return String.format(Locale.US, "%04d/%02d/%02d", date[0], date[1], date[2]);
    }

    public static int getCurrentYear() {
        return today()[0];
    }

    /** 1 (Farvardin) to 12 (Esfand). */
    public static int getCurrentMonth() {
        return today()[1];
    }

    public static int getCurrentDay() {
        return today()[2];
    }

    /** HH:mm:ss with a two-digit 24-hour hour. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
