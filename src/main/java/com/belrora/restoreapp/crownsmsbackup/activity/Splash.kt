/*
 * Shows a full-screen splash, starts loading an interstitial ad, then after five seconds sends the
 * user either to TermsAndCondition or down the ad path to MainActivity. The route depends on the
 * int "Key1" in the "MyApp" preferences, which TermsAndCondition sets to 1. The ad load and the
 * timer run independently of each other. mInterstitial is the state they share: the load callback
 * fills it, and startAdActivity reads it when the timer fires. If nothing has loaded by then, the
 * user goes straight to MainActivity.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.utils.AdsSharPrefUtils

import java.util.Timer
import java.util.TimerTask

import smsbackup.smsrestore.myapplication.SharedPrefUtils

class Splash : BaseActivity() {

    /**
     * Set by the load callback in ad(). Cleared when loading fails and when the ad shows or fails
     * to show, so a loaded ad is used at most once.
     */
    var mInterstitial: InterstitialAd? = null
    /**
     * One timer per screen. It holds the single five-second task scheduled in onCreate, and
     * onDestroy cancels it.
     */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        // Loading starts before the delay is scheduled, so the ad has up to five seconds to arrive
        // before startAdActivity checks mInterstitial.
        ad()

        timer.schedule(object : TimerTask() {
            override fun run() {
                val sharedPreferences =
                    getSharedPreferences("MyApp", AppCompatActivity.MODE_PRIVATE)
                // A missing key reads as 0, so a fresh install is sent to TermsAndCondition. Only
                // a stored 1 skips that screen.
                val isFirstTime = sharedPreferences.getInt("Key1", 0)
                if (isFirstTime == 1) {
                    startAdActivity()
                } else {
                    startActivity(Intent(this@Splash, TermsAndCondition::class.java))
                }
            }
        }, 5000)
    }

    // Leaving the splash before the delay ends also ends its timer, so it opens nothing later.
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    fun startAdActivity() {
        // When isShowAd returns false, MainActivity opens directly even if an ad has loaded.
        if (AdsSharPrefUtils.isShowAd(this)) {
            if (mInterstitial != null) {
                mInterstitial!!.show(this)
                // While an ad is on screen, nothing opens MainActivity until this callback reports
                // dismissal or failure.
                mInterstitial!!.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            Log.i("TAG", "Failed ")
                            mInterstitial = null
                            // A show failure reuses the dismiss handler, so the user still reaches
                            // MainActivity.
                            onAdDismissedFullScreenContent()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            mInterstitial = null
                            Log.i("TAG", "loaded")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            startActivity(Intent(this@Splash, MainActivity::class.java))
                            Log.i("TAG", "dismissed")

                        }
                    }
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    fun ad() {
        InterstitialAd.load(this,
            SharedPrefUtils.getStringData(this,"inters") ?: "no",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    mInterstitial = interstitialAd
                    Log.i("TAG", "onAdLoaded")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("TAG", loadAdError.message)
                    // Leaving mInterstitial null makes startAdActivity skip the ad and open
                    // MainActivity.
                    mInterstitial = null
                }
            })

    }
}
