/*
 * Drives the cheques module through its screens under Robolectric. Each test registers a business,
 * opens Modiriat_Chek from home, and saves cheques through AddChek, whose fields the test reaches
 * as static members. It then reads tbl_daryafti (receivable, fabDaryafti) and tbl_pardakhti
 * (payable, fabPardakhti) with rows(). A cheque's grooh is the default business id in the
 * pish_farz preference, and lists and search show only that business's cheques.
 */
package ir.elnenex.moshtari;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static ir.elnenex.moshtari.AppFlow.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cheques module: its two tabs, the cheque form, the row actions and the search. */
@RunWith(RobolectricTestRunner.class)
public class ChequesTest {

    @Test
    public void tabsFromHomeAddToEachTableAndListTheDefaultBusiness() {
        // The first business gets id 1, the default the cheques are stored under.
        AppFlow.business("Shop");
        Modiriat_Chek tabs = tabs();
        assertTrue(AppFlow.texts(tabs).contains("[چک های دریافتی] [چک های پرداختی]"));
        // The screen is expected to open on its second tab, index 1.
        assertEquals(1, Modiriat_Chek.vp_chek.getCurrentItem());
        // getNextStartedService returns the started services one at a time, so these two calls
        // also check their start order.
        assertEquals(ServiceDaryaft.class.getName(), shadowOf(tabs).getNextStartedService().getComponent().getClassName());
        assertEquals(ServicePardakht.class.getName(), shadowOf(tabs).getNextStartedService().getComponent().getClassName());

        tabs.findViewById(R.id.fabPardakhti).performClick();
        AddChek form = AppFlow.next(tabs, AddChek.class);
        type("123456", "Melli", "1500000");
        // Sets the date through the picker's wheels, not the text field, so the picker's output
        // format 1404/02/09 is checked too.
        pick(1404, 2, 9);
        AddChek.swichRemind.setChecked(true);
        AddChek.etRemindCounter.setText("3");
        AddChek.btnInsertChek.performClick();
        assertTrue(AppFlow.texts(form).contains("اطلاعات با موفقیت ذخیره گردید."));
        // The form shows its success message first and finishes about two seconds later.
        AppFlow.idle(2100);
        assertTrue(form.isFinishing());
        // remind holds the cheque date as a yyyyMMdd number, remind_flag the switch, and
        // remind_size the day count typed.
        String columns = "select chek_num,bank,tarikh,mablagh,from_chek,to_chek,mobile,remind,passed,unpassed,grooh,"
                + "remind_flag,remind_size from ";
        assertEquals("[123456|Melli|1404/02/09|1500000|Ali|Reza|09121234567|14040209|0|0|1|1|3]",
                rows(columns + "tbl_pardakhti").toString());

        // With the reminder left off, remind_flag is 0 and remind_size is expected as 1.
        add(tabs, R.id.fabDaryafti, "654321", "1404/03/01", "2000000", null);
        assertEquals("[654321|Melli|1404/03/01|2000000|Ali|Reza|09121234567|14040301|0|0|1|0|1]",
                rows(columns + "tbl_daryafti").toString());
        // Business 2 becomes the default, so cheque 777777 is saved with grooh 2. The preference
        // is then set back to 1 so the list shows business 1.
        AppFlow.business("Other");
        add(tabs, R.id.fabPardakhti, "777777", "1404/03/01", "3000000", null);
        AppFlow.prefs().edit().putInt("pish_farz", 1).commit();

        Modiriat_Chek list = AppFlow.open(Modiriat_Chek.class);
        AppFlow.idle(1000);
        String shown = AppFlow.texts(list);
        assertTrue(shown, shown.contains("شماره چک: 123456") && shown.contains("شماره چک: 654321"));
        assertFalse(shown.contains("777777"));
        // Each list holds exactly the one business-1 cheque of its table.
        assertEquals(1, count(list, R.id.recyPardakhti));
        assertEquals(1, count(list, R.id.recyDaryafti));
    }

    @Test
    public void formWarnsOnEachBadFieldAndSavesNothing() {
        AppFlow.business("Shop");
        Modiriat_Chek tabs = tabs();
        tabs.findViewById(R.id.fabDaryafti).performClick();
        AddChek form = AppFlow.next(tabs, AddChek.class);
        // Each case spoils one field of an otherwise valid cheque: a four-digit number, an empty
        // bank, an empty date, and an amount of 9999. The last column is the warning expected.
        String[][] cases = {
                {"1234", "Melli", "1404/02/09", "150000", "شماره چک وارد شده قابل قبول نمی باشد."},
                {"12345", "", "1404/02/09", "150000", "نام بانک وارد نشده است."},
                {"12345", "Melli", "", "150000", "تاریخ چک اشتباه وارد شده است."},
                {"12345", "Melli", "1404/02/09", "9999", "مقدار مبلغ وارد شده قابل قبول نمی باشد."}};
        for (String[] c : cases) {
            type(c[0], c[1], c[3]);
            // The date is written straight into the field, bypassing the picker, so an empty date
            // can be tried.
            AddChek.etTarikhChek.setText(c[2]);
            AddChek.btnInsertChek.performClick();
            assertTrue(c[4], AppFlow.texts(form).contains(c[4]));
            // Waits three seconds before the next case is typed.
            AppFlow.idle(3000);
        }
        assertFalse(form.isFinishing());
        // No case may have saved a row.
        assertEquals(0, rows("select * from tbl_daryafti").size());
    }

