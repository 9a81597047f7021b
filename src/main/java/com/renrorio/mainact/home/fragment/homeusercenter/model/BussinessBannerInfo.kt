/*
 * Holds a nullable list of business banner entries; toString prints the list, or null when nothing
 * assigned it.
 */
package com.renrorio.mainact.home.fragment.homeusercenter.model

import com.renrorio.net.basic.BaseBean

class BussinessBannerInfo : BaseBean() {
    var businessinfo: List<BussinessBannerInfoBean>? = null

    override fun toString(): String {
        return "BussinessBannerInfo{" +
                "businessinfo=" + businessinfo +
                '}'
    }
}
