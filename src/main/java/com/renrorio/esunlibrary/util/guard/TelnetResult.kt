/*
 * Result of NetUtil.telnet: the resolved IP plus DNS, connect and handshake times in milliseconds,
 * where -1 means the step was not reached.
 */
package com.renrorio.esunlibrary.util.guard

class TelnetResult internal constructor(url:String) : NetResult(url) {
    lateinit var ipAddress:String
        internal set
    var handShakeTime: Long=-1
        internal set
    var connectTime: Long=-1
        internal set
    var dnsLoopUpTime:Long=-1
        internal set

    override fun toString(): String {
        // ipAddress stays uninitialized when resolution fails, so it prints as null.
        return "${super.toString()},ipAddress:${if (::ipAddress.isInitialized) ipAddress else null},dnsLoopUpTime:$dnsLoopUpTime,connectTime:$connectTime,handShakeTime:${handShakeTime}"
    }
}