    @Test
    public void rowEditsAndViewsACheque() {
        AppFlow.business("Shop");
        // Saved with a two-day reminder, so the edit below can be checked to keep it.
        add(tabs(), R.id.fabDaryafti, "123456", "1404/02/09", "1500000", "2");
        Modiriat_Chek list = AppFlow.open(Modiriat_Chek.class);
        View row = row(list, R.id.recyDaryafti);

        // The passed mark is set from the row before editing; the edit must not clear it.
        row.findViewById(R.id.checkboxPassed).performClick();
        row.findViewById(R.id.btnChekEdit).performClick();
        AddChek edit = AppFlow.next(list, AddChek.class);
        assertEquals("ویرایش چک به شماره: 123456", AddChek.txtInsertChek.getText().toString());
        // The form shows the stored amount with thousands separators.
        assertEquals("1,500,000", AddChek.etMablaghChek.getText().toString());
        AddChek.etBank.setText("Sepah");
        AddChek.btnInsertChek.performClick();
        AppFlow.idle(2100);
        assertTrue(edit.isFinishing());
        // The amount is stored without the form's commas; the reminder days and passed mark stay.
        assertEquals("[123456|Sepah|1404/02/09|1500000|14040209|1|0|1|2]",
                rows("select chek_num,bank,tarikh,mablagh,remind,passed,unpassed,remind_flag,remind_size from tbl_daryafti").toString());

        // Tapping the row itself opens the same form read-only, with the save button hidden.
        row.performClick();
        AddChek view = AppFlow.next(list, AddChek.class);
        assertEquals("اطلاعات چک به شماره: 123456", AddChek.txtInsertChek.getText().toString());
        assertEquals(View.INVISIBLE, AddChek.btnInsertChek.getVisibility());
        assertTrue(AppFlow.texts(view).contains("[Melli] [1404/02/09] [1,500,000]"));
    }

    @Test
    public void editKeepsALargeAmountItsReminderDaysAndRegistrationDate() {
        AppFlow.business("Shop");
        // Three billion is past the int range, so this checks that the amount survives reading it
        // back into the form and saving it again.
        add(tabs(), R.id.fabPardakhti, "123456", "1404/02/09", "3000000000", "2");
        // A distinct registration stamp lets the assertion tell whether saving an edit rewrites
        // it.
        AppFlow.sql("update tbl_pardakhti set tarikh_sabt = '1404/1/5 - 10:00'");
        Modiriat_Chek list = AppFlow.open(Modiriat_Chek.class);
        row(list, R.id.recyPardakhti).findViewById(R.id.btnChekEdit).performClick();
        AppFlow.next(list, AddChek.class);
        assertEquals("3,000,000,000", AddChek.etMablaghChek.getText().toString());
        assertTrue(AddChek.swichRemind.isChecked());
        assertTrue(AddChek.etRemindCounter.isEnabled());
        assertEquals("2", AddChek.etRemindCounter.getText().toString());
        // Read right after the click with no wait, as the save writes the row before the form
        // closes.
        AddChek.btnInsertChek.performClick();
        assertEquals("[3000000000|1404/1/5 - 10:00|2]", rows("select mablagh,tarikh_sabt,remind_size from tbl_pardakhti").toString());
    }

