/*
 * Shows the stored messages for one address. onCreate reads the "address" extra from the launching
 * intent, puts it in the title and starts a BackgroundRestore task. That task shows a blocking
 * progress dialog and loads the messages for that address from the Room database "MessageDataBase"
 * on a worker thread into users. Back on the main thread it dismisses the dialog and binds the
 * list to the RecyclerView through MessageAdapter. The activity and the task share address, users
 * and progressDialog, so address must be set before execute() is called.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.app.Activity
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.adapter.MessageAdapter
import com.belrora.restoreapp.crownsmsbackup.database.Message
import com.belrora.restoreapp.crownsmsbackup.database.MyDataBase

import org.json.JSONException

class Single_User_Message : AppCompatActivity() {

    var img_back: ImageView? = null
    var msg_recycler: RecyclerView? = null
    /**
     * Filled from the intent in onCreate; doInBackground unwraps it with !!, so it must be
     * non-null by the time the query runs.
     */
    var address: String? = null

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: TextView? = null
    /**
     * Created in onPreExecute and dismissed in onPostExecute or onCancelled, whichever ends the
     * task.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_single_user_message)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        msg_recycler = findViewById(R.id.single_user_msg_recycler)
        img_back = findViewById(R.id.singl_user_back_sms_view)
        title = findViewById(R.id.txt_title)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        msg_recycler?.setLayoutManager(layoutManager)

        // Gives the lateinit field an empty list before the task starts, so onPostExecute still
        // has a list to bind if the query never assigns one.
        users = ArrayList()
        address = intent.getStringExtra("address")
        title!!.text = address

        // execute() runs onPreExecute right away on the main thread, then doInBackground on a
        // worker thread.
        BackgroundRestore().execute()

        img_back!!.setOnClickListener {
            super.onBackPressed()
        }
    }

    /**
     * Assigned on the worker thread in doInBackground and read on the main thread in
     * onPostExecute, which AsyncTask runs after doInBackground returns.
     */
    lateinit var users: List<Message>

    /**
     * Declared inner so it can reach the activity's address, users, progressDialog and
     * msg_recycler directly.
     */
    inner class BackgroundRestore :
        AsyncTask<String?, Int?, Void?>() {
        private var activity: Activity? = null
        // Built when the task object is constructed, which happens on the main thread at the
        // execute() call; doInBackground closes it after its one query.
        val db = Room.databaseBuilder(
            applicationContext,
            MyDataBase::class.java, "MessageDataBase"
        ).build()

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@Single_User_Message)
            progressDialog!!.setMessage("Loading wait...")
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            Toast.makeText(
                this@Single_User_Message,
                "finished restore",
                Toast.LENGTH_LONG
            ).show()

            cancel(true)
            progressDialog!!.dismiss()
            msg_recycler?.setAdapter(
                MessageAdapter(
                    users,
                    this@Single_User_Message
                )
            )
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            val progress = values[0]
            if (progress != null) {
                progressDialog!!.setProgress(progress)
            }
        }

        // AsyncTask calls this instead of onPostExecute when the task is cancelled, so the dialog
        // is dismissed on that path too.
        override fun onCancelled(result: Void?) {
            super.onCancelled(result)
            progressDialog!!.dismiss()
        }

        override fun doInBackground(vararg params: String?): Void? {
            try {
                // Runs off the main thread, because Room refuses main-thread queries unless the
                // builder allows them.
                users = db.userDao().loadAllByAddress(address!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            db.close()
            return null
        }
    }
}
