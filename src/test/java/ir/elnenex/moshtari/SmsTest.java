/*
 * Robolectric tests of the group SMS screen (Payamak) reached from the home screen. Each test
 * starts from a fresh home screen with a Shop business. Customers are written straight into the
 * database with customer(), and outgoing messages are read back from AppFlow.SentSms.sent.
 * Preferences such as payamak_notify, checkPishFarz and PayamakPishFarz link the default message
 * chosen on this screen to what the customer list sends, so the tests step through both screens in
 * order.
 */
package ir.elnenex.moshtari;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import MyInfo.Info;

import static ir.elnenex.moshtari.AppFlow.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group SMS (Payamak): the four kinds, the default message and sending it to the customers. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private MainActivity main;

    @Before
    public void home() {
        // sent is static and outlives each test, so it is emptied here; otherwise one test's
        // messages would show up in another's check.
        AppFlow.SentSms.sent.clear();
        main = AppFlow.home();
        AppFlow.business("Shop");
    }

    @Test
    public void smsOpensInTheTrialAndPayAfterIt() {
        payamak();
        // 13000101 is a yyyymmdd date far before today, so the trial is over. The SMS button then
        // starts Pay and finishes the home screen.
        AppFlow.prefs().edit().putInt("payDate", 13000101).commit();
        MainActivity late = AppFlow.open(MainActivity.class);
        late.findViewById(R.id.btnPayamak).performClick();
        assertEquals(Pay.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());
        assertTrue(late.isFinishing());
    }

    @Test
    public void eachKindOpensWithItsStoredTextAndCloses() {
        // Each kind fills the box with its stored text: tabligh from payamak_tabligh, the address
        // kind from Info.PayamakAddress(), and monasebat, which has nothing stored, with an empty
        // string.
        AppFlow.prefs().edit().putString("payamak_tabligh", "Sale").commit();
        Payamak sms = payamak();
        sms.findViewById(R.id.btnPayamakAddress).performClick();
        assertEquals(View.VISIBLE, sms.findViewById(R.id.RLMessage).getVisibility());
        assertTrue(AppFlow.texts(sms).contains("[ارسال آدرس جدید]"));
        assertEquals(new Info(sms).PayamakAddress(), text(sms));
        sms.findViewById(R.id.btnPayamakTabligh).performClick();
        assertEquals("Sale", text(sms));
        sms.findViewById(R.id.btnPayamakMonasebat).performClick();
        assertEquals("", text(sms));
        sms.findViewById(R.id.btnPayamakNotify).performClick();
        assertTrue(AppFlow.texts(sms).contains("[ارسال پیامک اطلاع رسانی]"));
        ((EditText) sms.findViewById(R.id.etPayamak)).setText("Hi");
        // Closing hides the panel and clears the typed text, so "Hi" is gone afterwards.
        sms.findViewById(R.id.btnCloseMessage).performClick();
        AppFlow.idle(500);
        assertEquals(View.GONE, sms.findViewById(R.id.RLMessage).getVisibility());
        assertEquals("", text(sms));
    }

    @Test
    public void theDefaultIsWhatTheCustomerListSends() {
        customer("Mina", "09124444444", 1);
        Payamak sms = payamak();
        sms.findViewById(R.id.btnPayamakNotify).performClick();
        ((EditText) sms.findViewById(R.id.etPayamak)).setText("Hello");
        // Checking the box makes the open kind the default. The notify kind is stored as 4, and
        // its text is saved under payamak_notify.
        sms.findViewById(R.id.checkPishFarz).performClick();
        AppFlow.idle(300);
        assertTrue(AppFlow.prefs().getBoolean("checkPishFarz", false));
        assertEquals(4, AppFlow.prefs().getInt("PayamakPishFarz", 0));
        assertEquals("Hello", AppFlow.prefs().getString("payamak_notify", ""));
        assertEquals(View.VISIBLE, sms.findViewById(R.id.checkOther).getVisibility());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.llShowPishFarz).getVisibility());
        assertEquals("Hello", ((TextView) sms.findViewById(R.id.txtPishFarz)).getText().toString());

        main.findViewById(R.id.btnBashgahMoshtari).performClick();
        Bashgah_Moshtarian list = AppFlow.next(main, Bashgah_Moshtarian.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyBashgah);
        // Without a measure and layout pass the RecyclerView creates no rows, and
        // findViewByPosition(0) would have nothing to return.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.Moshtari_SMS).performClick();
        confirm();
        // The customer list sends the stored default text to the one customer of the business.
        assertEquals("[09124444444: Hello]", AppFlow.SentSms.sent.toString());

        sms.findViewById(R.id.btnPayamakNotify).performClick();
        // Opening notify again shows its box still checked. Unchecking it resets PayamakPishFarz
        // to 0 and hides checkOther.
        assertTrue(((android.widget.CheckBox) sms.findViewById(R.id.checkPishFarz)).isChecked());
        sms.findViewById(R.id.checkPishFarz).performClick();
        AppFlow.idle(500);
        assertFalse(AppFlow.prefs().getBoolean("checkPishFarz", true));
        assertEquals(0, AppFlow.prefs().getInt("PayamakPishFarz", -1));
        assertEquals(View.INVISIBLE, sms.findViewById(R.id.checkOther).getVisibility());
    }

    @Test
    public void sendGoesToEveryCustomerOfTheBusiness() {
        Payamak sms = payamak();
        sms.findViewById(R.id.btnPayamakTabligh).performClick();
        // Fourteen copies of "Sale " make a 70-character message.
        String sale = TextUtils.join("", Collections.nCopies(14, "Sale "));
        ((EditText) sms.findViewById(R.id.etPayamak)).setText(sale);
        sms.findViewById(R.id.btnSendPayamak).performClick();
        assertEquals("ابتدا مشتری های خود را ثبت نمایید.", toast());
        customer("Mina", "09124444444", 1);
        customer("Nima", "09125555555", 1);
        customer("Other", "09126666666", 2);
        sms.findViewById(R.id.btnSendPayamak).performClick();
        // Once customers exist, sending still needs the open kind to be chosen as the default
        // first.
        assertEquals("ابتدا این پیام را به عنوان پیام پیش فرض انتخاب کنید.", toast());
        sms.findViewById(R.id.checkPishFarz).performClick();
        AppFlow.idle(300);
        sms.findViewById(R.id.btnSendPayamak).performClick();
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Other belongs to business 2, so only 2 contacts count. The 70-character text counts as 2
        // messages each, which gives 4, and 48 toman is 12 per message.
        assertTrue(details, details.endsWith("تعداد مخاطب ها: 2\nتعداد پیامک ها(با احتساب کاراکترها): 4\nهزینه تقریبی: 48 تومان"));
        confirm();
        // The two numbers are sent in reverse order of their insertion: Nima first, then Mina.
        assertEquals("[09125555555: " + sale + ", 09124444444: " + sale + "]", AppFlow.SentSms.sent.toString());
        assertEquals("ارسال پیامک تبلیغاتی آغاز شد.", toast());
    }

    private Payamak payamak() {
        main.findViewById(R.id.btnPayamak).performClick();
        return AppFlow.next(main, Payamak.class);
    }

    private static String text(Activity sms) {
        return ((EditText) sms.findViewById(R.id.etPayamak)).getText().toString();
    }

    /** A customer as the customer form stores one. */
    private static void customer(String name, String phone, int business) {
        // Opens, inserts and closes on each call; the only values filled in are name, phone, a 1
        // and the business id.
        database db = new database(AppFlow.app());
        db.open();
        db.InsertMoshtari(name, phone, "", "", "", "", "", "", 1, business);
        db.close();
    }

    private static String toast() {
        // These toasts use a custom view, so the text is read from its sms_text view instead of
        // with getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sms_text)).getText().toString();
    }
}
