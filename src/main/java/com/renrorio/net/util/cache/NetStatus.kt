/*
 * Network status with a rank. The companion exposes one shared default instance.
 */
package com.renrorio.net.util.cache

class NetStatus(
    netStatus: NetType,
    val rank: Int) {

    enum class NetType {
        NO_NETWORK,
        WIFI,
        MOBILE
    }

    companion object {
        /**
         * NetStatus does not override equals, so the == check in DnsResolver matches only this
         * exact instance.
         */
        private val DEFAULT = NetStatus(NetType.WIFI, 0)

        @JvmStatic
         val default: NetStatus
            get() = DEFAULT
    }
}