    @Test
    public void rowMarksPassedTogglesReminderAndDeletesAfterConfirmation() {
        AppFlow.business("Shop");
        Modiriat_Chek tabs = tabs();
        add(tabs, R.id.fabPardakhti, "111111", "1404/02/09", "1500000", null);
        add(tabs, R.id.fabPardakhti, "222222", "1404/02/10", "2500000", "1");
        Modiriat_Chek list = AppFlow.open(Modiriat_Chek.class);
        View row = row(list, R.id.recyPardakhti);
        // The second cheque's row, taken from a laid-out list because its own reminder starts on.
        View other = AppFlow.row((RecyclerView) list.findViewById(R.id.recyPardakhti), 1);
        String flags = "select passed,unpassed,remind_flag from tbl_pardakhti where chek_num='111111'";

        row.findViewById(R.id.checkboxPassed).performClick();
        assertEquals("[1|0|0]", rows(flags).toString());
        // Passed and unpassed exclude each other: marking unpassed clears passed.
        row.findViewById(R.id.checkboxUnPassed).performClick();
        assertEquals("[0|1|0]", rows(flags).toString());
        row.findViewById(R.id.btnAlarm).performClick();
        assertEquals("[0|1|1]", rows(flags).toString());
        row.findViewById(R.id.btnAlarm).performClick();
        assertEquals("[0|1|0]", rows(flags).toString());
        // Each tap flips its own row, whatever another row did, also from a reminder saved on.
        row.findViewById(R.id.btnAlarm).performClick();
        other.findViewById(R.id.btnAlarm).performClick();
        other.findViewById(R.id.btnAlarm).performClick();
        // The first row was off and one tap turned it on. The second started on from its saved
        // reminder, and two taps bring it back on, so both read 1.
        assertEquals("[1, 1]", rows("select remind_flag from tbl_pardakhti").toString());

        row.findViewById(R.id.btnChekDelete).performClick();
        // Refusing the confirmation leaves both cheques.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows("select * from tbl_pardakhti").size());
        row.findViewById(R.id.btnChekDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Lets the list refresh that follows a delete run before its size is read.
        AppFlow.idle(600);
        assertEquals("[222222]", rows("select chek_num from tbl_pardakhti").toString());
        assertEquals(1, count(list, R.id.recyPardakhti));
    }

    @Test
    public void recycledRowShowsAndWritesOnlyItsOwnChequesMarks() {
        AppFlow.business("Shop");
        Modiriat_Chek tabs = tabs();
        // Two cheques in each table, so one holder can be bound to both.
        for (int fab : new int[]{R.id.fabDaryafti, R.id.fabPardakhti}) {
            add(tabs, fab, "111111", "1404/02/09", "1500000", null);
            add(tabs, fab, "222222", "1404/02/10", "2500000", null);
        }
        // Only 111111 is passed, set directly so no row tap is involved.
        AppFlow.sql("update tbl_daryafti set passed=1 where chek_num='111111'");
        AppFlow.sql("update tbl_pardakhti set passed=1 where chek_num='111111'");
        Modiriat_Chek list = AppFlow.open(Modiriat_Chek.class);
        AppFlow.idle(1000);
        for (int id : new int[]{R.id.recyDaryafti, R.id.recyPardakhti}) {
            // One holder bound to the passed cheque, then rebound to the other one, as scrolling does.
            RecyclerView recy = (RecyclerView) list.findViewById(id);
            RecyclerView.Adapter adapter = recy.getAdapter();
            // View type 0 is what these adapters create for their rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recy, 0);
            CompoundButton passed = (CompoundButton) holder.itemView.findViewById(R.id.checkboxPassed);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, 1);
            // Lets any delayed work from the binds run, so a stale mark would show up or be
            // written.
            AppFlow.idle(700);
            assertFalse(passed.isChecked());
            adapter.bindViewHolder(holder, 0);
            AppFlow.idle(700);
            assertTrue(passed.isChecked());
            adapter.bindViewHolder(holder, 1);
            assertFalse(passed.isChecked());
        }
        // Binding alone must not change marks: 111111 stays passed and 222222 stays unmarked in
        // both tables.
        assertEquals("[1|0, 0|0]", rows("select passed,unpassed from tbl_daryafti order by chek_num").toString());
        assertEquals("[1|0, 0|0]", rows("select passed,unpassed from tbl_pardakhti order by chek_num").toString());
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() {
        AppFlow.business("Shop");
        Modiriat_Chek tabs = tabs();
        // Four receivable cheques, listed in the order they are saved.
        for (String number : new String[]{"111111", "222222", "333333", "444444"})
            add(tabs, R.id.fabDaryafti, number, "1404/02/09", "1500000", null);
        Modiriat_Chek list = AppFlow.open(Modiriat_Chek.class);
        AppFlow.idle(1000);
        RecyclerView recy = (RecyclerView) list.findViewById(R.id.recyDaryafti);
        // deleteTwo removes 111111 and then, through the view captured for the third row, 333333,
        // before the refresh. The row now second must show 444444.
        assertEquals("شماره چک: 444444", AppFlow.deleteTwo(recy, R.id.btnChekDelete, R.id.txtChekNum));
        AppFlow.idle(600);
        // Only the two targeted cheques are gone.
        assertEquals("[222222, 444444]", rows("select chek_num from tbl_daryafti").toString());
    }

    @Test
    public void searchLooksInTheOpenTabOfTheDefaultBusiness() {
        // 111111 is business 1's. The next three belong to business 2, which is the default when
        // search runs.
        AppFlow.business("Shop");
        Modiriat_Chek tabs = tabs();
        add(tabs, R.id.fabPardakhti, "111111", "1404/02/09", "1500000", null);
        AppFlow.business("Other");
        add(tabs, R.id.fabPardakhti, "222222", "1404/02/09", "1500000", null);
        add(tabs, R.id.fabPardakhti, "222233", "1404/02/09", "2500000", null);
        add(tabs, R.id.fabDaryafti, "222244", "1404/02/09", "1500000", null);

        tabs.findViewById(R.id.SearchChek).performClick();
        SearchChek search = AppFlow.next(tabs, SearchChek.class);
        SearchChek.etSearchChek.setText("1500000");
        // An amount search for 1500000 is expected to match only 222222. It skips 111111 from
        // business 1, 222233 for its amount, and receivable 222244, which is not in the open tab.
        SearchChek.btnSearchChek.performClick();
        AppFlow.idle(1000);
        assertTrue(AppFlow.texts(search).contains("شماره چک: 222222"));
        assertEquals(1, SearchChek.recySearch.getAdapter().getItemCount());

        // Switches the search to cheque numbers: "2222" matches 222222 and 222233, and "1111"
        // matches only a cheque of the other business, so nothing is found.
        SearchChek.radioChekNum.performClick();
        SearchChek.etSearchChek.setText("2222");
        SearchChek.btnSearchChek.performClick();
        assertEquals(2, SearchChek.recySearch.getAdapter().getItemCount());
        SearchChek.etSearchChek.setText("1111");
        SearchChek.btnSearchChek.performClick();
        assertTrue(AppFlow.texts(search).contains("هیچ موردی یافت نشد"));
        assertEquals(0, SearchChek.recySearch.getAdapter().getItemCount());
    }

    /** The cheques screen as the home screen's button opens it, inside the trial. */
    static Modiriat_Chek tabs() {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.btnChek).performClick();
        return AppFlow.next(main, Modiriat_Chek.class);
    }

