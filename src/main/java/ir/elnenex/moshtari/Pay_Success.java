/*
 * Shows a payment-success screen for four seconds, then opens MainActivity and finishes itself.
 */
package ir.elnenex.moshtari;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Pay_Success extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        // The Thread serves only as a Runnable here: it runs on the main thread and is never
        // started.
        new Handler().postDelayed(new Thread() {
            public void run() {
                startActivity(new Intent(Pay_Success.this, MainActivity.class));
                Pay_Success.this.finish();
            }
        }, 4000);
    }
}
