// Stand-in for the Google Mobile Ads SDK, whose ad service cannot be reached here: only the
// members the app calls, and every load reports failure, so each screen takes its no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** Reports at once that no mediation adapter started. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(Collections::emptyMap);
    }
}
