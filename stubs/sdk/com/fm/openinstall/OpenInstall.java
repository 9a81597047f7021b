/*
 * Stand-in for OpenInstall (com.fm.openinstall), which no registry serves: the install-attribution
 * service that tells which channel an install came from. Here there is no OpenInstall server, so a
 * query answers, on the main thread as the service would, with no install data and an error.
 */
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.Error;

public final class OpenInstall {
    private OpenInstall() {
    }

    public static void getInstall(final AppInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallFinish(null, new Error("OpenInstall service not reachable"));
            }
        });
    }
}
