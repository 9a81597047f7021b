/*
 * Extends CkReqBean with a single nullable id string, unset until assigned.
 */
package com.renrorio.mainact.home.channel.dynamic.model.request

import com.renrorio.net.basic.CkReqBean

/**
 * 功能描述：删除图片
 */
class DeleteImageReq : CkReqBean() {
    var delimgids: String? = null
}
