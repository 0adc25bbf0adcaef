/*
 * Exercises the customer screens through Robolectric: the list, the add and edit form, the search
 * panel, row actions, delete all, the purchases screens and the jobs list. Most customers are
 * written straight through database.InsertMoshtari by customer(), while incomes go through the
 * AddDaramad form. list() opens the customer screen from the home button by replaying the started
 * intent. rows() reads tbl_moshtari with a where clause so tests can check stored columns. row()
 * and names() read RecyclerView children after idling, which relies on the tall screen qualifier
 * so that every row is a child. pickDate() finds the date dialog fragment and turns its
 * NumberPicker wheels.
 */
package ir.elnenex.moshtari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.melnykov.fab.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Calendar.ChangeDate;

import static android.os.Looper.getMainLooper;
import static ir.elnenex.moshtari.AppFlow.answer;
import static ir.elnenex.moshtari.AppFlow.text;
import static ir.elnenex.moshtari.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer jobs: the list, the form, search, row actions, delete all, and the jobs list (Mashaghel).
 * A tall screen lays out every row of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CustomersTest {

    @Test
    public void addCustomerWithPickedBirthDateShowsInListNewestFirst() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        // A customer of business 2, which must not appear in Shop's list.
        customer("Other Shop Client", "09350000000", "@", 2);
        // With themeColor set to 3 before the list opens, the fab's normal colour is expected to
        // be colorLightGreen2.
        AppFlow.prefs().edit().putInt("themeColor", 3).commit();
        ActivityController<Bashgah_Moshtarian> screen = list(main);
        Bashgah_Moshtarian list = screen.get();
        assertEquals("مشتریان Shop", text(list, R.id.txtName));
        assertEquals(list.getResources().getColor(R.color.colorLightGreen2),
                ((FloatingActionButton) list.findViewById(R.id.fab)).getColorNormal());
        assertEquals(0, recy(list, R.id.recyBashgah).getAdapter().getItemCount());

        list.findViewById(R.id.fab).performClick();
        AddMoshtari add = AppFlow.next(list, AddMoshtari.class);
        type(add, R.id.etName, "Ali");
        type(add, R.id.etMobileNum, "09121234567");
        // The one-word name Ali is refused with the name message; only after the two-word name
        // does the form go on to check the mobile.
        add.findViewById(R.id.btnInsert).performClick();
        assertTrue(AppFlow.texts(add).contains("نام مشتری را وارد نکرده اید"));
        type(add, R.id.etName, "Ali Rezaei");
        // A ten-digit number and an eleven-digit number starting 08 both get the mobile message;
        // idle(3000) runs pending looper work between tries.
        for (String mobile : new String[]{"0912123456", "08121234567"}) {
            type(add, R.id.etMobileNum, mobile);
            AppFlow.idle(3000);
            add.findViewById(R.id.btnInsert).performClick();
            assertTrue(AppFlow.texts(add).contains("شماره موبایل را درست وارد نکرده اید"));
        }
        // No refused attempt wrote a row for business 1.
        assertEquals(0, rows("grooh=1").getCount());

        type(add, R.id.etMobileNum, "09121234567");
        type(add, R.id.etJob, "Baker");
        type(add, R.id.etSokoonat, "Tehran");
        type(add, R.id.etTel_Id, "@ali");
        type(add, R.id.etEmail, "ali@shop.ir");
        type(add, R.id.etTozihat, "VIP");
        // After btnWomen is pressed, column 10 is stored as 0; rows from customer(), inserted with
        // 1, keep 1 through an edit.
        add.findViewById(R.id.btnWomen).performClick();
        add.findViewById(R.id.etTavalod).performClick();
        // The wheels are set in year, month, day order, and the field shows the date zero-padded
        // as yyyy/mm/dd.
        pickDate(add, 1370, 3, 5);
        assertEquals("1370/03/05", text(add, R.id.etTavalod));
        add.findViewById(R.id.btnInsert).performClick();
        assertTrue(AppFlow.texts(add).contains("اطلاعات با موفقیت ذخیره گردید"));
        // Another tap on the button after the success message, then 2 s of idling, leaves the form
        // finishing and still only one stored row.
        AppFlow.tap(add.findViewById(R.id.btnInsert));
        AppFlow.idle(2000);
        assertTrue(add.isFinishing());
        Cursor row = rows("grooh=1");
        assertEquals(1, row.getCount());
        assertTrue(row.moveToFirst());
        // Columns 1 to 8 hold the fields in form order; column 9 is not checked here.
        assertEquals(Arrays.asList("Ali Rezaei", "09121234567", "Baker", "1370/03/05", "Tehran", "@ali",
                "ali@shop.ir", "VIP", "0"), Arrays.asList(row.getString(1), row.getString(2), row.getString(3),
                row.getString(4), row.getString(5), row.getString(6), row.getString(7), row.getString(8),
                row.getString(10)));

        // Sara is inserted after Ali, so she gets the higher id and is expected above him, newest
        // first.
        customer("Sara Ahmadi", "09352222222", "@", 1);
        screen.pause().resume();
        AppFlow.idle(500);
        String shown = AppFlow.texts(list);
        assertTrue(shown, shown.indexOf("نام: Sara Ahmadi") >= 0
                && shown.indexOf("نام: Sara Ahmadi") < shown.indexOf("نام: Ali Rezaei"));
        assertFalse(shown.contains("Other Shop Client"));
    }

    @Test
    public void infoDialogShowsStoredFieldsAndEditKeepsThem() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        customer("Reza Karimi", "09121110000", "@reza", 1);
        Bashgah_Moshtarian list = list(main).get();
        // Tapping a row opens an info dialog whose labelled lines come from the fixed values
        // customer() stores.
        row(list, R.id.recyBashgah, 0).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("تاریخ تولد: 1365/07/12", text(info, R.id.MoshtariTavalod));
        assertEquals("محل سکونت: Tehran", text(info, R.id.MoshtariSokoonat));
        assertEquals("ایمیل: c@shop.ir", text(info, R.id.MoshtariEmail));
        assertEquals("توضیحات: VIP", text(info, R.id.MoshtariTozihat));

        // Edit opens the form with every field filled, including the birth date, so changing only
        // the mobile updates row id 1 in place and keeps the other columns.
        info.findViewById(R.id.btnEditInfo).performClick();
        AddMoshtari edit = AppFlow.next(list, AddMoshtari.class);
        assertEquals("1365/07/12", text(edit, R.id.etTavalod));
        type(edit, R.id.etMobileNum, "09129990000");
        edit.findViewById(R.id.btnInsert).performClick();
        assertTrue(AppFlow.texts(edit).contains("اطلاعات با موفقیت ویرایش گردید"));
        Cursor row = rows("id=1");
        assertTrue(row.moveToFirst());
        assertEquals(Arrays.asList("09129990000", "Baker", "1365/07/12", "Tehran", "@reza", "c@shop.ir", "VIP", "1"),
                Arrays.asList(row.getString(2), row.getString(3), row.getString(4), row.getString(5),
                        row.getString(6), row.getString(7), row.getString(8), row.getString(10)));
    }

    @Test
    public void searchByNamePhoneOrIdSwitchesLanguageAndBackClosesPanel() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        customer("Ali Rezaei", "09121111111", "@", 1);
        customer("Sara Ahmadi", "09352222222", "@", 1);
        customer("Ali Moradi", "09183333333", "@", 1);
        Bashgah_Moshtarian list = list(main).get();
        list.findViewById(R.id.btnSearch).performClick();
        // The search panel's id is spelled llSeaerchMoshtari in the layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.llSeaerchMoshtari).getVisibility());

        // Each radio button switches the configuration locale: name search runs under fa, number
        // and id search under en.
        list.findViewById(R.id.radioName).performClick();
        assertEquals("fa", list.getResources().getConfiguration().locale.getLanguage());
        assertEquals(Arrays.asList("Ali Rezaei", "Ali Moradi"), search(list, "Ali"));
        list.findViewById(R.id.radioNum).performClick();
        assertEquals("en", list.getResources().getConfiguration().locale.getLanguage());
        // The number search matches the prefix, so 0935 finds only Sara; id 3 is Ali Moradi, the
        // third customer inserted.
        assertEquals(Arrays.asList("Sara Ahmadi"), search(list, "0935"));
        // Checking name and then id leaves en, so the locale follows the last radio button
        // pressed.
        list.findViewById(R.id.radioName).performClick();
        list.findViewById(R.id.radioId).performClick();
        assertEquals("en", list.getResources().getConfiguration().locale.getLanguage());
        assertEquals(Arrays.asList("Ali Moradi"), search(list, "3"));

        list.findViewById(R.id.radioName).performClick();
        // Back with name checked hides the panel, clears etSearch and rechecks id.
        list.onBackPressed();
        AppFlow.idle(600);
        assertEquals(View.GONE, list.findViewById(R.id.llSeaerchMoshtari).getVisibility());
        assertEquals("", text(list, R.id.etSearch));
        assertTrue(((RadioButton) list.findViewById(R.id.radioId)).isChecked());
        assertFalse(list.isFinishing());
        // The next search goes by the id that the panel shows checked again.
        list.findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList("Ali Moradi"), search(list, "3"));
        list.onBackPressed();
        AppFlow.idle(600);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void rowCallsTelegramAndDeletesOne() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        customer("Ali Rezaei", "09121111111", "@", 1);
        customer("Sara Ahmadi", "09352222222", "@sara", 1);
        Bashgah_Moshtarian list = list(main).get();
        // Position 0 is Sara, the newer customer.
        View sara = row(list, R.id.recyBashgah, 0);
        sara.findViewById(R.id.Moshtari_Call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09352222222", dial.getDataString());

        sara.findViewById(R.id.Moshtari_Telegram).performClick();
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        shadowOf(list.getPackageManager()).installPackage(pkg("org.telegram.messenger"));
        sara.findViewById(R.id.Moshtari_Telegram).performClick();
        assertEquals("https://telegram.me/sara", shadowOf(list).getNextStartedActivity().getDataString());
        // Ali's handle is a bare @, so with Telegram installed his button shows a toast built on
        // error_layout instead of opening a link.
        row(list, R.id.recyBashgah, 1).findViewById(R.id.Moshtari_Telegram).performClick();
        assertEquals(R.id.error_layout, ShadowToast.getLatestToast().getView().getId());

        sara.findViewById(R.id.Moshtari_Delete).performClick();
        // answer() presses the confirm dialog's positive button; once idle, the row is gone from
        // both the table and the adapter, which leaves Ali at position 0.
        answer(DialogInterface.BUTTON_POSITIVE);
        AppFlow.idle(600);
        assertEquals(1, rows("grooh=1").getCount());
        assertEquals(1, recy(list, R.id.recyBashgah).getAdapter().getItemCount());
        assertEquals("نام: Ali Rezaei", text(row(list, R.id.recyBashgah, 0), R.id.MoshtariName));
    }

    @Test
    public void rowSmsSendsStoredDefaultMessageAndOpensPayPastPayDate() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        customer("Sara Ahmadi", "09352222222", "@", 1);
        Bashgah_Moshtarian list = list(main).get();
        row(list, R.id.recyBashgah, 0).findViewById(R.id.Moshtari_SMS).performClick();
        // No default message is stored yet, so SMS shows a notice and, after 3 s, starts Payamak.
        assertTrue(AppFlow.texts(list).contains("پیامک پیش فرض خود را انتخاب نکرده اید!"));
        AppFlow.idle(3000);
        Payamak payamak = AppFlow.next(list, Payamak.class);
        payamak.findViewById(R.id.btnPayamakTabligh).performClick();
        type(payamak, R.id.etPayamak, "Sale today");
        // Typing a promotion text and ticking checkPishFarz stores it as the default the list
        // later sends.
        payamak.findViewById(R.id.checkPishFarz).performClick();
        AppFlow.idle(500);

        list = list(main).get();
        // A fresh list now asks for confirmation and sends the stored text as a single part to the
        // row's mobile.
        row(list, R.id.recyBashgah, 0).findViewById(R.id.Moshtari_SMS).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("09352222222", sms.getDestinationAddress());
        assertEquals(Arrays.asList("Sale today"), sms.getParts());

        // The current date with its slashes removed is read as one integer; a payDate one lower
        // lies before today, so SMS starts Pay and the list finishes.
        int today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        AppFlow.prefs().edit().putInt("payDate", today - 1).commit();
        list = list(main).get();
        row(list, R.id.recyBashgah, 0).findViewById(R.id.Moshtari_SMS).performClick();
        assertEquals(Pay.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void purchasesListMoreDialogAndStarFollowIncomeRows() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        customer("Ali Rezaei", "09121111111", "@", 1);
        customer("Sara Ahmadi", "09352222222", "@", 1);
        // Customer 1 buys Rice, 20000 × 3 = 60000 with 50000 paid, and Tea, 10000 with 10000 paid.
        // Customer 2 buys Oil for 30000 and pays it all.
        income("1", "Rice", "20000", "3", "50000");
        income("1", "Tea", "10000", "1", "10000");
        income("2", "Oil", "30000", "1", "30000");
        // With the cap at 50000, Ali's sums (70000 bought, 60000 paid) show his star, while Sara's
        // 30000 leaves hers invisible.
        AppFlow.prefs().edit().putInt("saqf", 50000).commit();
        Bashgah_Moshtarian list = list(main).get();
        // Ali is at position 1 because Sara is newer.
        View ali = row(list, R.id.recyBashgah, 1);
        assertEquals(View.VISIBLE, ali.findViewById(R.id.imgStar).getVisibility());
        assertEquals(View.INVISIBLE, row(list, R.id.recyBashgah, 0).findViewById(R.id.imgStar).getVisibility());

        ali.findViewById(R.id.Moshtari_List).performClick();
        MoshtariBuyList buys = AppFlow.next(list, MoshtariBuyList.class);
        assertEquals("لیست خریدهای Ali Rezaei", text(buys, R.id.txthMoshtariBuyList));
        ListAdapter adapter = buys.getListAdapter();
        assertEquals(2, adapter.getCount());
        // The buy list puts Tea, the newest income, first; Rice's line totals 20000 × 3 = 60000.
        View newest = adapter.getView(0, null, buys.getListView());
        assertEquals("نام کالا: Tea", text(newest, R.id.txtNameKala));
        assertEquals("مبلغ کل خرید: 10000 تومان", text(newest, R.id.txtPrice));
        assertEquals("مبلغ کل خرید: 60000 تومان", text(adapter.getView(1, null, buys.getListView()), R.id.txtPrice));

        ali.findViewById(R.id.Moshtari_More).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        DecimalFormat df = new DecimalFormat("###,###");
        // The all-time and today rows are expected to match because both incomes were entered in
        // this run: 2 buys, 70000 bought, 60000 paid, 10000 owed.
        for (int[] ids : new int[][]{{R.id.txtCountTotalBuy, R.id.txtTotalBuy, R.id.txtTotalPaid, R.id.txtTotalDebt},
                {R.id.txtCountTodayBuy, R.id.txtTodayBuy, R.id.txtTodayPaid, R.id.txtTodayDebt}}) {
            assertEquals("تعداد کل خریدها: 2", text(more, ids[0]));
            assertEquals("مبلغ کل خریدها: " + df.format(70000) + " تومان", text(more, ids[1]));
            assertEquals("مجموع کل پرداخت شده ها: " + df.format(60000) + " تومان", text(more, ids[2]));
            assertEquals("مجموع کل بدهی ها: " + df.format(10000) + " تومان", text(more, ids[3]));
        }
        // Ali's row rebound to Sara, below the cap, as scrolling does, hides the star.
        RecyclerView recy = recy(list, R.id.recyBashgah);
        recy.getAdapter().bindViewHolder(recy.getChildViewHolder(ali), 0);
        assertEquals(View.INVISIBLE, ali.findViewById(R.id.imgStar).getVisibility());
    }

    @Test
    public void deleteAllNeedsTheStoredPassword() {
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        customer("Ali Rezaei", "09121111111", "@", 1);
        customer("Sara Ahmadi", "09352222222", "@", 1);
        customer("Other Shop Client", "09350000000", "@", 2);
        AppFlow.prefs().edit().putString("password", "1234").commit();
        Bashgah_Moshtarian list = list(main).get();
        // The send button prices a message to each of the business's customers.
        list.findViewById(R.id.btnSend).performClick();
        // The expected price covers the two customers of Shop only; the business-2 customer is not
        // counted.
        assertEquals("هزینه پیامک شما برابر است با 24 تومان. آیا مایل هستید عملیات ارسال پیامک را انجام دهید؟",
                text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // A long press followed by idle(100) reveals btnDelete.
        row(list, R.id.recyBashgah, 0).performLongClick();
        AppFlow.idle(100);
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnDelete).getVisibility());
        list.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSecurity)).setText("0000");
        // The wrong password leaves both rows; the stored 1234 then removes every customer of
        // business 1.
        dialog.findViewById(R.id.btnSecurity).performClick();
        assertEquals(2, rows("grooh=1").getCount());
        ((EditText) dialog.findViewById(R.id.etSecurity)).setText("1234");
        dialog.findViewById(R.id.btnSecurity).performClick();
        AppFlow.idle(600);
        assertEquals(0, rows("grooh=1").getCount());
        // Another business's customers stay.
        assertEquals(1, rows("grooh=2").getCount());
        assertEquals(0, recy(list, R.id.recyBashgah).getAdapter().getItemCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mashaghelSortsSearchesByJobAndActsOnARow() {
        AppFlow.home();
        AppFlow.business("Shop");
        customer("Ali Rezaei", "09121111111", "@ali", 1);
        customer("Sara Ahmadi", "09352222222", "@", 1);
        customer("Reza Karimi", "09183333333", "@", 1);
        // Mashaghel is opened directly, not from the list; by default it orders rows newest first
        // (Reza, Sara, Ali), and the sort button reverses that.
        Mashaghel jobs = AppFlow.open(Mashaghel.class);
        AppFlow.idle(500);
        assertEquals("لیست مشاغل مشتریان Shop", text(jobs, R.id.txtNameMashaghel));
        assertEquals(Arrays.asList("Reza Karimi", "Sara Ahmadi", "Ali Rezaei"), names(jobs, R.id.recyMashaghel));
        jobs.findViewById(R.id.btnSortMashaghel).performClick();
        assertEquals(Arrays.asList("Ali Rezaei", "Sara Ahmadi", "Reza Karimi"), names(jobs, R.id.recyMashaghel));

        jobs.findViewById(R.id.SearchMashaghel).performClick();
        // The search matches the job column: Teach finds only Sara, and later Bak finds the two
        // bakers in the order the sort button set.
        type(jobs, R.id.etSearchMashaghel, "Teach");
        jobs.findViewById(R.id.btnSearchMashaghel).performClick();
        assertEquals(Arrays.asList("Sara Ahmadi"), names(jobs, R.id.recyMashaghel));
        View sara = row(jobs, R.id.recyMashaghel, 0);
        assertEquals("شغل: Teacher", text(sara, R.id.MoshtariJob));
        sara.findViewById(R.id.Moshtari_Call).performClick();
        assertEquals("tel:09352222222", shadowOf(jobs).getNextStartedActivity().getDataString());
        sara.findViewById(R.id.Moshtari_SMS).performClick();
        // From this list, SMS sends the asserted text after confirmation, with no default message
        // stored.
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("09352222222", sms.getDestinationAddress());
        assertEquals(Arrays.asList("شرکت نمونه"), sms.getParts());
        sara.findViewById(R.id.Moshtari_Telegram).performClick();
        // Sara's bare @ handle gives the error_layout toast while Telegram is not installed, so
        // the handle is checked before the package.
        assertEquals(R.id.error_layout, ShadowToast.getLatestToast().getView().getId());
        type(jobs, R.id.etSearchMashaghel, "Bak");
        jobs.findViewById(R.id.btnSearchMashaghel).performClick();
        assertEquals(Arrays.asList("Ali Rezaei", "Reza Karimi"), names(jobs, R.id.recyMashaghel));
        shadowOf(jobs.getPackageManager()).installPackage(pkg("org.telegram.messenger"));
        row(jobs, R.id.recyMashaghel, 0).findViewById(R.id.Moshtari_Telegram).performClick();
        assertEquals("https://telegram.me/ali", shadowOf(jobs).getNextStartedActivity().getDataString());

        // The first Back hides and clears the search panel; the second finishes the screen.
        jobs.onBackPressed();
        AppFlow.idle(600);
        assertEquals(View.GONE, jobs.findViewById(R.id.llSeaerchMashaghel).getVisibility());
        assertEquals("", text(jobs, R.id.etSearchMashaghel));
        jobs.onBackPressed();
        assertTrue(jobs.isFinishing());
    }

    /** A customer of business {@code grooh}, every field filled as the form stores them; Sara teaches, the others bake. */
    private static void customer(String name, String phone, String telegram, int grooh) {
        // Fills the columns in the form's order: name, phone, job, birth date, residence,
        // Telegram, email, notes, then 1 (kept in column 10) and the business.
        String job = name.startsWith("Sara") ? "Teacher" : "Baker";
        database db = new database(AppFlow.app());
        // Each call opens and closes its own database helper.
        db.open();
        db.InsertMoshtari(name, phone, job, "1365/07/12", "Tehran", telegram, "c@shop.ir", "VIP", 1, grooh);
        db.close();
    }

    /** An income row typed into the income form (AddDaramad, flag 0). */
    private static void income(String customer, String item, String price, String count, String paid) {
        // Goes through the income form with flag 0. The item code is the upper-cased item name,
        // and idle(2500) lets the form finish after saving.
        AddDaramad add = AppFlow.open(AddDaramad.class, new Intent(AppFlow.app(), AddDaramad.class).putExtra("flag", 0));
        type(add, R.id.etKodeMoshtari, customer);
        type(add, R.id.etKalaName, item);
        type(add, R.id.etKodeKala, item.toUpperCase());
        type(add, R.id.etPrice, price);
        type(add, R.id.etTedad, count);
        type(add, R.id.etAmountPaid, paid);
        add.findViewById(R.id.btnT_Insert).performClick();
        AppFlow.idle(2500);
        assertTrue(add.isFinishing());
    }

    /** The host's SMS service, which SmsManager.divideMessage asks for the subscription to use. */
    /** The customer list opened from the home screen's module button. */
    private static ActivityController<Bashgah_Moshtarian> list(MainActivity main) {
        main.findViewById(R.id.btnBashgahMoshtari).performClick();
        // The started intent is replayed through buildActivity so the list receives the home
        // screen's extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Bashgah_Moshtarian.class.getName(), intent.getComponent().getClassName());
        ActivityController<Bashgah_Moshtarian> screen = Robolectric.buildActivity(Bashgah_Moshtarian.class, intent).setup();
        AppFlow.idle(500);
        return screen;
    }

    /**
     * Returns an open cursor over a literal where clause such as grooh=1 or id=1.
     */
    private static Cursor rows(String where) {
        database db = new database(AppFlow.app());
        db.open();
        return db.mydb.rawQuery("select * from tbl_moshtari where " + where, null);
    }

    private static List<String> search(Bashgah_Moshtarian list, String word) {
        type(list, R.id.etSearch, word);
        list.findViewById(R.id.btnSearchMoshtari).performClick();
        return names(list, R.id.recyBashgah);
    }

    /**
     * Strips the name label from each child's text; the tall screen qualifier keeps every row a
     * child, so child order matches adapter order.
     */
    private static List<String> names(Activity screen, int recyId) {
        AppFlow.idle(100);
        List<String> names = new ArrayList<>();
        RecyclerView recy = recy(screen, recyId);
        for (int i = 0; i < recy.getChildCount(); i++)
            names.add(text(recy.getChildAt(i), R.id.MoshtariName).substring("نام: ".length()));
        return names;
    }

    private static RecyclerView recy(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    /**
     * Uses the child index, which equals the adapter position only while the list is unscrolled
     * and every row is laid out.
     */
    private static View row(Activity screen, int recyId, int position) {
        AppFlow.idle(100);
        return recy(screen, recyId).getChildAt(position);
    }

    /** Sets the date picker's year, month and day wheels and presses its OK button. */
    private static void pickDate(Activity screen, int... date) {
        // Runs the main looper so the date DialogFragment is shown before it is looked up by its
        // tag.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth-first in view order, and the first three are taken as year,
        // month and day.
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < 3; i++)
            wheels.get(i).setValue(date[i]);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Recurses through view groups and collects every NumberPicker it reaches.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker)
            out.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                wheels(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * A PackageInfo holding only a package name is enough for the shadow package manager to report
     * the app as installed.
     */
    private static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
