/*
 * Returns a cached address for a host while it is under fifteen minutes old; when it is missing or
 * stale, it can trigger a local DNS lookup and then check the cache again.
 */
package com.renrorio.net.util.cache;

public class HostResolver {
    public static void clearCache() {
        DnsCache.clear();
    }

    public static String resolve(String hostname, boolean attemptnewLookup,
            boolean onlyIfCached) {
        String ret = null;

        if(onlyIfCached) {
            if(!DnsCache.contains(hostname)) {
                return ret;
            }
        }

        DnsCache.CacheEntry cacheEntry = DnsCache.get(hostname);
        // Example: an entry stored 16 minutes ago is 960000 ms old, over the 900000 ms limit, so
        // it counts as stale.
        if (cacheEntry == null
                || (cacheEntry.timestamp != -1L
                        && (System.currentTimeMillis()
                                - cacheEntry.timestamp > 15 * 60 * 1000))) {
            if (attemptnewLookup) {
                // ldns resolve
                LocalDnsResolver.INSTANCE.resolve(hostname);
                // The recursive call passes false for the lookup, so recursion stops after one
                // level and returns null if the lookup left nothing fresh in the cache.
                ret = resolve(hostname, false, false);
            } else {
                ret = null;
            }
        } else {
            ret = cacheEntry.address;
        }

        return ret;
    }

}
