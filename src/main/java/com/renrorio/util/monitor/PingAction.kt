/*
 * Ping task; validate stays true unless it is set false while comparehost is null or empty.
 */
package com.renrorio.util.monitor

class PingAction : MonitorAction() {
    var comparehost: List<String>? = null
    var host: List<String>? = null

    override var validate: Boolean = true
        get() = field || !comparehost.isNullOrEmpty()
}
