package com.belrora.restoreapp.crownsmsbackup.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.activity.Sms_View_Activity
import com.belrora.restoreapp.crownsmsbackup.model.FileRestoreModel

import java.io.File
import java.util.Date

/**
 * Each row is a backup file. Tapping it opens the file in Sms_View_Activity, where its
 * conversations are viewed and restored, for the "restore" and "view_activity" lists alike.
 */
class RestoreFileAdapter(var filelist: List<FileRestoreModel>, var context: Context, var tag: String) : RecyclerView.Adapter<RestoreFileAdapter.Viewholder>()
{

    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var name = itemView.findViewById<TextView>(R.id.restore_txt_name)
        var size = itemView.findViewById<TextView>(R.id.restore_txt_size)
        var date = itemView.findViewById<TextView>(R.id.restore_txt_date)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        var v = LayoutInflater.from(parent.context).inflate(R.layout.restore_single_item,parent,false)
        return Viewholder(v)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val file = filelist.get(position)
        holder.name.text = file.name
        // Sizes follow DeleteAdapter's rule, so both lists show the same text for a file.
        holder.size.text = "" + file.size?.let { DeleteAdapter.getFileSize(it) }
        holder.date.text = "" + Date(File(file.path).lastModified())

        holder.itemView.setOnClickListener {
            val intent = Intent(context, Sms_View_Activity::class.java)
            intent.putExtra("f_name", file.name)
            intent.putExtra("f_path", file.path)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int{
        return filelist.size
    }

}
