/*
 * A DNS answer made of the record value, its numeric type, its time to live and the time it was
 * obtained, in seconds.
 */
package com.renrorio.net.util.cache

class DnsRecord(val value:String, val type:Int,val ttl: Int ,val timestamp: Long) {

    val isCname: Boolean
        get() = type == 5

    /**
     * Both sides are in seconds. A record stamped 1000 with ttl 60 is expired once the clock
     * passes 1060.
     */
    val isExpired: Boolean
        get() = timestamp + ttl < System.currentTimeMillis() / 1000

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is DnsRecord) return false
        return value == other.value && type == other.type && ttl == other.ttl && timestamp == other.timestamp
    }
}
