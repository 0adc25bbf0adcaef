package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

/**
 * Stand-in for the Persian date picker library's calendar: a GregorianCalendar (today when made)
 * that also gives its day in the Persian (Jalali) calendar.
 * Months are 0-based (0 is Farvardin), the base the date picker's onDateSet uses, so the callers
 * that add 1 to the month print it right.
 */
public class PersianCalendar extends GregorianCalendar {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /** {year, 0-based month, day} of this calendar's day. */
    private int[] persian() {
        int gy = get(YEAR), gm = get(MONTH) + 1;
        // Days from a fixed start to this day; Gregorian leap days count up to the year that
        // holds this day's February.
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + get(DAY_OF_MONTH) + DAYS_BEFORE_MONTH[gm - 1];
        // Persian years repeat their leap pattern every 33 years (12053 days) and in 4-year
        // groups (1461 days) within them.
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days, the next ones 30.
        return new int[]{jy, days < 186 ? days / 31 : 6 + (days - 186) / 30,
                1 + (days < 186 ? days % 31 : (days - 186) % 30)};
    }

    public int getPersianYear() {
        return persian()[0];
    }

    /** 0-based: 0 is Farvardin, 11 is Esfand. */
    public int getPersianMonth() {
        return persian()[1];
    }

    public int getPersianDay() {
        return persian()[2];
    }
}
