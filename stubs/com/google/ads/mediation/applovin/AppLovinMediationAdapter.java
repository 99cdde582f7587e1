// Stand-in for the AdMob AppLovin mediation adapter, which is not served: only the member
// MyAppClass calls.
package com.google.ads.mediation.applovin;

import com.applovin.sdk.AppLovinSdkSettings;

public class AppLovinMediationAdapter {
    public static AppLovinSdkSettings getSdkSettings() {
        return new AppLovinSdkSettings();
    }
}
