/*
 * Shows the messages from one backup file picked on an earlier screen. onCreate reads the file
 * name and path from the intent and starts one of two AsyncTask workers: AsyncClass for CSV,
 * BackgroundRestore for everything else, treated as JSON. Each worker empties the Room
 * "MessageDataBase" table, inserts the file's rows, and reloads users and Numberof. Its
 * onPostExecute then passes both lists to SmsViewAdapter. progressDialog and the two lists are
 * shared fields, written by whichever worker runs. Leaving the screen goes through an interstitial
 * ad when one has loaded.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.example.smsbackup.utils.Constants
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.opencsv.CSVReader
import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.adapter.SmsViewAdapter
import com.belrora.restoreapp.crownsmsbackup.database.Message
import com.belrora.restoreapp.crownsmsbackup.database.MyDataBase
import com.belrora.restoreapp.crownsmsbackup.model.RestoreMsgModel

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.charset.Charset

import org.json.JSONArray

import smsbackup.smsrestore.myapplication.SharedPrefUtils

class Sms_View_Activity : BaseActivity() {
    var mInterstitial: InterstitialAd? = null
    var uriSms: Uri? = null
    /**
     * Holds every stored message after a worker reloads the table; it is replaced on the worker
     * thread and read in onPostExecute, which AsyncTask runs after doInBackground returns.
     */
    lateinit var users: List<Message>
    lateinit var Numberof: List<Int>
    private var progressDialog: ProgressDialog? = null
    var f_name: String? = null
    var f_path: String? = null
    /**
     * Read in BackgroundRestore's loop; while it is true, the loop stops before inserting the
     * current entry.
     */
    var restoreflag = false
    /**
     * Reset to false each time BackgroundRestore starts.
     */
    var breakflag = false
    var view_sms_recycler: RecyclerView? = null
    var img_back_sms_view: ImageView? = null
    // Renamed getter so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces light mode for this process before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Both window calls come before setContentView because requestWindowFeature must run
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_view_sms)
        // Ad loading starts at once so an interstitial may be ready by the time the user leaves.
        ad()

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        view_sms_recycler = findViewById(R.id.view_msg_recycler)
        img_back_sms_view = findViewById(R.id.img_back_sms_view)
        val layoutManager = LinearLayoutManager(this)
        view_sms_recycler?.layoutManager = layoutManager
        title = findViewById(R.id.txt_file_name)
        // Both extras are expected. The f_name!! check below throws if the name is absent, and the
        // CSV branch also needs f_path.
        f_name = intent.getStringExtra("f_name")
        f_path = intent.getStringExtra("f_path")

        title!!.text = f_name
        // Empty lists are set before any worker starts, so users.size in BackgroundRestore and a
        // failed JSON run still see initialized lists rather than an uninitialized lateinit.
        users = ArrayList()
        Numberof = ArrayList()
        val base = Room.databaseBuilder(
            this,
            MyDataBase::class.java, "MessageDataBase"
        ).build()
        // The back arrow leaves the same way as the system back button.
        img_back_sms_view!!.setOnClickListener(View.OnClickListener { adOnBack() })
        // A CSV backup is imported from its path; any other is read as JSON, whose worker takes a
        // file name, not a path, and resolves it against the backup directory.
        if (f_name!!.endsWith(".csv")) {
            AsyncClass(f_path!!).execute()
        } else {
            BackgroundRestore().execute(f_name)
        }
    }

    override fun onBackPressed() {
        adOnBack()
    }

    /**
     * With an ad ready, it is shown and finish runs from the dismissal callback; otherwise the
     * activity finishes at once.
     */
    private fun adOnBack() {
        if (mInterstitial != null) {
            mInterstitial!!.show(this@Sms_View_Activity)
            mInterstitial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.i("TAG", "Failed ")
                    mInterstitial = null
                    // A show failure is routed through the dismissal handler so the screen still
                    // closes.
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // Clearing the reference once the ad shows means a later back press finishes
                    // directly instead of reusing a consumed ad.
                    mInterstitial = null
                    Log.i("TAG", "loaded")

                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.i("TAG", "dismissed")
                    finish()

                }
            }
        } else {
            finish()
        }
    }

    /**
     * On KitKat and later, if another package is the default SMS app, this opens the system prompt
     * to make this app the default, with request code 1.
     */
    fun isDefaultSMs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val myPackage = packageName
            if (Telephony.Sms.getDefaultSmsPackage(this) != myPackage) {
                val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
                startActivityForResult(intent, 1)
            }
        }
    }

    fun ad() {


        // The ad unit id comes from shared preferences under "inters", falling back to "no". The
        // load is asynchronous, so mInterstitial stays null until onAdLoaded runs.
        InterstitialAd.load(
            this,
            SharedPrefUtils.getStringData(this, "inters") ?: "no",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    mInterstitial = interstitialAd

                    Log.i("TAG", "onAdLoaded")

                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i(
                        "TAG",
                        loadAdError.message
                    )
                    mInterstitial = null
                }
            })
    }

    /**
     * Imports a CSV backup from a full file path into the table and then shows the table.
     */
    inner class AsyncClass(pth: String) : AsyncTask<String, Int, Void?>() {
        /**
         * Starts empty and is overwritten by the init block with the constructor argument.
         */
        var pth = ""
        /**
         * Each task opens its own Room instance on the application context and closes it at the
         * end of doInBackground.
         */
        val db: MyDataBase
        private var activity: Activity? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@Sms_View_Activity)
            // No maximum is set, and this task never calls publishProgress, so the bar stays at 0
            // until it is dismissed.
            progressDialog!!.progress = 0
            progressDialog!!.setCancelable(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog!!.show()
        }

        override fun doInBackground(vararg p0: String?): Void? {
            val reader: CSVReader
            try {
                reader = CSVReader(FileReader(pth))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                users = db.userDao().all
                Numberof = db.userDao().getNumber()
                db.close()
                return null
            }
            var contact: Array<String> = emptyArray()
            try {
                // The table is emptied first, as BackgroundRestore does, so the list shows only this
                // file's messages.
                db.userDao().delete()
                var innercount = 1
                // readNext returns null at the end of the file. Any exception thrown while reading
                // lands in the outer catch, which ends the loop and falls through to the reload
                // below.
                while (reader.readNext().also { contact = it } != null) {
                    try {
                        // Columns are read as number, date, body, type. The Message constructor
                        // takes them in a different order: number, body, date, type.
                        val phoneNumber = contact[0]
                        val dateMilli = contact[1]
                        val msgBody = contact[2]
                        val type = contact[3]
                        val model = RestoreMsgModel()
                        model.setAdd(phoneNumber)
                        model.setbody(msgBody)
                        model.setdate(dateMilli)
                        model.settype(type)

                        // Ids start at 2 here. With innercount at 1, the first row is stored as id
                        // 2 and the next as 3.
                        db.userDao().insertAll(
                            Message(
                                innercount + 1,
                                phoneNumber,
                                msgBody,
                                dateMilli,
                                type
                            )
                        )
                        innercount++

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: java.lang.Exception) {
            }

            users = db.userDao().all
            Numberof = db.userDao().getNumber()
            db.close()

            return null

        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // The toast appears even when the file could not be opened and the older table
            // contents are shown.
            Toast.makeText(this@Sms_View_Activity, "Restore Successfully", Toast.LENGTH_LONG).show()
            cancel(true)
            if (progressDialog != null)
                progressDialog!!.dismiss()

            view_sms_recycler?.adapter =
                SmsViewAdapter(users, Numberof, this@Sms_View_Activity)
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            values[0]?.let {
                if (progressDialog != null) {
                    progressDialog!!.progress = it
                }
            }
        }

        override fun onCancelled(aVoid: Void?) {
            super.onCancelled(aVoid)
            if (progressDialog != null)
                progressDialog!!.dismiss()

        }

        init {
            this.pth = pth
            db = Room.databaseBuilder(
                applicationContext,
                MyDataBase::class.java, "MessageDataBase"
            ).build()
        }
    }


    /**
     * Imports a JSON array backup, given by file name, from the backup directory into the table,
     * publishing one progress step per entry.
     */
    inner class BackgroundRestore : AsyncTask<String, Int, Void?>() {
        private var activity: Activity? = null
        val db: MyDataBase
        override fun onPreExecute() {
            super.onPreExecute()
            breakflag = false
            progressDialog = ProgressDialog(this@Sms_View_Activity)
            progressDialog!!.setMessage("Loading please wait...")
            var rt = ""
            // On Android 11 and later, backups sit in the app-specific external files directory;
            // older versions use Constants.ROOT. doInBackground repeats the same choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                rt = getExternalFilesDir(null).toString() + "/InboxMessage/Backup/"
            } else {
                rt = Constants.ROOT
            }
            val f = File(rt)
            try {
                // The file is parsed once here just to size the bar. If it cannot be read or does
                // not parse as JSON, the bar keeps its default maximum.
                val json = JSONArray(loadJSONFromFile(f.toString() + "/" + f_name))
                // The maximum equals the entry count, so for 250 entries the last published step
                // is 249.
                progressDialog!!.setMax(json.length())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            progressDialog!!.setProgress(0)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog!!.show()
            uriSms = Uri.parse("content://sms")
        }

        /**
         * Maps the whole file read-only and decodes it with the platform default charset. It
         * returns null when the file is missing or an I/O error occurs.
         */
        fun loadJSONFromFile(fileName: String?): String? {
            var json: String? = null
            try {
                val file = FileInputStream(fileName)
                try {
                    val fc = file.channel
                    val bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())
                    json = Charset.defaultCharset().decode(bb).toString()
                } finally {
                    file.close()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return null
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            }
            return json
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            cancel(true)
            progressDialog!!.dismiss()

            view_sms_recycler?.adapter =
                SmsViewAdapter(users, Numberof, this@Sms_View_Activity)
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            val progress = values[0]
            if (progress != null) {
                progressDialog!!.progress = progress
            }
        }

        override fun onCancelled(aVoid: Void?) {
            super.onCancelled(aVoid)
            progressDialog!!.dismiss()
        }

        override fun doInBackground(vararg args: String?): Void? {
            try {
                var rt = ""
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    rt = getExternalFilesDir(null).toString() + "/InboxMessage/Backup/"

                } else {
                    rt = Constants.ROOT
                }
                val f = File(rt)
                try {
                    // A failure to clear the table is ignored, and the import goes ahead on
                    // whatever rows remain.
                    db.userDao().delete()
                } catch (e: java.lang.Exception) {
                }
                Log.d("size", "doInBackground: " + users.size)
                val json_contact =
                    JSONArray(loadJSONFromFile(f.toString() + "/" + args[0]))
                Log.d("size", "doInBackground: " + json_contact.length())
                val len = json_contact.length()
                if (len > 0) {
                    var innercount = 0
                    for (i in 0 until len) {
                        // Progress is published before the restoreflag check, so the bar advances
                        // even on the step where the loop stops.
                        publishProgress(i)
                        if (restoreflag) {
                            break
                        }
                        val jsonobj = json_contact.getJSONObject(i)
                        // optString yields an empty string for a missing key, so incomplete
                        // entries are still inserted, with blank fields.
                        val phoneNumber: String = jsonobj.optString("address")
                        val msgBody: String = jsonobj.optString("body")
                        val dateMilli: String = jsonobj.optString("date")
                        val type: String = jsonobj.optString("type")
                        val model = RestoreMsgModel()
                        model.setAdd(phoneNumber)
                        model.setbody(msgBody)
                        model.setdate(dateMilli)
                        model.settype(type)

                        // Ids here start at 1, since innercount starts at 0.
                        db.userDao().insertAll(
                            Message(
                                innercount + 1,
                                phoneNumber,
                                msgBody,
                                dateMilli,
                                type
                            )
                        )
                        innercount++
                    }

                }

                users = db.userDao().all
                Numberof = db.userDao().getNumber()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Closing after the try runs on both success and failure.
            db.close()

            return null
        }

        init {
            db = Room.databaseBuilder(
                applicationContext,
                MyDataBase::class.java, "MessageDataBase"
            ).build()
        }
    }
}
