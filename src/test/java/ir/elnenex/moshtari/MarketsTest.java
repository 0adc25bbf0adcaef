/*
 * Drives the business screens end to end under Robolectric. Each test builds its state through
 * AppFlow, then clicks through MarketsList and the AddMarket form. It then checks toasts, shown
 * text, started intents, preferences and the database. Logos come from pick and pickLogo, which
 * answer the form's picture request with a JPEG they write and run the crop library's screen until
 * it returns. Saving a logo needs the Moshtari/Markets folder under external storage, so some
 * tests delete and recreate that folder to reach the failure path. FileImageDecoder is registered
 * for every test, so ImageView.setImageURI on a file can decode.
 */
package ir.elnenex.moshtari;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Businesses: the list, adding one with its logo, edit, view and share, the default, deletes, theme. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MarketsTest.FileImageDecoder.class)
public class MarketsTest {

    /**
     * Host gap: Robolectric's image decoder stand-in lacks SDK 35's file-descriptor form, so
     * ImageView.setImageURI(file) got no decoder; this one reads the file as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces the native file-descriptor entry point; the class-level Config shadows list
         * makes Robolectric route calls here.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            // Wrapping the descriptor in a stream lets the parent shadow's stream-based creator do
            // the decoding.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
        }
    }

    /**
     * Per-business tables: their rows carry a grooh column naming the business, so fill seeds one
     * row in each and the delete tests check each one by group.
     */
    static final String[] TABLES = {"tbl_moshtari", "tbl_hamkar", "tbl_personnel", "tbl_tarakonesh", "tbl_hazine"};

    @Test
    public void addRefusesWithoutLogoThenStoresRowAndLogoAndOpensList() throws Exception {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.btnMarkets).performClick();
        MarketsList list = AppFlow.next(main, MarketsList.class);
        list.findViewById(R.id.fabMarket).performClick();
        AddMarket add = AppFlow.next(list, AddMarket.class);
        ((EditText) add.findViewById(R.id.etName)).setText("Nan");
        ((EditText) add.findViewById(R.id.etJob)).setText("baker");

        // With no logo picked, insert only shows the refusal toast, and counting all groups
        // confirms that no business row was written.
        add.findViewById(R.id.btnInsert).performClick();
        assertEquals("یک تصویر برای کسب و کار خود انتخاب نمایید.", toast());
        assertEquals(0, count("tbl_markets", -1));
        // A cancelled crop picks no logo.
        shadowOf(add).receiveResult(pick(add).intent, Activity.RESULT_CANCELED, null);
        add.findViewById(R.id.btnInsert).performClick();
        assertEquals("یک تصویر برای کسب و کار خود انتخاب نمایید.", toast());
        assertEquals(0, count("tbl_markets", -1));

