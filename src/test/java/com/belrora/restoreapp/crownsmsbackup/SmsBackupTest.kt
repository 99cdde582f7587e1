/*
 * Covers SmsBackup_Activity. Confirming writes every message in the SMS provider into one JSON
 * file in the backup folder. An empty provider shows a toast, returns to MainActivity and creates
 * no folder. Cancel and the stop card both lead back to MainActivity, and the stop card first asks
 * in a dialog.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.content.ContentValues
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.belrora.restoreapp.crownsmsbackup.activity.MainActivity
import com.belrora.restoreapp.crownsmsbackup.activity.SmsBackup_Activity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmsBackupTest {
    private fun backupScreen() = Robolectric.buildActivity(SmsBackup_Activity::class.java).setup().get()

    private fun receive(address: String, body: String, date: Long, type: Int) {
        val values = ContentValues()
        values.put("address", address)
        values.put("body", body)
        values.put("date", date)
        values.put("type", type)
        RuntimeEnvironment.getApplication().contentResolver.insert(Uri.parse("content://sms"), values)
    }

    @Test
    fun okWritesOneJsonFileHoldingEveryMessage() {
        // smsStore() runs before the screen is built, so the backup reads the rows inserted here.
        smsStore()
        receive("+15550001", "Hello", 1700000000000, 1)
        receive("+15550002", "On my way", 1700000100000, 2)
        val activity = backupScreen()
        clickInDialog(R.id.backup_ok)
        // The backup runs off the main thread, and the file is read only after the "done" toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "done" }
        val files = backupDir(activity).listFiles()!!
        assertEquals(1, files.size)
        assertTrue(files[0].name.endsWith(".json"))
        // The array keeps insertion order: index 1 is the second message, with its date as a long
        // and its type as an int.
        val saved = JSONArray(files[0].readText())
        assertEquals(2, saved.length())
        val second = saved.getJSONObject(1)
        assertEquals(listOf("+15550002", "On my way", 1700000100000L, 2),
            listOf(second.getString("address"), second.getString("body"), second.getLong("date"), second.getInt("type")))
        // After finishing, the counter text reads "1/2" for the two messages and the stop card is
        // hidden.
        assertEquals("1/2", activity.findViewById<TextView>(R.id.textView33).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.neumorphCardView).visibility)
    }

    @Test
    fun anEmptyStoreSaysSoAndGoesBack() {
        smsStore()
        val activity = backupScreen()
        clickInDialog(R.id.backup_ok)
        assertEquals("There's no sms to create a backup", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, nextScreen(activity))
        // No backup folder exists afterwards, so an empty store writes no file and no folder.
        assertFalse(backupDir(activity).exists())
    }

    @Test
    fun cancelGoesBack() {
        val activity = backupScreen()
        clickInDialog(R.id.backup_cancel)
        assertEquals(MainActivity::class.java.name, nextScreen(activity))
        assertTrue(activity.isFinishing)
    }

    /**
     * The stop card asks first. Cancelling closes the dialog and starts nothing, while confirming
     * leaves for MainActivity.
     */
    @Test
    fun theStopCardAsksBeforeLeaving() {
        val activity = backupScreen()
        activity.findViewById<View>(R.id.neumorphCardView).performClick()
        clickInDialog(R.id.cancel_delete)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        activity.findViewById<View>(R.id.neumorphCardView).performClick()
        clickInDialog(R.id.ok_delete)
        assertEquals(MainActivity::class.java.name, nextScreen(activity))
    }
}
