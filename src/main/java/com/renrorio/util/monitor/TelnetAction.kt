/*
 * Telnet task; validate stays true unless it is set false while url is null or empty.
 */
package com.renrorio.util.monitor

class TelnetAction : MonitorAction() {
    var url: List<String>? = null

    override var validate: Boolean = true
        get() = field || !url.isNullOrEmpty()
}
