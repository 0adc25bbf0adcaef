/*
 * Broadcast receiver that starts ServicePardakht on any broadcast it receives, without checking
 * the intent's action.
 */
package ir.elnenex.moshtari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverCallP extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        context.startService(new Intent(context, ServicePardakht.class));
    }
}
