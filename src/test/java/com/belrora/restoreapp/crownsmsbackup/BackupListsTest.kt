/*
 * Runs one shared check on the restore and view screens. With no backups, their empty-state text
 * is visible. With one backup, that text is hidden and the list has one row showing the file's
 * name and size. Tapping the row opens Sms_View_Activity with the file's name and absolute path as
 * extras.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrora.restoreapp.crownsmsbackup.activity.Sms_Restore
import com.belrora.restoreapp.crownsmsbackup.activity.Sms_View_Activity
import com.belrora.restoreapp.crownsmsbackup.activity.View_Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupListsTest {
    /**
     * list is the RecyclerView id and empty is the id of the no-backups text for the screen under
     * check.
     */
    private fun check(screen: Class<out Activity>, list: Int, empty: Int) {
        val emptyScreen = Robolectric.buildActivity(screen).setup().get()
        assertEquals(View.VISIBLE, emptyScreen.findViewById<View>(empty).visibility)

        val dir = backupDir(RuntimeEnvironment.getApplication()).apply { mkdirs() }
        // The file holds the two bytes "[]", so its size is 2 / 1024 ≈ 0.002 Kb, which shows as
        // "0.00 Kb".
        val backup = File(dir, "SmsBackup_1.json").apply { writeText("[]") }
        // A second launch, made after the file exists, must hide the empty text and list the file.
        val activity = Robolectric.buildActivity(screen).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(empty).visibility)
        val row = rows(activity.findViewById<RecyclerView>(list)).single()
        assertEquals(listOf("SmsBackup_1.json", "0.00 Kb"), texts(row).take(2))
        // The extras "f_name" and "f_path" are the keys that RestoreFileAdapter puts on the
        // intent.
        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Sms_View_Activity::class.java.name, opened.component!!.className)
        assertEquals("SmsBackup_1.json", opened.getStringExtra("f_name"))
        assertEquals(backup.absolutePath, opened.getStringExtra("f_path"))
    }

    @Test
    fun restoreListsTheBackupsOrSaysThereAreNone() = check(Sms_Restore::class.java, R.id.restore_recycler, R.id.txt_check_size)

    @Test
    fun viewListsTheBackupsOrSaysThereAreNone() = check(View_Activity::class.java, R.id.view_backup_recycler, R.id.txt_item_check)
}
