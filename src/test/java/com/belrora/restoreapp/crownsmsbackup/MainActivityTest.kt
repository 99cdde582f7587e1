/*
 * Checks that each home card opens its matching screen, and that the details screen's first text
 * reads "Details".
 */
package com.belrora.restoreapp.crownsmsbackup

import android.view.View
import android.widget.TextView
import com.belrora.restoreapp.crownsmsbackup.activity.DeleteSms_Activity
import com.belrora.restoreapp.crownsmsbackup.activity.Details_Activity
import com.belrora.restoreapp.crownsmsbackup.activity.MainActivity
import com.belrora.restoreapp.crownsmsbackup.activity.SmsBackup_Activity
import com.belrora.restoreapp.crownsmsbackup.activity.Sms_Restore
import com.belrora.restoreapp.crownsmsbackup.activity.View_Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun eachCardOpensItsScreen() {
        // setup() takes the activity through create, start and resume, so the click listeners set
        // in onCreate are in place.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mapOf(
            R.id.backup_card to SmsBackup_Activity::class.java, R.id.restore_card to Sms_Restore::class.java,
            R.id.view_card to View_Activity::class.java, R.id.delete_card to DeleteSms_Activity::class.java,
            R.id.details_card to Details_Activity::class.java
        ).forEach { (card, screen) ->
            main.findViewById<View>(card).performClick()
            // Each card's started screen is checked right after its click, so a wrong pairing
            // fails on the card that has it.
            assertEquals(screen.name, nextScreen(main))
        }
    }

    @Test
    fun detailsScreenShowsItsText() {
        val details = Robolectric.buildActivity(Details_Activity::class.java).setup().get()
        // The first child of android.R.id.content is the inflated layout's root. Its first child
        // must be the TextView with the text "Details".
        val root = details.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertTrue((root.getChildAt(0) as TextView).text.toString() == "Details")
    }
}
