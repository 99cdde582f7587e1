/*
 * Lists backup files for deletion in a RecyclerView, showing each file's name, its formatted size
 * and its last-modified time read from disk. Each row's checkbox reports selection changes to the
 * hosting DeleteSms_Activity through setList and removeitem, so the activity, not the adapter,
 * holds the set of chosen files. The companion's getFileSize turns a byte count into a two-decimal
 * Kb, Mb or Gb label.
 */
package com.belrora.restoreapp.crownsmsbackup.adapter

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.smsbackup.utils.Constants
import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.activity.DeleteSms_Activity
import com.belrora.restoreapp.crownsmsbackup.model.FileRestoreModel

import java.io.File
import java.text.DecimalFormat
import java.util.Date

/**
 * filelist is read on every bind and for the item count. context is used both to find the backup
 * folder and as the activity that receives selection callbacks.
 */
class DeleteAdapter(var filelist: List<FileRestoreModel>, var context: Context) : RecyclerView.Adapter<DeleteAdapter.Viewholder>()
{

    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var name = itemView.findViewById<TextView>(R.id.delete_txt_name)
        var size = itemView.findViewById<TextView>(R.id.delete_txt_size)
        var date = itemView.findViewById<TextView>(R.id.delete_txt_date)
        var checkbox = itemView.findViewById<CheckBox>(R.id.radioButton)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        var v = LayoutInflater.from(parent.context).inflate(R.layout.delete_single_item,parent,false)
        return Viewholder(v)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.name.text = filelist.get(position).f_name

        val size = filelist.get(position).size

        // On Android 11 and later the folder is the app-specific external files directory plus
        // InboxMessage/Backup/, and older versions use Constants.ROOT. The file is looked up there
        // by the model's name, not by its path.
        val root = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.getExternalFilesDir(null).toString() + "/InboxMessage/Backup/"
        } else {
            Constants.ROOT
        }

        val f = File(root, filelist.get(position).name)
        // File.lastModified returns 0 when the file does not exist, so a missing file shows the
        // epoch date.
        val createdDate = Date(f.lastModified())
        holder.date.text = "" + createdDate

        holder.size.text = "" + size?.let { getFileSize(it) }
        // Marquee scrolling only runs while the view is both selected and single-line, which is
        // why these three settings go together.
        holder.name.ellipsize = TextUtils.TruncateAt.MARQUEE
        holder.name.isSelected = true
        holder.name.isSingleLine = true

      // Checking a row passes (path, name) to setList, while unchecking passes (name, path) to
      // removeitem. The argument orders differ, so keep each one matched to the activity's own
      // signature.
      holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
            {
                if (context is DeleteSms_Activity )
                {
                    (context as DeleteSms_Activity).setList(filelist.get(position).path, filelist.get(position).name)
                }
            }
            else
            {
                if (holder.checkbox.isChecked)
                {
                    holder.checkbox.isChecked = true
                }
                else
                {
                    holder.checkbox.isChecked = false
                }
                if(context is DeleteSms_Activity )
                {
                    (context as DeleteSms_Activity).removeitem(filelist.get(position).name, filelist.get(position).path)
                }
            }
        }
    }

    override fun getItemCount(): Int{
        return filelist.size
    }

    companion object
    {
        // Thresholds are powers of 1024, and anything below one Mb is shown in Kb. So 512 bytes
        // gives "0.50 Kb" and 1536 gives "1.50 Kb", while 3145728 bytes is past 1048576 and gives
        // "3.00 Mb". Sizes of a terabyte or more fall through every branch and return an empty
        // string.
        fun getFileSize(size: Long): String?
        {
            val df = DecimalFormat("0.00")

            val sizeKb = 1024.0f
            val sizeMb = sizeKb * sizeKb
            val sizeGb = sizeMb * sizeKb
            val sizeTerra = sizeGb * sizeKb

            if (size < sizeMb)
                return df.format(size / sizeKb) + " Kb"
            else if (size < sizeGb)
                return df.format(size / sizeMb) + " Mb"
            else if (size < sizeTerra)
                return df.format(size / sizeGb) + " Gb"
            return ""
        }
    }

}
