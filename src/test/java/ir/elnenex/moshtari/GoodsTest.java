/*
 * Robolectric tests cover the goods screens: KalaList, the AddKala form with its pick-list
 * dialogs, and the sale basket dialogs opened from FactorList. Goods are seeded into tbl_kala by
 * good, which uses a fixed buy price, store code, module and dates for group 1. Results are read
 * back with row, a read-only query on the moshtari database that joins columns with '|'. Dialogs
 * are reached one after another through ShadowDialog.getLatestDialog, so each lookup must follow
 * the click that opens that dialog.
 */
package ir.elnenex.moshtari;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Calendar.ChangeDate;

import static ir.elnenex.moshtari.AppFlow.confirm;
import static ir.elnenex.moshtari.AppFlow.sql;
import static ir.elnenex.moshtari.AppFlow.text;
import static ir.elnenex.moshtari.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The goods jobs: the goods list, the goods form with its pick lists, and the sale basket. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Test
    public void homeOpensGoodsAndTheFormAddsOne() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        // The goods list opens from the home button, and its floating button opens an empty
        // AddKala form.
        main.findViewById(R.id.btnMobadele).performClick();
        KalaList list = AppFlow.next(main, KalaList.class);
        AppFlow.idle(500);
        list.findViewById(R.id.Kala_fab).performClick();
        AddKala form = AppFlow.next(list, AddKala.class);
        AppFlow.idle(500);
        type(form, R.id.etKalaName, "Drill");
        type(form, R.id.etKalaCode, "K-7");
        type(form, R.id.etPrice_buy, "1500");
        type(form, R.id.etPrice_Sell, "2000");
        type(form, R.id.etOff, "10");
        type(form, R.id.etStoreCode, "S1");
        type(form, R.id.etStock, "12");
        type(form, R.id.etFirstBuy, "1396/01/01");
        type(form, R.id.etLatestBuy, "1396/02/02");
        // Brand, category and module are not typed. Each is chosen from its own pick-list dialog,
        // so they go through pick.
        pick(form, R.id.etBrand, "Bosch");
        pick(form, R.id.etCategory, "Tools");
        pick(form, R.id.etModule, "Box");
        form.findViewById(R.id.btnKala_Insert).performClick();
        AppFlow.idle(2500);
        assertTrue(form.isFinishing());
        // With the first column skipped, the row reads: name, code, buy and sell prices, off,
        // store code, stock, module, the two buy dates, brand, category and group 1.
        assertEquals("Drill|K-7|1500|2000|10|S1|12|Box|1396/01/01|1396/02/02|Bosch|Tools|1",
                row("select * from tbl_kala", 1));
        // Opening KalaList again shows the new good's name.
        assertTrue(AppFlow.texts(AppFlow.open(KalaList.class)).contains("Drill"));
    }

    @Test
    public void listSearchesShowsEditsAndDeletes() {
        AppFlow.home();
        AppFlow.business("Shop");
        good("Hammer", "K-1", 2000, 10, 5, "Acme", "Hand");
        good("Saw", "K-2", 3000, 0, 3, "Bosch", "Power");
        KalaList list = AppFlow.open(KalaList.class);
        AppFlow.idle(500);
        String shown = AppFlow.texts(list);
        // Saw was inserted after Hammer and must be listed before it. shown is passed as the
        // message, so a failure prints every visible text.
        assertTrue(shown, shown.indexOf("Saw") < shown.indexOf("Hammer"));
        RecyclerView rows = list.findViewById(R.id.recyKala);
        list.findViewById(R.id.SearchKala).performClick();
        ((RadioButton) list.findViewById(R.id.radioBrand)).setChecked(true);
        type(list, R.id.etSearchKala, "Acm");
        list.findViewById(R.id.btnSearchKala).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        ((RadioButton) list.findViewById(R.id.radioCategory)).setChecked(true);
        type(list, R.id.etSearchKala, "Pow");
        list.findViewById(R.id.btnSearchKala).performClick();
        AppFlow.idle(100);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A row click opens an info dialog, and its edit button opens AddKala filled with that
        // good.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("کد کالا: K-2", text(info, R.id.d_kalaCode));
        info.findViewById(R.id.btnEditInfo).performClick();
        AddKala form = AppFlow.next(list, AddKala.class);
        assertEquals("Saw", text(form, R.id.etKalaName));
        type(form, R.id.etPrice_Sell, "3500");
        form.findViewById(R.id.btnKala_Insert).performClick();
        AppFlow.idle(2500);
        assertTrue(form.isFinishing());
        // Only the sell price changes to 3500. The seeded buy price 1000, store S, module and
        // dates stay as they were.
        assertEquals("Saw|K-2|1000|3500|0|S|3|Box|1396/01/01|1396/02/02|Bosch|Power|1",
                row("select * from tbl_kala where kala_name='Saw'", 1));
        // Deleting the filtered row through confirm removes Saw from the table and leaves the
        // filtered list empty.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDeleteKala).performClick();
        confirm();
        assertEquals("Hammer|1", row("select group_concat(kala_name), count(*) from tbl_kala", 0));
        assertEquals(0, rows.getAdapter().getItemCount());
        // Back during a search closes the search bar without finishing the list and shows Hammer
        // again.
        list.onBackPressed();
        AppFlow.idle(600);
        assertFalse(list.isFinishing());
        assertEquals(View.GONE, list.findViewById(R.id.llHSearch).getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void basketSellsAGoodToANewCustomer() {
        AppFlow.home();
        AppFlow.business("Shop");
        good("Hammer", "K-1", 2000, 10, 10, "Acme", "Hand");
        good("Saw", "K-2", 3000, 0, 4, "Bosch", "Power");
        FactorList factor = AppFlow.open(FactorList.class);
        factor.findViewById(R.id.btnSabadKahrid).performClick();
        Dialog basket = ShadowDialog.getLatestDialog();
        // Customer selection leads to a quick new-customer form. After Ali is saved, the first
        // entry of the customer list is picked, which fills the basket's national code.
        basket.findViewById(R.id.btnSelectMoshtari).performClick();
        Dialog customers = ShadowDialog.getLatestDialog();
        customers.findViewById(R.id.btnNewMoshtari).performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        type(quick, R.id.etMoshtariName, "Ali");
        type(quick, R.id.etMoshtariPhone, "09121111111");
        type(quick, R.id.etMoshtariKod, "0012345678");
        quick.findViewById(R.id.btnSaveMoshtari).performClick();
        ListView people = customers.findViewById(R.id.listSelectMoshtari);
        people.performItemClick(null, 0, 0);
        assertEquals("کد ملی: 0012345678", text(basket, R.id.txtKodeMelli));
        basket.findViewById(R.id.fabKharid).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        // The search "Ham" leaves only Hammer. Its line shows stock with module, and 1,800, which
        // is the sell price 2000 less its 10 percent off, with a thousands separator.
        type(goods, R.id.etSarchKala, "Ham");
        ListView kala = goods.findViewById(R.id.listKala);
        assertEquals(1, kala.getAdapter().getCount());
        View line = kala.getAdapter().getView(0, null, kala);
        assertEquals("10 Box|1,800", text(line, R.id.txtStock) + "|" + text(line, R.id.txtTotalPrice));
        line.performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        // The count dialog starts with the good's sell price. Here 3 are added at a changed price
        // of 2500.
        assertEquals("2000", text(count, R.id.etPriceKala));
        type(count, R.id.etTedadKala, "3");
        type(count, R.id.etPriceKala, "2500");
        count.findViewById(R.id.btnAddToList).performClick();
        // Adding the line takes the count off stock (10 - 3 = 7) and writes the new unit price
        // back to the good.
        assertEquals("7|2500", row("select stock, price_sell from tbl_kala where kala_name='Hammer'", 0));
        int today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        // With the id skipped, the sale line holds buy 1 and customer 1, a total of 3 × 2500 =
        // 7500, off 10, 7500 less 10% = 6750 both after off and as paid, then yyyyMM and yyyyMMdd
        // of today.
        assertEquals("1|1|Hammer|K-1|3|2500|7500|10|6750|6750|" + today / 100 + "|" + today,
                row("select buy_id, moshtari_id, kala_name, kala_kod, tedad, price_vahed, price_total_vahed,"
                        + " price_off, price_total_off, total_paid, buy_month_int, buy_date_int"
                        + " from tbl_foroosh", 0));
        // buy_date starts with the unpadded date text followed by " - ".
        assertTrue(row("select buy_date from tbl_foroosh", 0)
                .startsWith(today / 10000 + "/" + today / 100 % 100 + "/" + today % 100 + " - "));
        // One basket row links buy 1 to customer 1 in group 1.
        assertEquals("1|1|1", row("select buy_id, moshtari_id, grooh from tbl_buy_list", 0));
        // Saw, at position 1, is added with a count of 1. Both codes are then in tbl_foroosh, and
        // the basket list shows two lines, Hammer's 6750 first.
        kala.getAdapter().getView(1, null, kala).performClick();
        count = ShadowDialog.getLatestDialog();
        type(count, R.id.etTedadKala, "1");
        count.findViewById(R.id.btnAddToList).performClick();
        assertEquals("K-1,K-2", row("select group_concat(kala_kod) from tbl_foroosh", 0));
        ListView sold = basket.findViewById(R.id.listForoosh);
        assertEquals(2, sold.getAdapter().getCount());
        assertEquals("Saw", text(sold.getAdapter().getView(1, null, sold), R.id.txtKalaName));
        assertEquals("6750", text(sold.getAdapter().getView(0, null, sold), R.id.txtTotalPrice));

        // The goods list's info dialog counts the sale lines of that good.
        KalaList list = AppFlow.open(KalaList.class);
        // Each good here has one sale line, so the first row's info dialog reports a buy count of
        // 1.
        AppFlow.row((RecyclerView) list.findViewById(R.id.recyKala), 0).performClick();
        assertEquals("تعداد خرید: 1", text(ShadowDialog.getLatestDialog(), R.id.d_buyCount));
    }

    @Test
    public void formRefusesAnEmptyGoodAndReadsAnEmptyNumberAsZero() {
        AppFlow.home();
        AppFlow.business("Shop");
        // The form is opened directly with flag 1 instead of through the list.
        AddKala form = AppFlow.open(AddKala.class,
                new Intent(AppFlow.app(), AddKala.class).putExtra("flag", 1));
        AppFlow.idle(500);
        // An empty form shows the incomplete-data text, stays open and stores nothing.
        form.findViewById(R.id.btnKala_Insert).performClick();
        AppFlow.idle(2500);
        assertTrue(AppFlow.texts(form).contains("اطلاعات کامل وارد نشده است!"));
        assertFalse(form.isFinishing());
        assertEquals("0", row("select count(*) from tbl_kala", 0));

        // A name with some numbers left empty is stored with 0 for them and every other field.
        type(form, R.id.etKalaName, "Nail");
        type(form, R.id.etPrice_Sell, "300");
        type(form, R.id.etStoreCode, "S2");
        form.findViewById(R.id.btnKala_Insert).performClick();
        AppFlow.idle(2500);
        // Buy price, off and stock were left empty and are stored as 0, next to the typed sell
        // price and store code.
        assertEquals("Nail|0|300|0|S2|0", row("select kala_name, price_buy, price_sell, off, store_code, stock"
                + " from tbl_kala", 0));
    }

    @Test
    public void basketHighlightsTheTappedRowOfAScrolledListAndRefusesAnEmptyCount() {
        AppFlow.home();
        AppFlow.business("Shop");
        // Thirty goods make the pick list long enough to scroll.
        for (int i = 0; i < 30; i++)
            good("Nail" + i, "N" + i, 100, 0, 5, "Acme", "Hand");
        FactorList factor = AppFlow.open(FactorList.class);
        factor.findViewById(R.id.btnSabadKahrid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fabKharid).performClick();
        ListView kala = ShadowDialog.getLatestDialog().findViewById(R.id.listKala);
        // Selecting position 20 and laying out at 1080 × 600 scrolls the list so that child
        // indexes and adapter positions differ.
        kala.setSelection(20);
        kala.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        kala.layout(0, 0, 1080, 600);
        // The first visible position is larger than the child count, so child 1 cannot share its
        // index with its own position.
        assertTrue(kala.getFirstVisiblePosition() > kala.getChildCount());
        View tapped = kala.getChildAt(1);
        tapped.performClick();
        // The view that was tapped is the one coloured light blue.
        assertEquals(factor.getResources().getColor(R.color.colorLightBlue),
                ((ColorDrawable) tapped.getBackground()).getColor());
        Dialog count = ShadowDialog.getLatestDialog();
        // Adding with an empty count is refused with a toast, keeps the dialog open and writes no
        // sale line.
        count.findViewById(R.id.btnAddToList).performClick();
        assertTrue(count.isShowing());
        assertEquals("اطلاعات کامل وارد نشده است!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", row("select count(*) from tbl_foroosh", 0));
    }

    @Test
    public void rowsAfterTwoQuickDeletesShowAndOpenTheirOwnGoods() {
        AppFlow.home();
        AppFlow.business("Shop");
        // File has a null code and brand, and it is inserted first.
        good("File", null, 1000, 0, 1, null, "Hand");
        good("Hammer", "K-1", 2000, 10, 5, "Acme", "Hand");
        good("Saw", "K-2", 3000, 0, 3, "Bosch", "Power");
        good("Drill", "K-3", 4000, 0, 2, "Bosch", "Power");
        KalaList list = AppFlow.open(KalaList.class);
        AppFlow.idle(500);
        RecyclerView rows = list.findViewById(R.id.recyKala);
        // AppFlow.deleteTwo runs two quick deletes and must return File's name label. Afterwards
        // row 1 still opens File's own info dialog.
        assertEquals("نام کالا: File", AppFlow.deleteTwo(rows, R.id.btnDeleteKala, R.id.txtNameKala));
        AppFlow.row(rows, 1).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("نام کالا: File", text(info, R.id.d_kalaName));
        // A good saved with no code or brand shows the placeholder, not "null".
        assertEquals("کد کالا: وارد نشده", text(info, R.id.d_kalaCode));
        assertEquals("برند: وارد نشده", text(info, R.id.d_brand));
    }

    /** Opens a field's pick list, adds three names, deletes the first, filters by typing, picks one. */
    private static void pick(AddKala form, int field, String name) {
        // The brand dialog's views (listBrand, btnAddBrand, etBrand and the others) are used for
        // every pick field, so the same ids serve brand, category and module.
        form.findViewById(field).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.listBrand);
        // Three names are added, with the one to pick in the middle, and each is saved through its
        // own add dialog.
        for (String each : new String[]{"Zeta", name, "Omega"}) {
            list.findViewById(R.id.btnAddBrand).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            type(add, R.id.etBrand, each);
            add.findViewById(R.id.btnSaveBrand).performClick();
        }
        assertEquals(3, rows.getAdapter().getCount());
        // Deleting the first entry must leave two names.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDelBrand).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        // Typing characters 1 and 2 of the name filters down to it alone; for example, "os" from
        // Bosch, "oo" from Tools and "ox" from Box. The name needs at least three characters, or
        // substring throws.
        type(list, R.id.etSearchBrand, name.substring(1, 3));
        assertEquals(1, rows.getAdapter().getCount());
        // Clicking the only entry closes the dialog and writes the name into the form field.
        rows.performItemClick(null, 0, 0);
        assertFalse(list.isShowing());
        assertEquals(name, text(form, field));
    }

    /** A good of the default business, written as AddKala's insert writes one. */
    private static void good(String name, String code, int price, int off, int stock, String brand, String category) {
        // Buy price 1000, store S, module Box, both buy dates and group 1 are fixed. Code and
        // brand may be null, as for File.
        sql("insert into tbl_kala (kala_name,kala_kod,price_buy,price_sell,off,store_code,stock,module,"
                + "first_buy,latest_buy,brand,category_code,grooh) values (?,?,1000,?,?,'S',?,'Box',"
                + "'1396/01/01','1396/02/02',?,?,1)", new Object[]{name, code, price, off, stock, brand, category});
    }

    /** The columns of a row of a query, joined by '|', leaving out the first {@code skip}. */
    private static String row(String sql, int skip) {
        // A separate read-only handle is opened and closed on each call, so reads do not depend on
        // the app's own connection.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppFlow.app().getDatabasePath("moshtari").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cu = db.rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        // With no row, the result is an empty string. getString gives numbers as text, so counts
        // compare as "0" and "1".
        if (cu.moveToFirst())
            for (int i = skip; i < cu.getColumnCount(); i++)
                out.append(i > skip ? "|" : "").append(cu.getString(i));
        db.close();
        return out.toString();
    }
}
