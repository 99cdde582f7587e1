// Stand-in for the AppLovin SDK, an ad service that cannot be reached here: only the members
// MyAppClass calls.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    public void setPluginVersion(String version) {
    }

    public void setMediationProvider(String provider) {
    }

    /** Nothing is fetched: the SDK reports itself started with an empty configuration. */
    public void initializeSdk(SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