    /** Saves a cheque through the form that a tab's add button opens; days null leaves the reminder off. */
    static void add(Activity tabs, int fab, String number, String date, String amount, String days) {
        // The fab decides the table; the form opens from the intent the tab screen started.
        tabs.findViewById(fab).performClick();
        AppFlow.next(tabs, AddChek.class);
        type(number, "Melli", amount);
        AddChek.etTarikhChek.setText(date);
        // A null day count leaves the reminder switch off, so the form's own default is stored.
        if (days != null) {
            AddChek.swichRemind.setChecked(true);
            AddChek.etRemindCounter.setText(days);
        }
        AddChek.btnInsertChek.performClick();
        // Waits for the form to finish after its success message, so the next add starts from the
        // tab screen again.
        AppFlow.idle(2100);
    }

    /**
     * Each row's columns joined by '|', rows in cursor order; List.toString gives e.g. "[1|0,
     * 0|0]".
     */
    static List<String> rows(String sql) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppFlow.app().getDatabasePath("moshtari").getPath(), null, 0);
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) row.append('|').append(c.getString(i));
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }

    /**
     * From, to and mobile are fixed valid values, so only number, bank and amount vary between
     * tests.
     */
    private static void type(String number, String bank, String amount) {
        AddChek.etChekNum.setText(number);
        AddChek.etBank.setText(bank);
        AddChek.etMablaghChek.setText(amount);
        AddChek.etFrom.setText("Ali");
        AddChek.etTo.setText("Reza");
        AddChek.etMobileChek.setText("09121234567");
    }

    /** Opens the date field's Persian picker, turns its year, month and day wheels and confirms. */
    private static void pick(int year, int month, int day) {
        AddChek.etTarikhChek.performClick();
        AppFlow.idle(100);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found is taken as the year wheel. Its parent is expected to hold
        // the year, month and day wheels as children 0, 1 and 2.
        ViewGroup wheels = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView())).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(1)).setValue(month);
        ((NumberPicker) wheels.getChildAt(2)).setValue(day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle(100);
    }

    /**
     * Depth-first search for the first NumberPicker under the view; null when there is none.
     */
    private static View find(View view) {
        if (view instanceof NumberPicker) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static View row(Activity list, int recycler) {
        // Gives the list a second to load and lay out; the first child is then the top row, the
        // one at position 0.
        AppFlow.idle(1000);
        return ((RecyclerView) list.findViewById(recycler)).getChildAt(0);
    }

    private static int count(Activity list, int recycler) {
        // Counts the adapter's items, not the rows laid out, so off-screen cheques count too.
        return ((RecyclerView) list.findViewById(recycler)).getAdapter().getItemCount();
    }
}
