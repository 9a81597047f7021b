/*
 * Keeps a process-wide map from host name to the last address stored for it and the time it was
 * stored; HostResolver reads it and judges freshness from that timestamp.
 */
package com.renrorio.net.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class DnsCache {

    public static class CacheEntry {
        public final String address;

        /**
         * Milliseconds since the epoch at insertion; HostResolver treats -1 as never expiring.
         */
        final long timestamp;

        CacheEntry(String paramString, long paramLong) {
            this.address = paramString;
            this.timestamp = paramLong;
        }
    }

    private static final Map<String, CacheEntry> cache = new LinkedHashMap<String, CacheEntry>();

    public static void clear() {
        cache.clear();
    }

    public static CacheEntry get(String hostname) {
        return cache.get(hostname);
    }

    public static boolean contains(String hostname) {
        return cache.containsKey(hostname);
    }

    /**
     * A later put for the same host replaces the earlier entry and resets its age.
     */
    public static void put(String hostname, String ipAddress) {
        long curTime = System.currentTimeMillis();
        CacheEntry cacheEntry = new CacheEntry(ipAddress, curTime);
        cache.put(hostname, cacheEntry);
    }
}
