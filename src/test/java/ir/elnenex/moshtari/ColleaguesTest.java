/*
 * Drives the colleague and staff screens through Robolectric, starting each from the home screen
 * with list(), which creates one default business, presses the home button and rebuilds the
 * started intent as an activity. The helper add() saves people through the add form. The table it
 * writes follows the F value that list() stored, so the same form fills either tbl_hamkar or
 * tbl_personnel. deleteAll() seeds one default-business person and one person of business 2, then
 * walks the long-press delete-all dialog. row() and shown() force the RecyclerView to lay out
 * before any row or text is read. After saves, the list is refreshed with pause().resume() so it
 * rereads the table.
 */
package ir.elnenex.moshtari;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static ir.elnenex.moshtari.AppFlow.confirm;
import static ir.elnenex.moshtari.AppFlow.count;
import static ir.elnenex.moshtari.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Colleagues (F 1, tbl_hamkar) and staff (F 2, tbl_personnel) of the default business. */
@RunWith(RobolectricTestRunner.class)
public class ColleaguesTest {

    @Test
    public void addColleagueFromHomeShowsInList() {
        // The colleague button is expected to store F as 1; the staff button stores 2, as
        // staffWithJobTitle checks, and the shared form uses this value.
        ActivityController<Bashgah_Hamkaran> list = list(R.id.btnBashgahHamkaran, Bashgah_Hamkaran.class);
        assertEquals(1, AppFlow.prefs().getInt("F", 0));
        assertTrue(AppFlow.texts(list.get()).contains("[همکاران Shop]"));
        list.get().findViewById(R.id.fabHamkar).performClick();
        AddHamkar add = AppFlow.next(list.get(), AddHamkar.class);
        assertTrue(AppFlow.texts(add).contains("[افزودن همکار جدید]"));
        // The job-title row stays gone for colleagues, while staffWithJobTitle types a job title
        // into etPersonnelSemat.
        assertEquals(View.GONE, add.findViewById(R.id.RlSemat).getVisibility());
        // With both fields empty only the name message appears, so the name is checked before the
        // mobile; the next click, with a name only, reaches the mobile message.
        add.findViewById(R.id.btnInsertHamkar).performClick();
        assertTrue(AppFlow.texts(add).contains("نام همکار وارد نشده است!"));
        type(add, R.id.etHamkarName, "Ali");
        add.findViewById(R.id.btnInsertHamkar).performClick();
        assertTrue(AppFlow.texts(add).contains("شماره موبایل همکار وارد نشده است!"));
        // Neither refused save wrote a row.
        assertEquals(0, count("tbl_hamkar"));
        type(add, R.id.etHamkarMobile, "09121111111");
        add.findViewById(R.id.btnInsertHamkar).performClick();
        // Advances the looper by 2100 ms so the form is finishing after a save; add() waits the
        // same span.
        AppFlow.idle(2100);
        assertTrue(add.isFinishing());
        // The new row is only checked after the list is paused and resumed, which makes it reread
        // the table.
        list.pause().resume();
        assertTrue(shown(list.get(), R.id.recyBashgahHamkar).contains("[نام: Ali] [09121111111]"));
    }

