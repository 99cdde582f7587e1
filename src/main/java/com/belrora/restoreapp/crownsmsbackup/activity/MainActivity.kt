/*
 * Sets up the home screen in light mode, full screen and without a title bar, then wires five
 * cards so that each tap starts its own activity. MainActivityTest checks each card against the
 * activity it should open.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDelegate

import com.belrora.restoreapp.crownsmsbackup.R

import soup.neumorphism.NeumorphCardView

/**
 * Main screen: one card each opens the backup, restore, view, delete and details screens.
 */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Night mode is fixed to off before the layout is inflated, so the screen always uses its
        // light resources whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Window features must be requested before setContentView adds content, or Android throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)
        openOnClick(R.id.backup_card, SmsBackup_Activity::class.java)
        openOnClick(R.id.restore_card, Sms_Restore::class.java)
        openOnClick(R.id.view_card, View_Activity::class.java)
        openOnClick(R.id.delete_card, DeleteSms_Activity::class.java)
        openOnClick(R.id.details_card, Details_Activity::class.java)
    }

    /**
     * A card is looked up by its view id. Every tap builds a new explicit Intent for the given
     * class, so repeated taps start repeated copies of that screen.
     */
    private fun openOnClick(card: Int, screen: Class<*>) {
        findViewById<NeumorphCardView>(card).setOnClickListener {
            startActivity(Intent(this, screen))
        }
    }
}
