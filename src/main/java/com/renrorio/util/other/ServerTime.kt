/*
 * Keeps a server clock in seconds by pairing the last server time that was set with the monotonic
 * elapsedRealtime reading taken at that moment.
 */
package com.renrorio.util.other

import android.os.SystemClock

import com.renrorio.util.log.LogUtil

import java.util.Date

object ServerTime {
    private var baseTimeSeconds: Long = -1
    private var baseElapsedMillis: Long = -1

    fun getServerTime(): Long {
        // Before setServerTime is called, this falls back to device wall-clock seconds. Example:
        // set 1000 at elapsed 5000 ms, then a read at 7500 ms gives 1000 + 2500/1000 = 1002, with
        // integer division dropping part-seconds.
        return if (baseElapsedMillis == -1L) {
            System.currentTimeMillis() / 1000
        } else {
            val elapsedMillis = SystemClock.elapsedRealtime()
            baseTimeSeconds + (elapsedMillis - baseElapsedMillis) / 1000
        }
    }

    /**
     * 判断时间是否合法
     */
    fun isTimeValid(): Boolean {
        var flag = false
        if (baseTimeSeconds <= 0) {
            return false
        }
        try {
            val date = Date(baseTimeSeconds * 1000)
            @Suppress("DEPRECATION")
            flag = date.year in 119..199
            @Suppress("DEPRECATION")
            LogUtil.e("TimerUtil", "date.getYear() = " + date.year + ",时间是否合法：" + flag)

        } catch (e: Exception) {
            return false
        }

        return flag
    }

    fun setServerTime(timeSeconds: Long) {
        baseTimeSeconds = timeSeconds
        baseElapsedMillis = SystemClock.elapsedRealtime()
    }
}
