/*
 * Channel and version come from AppUtil2 at construction. Platform is android and rn defaults to
 * 15, while pn and remote_ip start null.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean
import com.renrorio.util.other.AppUtil2

/**
 * 首页 海外新闻请求体
 */
class HeadlineHotInfoRequestBean : RequestBean() {
    var pn: String? = null
    var rn: String = "15"
    var remote_ip: String? = null
    var channel: String? = AppUtil2.getChannelId()
    var version: String? = AppUtil2.getAppVersionName()
    var platform: String? = "android"
}
