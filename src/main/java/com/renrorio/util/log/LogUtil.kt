/*
 * Wraps android.util.Log behind one switch. Every level method checks LOG_ON through enabled, and
 * the one-argument forms log under the tag "Esun". Setting LOG_ON to LOG_OFF from Java or Kotlin
 * silences every call. Any other value, not only LOG_DEBUG, leaves all levels on.
 */
package com.renrorio.util.log

import android.util.Log

/**
 * The app's log: each call goes to logcat under its tag while LOG_ON is not LOG_OFF.
 */
object LogUtil {
    const val LOG_OFF = 0
    const val LOG_DEBUG = 1

    @JvmField
    var LOG_ON = LOG_DEBUG

    private val enabled: Boolean
        get() = LOG_ON != LOG_OFF

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        // toString on a null msg gives the text "null", so Log never receives a null message.
        if (enabled) Log.v(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (enabled) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (enabled) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        if (enabled) Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (enabled) Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun wtf(tag: String?, msg: String?) {
        if (enabled) Log.wtf(tag, msg.toString())
    }

    private const val TAG = "Esun"

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun w(msg: String?) = w(TAG, msg)

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(t: Throwable?) = e(TAG, Log.getStackTraceString(t))

    /** Logs a JSON text at the level named by [level] ("v", "d", "i", "w" or "e"). */
    @JvmStatic
    fun json(level: String, json: String?) {
        // Any other level text, including a capital "E", logs as an error.
        when (level) {
            "v" -> v("json", json)
            "d" -> d("json", json)
            "i" -> i("json", json)
            "w" -> w("json", json)
            else -> e("json", json)
        }
    }
}
