/*
 * Mutable request bean extending CkReqBean; every field is a nullable string left null until the
 * caller sets it.
 */
package com.renrorio.mainact.home.channel.dynamic.model.request

import com.renrorio.net.basic.CkReqBean

/**
 * 功能描述：发布动态
 */
class DynamicReleaseReqBean : CkReqBean() {
    var msgcontent: String? = null
    var channelid: String? = null      // 频道id
    var imgids: String? = null
    var delimgids: String? = null
    var linkurl: String? = null
}
