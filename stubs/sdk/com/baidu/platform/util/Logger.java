/*
 * Stand-in (Baidu's SDK is not served) for the Baidu platform's logger that the app hands its
 * messages to: they go to the device log.
 */
package com.baidu.platform.util;

import android.util.Log;

public class Logger {
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
