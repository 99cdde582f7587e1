/*
 * Service with no binding: onBind returns null, so clients cannot bind to it, and it does nothing.
 */
package com.belrora.restoreapp.crownsmsbackup.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {
    public HeadlessSmsSendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
