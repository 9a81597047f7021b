/*
 * Extends CkReqBean rather than RequestBean, and adds euserid, pn and rn, all starting null.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.CkReqBean

/**
 * 用户发表过的渠道
 */
class UserChannelReqBean : CkReqBean() {
    var euserid: String? = null
    var pn: String? = null
    var rn: String? = null

}
