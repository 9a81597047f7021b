/*
 * Report request; per its note, newsid carries either a news id or a comment id.
 */
package com.renrorio.mainact.home.channel.detail.model.request

import com.renrorio.net.basic.CkReqBean

class ReportReqBean : CkReqBean() {
    /**
     * 消息id，newsid评论id，commentid
     */
    var newsid:String?=null
}
