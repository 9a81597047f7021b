/*
 * Carries only pn and rn, both null until the caller sets them.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean

/**
 * 首页 视频要闻的请求体
 */
class HomeRedeoNewsRequestBean : RequestBean() {
    var pn: String? = null
    var rn: String? = null
}
