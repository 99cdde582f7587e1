/*
 * Covers Sms_View_Activity on a backup. A JSON backup opened from the view list shows one row per
 * message, and tapping a row opens Single_User_Message with only that address's messages. A CSV
 * backup opened after a JSON one shows only its own rows, with quoted commas kept inside the body.
 * Back, or back with an ad that fails to show, finishes the screen, and a missing file shows no
 * rows.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrora.restoreapp.crownsmsbackup.activity.Single_User_Message
import com.belrora.restoreapp.crownsmsbackup.activity.Sms_View_Activity
import com.belrora.restoreapp.crownsmsbackup.activity.View_Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SmsViewTest {
    @Test
    fun aBackupOpenedFromViewListsItsMessagesAndARowOpensThatAddress() {
        // Built without setup, only to supply a context for writing the backup.
        val views = Robolectric.buildActivity(View_Activity::class.java).get()
        jsonBackup(views, "+15550001" to "Hi", "+15550002" to "Hello", "+15550001" to "Bye")
        // A fully set-up View_Activity lists the backup. Its row's intent carries the "f_path"
        // extra, which is used to open the file.
        Robolectric.buildActivity(View_Activity::class.java).setup().get().let { list ->
            rows(list.findViewById(R.id.view_backup_recycler)).single().performClick()
            val opened = shadowOf(list).nextStartedActivity
            val activity = openBackup(File(opened.getStringExtra("f_path")!!))
            val shown = conversations(activity)
            // Rows follow file order, one per message and not grouped by address, so +15550001
            // appears twice.
            assertEquals(listOf("+15550001", "+15550002", "+15550001"), shown.map { texts(it)[0] })

            shown[0].performClick()
            val single = shadowOf(activity).nextStartedActivity
            assertEquals(Single_User_Message::class.java.name, single.component!!.className)
            val messages = Robolectric.buildActivity(Single_User_Message::class.java, single).setup().get()
            val recycler = messages.findViewById<RecyclerView>(R.id.single_user_msg_recycler)
            waitUntil { recycler.adapter != null }
            // Only the two messages from +15550001 are listed, in file order.
            assertEquals(listOf("Hi", "Bye"), rows(recycler).map { texts(it)[0] })
        }
    }

    @Test
    fun aCsvBackupOpenedAfterAJsonOneListsItsOwnRows() {
        val context = Robolectric.buildActivity(View_Activity::class.java).get()
        // The JSON backup is opened first, so the CSV check also shows that rows from an earlier
        // file are not kept.
        openBackup(jsonBackup(context, "+15550001" to "Hi", "+15550002" to "Hello", "+15550003" to "Yo"))
        val csv = File(backupDir(context), "SmsBackup_2.csv")
        // The columns are address, date in milliseconds, body and type, all quoted. The comma in
        // "First, then" sits inside quotes and must stay part of the body.
        csv.writeText("\"+15550009\",\"1700000000000\",\"First, then\",\"1\"\n\"+15550008\",\"1700000000001\",\"Second\",\"2\"\n")
        val shown = conversations(openBackup(csv))
        assertEquals(listOf(listOf("+15550009", "First, then"), listOf("+15550008", "Second")),
            shown.map { texts(it).let { t -> listOf(t[0], t[2]) } })
    }

    @Test
    fun backClosesTheBackup() {
        val context = Robolectric.buildActivity(View_Activity::class.java).get()
        val activity = openBackup(jsonBackup(context, "+15550001" to "Hi"))
        activity.findViewById<View>(R.id.img_back_sms_view).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backLeavesWhenALoadedAdFailsToShow() {
        val context = Robolectric.buildActivity(View_Activity::class.java).get()
        val activity = openBackup(jsonBackup(context, "+15550001" to "Hi")) as Sms_View_Activity
        val ad = UnshownAd()
        activity.mInterstitial = ad
        // Back with a loaded ad goes through the ad. When the ad fails to show, the screen must
        // still finish.
        activity.onBackPressed()
        ad.failToShow()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingBackupListsNothing() {
        val context = Robolectric.buildActivity(View_Activity::class.java).get()
        // The file was never written, and opening it yields zero rows rather than an error.
        assertEquals(0, conversations(openBackup(File(backupDir(context), "SmsBackup_9.json"))).size)
    }
}
