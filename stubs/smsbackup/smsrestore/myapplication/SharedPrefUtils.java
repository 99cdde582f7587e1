// Stand-in for the maker's ad-settings helper, which is not served: it reads the strings that
// the ad settings are stored under.
package smsbackup.smsrestore.myapplication;

import android.content.Context;

public class SharedPrefUtils {
    private static final String PREF_ADS = "LiveAds";

    /** The string stored under key, or null when none is. */
    public static String getStringData(Context context, String key) {
        return context.getSharedPreferences(PREF_ADS, Context.MODE_PRIVATE).getString(key, null);
    }
}
