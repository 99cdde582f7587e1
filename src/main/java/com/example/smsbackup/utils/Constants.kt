/*
 * Builds the backup folder path under the device's shared external storage.
 */
package com.example.smsbackup.utils

import android.os.Environment
import java.io.File

object Constants {
    val ROOT =
        Environment.getExternalStorageDirectory().toString()+ File.separator + "InboxMessage/Backup/"
}
