/*
 * Seeds income and expense rows straight into the app's tables for business 1, then opens the
 * accounting screen from home and reads its figures, arrows and pie charts. Dates are derived from
 * today's Persian date so each row falls in or out of the day, month and year totals on purpose.
 * Income counts price times count, and profit is income minus expense. A negative profit shows in
 * parentheses, and the year's income and expense carry a unit word after the number.
 */
package ir.elnenex.moshtari;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import Calendar.ChangeDate;

import static ir.elnenex.moshtari.AppFlow.sql;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Accounting: today's, this month's and this year's income, expense and profit, as text and charts. */
@RunWith(RobolectricTestRunner.class)
public class AccountingTest {

    @Test
    public void dayMonthAndYearFiguresAndCharts() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        // Today as a yyyyMMdd number, e.g. 1403/05/15 becomes 14030515.
        int today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        // Another day in the same month: the 1st, or the 2nd when today is the 1st (14030515 gives
        // 14030501, and 14030501 gives 14030502).
        int otherDay = today % 100 == 1 ? today + 1 : today - today % 100 + 1;
        int month = today / 100 % 100;
        // Same day in another month of the same year: the previous month, or month 2 when today is
        // in month 1 (14030515 gives 14030415).
        int otherMonth = today - month * 100 + (month == 1 ? 2 : month - 1) * 100;
        // Previous year with the month moved forward one, wrapping 12 to 1 (14030515 gives
        // 14020615), so it never counts in this year's totals.
        int otherYear = today - 10000 - month * 100 + (month % 12 + 1) * 100;
        // Day totals: 20000×3 + 10000 = 70000 income against 30000 expense. The month adds 5000×2
        // and 20000, and the year adds 40000 and 100000, giving the expected 80,000/50,000 and
        // 120,000/150,000.
        income(20000, 3, today);
        income(10000, 1, today);
        income(5000, 2, otherDay);
        income(40000, 1, otherMonth);
        income(7000, 1, otherYear);
        expense(30000, today);
        expense(20000, otherDay);
        expense(100000, otherMonth);
        expense(999, otherYear);

        main.findViewById(R.id.btnHesabdari).performClick();
        Hesabdari screen = AppFlow.next(main, Hesabdari.class);
        AppFlow.idle(1000);
        assertEquals("70,000 30,000 40,000", texts(screen, R.id.txtDaramadRooz, R.id.txtHazineRooz, R.id.txtSoodRooz));
        assertEquals("80,000 50,000 30,000", texts(screen, R.id.txtDaramadMah, R.id.txtHazineMah, R.id.txtSoodMah));
        // Year profit is 120000 − 150000 = −30000, written as (30,000) with no unit word.
        assertEquals("120,000 تومان 150,000 تومان (30,000)",
                texts(screen, R.id.txtDaramadYear, R.id.txtHazineYear, R.id.txtSoodYear));
        // The day's positive profit expects the up arrow, and the year's loss expects the down
        // arrow.
        assertEquals(R.drawable.ic_arrow_up, arrow(screen, R.id.imgDayArrow));
        assertEquals(R.drawable.ic_arrow_down, arrow(screen, R.id.imgYearArrow));

        // Each chart holds two slices: expense first, then profit. The year chart keeps its
        // negative profit slice but is expected to be hidden.
        assertEquals("30000.0 40000.0", slices(screen, R.id.PieChartDayAmar));
        assertEquals("50000.0 30000.0", slices(screen, R.id.PieChartMonthAmar));
        assertEquals("150000.0 -30000.0", slices(screen, R.id.PieChartYearAmar));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.PieChartDayAmar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.PieChartYearAmar).getVisibility());
    }

    @Test
    public void incomeEqualToExpensesShowsZeroProfit() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        int today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        income(20000, 1, today);
        expense(20000, today);

        main.findViewById(R.id.btnHesabdari).performClick();
        Hesabdari screen = AppFlow.next(main, Hesabdari.class);
        AppFlow.idle(1000);
        assertEquals("0 0 0", texts(screen, R.id.txtSoodRooz, R.id.txtSoodMah, R.id.txtSoodYear));
    }

    @Test
    public void incomeAboveTwoBillionIsNotWrapped() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        int today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        // 1.5 and 1 billion sum to 2.5 billion, past the int maximum of 2,147,483,647. The screen
        // must show the true sum and a profit of 2,000,000,000.
        income(1500000000, 1, today);
        income(1000000000, 1, today);
        expense(500000000, today);

        main.findViewById(R.id.btnHesabdari).performClick();
        Hesabdari screen = AppFlow.next(main, Hesabdari.class);
        AppFlow.idle(1000);
        assertEquals("2,500,000,000 2,500,000,000 2,500,000,000 تومان 2,000,000,000",
                texts(screen, R.id.txtDaramadRooz, R.id.txtDaramadMah, R.id.txtDaramadYear, R.id.txtSoodYear));
    }

    /**
     * Joins the texts of the given views with single spaces, in the order the ids are passed.
     */
    private static String texts(Hesabdari screen, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids)
            out.append(out.length() == 0 ? "" : " ").append(((TextView) screen.findViewById(id)).getText());
        return out.toString();
    }

    private static int arrow(Hesabdari screen, int id) {
        // The resource id Robolectric records for the image's drawable, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The chart's slices in order: expense, profit. */
    private static String slices(Hesabdari screen, int id) {
        // Slice values in data-set order, printed as floats, e.g. 30000.0.
        List<PieEntry> entries = ((PieChart) screen.findViewById(id)).getData().getDataSet().getEntries();
        StringBuilder out = new StringBuilder();
        for (PieEntry entry : entries)
            out.append(out.length() == 0 ? "" : " ").append(entry.getValue());
        return out.toString();
    }

    // ---- the database as the app stores it: business 1, dates as yyyyMMdd ----

    private static void income(int price, int count, int date) {
        // tarikh holds the unslashed date as text and day the full yyyyMMdd. For 14030515, month
        // is 5, year_month 140305 and year 1403. amount_paid is price×count in int arithmetic.
        sql("insert into tbl_tarakonesh (kode_moshtari, kala_name, kala_kod, price, amount_paid, debt, tedad, tarikh,"
                + " tarikh_int, grooh, day, month, year_month, year) values (1,'Tea','T1',?,?,0,?,?,?,1,?,?,?,?)",
                price, price * count, count, date + "", date, date, date / 100 % 100, date / 100, date / 10000);
    }

    /**
     * Same date columns as income, with a fixed payee and subject, and grooh 1 for the business.
     */
    private static void expense(int amount, int date) {
        sql("insert into tbl_hazine (mablagh, dar_vajh, babat, tarikh, tozihat, grooh, tarikh_int, day, month,"
                + " year_month, year) values (?,'Ali','Rent',?,'',1,?,?,?,?,?)",
                amount, date + "", date, date, date / 100 % 100, date / 100, date / 10000);
    }
}
