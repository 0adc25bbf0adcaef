package Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Today's date in the Persian (Jalali) calendar and the time of day, from the device clock in the
 * default time zone. Digits are always Latin so that callers can parse them.
 */
public class ChangeDate {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * Returns {year, month, day} of today. Days are counted from a fixed origin, then split into
     * 33-year cycles (12053 days) and 4-year groups (1461 days) of the Jalali leap rule. The first
     * six months have 31 days, the next five 30 and the last 29 or 30.
     */
    private static int[] today() {
        GregorianCalendar g = new GregorianCalendar();
        int gy = g.get(GregorianCalendar.YEAR);
        int gm = g.get(GregorianCalendar.MONTH) + 1;
        int gd = g.get(GregorianCalendar.DAY_OF_MONTH);

        int leapYear = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + gd + DAYS_BEFORE_MONTH[gm - 1];
        int year = -1595 + 33 * (days / 12053);
        days %= 12053;
        year += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            year += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int month, day;
        if (days < 186) {
            month = 1 + days / 31;
            day = 1 + days % 31;
        } else {
            month = 7 + (days - 186) / 30;
            day = 1 + (days - 186) % 30;
        }
        return new int[]{year, month, day};
    }

    /** yyyy/MM/dd, zero-padded, e.g. 1403/01/05. */
    public static String getCurrentDate() {
        int[] date = today();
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
