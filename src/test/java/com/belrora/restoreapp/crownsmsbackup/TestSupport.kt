package com.belrora.restoreapp.crownsmsbackup

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.android.providers.telephony.SmsProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Idles the main looper until the condition holds, as AsyncTask, Room and Timer run on real threads. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50)
    }
}

/** The intent the activity started next, waited for. */
fun nextIntent(activity: Activity): android.content.Intent {
    waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

/** The screen the activity started next, waited for. */
fun nextScreen(activity: Activity): String = nextIntent(activity).component!!.className

fun clickInDialog(id: Int) = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(id).performClick()

fun backupDir(context: Context) = File(context.getExternalFilesDir(null), "InboxMessage/Backup")

/** The SMS store stand-in, registered as the device would hold it. */
fun smsStore(): SmsProvider = Robolectric.setupContentProvider(SmsProvider::class.java, "sms")

/** The rows a RecyclerView shows, laid out as on screen. */
fun rows(list: androidx.recyclerview.widget.RecyclerView): List<android.view.View> {
    list.measure(0, 0)
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Texts of the TextViews under a view, in order. */
fun texts(view: android.view.View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** A JSON backup as the backup screen writes it: address, body, date and type per message. */
fun jsonBackup(context: Context, vararg messages: Pair<String, String>): File {
    val array = org.json.JSONArray()
    messages.forEachIndexed { i, (address, body) ->
        array.put(org.json.JSONObject().put("address", address).put("body", body).put("date", 1700000000000 + i).put("type", 1))
    }
    return File(backupDir(context).apply { mkdirs() }, "SmsBackup_1.json").apply { writeText(array.toString()) }
}

/** Opens a backup file in Sms_View_Activity as its lists do, and waits for its conversations. */
fun openBackup(file: File): Activity {
    val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
        com.belrora.restoreapp.crownsmsbackup.activity.Sms_View_Activity::class.java)
        .putExtra("f_name", file.name).putExtra("f_path", file.absolutePath)
    val activity = Robolectric.buildActivity(com.belrora.restoreapp.crownsmsbackup.activity.Sms_View_Activity::class.java, intent).setup().get()
    waitUntil { activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.view_msg_recycler).adapter != null }
    return activity
}

fun conversations(activity: Activity) = rows(activity.findViewById(R.id.view_msg_recycler))

/** A loaded interstitial that fails to show: as the SDK does, failToShow reports it to the screen's callback. */
class UnshownAd : com.google.android.gms.ads.interstitial.InterstitialAd() {
    private var callback: com.google.android.gms.ads.FullScreenContentCallback? = null
    override fun show(activity: Activity) {}
    override fun getFullScreenContentCallback() = callback
    override fun setFullScreenContentCallback(callback: com.google.android.gms.ads.FullScreenContentCallback?) { this.callback = callback }
    fun failToShow() {
        waitUntil { callback != null }
        callback!!.onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError(0, "not shown", "test"))
    }
}
