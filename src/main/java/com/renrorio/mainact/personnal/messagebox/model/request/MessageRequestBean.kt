/*
 * Holds a paged message query: page number, page size and message marker, each kept as a nullable
 * String.
 */
package com.renrorio.mainact.personnal.messagebox.model.request

import com.renrorio.net.basic.CkReqBean

class MessageRequestBean : CkReqBean() {
    /**
     * 当前页码
     */
    var pn: String? = null

    /**
     * 每页条数
     */
    var rn: String? = null

    /**
     * 查询消息的标记
     */
    var msgid: String? = null
}
