/*
 * Base activity whose onCreate runs the standard creation and then calls LiveAds.getLiveAds with
 * the activity and its package name.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import smsbackup.smsrestore.myapplication.LiveAds

abstract class BaseActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveAds.getLiveAds(this,packageName)
    }
}
