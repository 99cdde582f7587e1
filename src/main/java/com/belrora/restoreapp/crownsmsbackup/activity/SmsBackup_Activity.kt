package com.belrora.restoreapp.crownsmsbackup.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.smsbackup.utils.SaveFile
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.belrora.restoreapp.crownsmsbackup.R

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import smsbackup.smsrestore.myapplication.SharedPrefUtils

import soup.neumorphism.NeumorphCardView

/**
 * A full-screen activity whose fields carry state between the dialogs, the ad callbacks and the
 * BackgroundTask running on its own thread.
 */
class SmsBackup_Activity : BaseActivity() {
    /**
     * Opened in onPreExecute on the UI thread, then read and closed in doInBackground.
     */
    var cursor: Cursor? = null
    var progressDialog: ProgressDialog? = null
    var context: Context = this
    /**
     * Count of rows processed so far, published before it is incremented, so the first progress
     * update is 0.
     */
    var smssayi = 0
    var nativeAd: NativeAd? = null
    /**
     * Finished document returned by SaveFile.EndCode for the non-JSON formats.
     */
    var bitis: String? = null
    /**
     * Accumulated BodyCode output; null until the first row, which assigns it instead of
     * appending.
     */
    var include: String? = null
    /**
     * Row count of the SMS cursor, used as the maximum for both progress views and as the "n/max"
     * denominator.
     */
    var maxValue = 0
    /**
     * Set by the load callback in ad() and cleared once shown or on failure, so each loaded
     * interstitial is shown at most once.
     */
    var mInterstitial: InterstitialAd? = null
    /**
     * Checked after every row in doInBackground; when true, the loop exits and the rows read so
     * far are still saved.
     */
    var breakflag = false
    var ifCancel = 0
    var progress: Int? = null
    var restoreflag = false
    /**
     * Reassigned to a new object for each message before it is appended to the array.
     */
    var jsmsAll: JSONObject? = null
    var smsBuffer: ArrayList<String> = ArrayList<String>()
    var tv_content: TextView? = null
    var obj: JSONObject? = null
    var textView33: TextView? = null
    var img_back_backup: ImageView? = null
    var neumorphCardView: NeumorphCardView? = null
    var linearProgressIndicator: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the light theme for this screen whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_sms_backup)
        // Starts the interstitial load early so it may be ready when the user stops or the backup
        // completes.
        ad()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        loadNativeAd()
        linearProgressIndicator = findViewById(R.id.linearProgressIndicator)
        textView33 = findViewById(R.id.textView33)
        img_back_backup = findViewById(R.id.img_back_backup)
        neumorphCardView = findViewById(R.id.neumorphCardView)
        // The backup does not start until the OK button in this dialog is pressed.
        AlertDialog()
        // The card acts as the stop control during the backup.
        neumorphCardView!!.setOnClickListener(View.OnClickListener { exitDialog() })
        // Calls the superclass back handling directly rather than this class's override.
        img_back_backup!!.setOnClickListener(View.OnClickListener { super.onBackPressed() })
    }

    /**
     * Non-cancelable confirmation dialog. Cancel returns to MainActivity and finishes this
     * activity, and OK starts BackgroundTask with "json", which selects the branch in
     * doInBackground that saves only the JSON array.
     */
    private fun AlertDialog() {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.backup_alert)
        val cancelView = dialog.findViewById<TextView>(R.id.backup_cancel)
        val okView = dialog.findViewById<TextView>(R.id.backup_ok)
        cancelView.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        okView.setOnClickListener {
            dialog.dismiss()
            BackgroundTask().execute("json")
        }
        dialog.show()
    }

    /**
     * Asks the user to confirm stopping; only the OK view goes on to adOnStop, and cancel just
     * closes the dialog.
     */
    private fun exitDialog() {
        val dialog = Dialog(this@SmsBackup_Activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.stop_backup_dialog)
        val cancelView = dialog.findViewById<ConstraintLayout>(R.id.cancel_delete)
        val okView = dialog.findViewById<ConstraintLayout>(R.id.ok_delete)
        cancelView.setOnClickListener { dialog.dismiss() }
        okView.setOnClickListener { adOnStop(dialog) }
        dialog.show()
    }

    /**
     * With an interstitial ready, the dialog dismissal, breakflag and navigation are deferred
     * until the ad closes; otherwise they happen at once. This activity is not finished here:
     * MainActivity is started on top while the task leaves its loop after the current row.
     */
    private fun adOnStop(dialog: Dialog) {
        if (mInterstitial != null) {
            mInterstitial!!.show(this@SmsBackup_Activity)
            mInterstitial!!.setFullScreenContentCallback(object :
                FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.i("TAG", "Failed ")
                    mInterstitial = null
                    // A failed show is routed into the dismissal handler, so the backup still
                    // stops and navigation still happens.
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    mInterstitial = null
                    Log.i("TAG", "loaded")
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.i("TAG", "dismissed")
                    dialog.dismiss()
                    breakflag = true
                    startActivity(
                        Intent(
                            this@SmsBackup_Activity,
                            MainActivity::class.java
                        )
                    )
                }
            })
        } else {
            dialog.dismiss()
            breakflag = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Binds every asset view by id, then fills each optional asset. A missing asset is hidden with
     * INVISIBLE so it keeps its layout space, except the icon, which uses GONE.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.mediaContent = nativeAd.mediaContent
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // The rating is converted from a Double to the Float a RatingBar takes.
        when (nativeAd.starRating) {
            null ->
                adView.starRatingView.visibility = View.INVISIBLE
            else -> {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called after every asset view has been assigned and filled, so the ad is attached to the
        // populated views.
        adView.setNativeAd(nativeAd)
        nativeAd.mediaContent.videoController
    }

    /**
     * The ad unit id comes from shared preferences under "nativead" and falls back to "no" when it
     * is absent. Each loaded ad replaces the previous one in the fl_adplaceholder frame.
     */
    fun loadNativeAd() {
        var native_ad = SharedPrefUtils.getStringData(
            this, "nativead"
        )
        if (native_ad == null) {
            native_ad = "no"
        }
        val builder = AdLoader.Builder(this, native_ad)
        builder.forNativeAd { nativeAd ->
            val isDestroyed: Boolean =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    this@SmsBackup_Activity.isDestroyed
                } else {
                    false
                }
            // The activity is going away: drop the freshly loaded ad
            if (isDestroyed || isFinishing || isChangingConfigurations) {
                nativeAd.destroy()
                return@forNativeAd
            }
            // Destroys the previously held ad before the reference is overwritten.
            if (this@SmsBackup_Activity.nativeAd != null) {
                this@SmsBackup_Activity.nativeAd!!.destroy()
            }
            this@SmsBackup_Activity.nativeAd = nativeAd
            val frameLayout = this@SmsBackup_Activity.findViewById<FrameLayout>(R.id.fl_adplaceholder)
            val adView =
                this@SmsBackup_Activity.layoutInflater.inflate(R.layout.native_ad_view, null) as NativeAdView
            populateNativeAdView(nativeAd, adView)
            // Clears any earlier ad view so that only one ad is shown in the placeholder.
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val error = String.format(
                    "domain: %s, code: %d, message: %s",
                    loadAdError.domain,
                    loadAdError.code,
                    loadAdError.message
                )
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Loads the interstitial with the id stored under "inters", or "no" when none is stored; the
     * result is held in mInterstitial until it is shown.
     */
    fun ad() {
        val ins_ad = SharedPrefUtils.getStringData(
            this, "inters"
        )
        var ins_id = "no"
        if (ins_ad != null) {
            ins_id = ins_ad
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            ins_id,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    mInterstitial = interstitialAd
                    Log.i("TAG", "onAdLoaded")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("TAG", loadAdError.message)
                    mInterstitial = null
                }
            })
    }

    /**
     * onPreExecute runs on the UI thread and prepares the cursor and progress views.
     * doInBackground walks the rows and saves them, onProgressUpdate shows the count, and
     * onPostExecute shows the ad and then reports "done".
     */
    inner class BackgroundTask : AsyncTask<String?, Int?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            breakflag = false
            progressDialog = ProgressDialog(this@SmsBackup_Activity)
            // The projection order matters: doInBackground reads address and body by the fixed
            // indexes 1 and 3, so reordering this array would swap those fields.
            val uri = Uri.parse("content://sms")
            cursor = contentResolver.query(
                uri,
                arrayOf("_id", "address", "date", "body", "type"),
                null, null, null
            )
            maxValue = cursor!!.count
            // With no messages, the cursor is closed, the task is cancelled and the user is sent
            // back to MainActivity with a toast.
            if (maxValue == 0) {
                cursor!!.close()
                cancel(true)
                Toast.makeText(
                    this@SmsBackup_Activity,
                    "There's no sms to create a backup",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
                startActivity(Intent(this@SmsBackup_Activity, MainActivity::class.java))
            }
            progressDialog!!.max = maxValue
            linearProgressIndicator!!.max = maxValue
            progress = maxValue
            progressDialog!!.progress = 0
            linearProgressIndicator!!.progress = 0
            progressDialog!!.setCancelable(false)
            // Cancel interrupts the task and also sets breakflag, so the loop exits after its
            // current row.
            progressDialog!!.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "cancel",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    cancel(true)
                    breakflag = true
                })
            progressDialog!!.setMessage("Loading")
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }

        /**
         * If an interstitial is ready, the "done" toast and the hiding of the stop card wait until
         * the ad closes or fails to show. The stop card is hidden because there is nothing left to
         * stop.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (mInterstitial != null) {
                mInterstitial!!.show(this@SmsBackup_Activity)
                mInterstitial!!.setFullScreenContentCallback(object :
                    FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        Log.i("TAG", "Failed ")
                        mInterstitial = null
                        // A failed show falls through to the same completion steps as a dismissed
                        // ad.
                        onAdDismissedFullScreenContent()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        mInterstitial = null
                        Log.i("TAG", "loaded")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        Log.i("TAG", "dismissed")
                        progressDialog!!.dismiss()
                        Toast.makeText(
                            this@SmsBackup_Activity,
                            "done",
                            Toast.LENGTH_SHORT
                        ).show()
                        cancel(true)
                        neumorphCardView!!.visibility = View.GONE
                    }
                })
            } else {
                progressDialog!!.dismiss()
                Toast.makeText(this@SmsBackup_Activity, "done", Toast.LENGTH_SHORT).show()
                cancel(true)
                neumorphCardView!!.visibility = View.GONE
            }
        }

        /**
         * Mirrors the published count into both progress views and the label. With 120 messages,
         * the first update shows "0/120" and the last shows "119/120", because each value is
         * published before its row is counted.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            val step = values[0]
            progressDialog!!.progress = step!!
            linearProgressIndicator!!.progress = step
            textView33!!.text = "$step/$maxValue"
        }

        override fun onCancelled(aVoid: Void?) {
            super.onCancelled(aVoid)
            progressDialog!!.dismiss()
        }

        /**
         * string[0] is the output format passed to every SaveFile call. All rows are collected
         * into both a JSON array and the accumulated BodyCode text, and the format then decides
         * which of them is written.
         */
        override fun doInBackground(vararg string: String?): Void? {
            val saveFile = SaveFile()
            // The header timestamp uses the 12-hour "hh" pattern, unlike the 24-hour "HH" used for
            // each message below.
            val daHour =
                SimpleDateFormat("yyyy-MM-dd hh:mm").format(Date())
            // StartCode receives the row count and timestamp for the document header; its result
            // is needed by EndCode for the non-JSON formats.
            val begin = saveFile.StartCode(string[0], maxValue, daHour)
            ifCancel = 0
            smssayi = 0
            var jSmsArray = JSONArray()
            // Each moveToNext advances one message until the end of the cursor or until breakflag
            // stops the loop.
            while (cursor!!.moveToNext()) {
                publishProgress(smssayi)
                val smsAdress = cursor!!.getString(1) // Number of sender
                val smsBody = cursor!!.getString(3)
                // The provider's date is read as epoch milliseconds; it is kept raw for JSON and
                // also formatted as a readable string.
                val smsDate = cursor!!.getLong(cursor!!.getColumnIndex("date")) //date
                val smsType = cursor!!.getInt(cursor!!.getColumnIndex("type")) //type
                val sdf =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val dateString = sdf.format(Date(smsDate))
                val smsID = cursor!!.getInt(cursor!!.getColumnIndex("_id")) //id
                smssayi++
                println("======&gt; Mobile number =&gt; $smsAdress")
                // Every row goes through BodyCode whatever the format, even when only the JSON
                // array is saved later.
                if (include == null) {
                    include = saveFile.BodyCode(string[0], smsAdress, smsBody, dateString, smsDate, smsType)
                } else {
                    include += saveFile.BodyCode(string[0], smsAdress, smsBody, dateString, smsDate, smsType)
                }

                // Each message becomes {address, body, date, type}, with the date left in raw
                // milliseconds.
                jsmsAll = JSONObject()
                try {
                    jsmsAll!!.put("address", smsAdress)
                    jsmsAll!!.put("body", smsBody)
                    jsmsAll!!.put("date", smsDate)
                    jsmsAll!!.put("type", smsType)
                    jSmsArray.put(jsmsAll)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The check comes after the row is recorded, so a stop keeps every row read so far
                // and still falls through to the save below.
                if (breakflag == true) {
                    break
                }
            }
            cursor!!.close()
            // The save is skipped only when the cursor was empty at the start.
            if (maxValue > 0) {
                // "json" saves only the array. "html" embeds the array in a hidden div after the
                // body text and then wraps the result with EndCode. Any other format wraps the
                // body text alone.
                if (string[0] === "json") {
                    saveFile.SaveData(string[0]!!, jSmsArray.toString(), this@SmsBackup_Activity)
                } else if (string[0] === "html") {
                    include += "<div class='hide'>$jSmsArray</div>"
                    bitis = saveFile.EndCode(string[0], begin!!, include!!)
                    saveFile.SaveData(string[0]!!, bitis, this@SmsBackup_Activity)
                } else {
                    bitis = saveFile.EndCode(string[0], begin!!, include!!)
                    saveFile.SaveData(string[0]!!, bitis, this@SmsBackup_Activity)
                }
            } else {
                Toast.makeText(
                    this@SmsBackup_Activity,
                    "There's no sms to create a backup",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return null
        }
    }
}
