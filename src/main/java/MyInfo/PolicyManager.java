/*
 * Wraps the system DevicePolicyManager for one admin component built from the given activity and
 * SampleDeviceAdminReceiver. The constructor resolves both once. isAdminActive asks the system
 * about that component, getAdminComponent hands it out, and disableAdmin asks the system to remove
 * it as an active admin.
 */
package MyInfo;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import ir.elnenex.moshtari.SampleDeviceAdminReceiver;

/**
 * Device-admin state of the app, with SampleDeviceAdminReceiver as its admin component.
 */
public class PolicyManager {

    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;

    public PolicyManager(Activity activity) {
        devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(activity, SampleDeviceAdminReceiver.class);
    }

    public boolean isAdminActive() {
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    public ComponentName getAdminComponent() {
        return adminComponent;
    }

    public void disableAdmin() {
        devicePolicyManager.removeActiveAdmin(adminComponent);
    }
}