        // After this the form holds a picked logo, so the next insert fails only because of the
        // missing folder.
        pickLogo(add);
        // A logo that cannot be copied out stores nothing.
        File markets = new File(Environment.getExternalStorageDirectory(), "Moshtari/Markets");
        // File.delete removes a folder only when it is empty, so the assertion also shows the crop
        // was not yet copied there.
        assertTrue(markets.delete());
        add.findViewById(R.id.btnInsert).performClick();
        assertEquals("تصویر کسب و کار ذخیره نشد.", toast());
        assertEquals(0, count("tbl_markets", -1));
        // Recreating the folder is all the second insert needs; the form keeps the logo it picked
        // before the failed attempt.
        assertTrue(markets.mkdir());
        add.findViewById(R.id.btnInsert).performClick();
        assertTrue(AppFlow.texts(add).contains("[کسب و کار شما با موفقیت ثبت گردید.]"));
        // The crop written to the app's cache is copied out as the business's logo.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Moshtari/Markets/cropped1.jpg").length() > 0);
        database db = open();
        // Business 0 is the one just stored; the logo column holds only a file name, numbered by
        // the business id, 1 here.
        assertEquals("Nan baker cropped1.jpg", db.name_market(0, "") + " " + db.job_market(0, "")
                + " " + db.logo_market(0, ""));
        db.close();
        // The form opens the list after a delay; 2000 ms of idle time lets that posted start run.
        AppFlow.idle(2000);
        assertTrue(AppFlow.texts(AppFlow.next(add, MarketsList.class)).contains("[نام کسب و کار: Nan]"));
    }

    @Test
    public void addAfterADeleteTakesTheNextFreeId() throws Exception {
        AppFlow.home();
        AppFlow.business("One");
        AppFlow.business("Two");
        MarketsList list = list();
        // The list is newest first, so position 1 is One, with id 1.
        row(list, 1).findViewById(R.id.Market_Delete).performClick();
        confirm();
        AppFlow.idle(500);
        list.findViewById(R.id.fabMarket).performClick();
        AddMarket add = AppFlow.next(list, AddMarket.class);
        ((EditText) add.findViewById(R.id.etName)).setText("Three");
        pickLogo(add);
        add.findViewById(R.id.btnInsert).performClick();
        // The new row gets id 3, one past the highest id left, not the freed id 1, and its logo
        // name follows that id.
        assertEquals("3 cropped3.jpg Three", AppFlow.first("select id, logo, market_name from tbl_markets where id > 2"));
        assertEquals("Two", AppFlow.first("select market_name from tbl_markets where id = 2"));
    }

    @Test
    public void editOfAnotherBusinessKeepsTheDefaultAndDeletingTheDefaultLeavesNone() {
        AppFlow.home();
        AppFlow.business("Other");
        AppFlow.business("Default");
        MarketsList list = list();
        // Position 1 is Other; the main screen's current business is Default, the last one added.
        row(list, 1).findViewById(R.id.Market_Edit).performClick();
        AddMarket edit = AppFlow.next(list, AddMarket.class);
        ((EditText) edit.findViewById(R.id.etName)).setText("Renamed");
        edit.findViewById(R.id.btnInsert).performClick();
        AppFlow.idle(2000);
        MainActivity main = AppFlow.open(MainActivity.class);
        assertEquals("Default", ((TextView) main.findViewById(R.id.txtMarketName)).getText().toString());

        // Position 0 is Default itself; once it is deleted, the main screen no longer names it and
        // a module button starts nothing.
        row(list, 0).findViewById(R.id.Market_Delete).performClick();
        confirm();
        main = AppFlow.open(MainActivity.class);
        assertNotEquals("Default", ((TextView) main.findViewById(R.id.txtMarketName)).getText().toString());
        main.findViewById(R.id.btnBashgahMoshtari).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void listShowsNewestFirstAndSetsTheDefaultOthersRead() {
        AppFlow.home();
        AppFlow.business("Old");
        AppFlow.business("New");
        MarketsList list = list();
        String texts = AppFlow.texts(list);
        // New carries id 2; each row shows code, name, job title and phone.
        assertTrue(texts, texts.contains("[کد کسب و کار: 2] [نام کسب و کار: New] [عنوان شغل: job] [09120000000]"));
        assertTrue(texts.indexOf("New") < texts.indexOf("Old"));

        // Making Old the default stores its id, 1, under pish_farz, and the main screen then shows
        // Old.
        row(list, 1).findViewById(R.id.btnPishFarz).performClick();
        assertEquals("کسب و کار پیش فرض شما: ' Old '", toast());
        assertEquals(1, AppFlow.prefs().getInt("pish_farz", 0));
        MainActivity main = AppFlow.open(MainActivity.class);
        assertEquals("Old", ((TextView) main.findViewById(R.id.txtMarketName)).getText().toString());
    }

    @Test
    public void editStoresFieldsAndNewLogo() throws Exception {
        AppFlow.home();
        AppFlow.business("Shop");
        MarketsList list = list();
        row(list, 0).findViewById(R.id.Market_Edit).performClick();
        AddMarket edit = AppFlow.next(list, AddMarket.class);
        EditText name = (EditText) edit.findViewById(R.id.etName);
        // In edit mode the form opens filled from the stored row.
        assertEquals("Shop", name.getText().toString());
        name.setText("Store");
        pickLogo(edit);
        File markets = new File(Environment.getExternalStorageDirectory(), "Moshtari/Markets");
        assertTrue(markets.delete());
        edit.findViewById(R.id.btnInsert).performClick();
        assertEquals("تصویر کسب و کار ذخیره نشد.", toast());
        // The failed logo copy also leaves the name in the database unchanged.
        assertEquals("Shop", AppFlow.first("select market_name from tbl_markets"));
        assertTrue(markets.mkdir());
        edit.findViewById(R.id.btnInsert).performClick();

        database db = open();
        // Fields the form did not touch, such as the user name, keep their stored values.
        assertEquals("Store user", db.name_market(0, "") + " " + db.user_name_market(0, ""));
        db.close();
        // Shop is the current business, so the market_name preference follows the edit.
        assertEquals("Store", AppFlow.prefs().getString("market_name", ""));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Moshtari/Markets/cropped1.jpg").length() > 0);
        AppFlow.idle(2000);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void viewIsReadOnlyAndSharesFromThereAndFromTheRow() {
        AppFlow.home();
        AppFlow.business("Shop");
        MarketsList list = list();
        // A plain click on the row opens the form read-only.
        row(list, 0).performClick();
        AddMarket view = AppFlow.next(list, AddMarket.class);
        assertFalse(view.findViewById(R.id.etName).isEnabled());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btnAddPhoto).getVisibility());
        // In this mode the insert button shares the business text instead of saving it.
        view.findViewById(R.id.btnInsert).performClick();
        AppFlow.idle(200);
        assertTrue(shared(view).startsWith("نام کسب و کار: Shop\nنام و نام خانوادگی: user\n"));

        row(list, 0).findViewById(R.id.Market_Share).performClick();
        AppFlow.idle(200);
        assertTrue(shared(list).endsWith("ایمیل: a@b.c\nآیدی تلگرام: tel"));
    }

    @Test
    public void deleteOneTakesItsGroupOnly() {
        AppFlow.home();
        AppFlow.business("Gone");
        AppFlow.business("Kept");
        // Both groups get one row in each table, so deleting group 1 can be told apart from
        // clearing every table.
        fill(1);
        fill(2);
        MarketsList list = list();
        // Position 1 is Gone, with id 1 and group 1.
        row(list, 1).findViewById(R.id.Market_Delete).performClick();
        confirm();
        assertEquals("Gone حذف شد.", toast());
        AppFlow.idle(500);
        // After the posted refresh the adapter and the table each hold only Kept.
        assertEquals(1, list.recyMarkets.getAdapter().getItemCount());
        assertEquals(1, count("tbl_markets", -1));
        for (String table : TABLES) {
            assertEquals(table, 0, count(table, 1));
            assertEquals(table, 1, count(table, 2));
        }
    }

    @Test
    public void listsOfABusinessOtherThanTheDefaultHoldAllItsRows() {
        AppFlow.home();
        AppFlow.business("Big");
        AppFlow.business("Small");
        // Big gets two rows in each of the three tables and Small gets one; the SQL is built as
        // table (column, grooh).
        for (int grooh : new int[]{1, 1, 2})
            for (String table : new String[]{"tbl_moshtari (name", "tbl_kala (kala_name", "tbl_tarakonesh (kala_name"})
                AppFlow.sql("insert into " + table + ", grooh) values (?, ?)", "a", grooh);
        // Group 1 is Big, not the current business, yet each list and search query returns exactly
        // its two rows.
        database db = new database(AppFlow.app());
        assertEquals(2, db.dataMoshtari("tbl_moshtari", 1, "desc").size());
        assertEquals(2, db.dataMoshtariSearch("tbl_moshtari", 1, "a", "name", "desc").size());
        assertEquals(2, db.dataKala("tbl_kala", 1, "desc").size());
        assertEquals(2, db.searchKala("tbl_kala", "a", "kala_name", 1).size());
        assertEquals(2, db.dataTarakonesh("tbl_tarakonesh", 1, "desc").size());
    }

    @Test
    public void deleteAllAfterConfirmation() {
        AppFlow.home();
        AppFlow.business("One");
        AppFlow.business("Two");
        fill(1);
        MarketsList list = list();
        // The long press is consumed and brings up the delete-all button.
        assertTrue(row(list, 0).performLongClick());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnDeleteAllMarkets).getVisibility());
        list.findViewById(R.id.btnDeleteAllMarkets).performClick();
        confirm();
        // Confirming clears the list, the businesses and every per-business table.
        assertEquals(0, list.recyMarkets.getAdapter().getItemCount());
        assertEquals(0, count("tbl_markets", -1));
        for (String table : TABLES)
            assertEquals(table, 0, count(table, -1));
    }

    @Test
    public void formAndListFollowTheTheme() {
        AppFlow.home();
        AppFlow.business("Shop");
        // themeColor 1 to 4 pick these colours and outline drawables in this order; for example,
        // theme 3 expects colorLightGreen2 and the green outline.
        int[] colors = {R.color.colorRed, R.color.colorBlue, R.color.colorLightGreen2, R.color.colorDeepPuprple};
        int[] outlines = {R.drawable.shape_red_outline_edittext, R.drawable.shape_blue_outline_edittext,
                R.drawable.shape_green_outline_edittext, R.drawable.shape_purple_outline_edittext};
        for (int theme = 1; theme <= 4; theme++) {
            // commit writes synchronously, so the theme is stored before the screens below open.
            AppFlow.prefs().edit().putInt("themeColor", theme).commit();
            int color = AppFlow.app().getResources().getColor(colors[theme - 1]);
            MarketsList list = list();
            assertEquals(color, list.fabMarket.getColorNormal());
            assertEquals(color, ((TextView) row(list, 0).findViewById(R.id.MarketName)).getCurrentTextColor());
            AddMarket form = AppFlow.open(AddMarket.class, new Intent(AppFlow.app(), AddMarket.class).putExtra("flag", 0));
            assertEquals(color, form.getWindow().getNavigationBarColor());
            for (int field : new int[]{R.id.etName, R.id.etPhone, R.id.etEmail, R.id.etTelegram})
                assertEquals(outlines[theme - 1], shadowOf(form.findViewById(field).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void aRowReboundToABusinessWithoutItsLogoFileShowsTheDefaultPicture() {
        AppFlow.home();
        AppFlow.business("Old");
        MarketsList list = list();
        // Reusing the bound holder of position 0 mimics a recycled row without scrolling.
        RecyclerView.ViewHolder holder = list.recyMarkets.findViewHolderForAdapterPosition(0);
        ImageView logo = (ImageView) holder.itemView.findViewById(R.id.imgMarket);
        // The row last showed another business's logo, as a recycled row has.
        Bitmap other = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        logo.setImageBitmap(other);
        // Rebinding must replace the leftover bitmap even though no logo file exists for Old.
        list.recyMarkets.getAdapter().bindViewHolder(holder, 0);
        // assertNotSame compares identity, so any newly set bitmap passes and only the kept one
        // fails.
        assertNotSame(other, ((BitmapDrawable) logo.getDrawable()).getBitmap());
    }

    /** Picks a picture (the host's answer to the pick) and crops it in the library's own screen. */
    private static void pickLogo(AddMarket form) throws Exception {
        ShadowActivity.IntentForResult crop = pick(form);
        // The crop screen starts from the exact intent the form asked for, so it uses the same
        // source and output.
        CropImageActivity cropper = AppFlow.open(CropImageActivity.class, crop.intent);
        // Done does nothing until the crop screen's own background job has placed the crop frame.
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {
            cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            Thread.sleep(50);
            AppFlow.idle(100);
        }
        // Hands the cropper's result code and data back to the form as the crop request's answer.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Picks a picture (the host's answer to the pick) and returns the crop the form then starts. */
    private static ShadowActivity.IntentForResult pick(AddMarket form) throws Exception {
        form.findViewById(R.id.btnAddPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The form first asks for content from a picker, not for the crop.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(AppFlow.app().getFilesDir(), "picture.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A blank 300 by 200 JPEG at quality 90 gives the crop screen an image to work on.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Answering with a file URI makes the form start the crop, which is the next request
        // fetched below.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return shadowOf(form).getNextStartedActivityForResult();
    }

    private static MarketsList list() {
        MarketsList list = AppFlow.open(MarketsList.class);
        // Idling runs posted work, so rows are bound and view holders exist for row.
        AppFlow.idle(300);
        return list;
    }

    private static View row(MarketsList list, int position) {
        // The position must already be laid out, or the holder lookup returns null.
        return list.recyMarkets.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text comes from its market_text field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.market_text)).getText().toString();
    }

    private static String shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the send intent wrapped inside the chooser.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs only the work the positive-button click posted.
        AppFlow.idle(0);
    }

    private static database open() {
        database db = new database(AppFlow.app());
        // Callers close the returned database when done.
        db.open();
        return db;
    }

    /** One row of each of a business's tables, as its screens store them, under group {@code grooh}. */
    private static void fill(int grooh) {
        database db = open();
        // Only grooh is set, and the other columns take their defaults.
        for (String table : TABLES)
            db.mydb.execSQL("insert into " + table + " (grooh) values (?)", new Object[]{grooh});
        db.close();
    }

    /** Rows of a table, of one group or (-1) all. */
    private static int count(String table, int grooh) {
        database db = open();
        // A negative group counts the whole table; any other value counts one group.
        int count = grooh < 0 ? db.count(table) : db.countByGroup(table, grooh);
        db.close();
        return count;
    }
}

