/*
 * Stand-in for OPPO/HeyTap push's logger (com.heytap.mcssdk), which no registry serves: messages go
 * to the device log.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
