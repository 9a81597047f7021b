/*
 * Creates HttpClientManager.instance if absent, rechecking under a lock on the class so two
 * callers passing the first null check do not both build one, then calls resetProxy; both
 * parameters go unused.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.netclient.HttpClientManager

class DisableProxyTask {

    suspend operator fun invoke(scope: FutureScope, unit: Unit) {
        if (HttpClientManager.instance == null) {
            synchronized(HttpClientManager::class.java) {
                if (HttpClientManager.instance == null) {
                    HttpClientManager.instance = HttpClientManager()
                }
            }
        }
        HttpClientManager.instance?.resetProxy()
    }
}
