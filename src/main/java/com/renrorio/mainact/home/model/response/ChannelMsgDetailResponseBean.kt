/*
 * Holds one message's details alongside its channel's name and counters; every field is a nullable
 * string that stays null when absent.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.net.basic.BaseBean

class ChannelMsgDetailResponseBean : BaseBean() {

    // ************************************** 专栏信息 *********************************** //
    var channelid: String? = null
    var channelname: String? = null
    var viewnum: String? = null
    var sharenum: String? = null
    var subscribed: String? = null

    // ************************************** 消息信息 *********************************** //
    var msgcontent: String? = null
    var msgtitle: String? = null
    var msgid: String? = null
    var msgimages: String? = null// 消息图片集合
    var ispush: String? = null
    var linkurl: String? = null
    var addtime: String? = null
    /**
     * The like state and the like and comment counts are strings too, so any arithmetic on them
     * needs parsing first.
     */
    var liked: String? = null
    var likenum: String? = null
    var commentnum: String? = null
    var author: String? = null
}
