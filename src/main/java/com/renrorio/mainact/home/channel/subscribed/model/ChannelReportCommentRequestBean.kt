/*
 * Request fields naming one comment and the report text sent about it.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.CkReqBean

class ChannelReportCommentRequestBean : CkReqBean() {
    var commentid: String? = null
    var reportinfo: String? = null
}
