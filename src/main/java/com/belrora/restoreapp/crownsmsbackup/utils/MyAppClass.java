/*
 * Application subclass that starts two ad SDKs when the process is created: Google Mobile Ads
 * first, then AppLovin set up for AdMob mediation. Both initializations run asynchronously, and
 * their callbacks only write to the debug log.
 */
package com.belrora.restoreapp.crownsmsbackup.utils;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.belrora.restoreapp.crownsmsbackup.R;

import java.util.Map;

public class MyAppClass extends MultiDexApplication {
    @Override
    public void onCreate() {
        // Calls the parent first, as Android requires of onCreate overrides.
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Logs one line per mediation adapter with its description and latency; the map
                // keys are the adapter class names.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });


        // Builds the AppLovin instance from the AdMob mediation adapter's settings and a key held
        // in a string resource.
        AppLovinSdkSettings settings = AppLovinMediationAdapter.getSdkSettings();
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(getString(R.string.lovin_sdk), settings, getApplicationContext());

        appLovinSdk.setPluginVersion("10.3.5.0");
        // Plugin version and mediation provider are set before initializeSdk is called.
        appLovinSdk.setMediationProvider("admob");

        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.d("TAG", "onSdkInitialized: ");
            }
        });

    }
}
