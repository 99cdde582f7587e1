/*
 * Lists the files in an InboxMessage/Backup folder so the user can pick one to restore. onCreate
 * shows a progress dialog and calls listFun, which scans the folder on the main thread. listFun
 * wraps each entry in a FileRestoreModel holding its name, size and absolute path. It then binds
 * the entries through RestoreFileAdapter or, when none are found, shows the txt_check_size view
 * instead. The dialog is cancelled in both cases.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.adapter.RestoreFileAdapter
import com.belrora.restoreapp.crownsmsbackup.model.FileRestoreModel

import java.io.File

class Sms_Restore : BaseActivity() {
    var restore_recycler: RecyclerView? = null
    var img_back: ImageView? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * listFun replaces this with a new list on each call, so running the scan twice does not
     * duplicate entries.
     */
    var list: ArrayList<FileRestoreModel> = ArrayList()
    var txt: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_sms_restore)
        overridePendingTransition(R.anim.slide_down, R.anim.no_animation);
        restore_recycler = findViewById(R.id.restore_recycler)
        img_back = findViewById(R.id.img_back_Restore)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        restore_recycler?.setLayoutManager(layoutManager)

         // Shown before the scan starts; listFun cancels it once it knows whether any files exist.
         progressDialog = ProgressDialog(this)
        progressDialog!!.show()
        txt = findViewById(R.id.txt_check_size)
        listFun()
        img_back!!.setOnClickListener {
            super.onBackPressed()
        }
    }

    private fun listFun() {
        var file: Array<File>

        list = ArrayList()


        // On Android 11 (API 30) and later the app-specific external files directory is used;
        // earlier versions use the root of shared external storage.
        val rootDirectory: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getExternalFilesDir(null).toString() + "/InboxMessage/Backup/"
        } else {
            Environment.getExternalStorageDirectory()
                .toString() + File.separator + "InboxMessage/Backup/"
        }

        try {
            // A missing backup folder is treated as an empty one
            file = File(rootDirectory).listFiles() ?: emptyArray()

            if (file.size > 0) {
                // Each entry that listFiles returns becomes one model, including subdirectories,
                // in whatever order listFiles gives.
                for (f in file) {
                    var model = FileRestoreModel()
                    model.name = f.name
                    // The length in bytes, e.g. 2048 for a 2 KB backup.
                    model.size = f.length()
                    model.path = f.absolutePath

                    list.add(model)
                }

                Log.d("TAG", "listFun: ${list.size}")
            }


            // For example, three files give list.size 3: the dialog closes, the empty-folder text
            // is hidden and the list is shown.
            if (list.size > 0) {
                progressDialog!!.cancel()
                txt!!.visibility = View.GONE
                restore_recycler!!.visibility = View.VISIBLE
                // The literal "restore" is handed to the adapter together with the list and this
                // activity.
                restore_recycler?.setAdapter(
                    RestoreFileAdapter(
                        list,
                        this@Sms_Restore,
                        "restore"
                    )
                )
            } else {
                // Reached when the folder is empty or missing, because listFiles() then falls back
                // to an empty array.
                progressDialog!!.cancel()
                txt!!.visibility = View.VISIBLE
                restore_recycler!!.visibility = View.GONE
            }

        } catch (e: Exception) {

        }


    }


}
