// Stand-in for the Google Mobile Ads SDK, whose ad service cannot be reached here: only the
// members the app calls, and every load reports failure, so each screen takes its no-ad path.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** What every load here reports: the ad service is out of reach. */
    public static LoadAdError unreachable() {
        return new LoadAdError(2, "The ad service cannot be reached.", "com.google.android.gms.ads");
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
