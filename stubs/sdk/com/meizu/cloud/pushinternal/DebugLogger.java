/*
 * Stand-in for Meizu push's logger (com.meizu.cloud.pushinternal.DebugLogger), which no registry
 * serves: messages go to the device log.
 */
package com.meizu.cloud.pushinternal;

import android.util.Log;

public final class DebugLogger {
    private DebugLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
