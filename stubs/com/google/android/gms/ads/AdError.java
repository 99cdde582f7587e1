// Stand-in for the Google Mobile Ads SDK, whose ad service cannot be reached here: only the
// members the app calls, and every load reports failure, so each screen takes its no-ad path.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
