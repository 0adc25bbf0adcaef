package ir.elnenex.moshtari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast delivered here starts MyService; the intent's action is never checked.
 */
public class ReceiverCall extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        context.startService(new Intent(context, MyService.class));
    }
}
