/*
 * Activity that edits two integers, saqf and darsad, stored in the "Prefs" SharedPreferences file.
 * onCreate reads both keys and prefills the two fields. The save button parses both fields, writes
 * them through saveData and confirms with a success message. If either field does not parse, it
 * shows a warning instead and stores nothing.
 */
package ir.elnenex.moshtari;

import MyInfo.Info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SaqfeKharid extends AppCompatActivity {

    Info info;
    database db;
    int saqf, darsad;
    EditText etSaqf, etDarsad;
    TextView btnSaveSaqf;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saqfe_kharid);

        info = new Info(this);
        db = new database(this);

        etSaqf = (EditText) findViewById(R.id.etSaqf);
        etDarsad = (EditText) findViewById(R.id.etDarsad);
        btnSaveSaqf = (TextView) findViewById(R.id.btnSaveSaqf);

        SharedPreferences prf = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        saqf = prf.getInt("saqf", 0);
        darsad = prf.getInt("darsad", 0);

        // 0 is also the getInt default for a missing key, so both fields stay empty unless both
        // stored values are positive. For example, (500, 0) prefills nothing.
        if(saqf > 0 && darsad > 0){
            etSaqf.setText("" + saqf);
            etDarsad.setText("" + darsad);
        }

        btnSaveSaqf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                info.Vibrate();
                // parseInt throws on empty or non-numeric text, so saveData and the success
                // message run only when both fields hold integers; otherwise a warning shows.
                try {
                    // parseInt accepts zero and negative numbers, so such values are saved; the
                    // check in onCreate then does not prefill them.
                    saqf = Integer.parseInt(etSaqf.getText().toString());
                    darsad = Integer.parseInt(etDarsad.getText().toString());
                } catch (NumberFormatException e) {
                    db.MessageWarning(SaqfeKharid.this, "اطلاعات کامل وارد نشده است!");
                    return;
                }
                saveData(saqf, darsad);
                db.MessageSuccess(SaqfeKharid.this, "اطلاعات با موفقیت ذخیره شد.");
            }
        });
    }

    void saveData(int saqf, int darsad){

        SharedPreferences prf = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putInt("saqf", saqf);
        editor.putInt("darsad", darsad);
        // apply commits in the background, but later reads of this preferences object in the
        // process already see the new values.
        editor.apply();
    }
}
