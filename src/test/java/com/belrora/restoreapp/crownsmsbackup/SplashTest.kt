/*
 * Checks where Splash leads. With no "Key1" in the "MyApp" preferences it opens TermsAndCondition,
 * and with Key1 set to 1 it opens MainActivity. An ad that fails to show must not stop it reaching
 * MainActivity.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.content.Context
import com.belrora.restoreapp.crownsmsbackup.activity.MainActivity
import com.belrora.restoreapp.crownsmsbackup.activity.Splash
import com.belrora.restoreapp.crownsmsbackup.activity.TermsAndCondition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun screenAfterSplash() = nextScreen(Robolectric.buildActivity(Splash::class.java).setup().get())

    @Test
    fun firstRunOpensTermsThenMainOnceAccepted() {
        // The first run has nothing stored, so the splash goes to terms. The same preference that
        // the terms screen writes on acceptance then sends a second launch to MainActivity.
        assertEquals(TermsAndCondition::class.java.name, screenAfterSplash())
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", Context.MODE_PRIVATE)
            .edit().putInt("Key1", 1).commit()
        assertEquals(MainActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun anAdThatFailsToShowStillOpensMain() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("MyApp", Context.MODE_PRIVATE).edit().putInt("Key1", 1).commit()
        // Both stored values are set before the splash is built. Its interstitial is then replaced
        // by an ad that fails to show, and MainActivity must still open.
        context.getSharedPreferences("SmsBackupElite", Context.MODE_PRIVATE).edit().putInt("counter", 2).commit()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val ad = UnshownAd()
        splash.mInterstitial = ad
        ad.failToShow()
        assertEquals(MainActivity::class.java.name, nextScreen(splash))
    }
}
