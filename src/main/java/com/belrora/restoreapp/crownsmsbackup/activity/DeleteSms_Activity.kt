/*
 * Lists the files in the backup folder, lets the user select some, and deletes them after a
 * confirmation dialog and an optional interstitial ad. onCreate shows a progress dialog, builds
 * the list with listFun and starts loading the ad with ad(). setList and removeitem keep
 * delete_list in step with the selected entries and show or hide the delete button. Confirming
 * runs adOnDelete, which reaches onDelete either directly or after the ad closes. onDelete removes
 * the files and restarts the activity so the list is rebuilt from disk.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.smsbackup.utils.Constants
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.adapter.DeleteAdapter
import com.belrora.restoreapp.crownsmsbackup.model.FileRestoreModel
import java.io.File
import smsbackup.smsrestore.myapplication.SharedPrefUtils

class DeleteSms_Activity : BaseActivity() {
    var view_list= ArrayList<FileRestoreModel>()
    /**
     * Selected entries, each holding only a path and a name; setList does not check for an
     * existing match, so the same entry can be added twice.
     */
    var delete_list= ArrayList<FileRestoreModel>()
    var view_backup_recycler:RecyclerView?=null
    var img_back:ImageView?=null
    var progressDialog: ProgressDialog?=null
    /**
     * A successful load in ad() sets this, and a load failure or a shown ad clears it, so a
     * non-null value means an ad is ready and not yet shown.
     */
    var mInterstitial:InterstitialAd?=null
    var txt_item_check:TextView?=null
    var btn_delete:ConstraintLayout?=null
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_delete_sms)
        MobileAds.initialize(this){}
        overridePendingTransition(R.anim.slide_down, R.anim.no_animation)
        view_backup_recycler=findViewById(R.id.backup_delete_recycler)
        img_back=findViewById(R.id.img_delete_back)
        val manager=LinearLayoutManager(this)
        view_backup_recycler?.layoutManager=manager
        txt_item_check=findViewById(R.id.textView32)
        btn_delete=findViewById(R.id.btn_delete)
        progressDialog= ProgressDialog(this)
        // Shown before the folder is read and cancelled in both branches of listFun once the list
        // or the empty message is ready.
        progressDialog!!.show()
         delete_list= ArrayList<FileRestoreModel>()
         view_list= ArrayList<FileRestoreModel>()
        listFun()
        ad()
        btn_delete!!.setOnClickListener {
             dialoge()
        }
        img_back!!.setOnClickListener {
            super.onBackPressed()
        }

    }
    @RequiresApi(Build.VERSION_CODES.R)
    private fun listFun() {
        val list=ArrayList<FileRestoreModel>()
        val path:String
        // From Android 11 on, the app-specific external files folder is read, i.e.
        // getExternalFilesDir(null) plus /InboxMessage/Backup/; older versions read the
        // shared-storage folder in Constants.ROOT.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            path=getExternalFilesDir(null).toString()+"/InboxMessage/Backup/"
        }else{
            path = Constants.ROOT
        }
        try {
            // listFiles returns null when the path is missing or is not a directory, which falls
            // through to the empty-state branch.
            val files = File(path).listFiles()
            if (files != null && files.size > 0) {
                for (file in files) {
                    val fileModel = FileRestoreModel()
                    fileModel.name=file.name
                    fileModel.size=file.length()
                    fileModel.path=file.absolutePath
                    list.add(fileModel)
                }
                Log.d("TAG", "listFun: "+list.size.toString())
            }
            if (list.size>0) {
                progressDialog!!.cancel()
                txt_item_check!!.visibility= View.GONE
                view_backup_recycler!!.visibility= View.VISIBLE
                view_backup_recycler?.adapter= DeleteAdapter(list, this)
                // Caches a view for every row (12 files gives a cache size of 12), so rows are
                // kept rather than rebound from recycled views while scrolling.
                view_backup_recycler!!.setItemViewCacheSize(list.size)

            } else {
                progressDialog!!.cancel()
                txt_item_check!!.visibility= View.VISIBLE
                view_backup_recycler!!.visibility= View.GONE
            }
        }catch (e:Exception){}
    }

    /**
     * Removes the first entry whose name and path both match, then hides the delete button once
     * nothing is left; two selections minus one keep the button visible, and removing the last one
     * hides it.
     */
    fun removeitem(name: String?, path: String?) {
        // The break stops the loop right after removeAt, so no index beyond the shortened list is
        // read.
        for (i in  0 .. delete_list.size-1){
            if (delete_list[i].name==name&&delete_list[i].path==path){
                delete_list.removeAt(i)
                break
            }
        }
        if (delete_list.size==0){
            btn_delete!!.visibility= View.GONE
        }
    }

    /**
     * Records a selection and shows the delete button; the list cannot be empty after the add, so
     * every call shows the button.
     */
    fun setList(path: String?, name: String?) {
        val model=FileRestoreModel()
        model.path=path
        model.name=name
        delete_list.add(model)
        if (delete_list.size>0){
            btn_delete!!.visibility= View.VISIBLE

        }
    }

    fun dialoge() {
        val dialog= Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the dialog closes only through its delete or cancel buttons.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.delete_dialog)
        val btn_del=dialog.findViewById<ConstraintLayout>(R.id.ok_delete)
        val btn_canc=dialog.findViewById<ConstraintLayout>(R.id.cancel_delete)
        btn_del.setOnClickListener {
            dialog.dismiss()
            if (delete_list.size<0){
                Toast.makeText(this, "please select any file", Toast.LENGTH_SHORT).show()

            }else{
               adOnDelete()
            }

        }
        btn_canc.setOnClickListener {
            dialog.dismiss()
        }


        dialog.show()
    }


    /**
     * With a loaded ad, deletion waits for the ad to be dismissed; with no ad ready, the files are
     * deleted at once.
     */
    private fun adOnDelete() {
        if (mInterstitial!=null){
            mInterstitial!!.show(this)
            mInterstitial!!.fullScreenContentCallback=object : FullScreenContentCallback(){
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.i("TAG", "Failed ")
                    // A failure to show reuses the dismissal path, so the selected files are still
                    // deleted.
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    this@DeleteSms_Activity.mInterstitial=null
                    Log.i("TAG", "loaded")

                }


                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    onDelete()
                    Log.i("TAG", "dismissed")

                }

            }
        }else{
            onDelete()
        }
    }

    /**
     * Deletes each selected path and ignores the boolean from File.delete. It then starts a new
     * instance of this activity and finishes this one, so listFun rereads the folder and the new
     * selection starts empty.
     */
    private fun onDelete() {
        for (i in 0 .. delete_list.size-1){
            Log.d("path", "dialoge: "+delete_list[i].name)
            val file=File(delete_list[i].path)
            file.delete()
        }

        val i= Intent(this, DeleteSms_Activity::class.java)
        startActivity(i)
        finish()
    }

    fun ad(){
        // The ad unit id is the stored "inters" value, or the string "no" when nothing is stored.
        InterstitialAd.load(this, SharedPrefUtils.getStringData(this,"inters")?:"no",AdRequest.Builder().build(),object : InterstitialAdLoadCallback(){
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                mInterstitial=interstitialAd
                Log.i("TAG", "onAdLoaded")

            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.i("TAG", loadAdError.message)
                mInterstitial=null
            }
        })

    }
}
