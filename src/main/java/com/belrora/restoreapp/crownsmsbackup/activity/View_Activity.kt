/*
 * Lists the entries of a backup folder in a RecyclerView through RestoreFileAdapter in
 * "view_activity" mode. onCreate binds the views and shows a progress dialog. It then calls
 * listFun on the same thread. listFun builds one FileRestoreModel per directory entry, cancels the
 * dialog, and shows either the list or the empty-state text. The folder is Constants.ROOT, or on
 * Android 11 and newer InboxMessage/Backup under the app's external files directory.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.smsbackup.utils.Constants
import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.adapter.RestoreFileAdapter
import com.belrora.restoreapp.crownsmsbackup.model.FileRestoreModel

import java.io.File

class View_Activity : BaseActivity() {
    var view_list = ArrayList<FileRestoreModel>()
    var view_backup_recycler: RecyclerView? = null
    var img_back: ImageView? = null
    var txt_item_check: TextView? = null
    var progressDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_view)
        overridePendingTransition(R.anim.slide_up, R.anim.no_animation)
        view_backup_recycler = findViewById(R.id.view_backup_recycler)
        img_back = findViewById(R.id.img_back_view)
        val layoutManager = LinearLayoutManager(this)
        if (view_backup_recycler != null) view_backup_recycler!!.setLayoutManager(layoutManager)
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade)
        view_backup_recycler!!.startAnimation(animation)
        txt_item_check = findViewById(R.id.txt_item_check)
        progressDialog = ProgressDialog(this)
        // The dialog is shown before listFun runs. listFun cancels it in both the list branch and
        // the empty branch.
        progressDialog!!.show()
        listFun()
        // The back icon calls the base onBackPressed, so it behaves like the system back action.
        img_back!!.setOnClickListener { super@View_Activity.onBackPressed() }
    }

    private fun listFun() {
        val arrayList = ArrayList<FileRestoreModel>()
        var path = Constants.ROOT
        // On Android 11 (R) and newer, this path replaces Constants.ROOT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = this.getExternalFilesDir(null).toString() + "/InboxMessage/Backup/"
        }
        try {
            // listFiles returns null when the path is not a readable directory. Both null and an
            // empty array lead to the empty-state branch.
            val fileList = File(path).listFiles()
            if (fileList != null && fileList.size > 0) {
                for (files in fileList) {
                    // Every entry becomes a model, including subdirectories, with its name, length
                    // and absolute path.
                    val model = FileRestoreModel()
                    model.name = files.name
                    model.size = files.length()
                    model.path = files.absolutePath
                    arrayList.add(model)
                }
                Log.d("TAG", "listFun: " + arrayList.size)
            }
            // For example, three entries give a visible list with the text hidden, while zero
            // entries show txt_item_check and hide the list.
            if (arrayList.size > 0) {
                progressDialog!!.cancel()
                txt_item_check!!.visibility = View.GONE
                view_backup_recycler!!.visibility = View.VISIBLE
                val adapter = RestoreFileAdapter(
                    arrayList, this@View_Activity,
                    "view_activity"
                )
                if (view_backup_recycler != null) view_backup_recycler!!.setAdapter(adapter)
            } else {
                progressDialog!!.cancel()
                txt_item_check!!.visibility = View.VISIBLE
                view_backup_recycler!!.visibility = View.GONE
            }
        } catch (ignored: Exception) {

        }
    }
}
