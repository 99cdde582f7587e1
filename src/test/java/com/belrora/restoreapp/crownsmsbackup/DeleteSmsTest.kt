/*
 * Drives DeleteSms_Activity. Rows show each backup's modified date, and ticking a box shows the
 * delete button while unticking hides it again. Confirming in the dialog removes only the ticked
 * file and restarts the screen. Further cases cover an ad that fails to show, the empty-folder
 * text, how the selection list adds and removes entries, and DeleteAdapter's size text.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrora.restoreapp.crownsmsbackup.activity.DeleteSms_Activity
import com.belrora.restoreapp.crownsmsbackup.adapter.DeleteAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DeleteSmsTest {
    private fun deleteScreen() = Robolectric.buildActivity(DeleteSms_Activity::class.java).setup().get()

    @Test
    fun tickedFilesAreDeletedOnConfirmAndTheListReloads() {
        val dir = backupDir(RuntimeEnvironment.getApplication()).apply { mkdirs() }
        val files = listOf(File(dir, "SmsBackup_1.json"), File(dir, "SmsBackup_2.json")).onEach { it.writeText("[]") }
        // Only the first file gets this modified time, so the two dates differ. Otherwise the set
        // comparison below would collapse them and check a single row.
        files[0].setLastModified(1600000000000)
        val activity = deleteScreen()
        val button = activity.findViewById<View>(R.id.btn_delete)
        val shown = rows(activity.findViewById<RecyclerView>(R.id.backup_delete_recycler))
        // The dates are compared as sets because row order is not asserted.
        assertEquals(files.map { Date(it.lastModified()).toString() }.toSet(),
            shown.map { it.findViewById<TextView>(R.id.delete_txt_date).text.toString() }.toSet())
        val boxes = shown.map { it.findViewById<CheckBox>(R.id.radioButton) }
        assertEquals(2, boxes.size)
        boxes[0].isChecked = true
        assertEquals(View.VISIBLE, button.visibility)
        boxes[0].isChecked = false
        assertEquals(View.GONE, button.visibility)

        boxes[1].isChecked = true
        // After the single tick, delete_list holds one entry. Matching it by name tells which file
        // must be gone after confirming.
        val ticked = files.single { it.name == activity.delete_list[0].name }
        button.performClick()
        // Pressing delete only opens a dialog, and nothing is removed until ok_delete in that
        // dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_delete).performClick()
        assertFalse(ticked.exists())
        assertTrue((files - ticked).single().exists())
        // After deleting, the screen starts a new DeleteSms_Activity and finishes itself, which is
        // how the list reloads.
        assertEquals(DeleteSms_Activity::class.java.name, nextScreen(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmDeletesWhenALoadedAdFailsToShow() {
        val file = File(backupDir(RuntimeEnvironment.getApplication()).apply { mkdirs() }, "SmsBackup_1.json").apply { writeText("[]") }
        val activity = deleteScreen()
        // With an ad set as loaded, confirming goes through the ad. The ad's failure to show must
        // still lead to the file being deleted.
        val ad = UnshownAd()
        activity.mInterstitial = ad
        rows(activity.findViewById(R.id.backup_delete_recycler)).single().findViewById<CheckBox>(R.id.radioButton).isChecked = true
        activity.findViewById<View>(R.id.btn_delete).performClick()
        clickInDialog(R.id.ok_delete)
        ad.failToShow()
        assertFalse(file.exists())
    }

    @Test
    fun anEmptyFolderSaysSo() {
        assertEquals(View.VISIBLE, deleteScreen().findViewById<View>(R.id.textView32).visibility)
    }

    @Test
    fun theSelectionAddsEachTickAndRemovesOneMatchAtATime() {
        val activity = deleteScreen()
        val button = activity.findViewById<View>(R.id.btn_delete)
        // setList adds an entry even when the same one is already there, so two identical entries
        // exist.
        activity.setList("/b/a.json", "a.json")
        activity.setList("/b/a.json", "a.json")
        // removeitem needs both name and path to match, so a different path removes nothing.
        activity.removeitem("a.json", "/other/a.json")
        assertEquals(2, activity.delete_list.size)
        activity.removeitem("a.json", "/b/a.json")
        // Each call removes only one match. The button stays visible while any entry remains and
        // hides when the list empties.
        assertEquals(View.VISIBLE to 1, button.visibility to activity.delete_list.size)
        activity.removeitem("a.json", "/b/a.json")
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun sizesAreShownInKbMbOrGb() {
        // 512 B is 0.50 Kb, 1572864 is 1.5 × 1048576 B or 1.50 Mb, and 2147483648 is 2 ×
        // 1073741824 B or 2.00 Gb. 1099511627776 B gives an empty string.
        assertEquals(listOf("0.50 Kb", "1.50 Mb", "2.00 Gb", ""), listOf(512L, 1572864L, 2147483648L, 1099511627776L).map { DeleteAdapter.getFileSize(it) })
    }
}
