/*
 * Checks app-wide wiring under Robolectric. The manifest must route each default-SMS-app intent to
 * exactly one component, and the application class must log that its ad SDK started. Preferences
 * must read back what it stores, and AdsSharPrefUtils must report an ad due on a fixed cadence.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.TelephonyManager
import com.belrora.restoreapp.crownsmsbackup.activity.MainActivity
import com.belrora.restoreapp.crownsmsbackup.utils.AdsSharPrefUtils
import com.belrora.restoreapp.crownsmsbackup.utils.HeadlessSmsSendService
import com.belrora.restoreapp.crownsmsbackup.utils.MmsReceiver
import com.belrora.restoreapp.crownsmsbackup.utils.MyAppClass
import com.belrora.restoreapp.crownsmsbackup.utils.Preferences
import com.belrora.restoreapp.crownsmsbackup.utils.SmsReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppComponentsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theDefaultSmsAppComponentsAnswerTheirIntents() {
        val pm = context.packageManager
        // These four intents are the ones Android requires a default SMS app to answer. They cover
        // SMS delivery, MMS WAP push delivery with the MMS mime type, respond-via-message and the
        // SENDTO compose action.
        val sms = Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
        val mms = Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message")
        val respond = Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5550001"))
        val send = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550001"))
        // single() fails if no component or more than one answers an intent. activityInfo is
        // filled for receivers and activities, and serviceInfo for services, hence the fallback.
        assertEquals(
            listOf(SmsReceiver::class.java.name, MmsReceiver::class.java.name, HeadlessSmsSendService::class.java.name, MainActivity::class.java.name),
            listOf(pm.queryBroadcastReceivers(sms, 0), pm.queryBroadcastReceivers(mms, 0), pm.queryIntentServices(respond, 0), pm.queryIntentActivities(send, 0))
                .map { it.single().let { r -> (r.activityInfo ?: r.serviceInfo).name } })
    }

    @Test
    fun theApplicationStartsTheAdSdks() {
        assertTrue(context is MyAppClass)
        // Passes only if some message logged under the tag "TAG" equals the initialization text
        // exactly.
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "onSdkInitialized: " })
    }

    @Test
    fun preferencesStoreAndReadTheValue() {
        val preferences = Preferences(context)
        preferences.PreferenceManager(context)
        // Before anything is written, locationPermission reads "kl". After setUserId("granted") it
        // reads "granted", so both names go through the same stored value.
        assertEquals("kl", preferences.locationPermission)
        preferences.setUserId("granted")
        assertEquals("granted", preferences.locationPermission)
    }

    @Test
    fun anAdIsDueOnEveryThirdCall() {
        // The count persists between calls, so calls three and six return true and the others
        // return false.
        assertEquals(listOf(false, false, true, false, false, true), List(6) { AdsSharPrefUtils.isShowAd(context) })
    }
}
