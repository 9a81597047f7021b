/*
 * Stand-in for vivo push's logger (com.vivo.push.util), which no registry serves: messages go to
 * the device log.
 */
package com.vivo.push.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
