/*
 * Shows the body of each Message in a RecyclerView row and gives each row a menu icon that opens a
 * small dialog for that message. The dialog offers three actions, each keyed to the row's position
 * in filelist: share the body through a chooser, copy it to the clipboard, or open an SMS compose
 * screen addressed to the message's address. Each action reads filelist at that position only when
 * it is tapped, so the list must still hold the item then.
 */
package com.belrora.restoreapp.crownsmsbackup.adapter

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrora.restoreapp.crownsmsbackup.R
import com.belrora.restoreapp.crownsmsbackup.database.Message

class MessageAdapter(var filelist: List<Message>, var context: Context) : RecyclerView.Adapter<MessageAdapter.Viewholder>()
{

    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var txt_single_msg = itemView.findViewById<TextView>(R.id.txt_single_msg)
        var img_menu = itemView.findViewById<ImageView>(R.id.imageView16)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        var v = LayoutInflater.from(parent.context).inflate(R.layout.single_user_msg,parent,false)
        return Viewholder(v)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int)
    {
        holder.txt_single_msg.setText(filelist.get(position).body)

        holder.img_menu.setOnClickListener {

            dailoge(position)
        }
    }

    /**
     * A fresh Dialog is built on every tap. The window background is made transparent so the
     * menu_dialog layout supplies its own look. FEATURE_NO_TITLE must be requested before
     * setContentView, and it hides any title.
     */
    private fun dailoge(pos: Int)
    {

        val dialog =  Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setTitle("Menu")
        dialog.setContentView(R.layout.menu_dialog)

        val txt_share= dialog.findViewById<TextView>(R.id.txt_share)
        val txt_copy= dialog.findViewById<TextView>(R.id.txt_copy)
        val txt_new_msg= dialog.findViewById<TextView>(R.id.txt_new_message)

        // Sharing leaves the dialog open, whereas copy and new-message dismiss it first.
        txt_share.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            val shareBody : String? = filelist.get(pos).body
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            context.startActivity(Intent.createChooser(intent, "message"))
        }

        txt_copy.setOnClickListener {

            dialog.dismiss()
            val clipboard =ContextCompat.getSystemService(context, ClipboardManager::class.java)!!
            // The label "simple text" is only clip metadata, and the copied content is the message
            // body.
            val clip = ClipData.newPlainText("simple text",filelist.get(pos).body)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context,"Copied",Toast.LENGTH_SHORT).show()
        }

        txt_new_msg.setOnClickListener {
            dialog.dismiss()
            // Uri.fromParts builds an sms: URI with the address as its scheme-specific part, so
            // ACTION_VIEW opens a messaging app with that recipient already filled in.
            val smsIntent =  Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", filelist.get(pos).address, null))
            context.startActivity(smsIntent)
        }

        dialog.show()
    }

    override fun getItemCount(): Int{
        return filelist.size
    }

}
