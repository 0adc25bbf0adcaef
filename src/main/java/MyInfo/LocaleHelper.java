package MyInfo;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the language of an activity's resources, e.g. "fa" or "en".
 */
public class LocaleHelper {

    public static void onCreate(Activity activity, String lang) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(lang);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
