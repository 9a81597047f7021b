/*
 * One DNS source: it returns the host's records, possibly null, or throws IOException.
 */
package com.renrorio.net.util.cache

import java.io.IOException

interface DnsServer {
    @Throws(IOException::class)
    fun query(host: DnsUtil, status: NetStatus): Array<DnsRecord>?
}
