// Stand-in for the app store's in-app billing service interface. No billing service exists here:
// asInterface gives no service.
package com.android.vending.billing;

import android.os.IBinder;

public interface IInAppBillingService {

    class Stub {
        public static IInAppBillingService asInterface(IBinder service) {
            return null;
        }
    }
}
