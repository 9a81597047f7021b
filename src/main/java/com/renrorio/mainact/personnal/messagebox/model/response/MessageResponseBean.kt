/*
 * Response for the message list. It holds a new_msg_num string, a nullable list of MessageBean
 * entries, and a loadMore flag that defaults to false. Every field of an entry is a nullable
 * String, including status and isexpire.
 */
package com.renrorio.mainact.personnal.messagebox.model.response

import com.renrorio.net.basic.BaseBean
import com.renrorio.net.basic.ResponseBean

class MessageResponseBean : ResponseBean() {

    var new_msg_num: String? = null

    var msg_list: List<MessageBean>? = null

    /**
     * 是否加载更多
     */
    var loadMore: Boolean = false

    /**
     * 内部bean
     */
    class MessageBean : BaseBean() {
        var imgurl: String? = null
        var skipurl: String? = null
        var addtime: String? = null
        var title: String? = null
        var msgid: String? = null
        var status: String? = null
        var isexpire: String? = null
        var tagtype: String? = null
        var content: String? = null
    }


}
