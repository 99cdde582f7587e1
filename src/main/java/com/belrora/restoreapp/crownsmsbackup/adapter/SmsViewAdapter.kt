/*
 * Shows one row per conversation and lets the user restore a saved conversation into the phone's
 * SMS store. Each row shows an address, a message body and a count. Tapping a row opens the
 * per-address screen, and its menu icon opens an option dialog for dialing or restoring. Restoring
 * runs only while this app is the default SMS app. Otherwise two confirmation dialogs lead to the
 * system's default-app request. BackgroundRestore reads the saved messages for one address from
 * the Room database and inserts them into the SMS provider, using the adapter's shared
 * progressDialog for feedback.
 */
package com.belrora.restoreapp.crownsmsbackup.adapter

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.app.role.RoleManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.Telephony.Sms
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.activity.Single_User_Message
import com.belrora.restoreapp.crownsmsbackup.activity.Sms_View_Activity
import com.belrora.restoreapp.crownsmsbackup.database.Message
import com.belrora.restoreapp.crownsmsbackup.database.MyDataBase

import org.json.JSONException

/**
 * msg_list and number are parallel lists, so number[position] is the count shown for
 * msg_list[position]; getItemCount uses msg_list's size, so number must be at least that long.
 */
class SmsViewAdapter(

    var msg_list: List<Message>,
    var number: List<Int>,
    var context: Activity
) : RecyclerView.Adapter<SmsViewAdapter.Viewholder>() {

    var prevoius_position: Int? = null
    /**
     * Assigned inside BackgroundRestore.doInBackground with the rows loaded for the address being
     * restored.
     */
    lateinit var users: List<Message>
    /**
     * Created in BackgroundRestore.onPreExecute and dismissed in onPostExecute or onCancelled, so
     * it is non-null only while a restore is running.
     */
    private var progressDialog: ProgressDialog? = null

    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.txt_name)
        var msg: TextView = itemView.findViewById(R.id.txt_msg)
        var menu_icon: ImageView = itemView.findViewById(R.id.img_menu)
        var txt_total_msg: TextView = itemView.findViewById(R.id.txt_total_msg)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {

        return Viewholder(
            LayoutInflater.from(parent.context).inflate(R.layout.single_restore_msg, parent, false)
        )
    }

    /**
     * Each row's count is wrapped in parentheses, so a count of 12 shows as "(12)". Both click
     * listeners capture the position passed to this bind.
     */
    override fun onBindViewHolder(holder: Viewholder, position: Int) {

        holder.name.setText(msg_list.get(position).address)
        holder.msg.setText(msg_list.get(position).body)
        holder.txt_total_msg.setText("(" + number.get(position) + ")")

        // Only the address is passed on, under the "address" key, so the opened screen must look
        // up that conversation itself.
        holder.itemView.setOnClickListener {

            var intent = Intent(context, Single_User_Message::class.java)
            intent.putExtra("address", msg_list.get(position).address)

            context.startActivity(intent)
        }


        holder.menu_icon.setOnClickListener {


            dailoge(position)


        }
    }

    override fun getItemCount(): Int {
        return msg_list.size
    }


    /**
     * Builds the per-row option menu, where pos selects the conversation in msg_list that both the
     * call and restore actions use.
     */
    private fun dailoge(pos: Int) {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setTitle("GPS settings")
        dialog.setContentView(R.layout.option_menu_dialog)

        var txt_restore = dialog.findViewById<TextView>(R.id.restore_conversation)
        var txt_call = dialog.findViewById<TextView>(R.id.call)

        txt_call.setOnClickListener {

         // ACTION_DIAL only opens the dialer with the number filled in from a tel: URI; the user
         // still has to place the call.
         var i= Intent(Intent.ACTION_DIAL).apply {

              data=Uri.parse("tel:"+msg_list.get(pos).address)
          }
            context.startActivity(i)
        }

        txt_restore.setOnClickListener {

            dialog.dismiss()
            val defaultPackage: String? = Sms.getDefaultSmsPackage(context)
            // With Kotlin's nullable equals, a null default package compares false, so a device
            // with no default SMS app also takes the else branch.
            if (defaultPackage.equals("com.belrora.restoreapp.crownsmsbackup")) {



                Toast.makeText(context,"App is selected as default .",Toast.LENGTH_SHORT).show()

                // The address must be non-null here, or the !! throws before the task starts.
                BackgroundRestore(msg_list.get(pos).address!!).execute()


            } else {

                AlertDialog()
            }
        }
        dialog.show()


    }

    /**
     * First confirmation step. It cannot be cancelled by back or outside touch, so only its two
     * buttons close it, and OK chains into defaultmessageDialog.
     */
    private fun AlertDialog() {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCancelable(false)
        dialog.setContentView(R.layout.restore_dialoge)


        var txt_cancel = dialog.findViewById<TextView>(R.id.txt_cancel)
        var txt_ok = dialog.findViewById<TextView>(R.id.txt_ok)

        txt_cancel.setOnClickListener {

            dialog.dismiss()
        }

        txt_ok.setOnClickListener {
            dialog.dismiss()

            defaultmessageDialog()
        }
        dialog.show()

    }

    /**
     * Second step, which asks the system to make this app the default SMS handler. The method
     * differs by API level.
     */
    private fun defaultmessageDialog() {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCancelable(false)

        dialog.setContentView(R.layout.default_app_dialoge)

        var txt_cancel = dialog.findViewById<TextView>(R.id.txtmessage_cancel)
        var txt_ok = dialog.findViewById<TextView>(R.id.txtmessage_ok)

        txt_cancel.setOnClickListener {
            dialog.dismiss()
        }

        txt_ok.setOnClickListener {
            dialog.dismiss()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val roleManager = context.getSystemService(RoleManager::class.java)!!
                if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                    // check to see if it's currently set as default, if not call RoleManager.createRequestRoleIntent()

                    if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                        val roleRequestIntent =
                            roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
                        // The role request's result goes to the hosting activity's
                        // onActivityResult under request code 22, not back to this adapter.
                        context.startActivityForResult(roleRequestIntent, 22)
                    }
                } else {
                    // custom behavior when not available


                    Toast.makeText(context,"App is selected as default .",Toast.LENGTH_SHORT).show()
                }
            } else {
                // get default SMS package
                val defaultPackage: String? = Sms.getDefaultSmsPackage(context)

                // If default SMS package not same as that of app, ask to change
                if (!defaultPackage.equals("com.belrora.restoreapp.crownsmsbackup")) {
                    // Before Android Q, the change is requested through the Telephony
                    // ACTION_CHANGE_DEFAULT intent, which names this app's package.
                    val intent = Intent(Sms.Intents.ACTION_CHANGE_DEFAULT)
                    intent.putExtra(Sms.Intents.EXTRA_PACKAGE_NAME, context.packageName)
                    context.startActivity(intent)
                }
            }
        }
        dialog.show()

    }


    /**
     * This is an inner class so it can reach the adapter's context, users and progressDialog.
     */
    open inner class BackgroundRestore : AsyncTask<String, Int, Void> {

        var address: String

        private var activity: Activity? = null

        val db: MyDataBase


        constructor(address: String) {

            this.address = address
        }

        /**
         * With no primary constructor, this init block runs before the secondary constructor's
         * body. Each task therefore opens its own database instance, which doInBackground closes
         * when done.
         */
        init {
            db = Room.databaseBuilder(context, MyDataBase::class.java, "MessageDataBase").build()
        }


        /**
         * Runs on the UI thread before doInBackground. The dialog is not cancelable, which blocks
         * interaction until the task ends.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            progressDialog = ProgressDialog(context)
            progressDialog!!.setMessage("restoring sms wait...")
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }


        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            Toast.makeText(context, "finised resore", Toast.LENGTH_LONG).show()

            cancel(true)
            progressDialog!!.dismiss()
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)


            if (values[0] != null) {
                progressDialog!!.setProgress(values[0]!!)
            }
            val displayMessageActivity: Sms_View_Activity =
                activity as Sms_View_Activity

            displayMessageActivity.isDefaultSMs()


        }

        override fun onCancelled(result: Void?) {
            super.onCancelled(result)

            progressDialog!!.dismiss()
        }

        /**
         * Runs off the main thread, which Room requires for queries by default. Every stored
         * Message for the address becomes one ContentValues row with the address, date, body and
         * type columns, and is inserted in list order. The SMS provider accepts writes only from
         * the default SMS app, which is why dailoge checks the default before starting this task.
         */
        override fun doInBackground(vararg params: String?): Void? {


            try {

                users = ArrayList()



                users = db.userDao().loadAllByAddress(address)







                for (i in users.indices) {

                    val values = ContentValues()
                    values.put(Sms.ADDRESS, users.get(i).address)

                    values.put(Sms.DATE, users.get(i).date)



                    values.put(Sms.BODY, users.get(i).body)

                    values.put(Sms.TYPE, users.get(i).type)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        context.contentResolver.insert(Sms.CONTENT_URI, values);
                    } else {
                        context.contentResolver.insert(
                            Uri.parse("content://sms"),
                            values
                        )
                    }


                }


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Reached after the loop or after a caught JSONException. Any other exception skips
            // the close.
            db.close()
            return null
        }

    }
}
