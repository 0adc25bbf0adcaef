package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pushe push-notification service: there is no push server here, so
 * initialize only notes the call in the log.
 */
public class Pushe {

    public static void initialize(Context context, boolean flag) {
        Log.i("Pushe", "initialize: push service stand-in, nothing is registered");
    }
}
