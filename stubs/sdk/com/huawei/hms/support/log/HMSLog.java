/*
 * Stand-in for Huawei HMS push's logger (com.huawei.hms.support.log.HMSLog), which no registry
 * serves: messages go to the device log.
 */
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
