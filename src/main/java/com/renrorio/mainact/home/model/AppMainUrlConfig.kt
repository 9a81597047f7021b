/*
 * Holds the coupon and invite_friends_share page addresses, and each getter falls back to a
 * default when the stored value is empty or the build is debug. Coupon falls back to the discount
 * address from URLConfigInstance, and the invite share falls back to a fixed address.
 */
package com.renrorio.mainact.home.model

import android.text.TextUtils
import com.renrorio.config.AppConfig
import com.renrorio.config.URLConfigInstance
import com.renrorio.net.basic.BaseBean
import java.io.Serializable

class AppMainUrlConfig : BaseBean(), Serializable {
    /**
     * 优惠券
     */
    var coupon: String? = null
        get() = if (TextUtils.isEmpty(field) ||
            isNotOnlineState()
        ) URLConfigInstance.getInstance().getUrlCommonConfigBean().discount else field

    /**
     * 邀请好友
     */
    var invite_friends_share: String? = null
        get() = if (TextUtils.isEmpty(field) ||
            isNotOnlineState()
        ) "https://m.site.example/act/zcs/zcs.html?fm=" else field

    /**
     * This returns true in debug builds, so both getters ignore stored values there.
     */
    private fun isNotOnlineState(): Boolean {
        return AppConfig.isDebug()
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
