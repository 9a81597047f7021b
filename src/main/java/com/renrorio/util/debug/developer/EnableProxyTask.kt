/*
 * Lazily creates the shared HttpClientManager under a class lock with a second null check, so
 * racing callers do not both build one, then calls resetProxy; scope and unit are ignored.
 */
package com.renrorio.util.debug.developer

import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.netclient.HttpClientManager

class EnableProxyTask {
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
