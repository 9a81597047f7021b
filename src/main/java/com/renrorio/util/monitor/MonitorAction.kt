/*
 * Sealed base for monitor tasks: chktype selects the message code a task is scheduled under,
 * chkinterval sets its delay, and validate decides whether it is scheduled at all.
 */
package com.renrorio.util.monitor

import com.renrorio.net.basic.BaseBean
import kotlin.math.max

sealed class MonitorAction : BaseBean() {

    open var chktype: String? = null
    var chkinterval: String? = null

    abstract var validate: Boolean

    // Interval in milliseconds, never shorter than LIMIT_INTERVAL seconds
    val interval
        get() =
            max(chkinterval?.toLongOrNull() ?: DEFAULT_INTERVAL.toLong(), LIMIT_INTERVAL) * 1000


    /**
     * Intervals are in seconds: chkinterval "5" gives interval 10000 ms, and null or non-numeric
     * gives 30000 ms.
     */
    companion object {
        const val OPERATION_PING = "ping"
        const val OPERATION_TELNET = "telnet"
        const val OPERATION_POST_MONITOR_DATA = "post"
        const val LIMIT_INTERVAL = 10L
        const val DEFAULT_INTERVAL = "30"
        /**
         * Message what codes; 0 is also what sendStartMessage posts.
         */
        const val COMMAND_REQUEST_CONFIG = 0
        const val COMMAND_PING = 1
        const val COMMAND_TELNET = 2
        const val COMMAND_POST_MONITOR_DATA = 3
    }
}
