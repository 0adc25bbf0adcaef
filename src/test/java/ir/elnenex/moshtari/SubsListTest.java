/*
 * Robolectric tests of the subscription list. With no rows in tbl_subs it hands over to Pay. With
 * rows it shows days left from payDate, one line per purchase, a copy-token action, and a button
 * that deletes every row.
 */
package ir.elnenex.moshtari;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import Calendar.ChangeDate;

import static ir.elnenex.moshtari.AppFlow.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubsListTest {

    @Test
    public void withNoSubscriptionsItOpensPay() {
        MainActivity main = AppFlow.home();
        main.findViewById(R.id.tab_subs).performClick();
        AppFlow.idle(300);
        SubsList subs = AppFlow.next(main, SubsList.class);
        // With no subscriptions the list finishes at once, and Pay is the next screen.
        assertTrue(subs.isFinishing());
        AppFlow.next(subs, Pay.class);
    }

    @Test
    public void showsDaysLeftAndRowsCopiesATokenAndDeletesAll() {
        database db = new database(AppFlow.app());
        db.useable();
        db.open();
        db.insertPay("اشتراک یک ماهه", "1404/01/01", "1404/02/01", "tok-1");
        db.insertPay("اشتراک سه ماهه", "1404/02/01", "1404/05/01", "tok-2");
        db.close();
        // Today as a yyyymmdd number. Adding 10000 moves it one year on, for example 14040101 to
        // 14050101.
        int today = Integer.parseInt(ChangeDate.getCurrentDate().replace("/", ""));
        prefs().edit().putInt("payDate", today + 10000).commit();

        SubsList subs = AppFlow.open(SubsList.class);
        assertFalse(subs.isFinishing());
        String left = ((TextView) subs.findViewById(R.id.txtSubRemaining)).getText().toString();
        // One year ahead is 365 or 366 days, depending on the year's length, so both are accepted.
        assertTrue(left, left.matches("زمان باقیمانده اشتراک: 36[56] روز"));
        String rows = AppFlow.texts(subs);
        assertTrue(rows, rows.contains("[اشتراک یک ماهه] [تاریخ خرید: 1404/01/01] [تاریخ پایان اشتراک: 1404/02/01] [توکن: tok-1]"));
        assertTrue(rows, rows.contains("[اشتراک سه ماهه]"));

        RecyclerView list = subs.findViewById(R.id.recySubs);
        // The first row's copy icon puts its token, tok-1, on the clipboard.
        list.getChildAt(0).findViewById(R.id.imgCopyToken).performClick();
        ClipboardManager clipboard = (ClipboardManager) subs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tok-1", clipboard.getText().toString());

        subs.findViewById(R.id.btnAllSubs).performClick();
        // Delete-all empties both the list's adapter and tbl_subs.
        assertEquals(0, list.getAdapter().getItemCount());
        db.open();
        assertEquals(0, db.count("tbl_subs").intValue());
        db.close();
    }
}