    @Test
    public void editAndViewKeepStoredValues() {
        ActivityController<Bashgah_Hamkaran> list = list(R.id.btnBashgahHamkaran, Bashgah_Hamkaran.class);
        // add() uses flag 0, a new person, so this colleague gets id 1 and is the only row,
        // position 0.
        add("Ali", "09121111111", "ali@x.ir", "");
        list.pause().resume();
        // The row's edit button opens the same form with the edit title and the stored email
        // filled in.
        row(list.get(), R.id.recyBashgahHamkar, 0).findViewById(R.id.Hamkar_Edit).performClick();
        AddHamkar edit = AppFlow.next(list.get(), AddHamkar.class);
        assertTrue(AppFlow.texts(edit).contains("[ویرایش اطلاعات همکار]"));
        assertEquals("ali@x.ir", ((EditText) edit.findViewById(R.id.etHamkarEmail)).getText().toString());
        type(edit, R.id.etHamkarMobile, "09122222222");
        edit.findViewById(R.id.btnInsertHamkar).performClick();
        AppFlow.idle(2100);
        assertTrue(edit.isFinishing());
        list.pause().resume();
        assertTrue(shown(list.get(), R.id.recyBashgahHamkar).contains("[09122222222]"));
        // Tapping the row itself opens the form for viewing, with its own title and an invisible
        // save button; idle(400) runs pending looper work before the checks.
        row(list.get(), R.id.recyBashgahHamkar, 0).performClick();
        AddHamkar view = AppFlow.next(list.get(), AddHamkar.class);
        AppFlow.idle(400);
        assertTrue(AppFlow.texts(view).contains("[نمایش اطلاعات همکار]"));
        assertEquals("ali@x.ir", ((EditText) view.findViewById(R.id.etHamkarEmail)).getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btnInsertHamkar).getVisibility());
    }

    @Test
    public void sortSearchAndBackClosesPanel() {
        ActivityController<Bashgah_Hamkaran> list = list(R.id.btnBashgahHamkaran, Bashgah_Hamkaran.class);
        add("Ali", "09121111111", "", "");
        add("Reza", "09352222222", "", "");
        list.pause().resume();
        Bashgah_Hamkaran screen = list.get();
        // Ali has id 1 and Reza id 2; the default order puts Reza first, and the sort button
        // reverses it.
        assertTrue(shown(screen, R.id.recyBashgahHamkar).matches(".*Reza.*Ali.*"));
        screen.findViewById(R.id.btnSortHamkar).performClick();
        assertTrue(shown(screen, R.id.recyBashgahHamkar).matches(".*Ali.*Reza.*"));
        screen.findViewById(R.id.SearchHamkar).performClick();
        // Each radio button picks what the word is matched against: the name (Rez finds Reza), the
        // mobile (0912 finds only Ali) or the id (2 finds Reza).
        screen.findViewById(R.id.radioName).performClick();
        search(screen, "Rez");
        assertFalse(shown(screen, R.id.recyBashgahHamkar).contains("Ali"));
        assertTrue(shown(screen, R.id.recyBashgahHamkar).contains("Reza"));
        screen.findViewById(R.id.radioNum).performClick();
        search(screen, "0912");
        assertTrue(shown(screen, R.id.recyBashgahHamkar).contains("Ali"));
        assertFalse(shown(screen, R.id.recyBashgahHamkar).contains("Reza"));
        screen.findViewById(R.id.radioId).performClick();
        search(screen, "2");
        assertTrue(shown(screen, R.id.recyBashgahHamkar).contains("[کد همکار: 2]"));
        assertFalse(shown(screen, R.id.recyBashgahHamkar).contains("Ali"));
        // Name is checked just before closing, so the later search by 2 tests what Back restores,
        // not what was left checked.
        screen.findViewById(R.id.radioName).performClick();
        // The first Back only hides the search panel and keeps the screen open; only a second
        // Back, after the panel is closed, finishes it.
        screen.onBackPressed();
        AppFlow.idle(600);
        assertEquals(View.GONE, screen.findViewById(R.id.llSearchHamkar).getVisibility());
        assertFalse(screen.isFinishing());
        // The next search goes by the id that the panel shows checked again.
        screen.findViewById(R.id.SearchHamkar).performClick();
        search(screen, "2");
        assertTrue(shown(screen, R.id.recyBashgahHamkar).contains("[کد همکار: 2]"));
        screen.onBackPressed();
        AppFlow.idle(600);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowCallSmsTelegramAndDelete() {
        ActivityController<Bashgah_Hamkaran> list = list(R.id.btnBashgahHamkaran, Bashgah_Hamkaran.class);
        add("Ali", "09121111111", "", "@ali");
        list.pause().resume();
        Bashgah_Hamkaran screen = list.get();
        View row = row(screen, R.id.recyBashgahHamkar, 0);
        row.findViewById(R.id.Hamkar_Call).performClick();
        // The call button starts ACTION_DIAL with the stored mobile as a tel: URI.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09121111111", dial.getDataString());
        row.findViewById(R.id.Hamkar_SMS).performClick();
        // confirm() accepts the SMS question; the shadow SmsManager then holds a multipart message
        // addressed to the stored mobile.
        confirm();
        assertEquals("09121111111", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        row.findViewById(R.id.Hamkar_Telegram).performClick();
        // Without the Telegram package the button only shows a toast; after installPackage the
        // same button opens telegram.me with the handle minus its @.
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(screen.getPackageManager()).installPackage(telegram);
        row.findViewById(R.id.Hamkar_Telegram).performClick();
        assertEquals("https://telegram.me/ali", shadowOf(screen).getNextStartedActivity().getDataString());
        // Delete also asks first, and accepting leaves tbl_hamkar empty.
        row.findViewById(R.id.Hamkar_Delete).performClick();
        confirm();
        assertEquals(0, count("tbl_hamkar"));
    }

    @Test
    public void deleteAllNeedsThePassword() {
        // The first password, 1234, is refused: both rows remain and the dialog stays up; 0000 is
        // then accepted.
        Dialog dialog = deleteAll(R.id.btnBashgahHamkaran, Bashgah_Hamkaran.class, "tbl_hamkar",
                R.id.recyBashgahHamkar, R.id.btnHamkarDelete, "1234");
        assertEquals(2, count("tbl_hamkar"));
        assertTrue(dialog.isShowing());
        type(dialog, R.id.etSecurity, "0000");
        dialog.findViewById(R.id.btnSecurity).performClick();
        // Only the default business's colleagues go.
        assertEquals("1 Other", AppFlow.first("select count(*), group_concat(name) from tbl_hamkar"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void staffDeleteAllTakesTheDefaultBusinessOnly() {
        // On the staff screen 0000 is accepted at once, and only the business-2 row named Other is
        // left.
        Dialog dialog = deleteAll(R.id.btnBashgahPersonnel, BashgahPersonnel.class, "tbl_personnel",
                R.id.recyBashgahPersonnel, R.id.btnPersonnelDelete, "0000");
        assertEquals("1 Other", AppFlow.first("select count(*), group_concat(name) from tbl_personnel"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void staffSearchAfterTheClosedPanelGoesById() {
        ActivityController<BashgahPersonnel> list = list(R.id.btnBashgahPersonnel, BashgahPersonnel.class);
        add("Ali", "09121111111", "", "");
        add("Reza", "09352222222", "", "");
        list.pause().resume();
        BashgahPersonnel screen = list.get();
        screen.findViewById(R.id.SearchPersonnel).performClick();
        screen.findViewById(R.id.radioName).performClick();
        screen.onBackPressed();
        AppFlow.idle(600);
        // Closing the panel with Back rechecks radioId even though name was checked last.
        assertTrue(((RadioButton) screen.findViewById(R.id.radioId)).isChecked());
        screen.findViewById(R.id.SearchPersonnel).performClick();
        type(screen, R.id.etSearchPersonnel, "2");
        screen.findViewById(R.id.btnSearchPersonnel).performClick();
        // Search by 2 finds Reza, the second person added, with the staff labels.
        assertTrue(shown(screen, R.id.recyBashgahPersonnel).contains("[کد پرسنل: 2] [نام: Reza]"));
    }

    @Test
    public void staffWithJobTitle() {
        ActivityController<BashgahPersonnel> list = list(R.id.btnBashgahPersonnel, BashgahPersonnel.class);
        // F is 2 here, and the same AddHamkar form shows the staff title and saves to
        // tbl_personnel, not tbl_hamkar.
        assertEquals(2, AppFlow.prefs().getInt("F", 0));
        assertTrue(AppFlow.texts(list.get()).contains("[پرسنل Shop]"));
        list.get().findViewById(R.id.fabPersonnel).performClick();
        AddHamkar add = AppFlow.next(list.get(), AddHamkar.class);
        assertTrue(AppFlow.texts(add).contains("[افزودن پرسنل جدید]"));
        type(add, R.id.etHamkarName, "Sara");
        type(add, R.id.etHamkarMobile, "09123333333");
        type(add, R.id.etHamkarEmail, "sara@x.ir");
        type(add, R.id.etPersonnelSemat, "Cashier");
        add.findViewById(R.id.btnInsertHamkar).performClick();
        AppFlow.idle(2100);
        assertEquals(0, count("tbl_hamkar"));
        list.pause().resume();
        // A staff row shows id, name, mobile and job title in that order.
        assertTrue(shown(list.get(), R.id.recyBashgahPersonnel).contains("[کد پرسنل: 1] [نام: Sara] [09123333333] [Cashier]"));
        row(list.get(), R.id.recyBashgahPersonnel, 0).findViewById(R.id.Hamkar_Edit).performClick();
        AddHamkar edit = AppFlow.next(list.get(), AddHamkar.class);
        assertEquals("sara@x.ir", ((EditText) edit.findViewById(R.id.etHamkarEmail)).getText().toString());
        assertEquals("Cashier", ((EditText) edit.findViewById(R.id.etPersonnelSemat)).getText().toString());
        // The list row is still reachable while the edit form is open; deleting it with confirm
        // empties tbl_personnel.
        row(list.get(), R.id.recyBashgahPersonnel, 0).findViewById(R.id.Hamkar_Delete).performClick();
        confirm();
        assertEquals(0, count("tbl_personnel"));
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() {
        ActivityController<Bashgah_Hamkaran> list = list(R.id.btnBashgahHamkaran, Bashgah_Hamkaran.class);
        for (String name : new String[]{"Ali", "Reza", "Sara", "Mina"})
            AppFlow.sql("insert into tbl_hamkar (name, grooh) values (?, ?)", name, AppFlow.prefs().getInt("pish_farz", 1));
        list.pause().resume();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recyBashgahHamkar);
        String fourth = AppFlow.text(AppFlow.row(rows, 3), R.id.HamkarName);
        // AppFlow.deleteTwo presses delete on two rows in quick succession and is expected to
        // return the name captured from position 3; once idle, two of the four rows remain, so
        // each press removed a different row.
        assertEquals(fourth, AppFlow.deleteTwo(rows, R.id.Hamkar_Delete, R.id.HamkarName));
        AppFlow.idle(600);
        assertEquals(2, count("tbl_hamkar"));
    }

    /** Home, one default business, then the home button that stores F and opens the list. */
    private static <T extends Activity> ActivityController<T> list(int button, Class<T> screen) {
        // home() and business("Shop") set up the single default business whose people the lists
        // show.
        MainActivity main = AppFlow.home();
        AppFlow.business("Shop");
        main.findViewById(button).performClick();
        // The button's intent is taken from the shadow and passed to buildActivity, so the screen
        // receives the same extras the home screen sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> list = Robolectric.buildActivity(screen, intent).setup();
        AppFlow.idle(300);
        return list;
    }

    /** The add form, as the list's button opens it, filled and saved. */
    private static void add(String name, String mobile, String email, String telegram) {
        // Opens the form directly with flag 0, as the list's add button does; which table it saves
        // to follows F stored by the preceding list() call.
        AddHamkar add = AppFlow.open(AddHamkar.class, new Intent(AppFlow.app(), AddHamkar.class).putExtra("flag", 0));
        type(add, R.id.etHamkarName, name);
        type(add, R.id.etHamkarMobile, mobile);
        type(add, R.id.etHamkarEmail, email);
        type(add, R.id.etHamkarTel_Id, telegram);
        add.findViewById(R.id.btnInsertHamkar).performClick();
        // Waits for the form to finish after saving, the same 2100 ms as the tests.
        AppFlow.idle(2100);
    }

    /**
     * The list from its home button with one person of the default business (added by the form)
     * and one of another business, then its delete-all dialog, opened by a long press, given a password.
     */
    private static Dialog deleteAll(int button, Class<? extends Activity> screen, String table, int recyId,
            int deleteId, String password) {
        ActivityController<? extends Activity> list = list(button, screen);
        add("Ali", "09121111111", "", "");
        // A raw insert with grooh 2 adds a person of another business, which delete-all must leave
        // in place.
        AppFlow.sql("insert into " + table + " (name, grooh) values (?, ?)", "Other", 2);
        list.pause().resume();
        // A long press on the first row reveals the delete-all button.
        row(list.get(), recyId, 0).performLongClick();
        assertEquals(View.VISIBLE, list.get().findViewById(deleteId).getVisibility());
        list.get().findViewById(deleteId).performClick();
        // The latest dialog is the password dialog the delete-all button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etSecurity, password);
        dialog.findViewById(R.id.btnSecurity).performClick();
        return dialog;
    }

    /**
     * Types the word and presses search; the caller picks the radio button beforehand.
     */
    private static void search(Bashgah_Hamkaran screen, String word) {
        type(screen, R.id.etSearch, word);
        screen.findViewById(R.id.btnSearchHamkar).performClick();
    }

    /** The screen's texts once its list has laid out its rows. */
    private static String shown(Activity screen, int id) {
        // Lays out the rows first so the texts read from the screen include the row views.
        row(screen, id, 0);
        return AppFlow.texts(screen);
    }

    private static View row(Activity screen, int id, int position) {
        RecyclerView recycler = (RecyclerView) screen.findViewById(id);
        // Measures the list at an exact 1080×1920 and lays it out, because the layout manager
        // returns null from findViewByPosition until a layout pass has bound rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getLayoutManager().findViewByPosition(position);
    }
}
