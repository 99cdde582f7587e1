/*
 * Broadcast receiver whose onReceive is empty, so any broadcast delivered to it is ignored.
 */
package com.belrora.restoreapp.crownsmsbackup.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {

    public MmsReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
