// Stand-in for the maker's ad-settings helper, which is not served: it would fetch the ad
// settings from the maker's server, which cannot be reached here, so it does nothing.
package smsbackup.smsrestore.myapplication;

import android.content.Context;

public class LiveAds {
    public static void getLiveAds(Context context, String packageName) {
    }
}
