/*
 * The fields can only be set inside this module; until a probe records them, success is false and
 * completeTime is -1.
 */
package com.renrorio.esunlibrary.util.guard

/**
 * The outcome of one probe of [url]: whether it succeeded and when it completed (ms).
 */
open class NetResult internal constructor(val url: String) {
    var success: Boolean = false
        internal set
    var completeTime: Long = -1
        internal set

    override fun toString(): String {
        return "url:$url,success:$success,completeTime:$completeTime"
    }
}
