/*
 * Response holding only a commentid, which @JSONField binds explicitly to the JSON key commentid.
 */
package com.renrorio.mainact.home.channel.detail.model.response

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class ReplyResponse : BaseBean() {

    @JSONField(name = "commentid")
    var commentid: String? = null
}
