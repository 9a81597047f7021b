/*
 * The click stores true under release_dynamic_first in client_preferences, written through apply
 * by SharePreferencesUtil.
 */
package com.renrorio.mainact.home.channel.dynamic

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.other.DialogUtil

/**
 * 首次发布须知：点过"我知道了"后记下，之后不再弹出。
 */
class ReleaseNoticeListener : DialogUtil.SingleBtnListener {
    override fun onClick() {
        SharePreferencesUtil.putBoolean("release_dynamic_first", true, "client_preferences")
    }
}
