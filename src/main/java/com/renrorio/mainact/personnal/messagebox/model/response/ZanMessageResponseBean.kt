/*
 * Response for interaction messages. It holds a newmsgnum string, a nullable interactlist and a
 * loadMore flag that defaults to false, so a missing list and an empty list need separate
 * handling.
 */
package com.renrorio.mainact.personnal.messagebox.model.response

import com.renrorio.net.basic.BaseBean
import com.renrorio.net.basic.ResponseBean

class ZanMessageResponseBean : ResponseBean() {

    var newmsgnum: String? = null

    var interactlist: List<ZanMessageBean>? = null

    var loadMore: Boolean = false

    /**
     * Every field here is a nullable String, including the ids and interacttype, so each one must
     * be null-checked before use.
     */
    class ZanMessageBean : BaseBean() {
        var userphoto: String? = null
        var addtime: String? = null
        var euserid: String? = null
        var newsid: String? = null
        var commentid: String? = null
        var newsinfo: String? = null
        var commentinfo: String? = null
        var interacttype: String? = null
        var repliedcommentid: String? = null
        var replynickname: String? = null
        var replyinfo: String? = null
    }
}
