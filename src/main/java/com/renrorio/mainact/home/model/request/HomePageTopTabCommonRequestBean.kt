/*
 * Has the same field defaults as HeadlineHotInfoRequestBean, with rn 15, platform android, and
 * channel and version from AppUtil2 at construction. It adds tabtype, which starts null.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean
import com.renrorio.util.other.AppUtil2

/**
 * 首页 公共tab内容的请求
 */
class HomePageTopTabCommonRequestBean : RequestBean() {
    var pn: String? = null
    var rn: String = "15"
    var remote_ip: String? = null
    var channel: String? = AppUtil2.getChannelId()
    var version: String? = AppUtil2.getAppVersionName()
    var platform: String? = "android"
    var tabtype: String? = null
}
