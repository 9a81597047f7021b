/*
 * Resolves a host name to IP strings in three stages. It checks an in-memory record cache first,
 * then queries the DNS servers in turn from a shared start index, then falls back to a second
 * cache. Only A records are kept and cached. Results with several addresses are rotated by a
 * shared counter, so successive callers get a different first entry. The start index and the
 * record cache are shared between threads and locked on the server array and the cache.
 */
package com.renrorio.net.util.cache

import com.renrorio.net.util.cache.dns.DnsCache
import com.renrorio.net.util.cache2.LruCache
import java.io.IOException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class DnsResolver(initialNetStatus: NetStatus, serverArray: Array<DnsServer>) {

    /**
     * serverIndex is the position in this array tried first. It moves past servers that return
     * nothing, wraps to 0, and goes back to 0 when the local IP changes.
     */
    private val servers: Array<DnsServer>?
    private val picker: IpPicker
    private val dnsCache: LruCache<String, Array<DnsRecord>>?
    private val cache: DnsCache?
    @Volatile
    private var serverIndex = 0
    @Volatile
    private var netStatus: NetStatus? = null

    init {
        this.cache = DnsCache()
        this.dnsCache = LruCache()
        this.serverIndex = 0
        this.servers = serverArray.clone()
        this.picker = RoundRobin()
        this.netStatus = initialNetStatus
    }

    private fun extractHosts(ms: Array<DnsRecord>): Array<String>? {
        if (ms.isEmpty()) {
            return null
        }
        val result:MutableList<String> = mutableListOf()
        for (m in ms) {
            result.add(m.value)
        }
        return if (result.size == 0) {
            null
        } else result.toTypedArray()
    }

    /**
     * 顺序依次解析服务列表中的地址
     */
    @Throws(IOException::class)
    fun resolve(host: String): Array<String>? {
        var resArray: Array<String>? = null//返回结果
        val h = DnsUtil(host)
        // For a literal IP address the second cache is checked first, and a non-empty hit is
        // returned rotated without querying any server.
        if (h.isIpAddress) {
            resArray = cache!!.lookup(h, netStatus!!)
            if (resArray != null && resArray.isNotEmpty()) {
                return (picker as RoundRobin).rotate(resArray)
            }
        }
        var exc: IOException? = null
        var ms: Array<DnsRecord>? = null
        synchronized(dnsCache!!) {
            // 默认网络下本机IP有变化时，清空缓存并从第一个服务器重新开始
            if (netStatus == NetStatus.default && LocalIpTracker.ipChanged()) {
                dnsCache.clear()
                synchronized(servers!!) {
                    serverIndex = 0
                }
                ms = null
            } else {
                ms = dnsCache.get(h.host)
                // Expiry is judged only by the first record. An expired hit falls through to the
                // server queries.
                if (ms != null && ms!!.isNotEmpty()) { // cache命中，直接返回即可
                    val ret = ms!![0]
                    if (!ret.isExpired) {
                        return (picker as RoundRobin).rotate(extractHosts(ms!!))
                    }
                }
            }
        }

        // The index is read once, so each server is tried at most once per call. With three
        // servers and index 2, the order is 2, 0, 1.
        val index = serverIndex
        for (i in servers!!.indices) {
            val curIndex = (index + i) % servers.size
            var status: NetStatus?
            var prevIp: String
            status = netStatus // 使用该网络
            prevIp = LocalIpTracker.localIP //使用该IP
            try {
                ms = servers[curIndex].query(h, netStatus!!)
            } catch (e: IOException) {
                e.printStackTrace()
                exc = e
                ms = null
            }

            var finalIp = LocalIpTracker.localIP
            var finalStatus = netStatus

            // IP有切换，尽最大可能保证拿到的DnsRec要么是切换前的，要么是切换后的
            if (finalStatus !== status || ms != null && ms!!.isNotEmpty() || prevIp != finalIp) {
                break
            }

            // timeout, try next server
            synchronized(servers) {
                // Only a thread whose starting index is still current moves it on. Several threads
                // failing on the same server therefore advance it by one, not several.
                if (serverIndex == index) {
                    serverIndex++
                    if (serverIndex == servers.size) {
                        serverIndex = 0
                    }
                }
            }
        }// end of for() dns轮询

        // When no server gave records, a non-IP host gets one more try from the second cache.
        // Otherwise the last IOException is rethrown, or UnknownHostException if none was raised.
        if (ms == null || ms!!.isEmpty()) {
            if (!h.isIpAddress) {
                resArray = cache!!.lookup(h, netStatus!!)
                if (resArray != null && resArray!!.isNotEmpty()) {
                    return (picker as RoundRobin).rotate(resArray)
                }
            }
            exc?.let{throw it}
            throw UnknownHostException(h.host)
        }


        run {
            val arecords = ArrayList<DnsRecord>(ms!!.size)
            for (r in ms!!) {
                // Type 1 is the DNS A record. Other records are dropped before caching, so a reply
                // with no A records still fails.
                if (r.type == 1) {
                    arecords.add(r)
                }
            }
            ms = arecords.toTypedArray()

            if (ms!!.isEmpty()) {
                throw  UnknownHostException("no A records")
            }

            synchronized(dnsCache) {
                dnsCache.put(h.host, ms!!)
            }
            resArray = extractHosts(ms!!)
        }
        if (resArray != null && resArray!!.isNotEmpty() && resArray!!.size > 1) {
            resArray = (picker as RoundRobin).rotate(resArray!!)
        }
        return resArray
    }


    private class RoundRobin : IpPicker {
        private val counter = AtomicInteger()

        fun rotate(ss: Array<String>?): Array<String>? {
            if (ss == null || ss.size <= 1) {
                return ss
            }

            // The mask keeps the offset between 0 and 255 even after the counter wraps negative.
            // For ["a","b","c"] and offset 4, the start is 4 % 3 = 1, giving ["b","c","a"].
            val offset = counter.getAndIncrement() and 0xff
            return Array(ss.size) { ss[(it + offset) % ss.size] }
        }

    }
}
