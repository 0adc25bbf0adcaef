/*
 * Device admin receiver that shows a short Persian toast when admin rights are enabled or
 * disabled, or when disabling is requested. Each callback then hands off to the
 * DeviceAdminReceiver base behaviour.
 */
package ir.elnenex.moshtari;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SampleDeviceAdminReceiver extends DeviceAdminReceiver {

   @Override
   public void onDisabled(Context context, Intent intent) {
      Toast.makeText(context, "محافظت از حذف برنامه غیرفعال گردید.",
         Toast.LENGTH_SHORT).show();
      super.onDisabled(context, intent);
   }

   @Override
   public void onEnabled(Context context, Intent intent) {
      Toast.makeText(context, "محافظت از حذف برنامه فعال گردید.",
         Toast.LENGTH_SHORT).show();
      super.onEnabled(context, intent);
   }

   @Override
   public CharSequence onDisableRequested(Context context, Intent intent) {
      Toast.makeText(context, "درخواست محافظت از حذف برنامه غیرفعال گردید.",
         Toast.LENGTH_SHORT).show();
      // The base class returns null here, so the system's disable confirmation shows no extra
      // warning text.
      return super.onDisableRequested(context, intent);
   }
}
