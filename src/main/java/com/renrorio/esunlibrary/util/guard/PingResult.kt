/*
 * Result of NetUtil.ping: per-attempt times in milliseconds, with -1 marking an unreachable
 * attempt.
 */
package com.renrorio.esunlibrary.util.guard

class PingResult internal constructor(url:String) : NetResult(url) {

    lateinit var pingTime:List<Long>
        internal set

    override fun toString(): String {
        return "${super.toString()},pingTime:$pingTime"
    }
}
