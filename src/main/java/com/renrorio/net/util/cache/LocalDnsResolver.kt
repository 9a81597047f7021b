/*
 * resolve blocks until the system resolver answers, then writes that address text into DnsCache
 * under the hostname, replacing any earlier entry. Only UnknownHostException is caught, so other
 * exceptions reach the caller.
 */
package com.renrorio.net.util.cache

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * The local ("ldns") lookup behind HostResolver: asks the system resolver and keeps the first
 * address in DnsCache. A host that does not resolve leaves the cache as it was.
 */
object LocalDnsResolver {
    fun resolve(hostname: String) {
        try {
            DnsCache.put(hostname, InetAddress.getByName(hostname).hostAddress)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
    }
}
