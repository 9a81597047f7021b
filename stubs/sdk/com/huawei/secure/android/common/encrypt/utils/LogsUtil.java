/*
 * Stand-in for the logger of Huawei's secure-encrypt library (part of HMS, which no registry
 * serves): messages go to the device log.
 */
package com.huawei.secure.android.common.encrypt.utils;

import android.util.Log;

public final class LogsUtil {
    private LogsUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
