/*
 * Asks for storage, SMS, accounts and internet permissions, and opens MainActivity once all five
 * are held. Tapping the allow card either opens MainActivity at once or requests the missing
 * permissions under MY_PERMISSIONS_REQUEST. onRequestPermissionsResult then opens MainActivity
 * only when every entry is granted. Each allow tap also stores "Key1" = 1 in "MyApp", which Splash
 * reads to skip this screen on later launches. onActivityResult handles request code 2296, which
 * covers all-files storage access on Android 11 and newer, and then rechecks the same permissions.
 */
package com.belrora.restoreapp.crownsmsbackup.activity

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.belrora.restoreapp.crownsmsbackup.R

import soup.neumorphism.NeumorphCardView

class TermsAndCondition : AppCompatActivity() {
    /**
     * Request code passed to requestPermissions, in both this class's call sites, and matched in
     * onRequestPermissionsResult.
     */
    val MY_PERMISSIONS_REQUEST = 2203

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_termsandcondition)
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down)
        val allowCard = findViewById<NeumorphCardView>(R.id.allow_card)
        val cancelCard = findViewById<NeumorphCardView>(R.id.cancel_card)
        val sharedPreferences = getSharedPreferences("MyApp", AppCompatActivity.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        allowCard.setOnClickListener {
            // If all five permissions are already granted, the system dialog is skipped.
            if (checkPermission()) {
                startActivity(Intent(this@TermsAndCondition, MainActivity::class.java))
                finish()
            } else {
                requestPermission()
            }
            // The flag is written whether or not permissions end up granted. A user who denies
            // here still skips this screen on the next launch from Splash.
            editor.putInt("Key1", 1)
            editor.apply()
        }
        // finishAffinity finishes this activity and those below it in the same task.
        cancelCard.setOnClickListener { finishAffinity() }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE, INTERNET, READ_SMS, GET_ACCOUNTS and
     * WRITE_EXTERNAL_STORAGE are all granted. A single missing one makes the result false.
     */
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val result1 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
        val result2 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
        val result3 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
        val result4 =
            ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs the same five checks as checkPermission. Used by onActivityResult after storage access
     * comes back.
     */
    private fun check(): Boolean {
        val result = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val result1 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
        val result2 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
        val result3 =
            ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
        val result4 =
            ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The order of this array fixes the grantResults indices that onRequestPermissionsResult
     * reads.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS,
                Manifest.permission.GET_ACCOUNTS
            ), MY_PERMISSIONS_REQUEST
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2296 on Android 11 (R) or newer is handled. Any other code, or an
        // older version, leaves the screen as it is.
        if (requestCode == 2296) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Without all-files access, a toast asks for storage access and nothing opens.
            if (Environment.isExternalStorageManager()) {
                // With storage access, MainActivity opens if the five runtime permissions are
                // held. Otherwise they are requested again under MY_PERMISSIONS_REQUEST, which
                // leads back to onRequestPermissionsResult.
                if (check()) {
                    startActivity(Intent(this@TermsAndCondition, MainActivity::class.java))
                    finish()
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_SMS,
                            Manifest.permission.GET_ACCOUNTS
                        ), MY_PERMISSIONS_REQUEST
                    )
                }
            } else {
                Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            // An empty result array skips all handling: nothing opens and no toast appears.
            if (grantResults.size > 0) {
                // Indices follow requestPermission's order: [0] INTERNET, [1]
                // READ_EXTERNAL_STORAGE, [2] WRITE_EXTERNAL_STORAGE, [3] READ_SMS, [4] GET_ACCOUNTS.
                val Internet = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val Read_Storage = grantResults[1] == PackageManager.PERMISSION_GRANTED
                val Write_Storage = grantResults[2] == PackageManager.PERMISSION_GRANTED
                val Read_SMS = grantResults[3] == PackageManager.PERMISSION_GRANTED
                val ACCOUNTS = grantResults[4] == PackageManager.PERMISSION_GRANTED
                // MainActivity opens only when all five entries are granted. Otherwise a toast
                // appears and this screen stays open.
                if (Internet && Read_Storage && Write_Storage && Read_SMS && ACCOUNTS) {
                    startActivity(Intent(this@TermsAndCondition, MainActivity::class.java))
                    finish()
                } else {
                    Toast.makeText(this, "Allow permission!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Back falls through to the default behaviour, which finishes this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
