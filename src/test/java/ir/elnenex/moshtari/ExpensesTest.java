/*
 * Robolectric tests run the expense screens from the home activity: HazineList lists tbl_hazine
 * rows, and AddHazine adds, shows or edits one. Before each test, homeWithBusiness opens home with
 * a business named Shop and reads today's date as a yyyyMMdd integer. Rows are seeded straight
 * into the database by expense, which fills every date column the way the assertions expect the
 * app to. Results are checked both on the RecyclerView adapter and with SQL counts through
 * AppFlow.
 */
package ir.elnenex.moshtari;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import Calendar.ChangeDate;

import static ir.elnenex.moshtari.AppFlow.confirm;
import static ir.elnenex.moshtari.AppFlow.first;
import static ir.elnenex.moshtari.AppFlow.row;
import static ir.elnenex.moshtari.AppFlow.rows;
import static ir.elnenex.moshtari.AppFlow.sql;
import static ir.elnenex.moshtari.AppFlow.text;
import static ir.elnenex.moshtari.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Expenses: the list, the add / view / edit form, delete, sort and search. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

    private MainActivity main;
    /**
     * today is a yyyyMMdd integer, so today / 100 is yyyyMM and today / 10000 is yyyy; for example
     * 14010203 gives 140102 and 1401.
     */
    private int today;

    @Before
    public void homeWithBusiness() {
        main = AppFlow.home();
        AppFlow.business("Shop");
        // Removing the slashes turns the current date text into the integer the date columns hold.
        today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
    }

    @Test
    public void addExpense() {
        HazineList list = openList();
        list.findViewById(R.id.Hazine_fab).performClick();
        AddHazine add = AppFlow.next(list, AddHazine.class);
        type(add, R.id.etMablagh, "99");
        type(add, R.id.etDarVajh, "Ali");
        type(add, R.id.etBabat, "Rent");
        type(add, R.id.etTozihat, "May");
        // An amount of 99 is refused with the invalid-amount text, and nothing is written.
        add.findViewById(R.id.btnInsertHazine).performClick();
        assertTrue(AppFlow.texts(add).contains("مبلغ صحیح نمی باشد."));
        assertEquals(0, rows("select * from tbl_hazine"));

        // An amount typed with a thousands comma is accepted and stored without it, as 150000.
        type(add, R.id.etMablagh, "150,000");
        add.findViewById(R.id.btnInsertHazine).performClick();
        AppFlow.idle(2000);
        assertTrue(add.isFinishing());
        // The expected row stores group 1 and uses today for tarikh_int and day, today / 100 for
        // year_month and today / 10000 for year.
        assertEquals("150000 Ali Rent May 1 " + today + " " + today + " " + today / 100 + " " + today / 10000,
                first("select mablagh, dar_vajh, babat, tozihat, grooh, tarikh_int, day, year_month, year"
                        + " from tbl_hazine"));
    }

    @Test
    public void viewAndEditFromRow() {
        expense(120000, "Ali", "Rent", 14010203);
        HazineList list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyHazine);

        // A row click opens AddHazine read-only: it shows the view title, the stored tarikh text
        // as written, a disabled amount field and a hidden insert button.
        row(rows, 0).performClick();
        AddHazine view = AppFlow.next(list, AddHazine.class);
        assertEquals("نمایش اطلاعات هزینه", text(view, R.id.txtInsertHazine));
        assertEquals("Rent", text(view, R.id.etBabat));
        assertEquals("1401/2/3 - 10:00", text(view, R.id.etTarikh));
        assertFalse(view.findViewById(R.id.etMablagh).isEnabled());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btnInsertHazine).getVisibility());

        // The edit icon opens the same form in update mode on the same row.
        row(rows, 0).findViewById(R.id.H_Edit).performClick();
        AddHazine edit = AppFlow.next(list, AddHazine.class);
        assertEquals("به روز رسانی هزینه", text(edit, R.id.txtInsertHazine));
        type(edit, R.id.etMablagh, "200000");
        edit.findViewById(R.id.btnInsertHazine).performClick();
        // Only the amount changes. Tarikh and the derived columns stay as seeded from 14010203:
        // day 14010203, month 2, year_month 140102.
        assertEquals("200000 Ali Rent 1401/2/3 - 10:00 14010203 14010203 2 140102",
                first("select mablagh, dar_vajh, babat, tarikh, tarikh_int, day, month, year_month from tbl_hazine"));
    }

    @Test
    public void deleteOneThenSelectAllAndDeleteAll() {
        expense(100000, "Ali", "Rent", today);
        expense(250000, "Reza", "Power", today);
        expense(120000, "Sara", "Water", today);
        expense(70000, "Reza", "Salt", today);
        // Salt is moved to group 2, so the list of group 1 shows three of the four rows.
        sql("update tbl_hazine set grooh = 2 where babat = 'Salt'");
        HazineList list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyHazine);

        // Row 0 holds Water, the last inserted. Deleting it through the confirm dialog leaves two
        // rows in the adapter.
        row(rows, 0).findViewById(R.id.H_Delete).performClick();
        confirm();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(0, rows("select * from tbl_hazine where babat = 'Water'"));

        // A long click enters selection mode, which shows the bulk delete button.
        row(rows, 0).performLongClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnHazineDelete).getVisibility());
        list.findViewById(R.id.btnHazineDelete).performClick();
        // The bulk delete removes every group-1 row but keeps Salt of group 2, and it empties the
        // list.
        assertEquals(0, rows("select * from tbl_hazine where grooh = 1"));
        assertEquals(1, rows("select * from tbl_hazine"));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void sortOldestFirstAndSearchByIdAmountOrDate() {
        int month = today / 100 % 100;
        // otherMonth keeps the day and year but uses the previous month, or month 2 when today is
        // in month 1. For example, 14010515 gives 14010415, and 14010115 gives 14010215.
        int otherMonth = today - month * 100 + (month == 1 ? 2 : month - 1) * 100;
        expense(100000, "Ali", "Rent", otherMonth);
        expense(250000, "Reza", "Power", today);
        expense(120000, "Sara", "Water", today);
        HazineList list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyHazine);
        // By default Water, the last row inserted with today's date, is first. After the sort
        // button, Rent, dated otherMonth, is first.
        assertEquals("بابت: Water", text(row(rows, 0), R.id.txtBabat));
        list.findViewById(R.id.btnSortHazine).performClick();
        assertEquals("بابت: Rent", text(row(rows, 0), R.id.txtBabat));

        list.findViewById(R.id.SearchHazine).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.llHSearch).getVisibility());
        // Searching by id 2 finds Power, the second row inserted.
        search(list, R.id.radioKodeHazine, "2");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("بابت: Power", text(row(rows, 0), R.id.txtBabat));
        // An amount of 120 matches only the 120000 Water row.
        search(list, R.id.radioMablagh, "120");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("بابت: Water", text(row(rows, 0), R.id.txtBabat));
        // A date search uses the same unpadded text the app writes into tarikh.
        search(list, R.id.radioTarikh, date(otherMonth));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("بابت: Rent", text(row(rows, 0), R.id.txtBabat));

        // Back while searching keeps the list open, hides the search bar and restores all three
        // rows.
        list.onBackPressed();
        AppFlow.idle(500);
        assertEquals(View.GONE, list.findViewById(R.id.llHSearch).getVisibility());
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() {
        for (String reason : new String[]{"Rent", "Power", "Water", "Salt"})
            expense(100000, "Ali", reason, today);
        RecyclerView rows = (RecyclerView) openList().findViewById(R.id.recyHazine);
        String fourth = text(row(rows, 3), R.id.txtBabat);
        // AppFlow.deleteTwo runs two quick deletes on the four rows and returns a txtBabat label.
        // That label must equal the fourth row's label read beforehand, and the table must keep
        // two rows.
        assertEquals(fourth, AppFlow.deleteTwo(rows, R.id.H_Delete, R.id.txtBabat));
        AppFlow.idle(600);
        assertEquals(2, rows("select * from tbl_hazine"));
    }

    // ---- steps ----

    private HazineList openList() {
        // The list is reached through the home button, and AppFlow.next is given HazineList as the
        // activity home starts.
        main.findViewById(R.id.ModirHazine).performClick();
        return AppFlow.next(main, HazineList.class);
    }

    private static void search(HazineList list, int radio, String word) {
        // The radio picks the field to match before the word is typed and the search button is
        // pressed.
        list.findViewById(radio).performClick();
        type(list, R.id.etSearchHazine, word);
        list.findViewById(R.id.btnSearchHazine).performClick();
    }

    // ---- the database as the app stores it ----

    /** The date as the app writes it (Refrences.Tarikh without the time). */
    private static String date(int date) {
        // The parts are not zero-padded: 14010203 gives 1401/2/3, the text viewAndEditFromRow
        // finds in etTarikh.
        return date / 10000 + "/" + date / 100 % 100 + "/" + date % 100;
    }

    /** An expense of business 1 written on {@code date} (yyyyMMdd), as AddHazine writes one. */
    private static void expense(int amount, String payee, String reason, int date) {
        // tarikh is date() followed by a fixed " - 10:00", tozihat is empty and grooh is 1.
        // tarikh_int and day both hold the full date, then come month, yyyyMM and yyyy; for
        // example, 14010203 gives 2, 140102 and 1401.
        sql("insert into tbl_hazine (mablagh, dar_vajh, babat, tarikh, tozihat, grooh, tarikh_int, day, month,"
                + " year_month, year) values (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{amount, payee, reason, date(date) + " - 10:00", "", 1, date, date, date / 100 % 100,
                        date / 100, date / 10000});
    }
}
