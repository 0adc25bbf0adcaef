/*
 * Exercises income screens under Robolectric: DaramadList, the AddDaramad add, view and edit form,
 * and SaqfeKharid for the purchase ceiling. Setup opens home and creates business "Shop", which
 * becomes business 1; the `income` helper and the `grooh = 1` checks rely on that id. Rows are
 * seeded with `income`, which mirrors the app's column layout, then the screens are driven by
 * clicks. Outcomes are checked through SQL and view texts. Dates throughout are Persian yyyyMMdd
 * integers taken from `today`.
 */
package ir.elnenex.moshtari;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
import static org.robolectric.Shadows.shadowOf;

/** Income: the list, the add / view / edit form, delete, search, the day and month panel, the ceiling. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    private MainActivity main;
    private int today;

    @Before
    public void homeWithBusiness() {
        main = AppFlow.home();
        AppFlow.business("Shop");
        // Slashes are stripped from the current Persian date, for example "1403/05/09" becomes
        // 14030509. `today / 100` is then year-month and `today / 10000` is the year.
        today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
    }

    @Test
    public void addIncomeForNewCustomer() {
        DaramadList list = openList();
        list.findViewById(R.id.T_fab).performClick();
        AddDaramad add = AppFlow.next(list, AddDaramad.class);

        add.findViewById(R.id.etKodeMoshtari).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A new customer is saved from the picker, and choosing row 0 puts customer code 1 into
        // the form.
        picker.findViewById(R.id.btnNewMoshtari).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.etMoshtariName)).setText("Sara");
        ((EditText) form.findViewById(R.id.etMoshtariPhone)).setText("09121112233");
        form.findViewById(R.id.btnSaveMoshtari).performClick();
        shadowOf((ListView) picker.findViewById(R.id.listSelectMoshtari)).performItemClick(0);
        assertEquals("1", text(add, R.id.etKodeMoshtari));

        // Price is typed with a grouping comma. The total is 20000 × 3 = 60000, so paying 70000 is
        // refused and nothing is written.
        fill(add, "Tea", "T1", "20,000", "3", "70000");
        add.findViewById(R.id.btnT_Insert).performClick();
        assertTrue(AppFlow.texts(add).contains("مبلغ پرداختی بیشتر از مبلغ کل این خرید می باشد!"));
        assertEquals(0, rows("select * from tbl_tarakonesh"));

        type(add, R.id.etAmountPaid, "");
        add.findViewById(R.id.btnT_Insert).performClick();
        assertTrue(AppFlow.texts(add).contains("اطلاعات را کامل یا به درستی وارد نکرده اید!"));
        assertEquals(0, rows("select * from tbl_tarakonesh"));

        // Paying 50000 leaves a debt of 60000 - 50000 = 10000.
        type(add, R.id.etAmountPaid, "50000");
        add.findViewById(R.id.btnT_Insert).performClick();
        // Gives the delayed finish time to run before `isFinishing` is checked.
        AppFlow.idle(2000);
        assertTrue(add.isFinishing());
        // `tarikh_int` and `day` both hold the full date, for example 14030509, with `year_month`
        // 140305 and `year` 1403.
        assertEquals("1 Tea T1 20000 3 10000 50000 1 " + today + " " + today + " " + today / 100 + " " + today / 10000,
                first("select kode_moshtari, kala_name, kala_kod, price, tedad, debt, amount_paid, grooh,"
                        + " tarikh_int, day, year_month, year from tbl_tarakonesh"));
        assertEquals("Sara", first("select name from tbl_moshtari where grooh = 1"));
    }

    @Test
    public void viewAndEditFromRowInsideTheTrialOnly() {
        int old = otherYearOtherMonth();
        income(1, "Tea", "T1", 20000, 3, 50000, old);
        DaramadList list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyTarakoneshList);

        // A plain row tap opens read-only view mode: the item name is in the title, fields are
        // disabled and the save button is hidden.
        row(rows, 0).performClick();
        AddDaramad view = AppFlow.next(list, AddDaramad.class);
        assertEquals("مشاهده درآمد Tea", text(view, R.id.txtInsertTarakonesh));
        assertEquals("50000", text(view, R.id.etAmountPaid));
        assertFalse(view.findViewById(R.id.etAmountPaid).isEnabled());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btnT_Insert).getVisibility());

        row(rows, 0).findViewById(R.id.T_Edit).performClick();
        AddDaramad edit = AppFlow.next(list, AddDaramad.class);
        assertEquals("به روز رسانی درآمد", text(edit, R.id.txtInsertTarakonesh));
        assertEquals("Tea", text(edit, R.id.etKalaName));
        type(edit, R.id.etAmountPaid, "");
        edit.findViewById(R.id.btnT_Insert).performClick();
        assertTrue(AppFlow.texts(edit).contains("اطلاعات را کامل یا به درستی وارد نکرده اید!"));
        // Paying 60000 on a 60000 total gives debt 0, and the edit keeps the row's old date
        // instead of writing today.
        type(edit, R.id.etAmountPaid, "60000");
        edit.findViewById(R.id.btnT_Insert).performClick();
        assertEquals("60000 0 " + old + " " + old, first("select amount_paid, debt, tarikh_int, day from tbl_tarakonesh"));

        // A pay date of yesterday ends the trial, so editing sends the user to Pay and finishes
        // the list.
        AppFlow.prefs().edit().putInt("payDate", today - 1).commit();
        DaramadList late = AppFlow.open(DaramadList.class);
        row((RecyclerView) late.findViewById(R.id.recyTarakoneshList), 0).findViewById(R.id.T_Edit).performClick();
        assertEquals(Pay.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());
        assertTrue(late.isFinishing());
    }

    @Test
    public void deleteOneThenSelectAllAndDeleteAll() {
        income(1, "Tea", "T1", 20000, 3, 50000, today);
        income(2, "Milk", "M1", 10000, 1, 10000, today);
        income(2, "Coffee", "C1", 30000, 1, 0, today);
        income(2, "Salt", "S1", 7000, 1, 0, today);
        // Salt moves to business 2, so the list shows only the three rows of business 1.
        sql("update tbl_tarakonesh set grooh = 2 where kala_name = 'Salt'");
        DaramadList list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyTarakoneshList);

        // Row 0 is Coffee, the last one inserted, as the check below confirms.
        row(rows, 0).findViewById(R.id.T_Delete).performClick();
        confirm();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(0, rows("select * from tbl_tarakonesh where kala_name = 'Coffee'"));

        // A long press enters selection mode. The delete button then removes every row of business
        // 1 without a confirm, while Salt of business 2 remains.
        row(rows, 0).performLongClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnDaramadDelete).getVisibility());
        list.findViewById(R.id.btnDaramadDelete).performClick();
        assertEquals(0, rows("select * from tbl_tarakonesh where grooh = 1"));
        assertEquals(1, rows("select * from tbl_tarakonesh"));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchByItemCodeNameAndCustomerCode() {
        income(1, "Tea", "T1", 20000, 3, 50000, today);
        income(2, "Milk", "M1", 10000, 1, 10000, today);
        income(1, "Coffee", "C1", 30000, 1, 0, today);
        DaramadList list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyTarakoneshList);
        list.findViewById(R.id.SearchTarakonesh).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.llTSearch).getVisibility());

        search(list, R.id.radioKalaName, "Tea");
        assertEquals(1, rows.getAdapter().getItemCount());
        // Tea's debt is 60000 - 50000 = 10000, shown with grouping.
        assertEquals("بدهی: 10,000 تومان", text(row(rows, 0), R.id.txtDebt));
        search(list, R.id.radioKodeKala, "M1");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("نام کالا/خدمت: Milk", text(row(rows, 0), R.id.txtNameKala));
        // Customer code 1 matches Tea and Coffee.
        search(list, R.id.radioKodeMoshtari, "1");
        assertEquals(2, rows.getAdapter().getItemCount());

        // Back closes the search first and restores all three rows rather than leaving the screen.
        list.onBackPressed();
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void panelCountsAndSumsTodayAndThisMonth() {
        income(1, "Tea", "T1", 20000, 3, 50000, today);
        income(2, "Milk", "M1", 10000, 1, 10000, today);
        // Rice falls on another day of this month and Salt in another year and month, so only Tea
        // and Milk are today's rows.
        income(2, "Rice", "R1", 5000, 2, 0, otherDayThisMonth());
        income(2, "Salt", "S1", 7000, 1, 0, otherYearOtherMonth());
        DaramadList list = openList();

        list.findViewById(R.id.btnAmar).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.AmarMenu).getVisibility());
        // Counts are rows, not distinct customers: today has Tea and Milk (2), the month adds Rice
        // (3), and Salt is excluded.
        assertEquals("تعداد مشتریان امروز: 2", text(list, R.id.txtTT_Emrooz));
        assertEquals("تعداد مشتریان این ماه: 3", text(list, R.id.txtTT_Mah));
        // Sums use price × count, not amount paid: 60000 + 10000 = 70000 today, plus Rice 5000 × 2
        // gives 80000 for the month.
        assertEquals("میزان درآمدهای امروز: 70,000 تومان", text(list, R.id.txtMT_Emrooz));
        assertEquals("میزان درآمدهای این ماه: 80,000 تومان", text(list, R.id.txtMT_Mah));
    }

    @Test
    public void ceilingIsStoredAndGivesTheDiscount() {
        main.findViewById(R.id.tab_settings).performClick();
        AppFlow.idle(200);
        Settings settings = AppFlow.next(main, Settings.class);
        settings.findViewById(R.id.btnCardSaqf).performClick();
        SaqfeKharid saqf = AppFlow.next(settings, SaqfeKharid.class);
        type(saqf, R.id.etSaqf, "100000");
        type(saqf, R.id.etDarsad, "10");
        saqf.findViewById(R.id.btnSaveSaqf).performClick();
        // Reopening the screen shows the stored percent, proving the ceiling was saved.
        assertEquals("10", text(AppFlow.open(SaqfeKharid.class), R.id.etDarsad));

        // Customer 1 has already paid 120000 this month, which is above the 100000 ceiling.
        income(1, "Tea", "T1", 60000, 2, 120000, today);
        DaramadList list = openList();
        list.findViewById(R.id.T_fab).performClick();
        AddDaramad add = AppFlow.next(list, AddDaramad.class);
        type(add, R.id.etKodeMoshtari, "1");
        fill(add, "Cake", "K1", "100000", "1", "50000");
        add.findViewById(R.id.btnT_Insert).performClick();
        Dialog star = ShadowDialog.getLatestDialog();
        assertEquals("کل پرداخت های این ماه: 120,000 تومان", text(star.findViewById(R.id.txtTotalPaid)));
        // Crossing the ceiling shows a discount dialog before anything is saved: 100000 minus 10%
        // gives 90000 payable.
        assertEquals("قابل پرداخت: 90,000 تومان", text(star.findViewById(R.id.btnPay)));
        assertEquals(0, rows("select * from tbl_tarakonesh where kala_name = 'Cake'"));

        star.findViewById(R.id.btnPay).performClick();
        // Taking the discount stores price 90000, and the debt becomes 90000 - 50000 = 40000.
        assertEquals("90000 1 40000 50000", first("select price, tedad, debt, amount_paid from tbl_tarakonesh"
                + " where kala_name = 'Cake'"));
    }

    @Test
    public void ceilingRefusesAnEmptyField() {
        SaqfeKharid saqf = AppFlow.open(SaqfeKharid.class);
        type(saqf, R.id.etSaqf, "100000");
        // Only the ceiling is filled and the percent is empty, so the save is refused and `saqf`
        // keeps its default of 0.
        saqf.findViewById(R.id.btnSaveSaqf).performClick();
        AppFlow.idle(500);
        assertTrue(AppFlow.texts(saqf).contains("اطلاعات کامل وارد نشده است!"));
        assertEquals(0, AppFlow.prefs().getInt("saqf", 0));
    }

    // ---- steps ----

    private DaramadList openList() {
        // The income module button on the home screen leads to the list.
        main.findViewById(R.id.ModirDaramad).performClick();
        return AppFlow.next(main, DaramadList.class);
    }

    private static void search(DaramadList list, int radio, String word) {
        // The radio button picks which field the search matches before the word is typed and sent.
        list.findViewById(radio).performClick();
        type(list, R.id.etTSearch, word);
        list.findViewById(R.id.btnTSearch).performClick();
    }

    /** Types item, code, price, count and amount paid into the form. */
    private static void fill(AddDaramad add, String... values) {
        // Field order matches the order of the `fill` arguments.
        int[] fields = {R.id.etKalaName, R.id.etKodeKala, R.id.etPrice, R.id.etTedad, R.id.etAmountPaid};
        for (int i = 0; i < fields.length; i++)
            type(add, fields[i], values[i]);
    }

    // ---- the database as the app stores it ----

    private int otherDayThisMonth() {
        // Returns day 1 of this month, or day 2 when today is day 1. For example, 14030509 gives
        // 14030501 and 14030501 gives 14030502.
        return today % 100 == 1 ? today + 1 : today - today % 100 + 1;
    }

    private int otherYearOtherMonth() {
        // Returns day 1 of the next month number in the previous year, so the date never shares
        // today's month or year. For example, 14030509 gives 14020601, and month 12 wraps to 1.
        return (today / 10000 - 1) * 10000 + (today / 100 % 100 % 12 + 1) * 100 + 1;
    }

    /** An income row of business 1 written on {@code date} (yyyyMMdd), as AddDaramad writes one. */
    private static void income(int customer, String item, String code, int price, int count, int paid, int date) {
        // `tarikh` is written unpadded, for example 14030509 as "1403/5/9". `day` holds the full
        // date, `month` the month number, and debt is price × count - paid.
        sql("insert into tbl_tarakonesh (kode_moshtari, kala_name, kala_kod, price, amount_paid, debt, tedad,"
                + " tarikh, tarikh_int, grooh, day, month, year_month, year) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{customer, item, code, price, paid, price * count - paid, count,
                        date / 10000 + "/" + date / 100 % 100 + "/" + date % 100, date, 1, date, date / 100 % 100,
                        date / 100, date / 10000});
    }
}
