/*
 * Process-wide holder of cached home responses keyed by string; saveResponse writes the entries.
 */
package com.renrorio.mainact.home.main

import android.text.TextUtils
import com.renrorio.util.log.LogUtil

public object HomeMainLoadingUtil {
  public final val pendingKeys: HashSet<String> = HashSet()

  public final val responseCache: HashMap<String, CachedResponse> = HashMap()

  @JvmStatic
  public final fun saveResponse(key: String?, bean: CachedResponse) {
    if (!TextUtils.isEmpty(key)) {
      LogUtil.e("HomeMainLoadingUtil", "save response,key = " + key)
      responseCache.set(key ?: return, bean)
    }
  }
}
