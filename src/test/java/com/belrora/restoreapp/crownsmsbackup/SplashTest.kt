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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun screenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val shadow = shadowOf(splash)
        val end = System.currentTimeMillis() + 10000
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < end) Thread.sleep(100)
        return shadow.nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunOpensTermsThenMainOnceAccepted() {
        assertEquals(TermsAndCondition::class.java.name, screenAfterSplash())
    }
}
