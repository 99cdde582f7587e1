/*
 * Checks TermsAndCondition. Allow with all permissions granted opens MainActivity and stores 1
 * under "Key1" in "MyApp". Allow without them requests the five permissions, and a denial shows
 * "Allow permission!". Cancel finishes the screen.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.belrora.restoreapp.crownsmsbackup.activity.MainActivity
import com.belrora.restoreapp.crownsmsbackup.activity.TermsAndCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TermsAndConditionTest {
    /**
     * The exact list, in order, that the allow card must request.
     */
    private val permissions = arrayOf(
        Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS, Manifest.permission.GET_ACCOUNTS
    )

    private fun terms() = Robolectric.buildActivity(TermsAndCondition::class.java).setup().get()

    @Test
    fun allowWithPermissionsOpensMainAndRemembersTheTerms() {
        val activity = terms()
        // Every permission is granted before the tap, so allow goes straight to MainActivity
        // without a request.
        shadowOf(activity.application).grantPermissions(*permissions)
        activity.findViewById<android.view.View>(R.id.allow_card).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(activity))
        assertEquals(1, activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE).getInt("Key1", 0))
    }

    @Test
    fun allowWithoutPermissionsRequestsThemAndADenialSaysSo() {
        val activity = terms()
        activity.findViewById<android.view.View>(R.id.allow_card).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // One denial per requested permission, five in all, passed back through
        // onRequestPermissionsResult with the request's own code.
        val denied = IntArray(5) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEquals("Allow permission!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelClosesTheTask() {
        val activity = terms()
        // Cancel only needs to finish the activity, and no next screen is checked.
        activity.findViewById<android.view.View>(R.id.cancel_card).performClick()
        assertTrue(activity.isFinishing)
    }
}
