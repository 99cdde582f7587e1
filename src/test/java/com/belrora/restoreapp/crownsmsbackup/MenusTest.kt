/*
 * Exercises the per-message and per-conversation menus. A stored message's menu must share its
 * body through a chooser, copy it to the clipboard and open an sms: compose view for its address.
 * A conversation's menu from an opened backup must dial the address. Its restore action either
 * writes that address's messages into the SMS provider, when the app is the default SMS package,
 * or leads through two dialogs to an SMS role request.
 */
package com.belrora.restoreapp.crownsmsbackup

import android.app.role.RoleManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.belrora.restoreapp.crownsmsbackup.activity.Single_User_Message
import com.belrora.restoreapp.crownsmsbackup.activity.View_Activity
import com.belrora.restoreapp.crownsmsbackup.database.Message
import com.belrora.restoreapp.crownsmsbackup.database.MyDataBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenusTest {
    @Test
    fun aMessageMenuSharesCopiesAndStartsANewMessage() {
        val context = RuntimeEnvironment.getApplication()
        // One Message row is inserted into the Room database named "MessageDataBase".
        // allowMainThreadQueries lets the insert run on the test thread, and Single_User_Message
        // then reads it by the address extra.
        Room.databaseBuilder(context, MyDataBase::class.java, "MessageDataBase").allowMainThreadQueries().build()
            .userDao().insertAll(Message(1, "+15550001", "See you at 5", "1700000000000", "1"))
        val intent = Intent(context, Single_User_Message::class.java).putExtra("address", "+15550001")
        val activity = Robolectric.buildActivity(Single_User_Message::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.single_user_msg_recycler)
        // The adapter is attached after a wait, so rows are read only once it is set.
        waitUntil { recycler.adapter != null }
        val menu = rows(recycler).single().findViewById<View>(R.id.imageView16)

        // The menu is opened again before each action.
        menu.performClick()
        clickInDialog(R.id.txt_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps a text intent in ACTION_CHOOSER, and the inner intent's EXTRA_TEXT must be
        // the message body.
        assertEquals("See you at 5", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        menu.performClick()
        clickInDialog(R.id.txt_copy)
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("See you at 5", clipboard.primaryClip!!.getItemAt(0).text)

        menu.performClick()
        clickInDialog(R.id.txt_new_message)
        val compose = shadowOf(activity).nextStartedActivity
        // New message must be ACTION_VIEW on the URI sms:+15550001, built with Uri.fromParts.
        assertEquals(Intent.ACTION_VIEW to Uri.fromParts("sms", "+15550001", null), compose.action to compose.data)
    }

    /**
     * A View_Activity is built but not set up, only as a context. The backup written from it has
     * three messages, two from +15550001. Opening it and tapping the first conversation's menu
     * leaves that menu showing.
     */
    private fun conversationMenu(): android.app.Activity {
        val context = Robolectric.buildActivity(View_Activity::class.java).get()
        val activity = openBackup(jsonBackup(context, "+15550001" to "Hi", "+15550002" to "Hello", "+15550001" to "Bye"))
        conversations(activity)[0].findViewById<View>(R.id.img_menu).performClick()
        return activity
    }

    @Test
    fun callOpensTheDialerOnTheAddress() {
        val activity = conversationMenu()
        clickInDialog(R.id.call)
        val dial = shadowOf(activity).nextStartedActivity
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so it needs
        // no call permission.
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:+15550001"), dial.action to dial.data)
    }

    @Test
    fun restoreAsTheDefaultSmsAppWritesTheConversationIntoTheStore() {
        smsStore()
        // Android lets only the default SMS app write to the SMS provider, so this package is made
        // the default before restoring.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().packageName)
        conversationMenu()
        clickInDialog(R.id.restore_conversation)
        // The restore finishes off the main thread. The wait ends when its completion toast
        // appears, and the provider is queried only after that.
        waitUntil { ShadowToast.getTextOfLatestToast() == "finised resore" }
        val cursor = RuntimeEnvironment.getApplication().contentResolver
            .query(Uri.parse("content://sms"), arrayOf("address", "body", "type"), null, null, null)!!
        val stored = generateSequence { if (cursor.moveToNext()) (0..2).map { cursor.getString(it) } else null }.toList()
        // Only the two messages from the menu's address, +15550001, are written, in file order and
        // with type "1". "Hello" from the other address is left out.
        assertEquals(listOf(listOf("+15550001", "Hi", "1"), listOf("+15550001", "Bye", "1")), stored)
    }

    @Test
    fun restoreOtherwiseLeadsThroughTwoDialogsToTheSmsRoleRequest() {
        val context = RuntimeEnvironment.getApplication()
        // With ROLE_SMS available and the app not the default, restore shows two dialogs. It then
        // asks for the role with ACTION_REQUEST_ROLE and request code 22.
        shadowOf(context.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_SMS)
        val activity = conversationMenu()
        clickInDialog(R.id.restore_conversation)
        clickInDialog(R.id.txt_ok)
        clickInDialog(R.id.txtmessage_ok)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RoleManager.ACTION_REQUEST_ROLE to 22, request.intent.action to request.requestCode)
    }
}
