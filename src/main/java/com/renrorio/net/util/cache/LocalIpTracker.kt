/*
 * Finds the local IP address the device uses for outgoing traffic and reports when it differs from
 * the last one seen.
 */
package com.renrorio.net.util.cache

import java.io.IOException
import java.net.DatagramSocket
import java.net.InetAddress

object LocalIpTracker {

    /**
     * socket进行探测
     */
    val localIP: String
        get() {
            val ipIp: String
            try {
                // Connecting a UDP socket sends no packet; it only picks a route, so the local
                // address is the interface on that route. Any IOException gives an empty string.
                val socket = DatagramSocket()
                socket.connect(InetAddress.getByName("114.114.114.114"), 53)
                ipIp = socket.localAddress.hostAddress
                socket.close()
                return ipIp
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return ""
        }

    private var lastIp = ""

    /**
     * Synchronized, so concurrent callers compare and update lastIp one at a time.
     */
    @Synchronized
    fun ipChanged(): Boolean {
        val ip = localIP
        if (ip == lastIp) {
            return false
        }
        lastIp = ip
        return true
    }
}
