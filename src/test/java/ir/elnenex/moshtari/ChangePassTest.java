/*
 * Checks the change-password screen against the stored "password" preference, whose default is
 * 0000. While the default is in place, the screen shows its notice and back does not close it.
 * Each wrong input leaves the preference unchanged, and only a valid save stores the new value and
 * lets back finish the screen.
 */
package ir.elnenex.moshtari;

import android.view.View;
import android.widget.EditText;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static ir.elnenex.moshtari.AppFlow.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePassTest {

    @Test
    public void newPasswordNeedsTheCurrentOneAndAMatchingRepeat() {
        ChangePass screen = AppFlow.open(ChangePass.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.defaultPass).getVisibility());
        // With the default password still stored, back is expected to leave the screen open.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(AppFlow.texts(screen).contains("برای امنیت بیشتر، یک رمز جدید انتخاب کنید."));

        // Three rejections in turn: a wrong current password, a repeat that differs, and a new
        // password of three characters. Each is read from the button's text.
        assertEquals("رمز فعلی اشتباه است", save(screen, "1111", "12345", "12345"));
        assertEquals("رمزها برابر نیستند", save(screen, "0000", "12345", "54321"));
        assertEquals("رمز باید حداقل 4 کاراکتر باشد", save(screen, "0000", "123", "123"));
        // None of the rejected saves may have written the preference.
        assertEquals("0000", prefs().getString("password", "0000"));

        save(screen, "0000", "12345", "12345");
        assertEquals("12345", prefs().getString("password", "0000"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Fills the three fields, taps save and returns what the button shows once its animation ends. */
    private static String save(ChangePass screen, String current, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.etCurrentPass)).setText(current);
        ((EditText) screen.findViewById(R.id.etPass)).setText(password);
        ((EditText) screen.findViewById(R.id.etRePass)).setText(repeat);
        CircularProgressButton button = screen.findViewById(R.id.btnSave);
        button.performClick();
        // Two seconds let the progress button finish its animation, so its final text is what gets
        // read.
        AppFlow.idle(2000);
        return button.getText().toString();
    }
}
