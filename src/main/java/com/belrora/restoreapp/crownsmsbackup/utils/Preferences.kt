/*
 * Stores and reads one string under the key "Value" in a private SharedPreferences file.
 */
package com.belrora.restoreapp.crownsmsbackup.utils

import android.content.Context
import android.content.SharedPreferences

class Preferences(var context: Context) {

    private var userSharedPrefs: SharedPreferences? = null
    private var prefsEditor: SharedPreferences.Editor? = null
    private val val_PREFS = "Value"

    /**
     * Must run before the accessors below, which otherwise throw on the still-null fields.
     */
    fun PreferenceManager(context: Context) {
        userSharedPrefs = context.getSharedPreferences(val_PREFS, Context.MODE_PRIVATE)
        prefsEditor = userSharedPrefs!!.edit()

    }


    /**
     * Returns "kl" when nothing has been stored yet.
     */
    val locationPermission: String?
        get() = userSharedPrefs!!.getString("Value", "kl")


    fun setUserId(permission: String) {
        prefsEditor!!.putString("Value", permission).commit()

    }
}
