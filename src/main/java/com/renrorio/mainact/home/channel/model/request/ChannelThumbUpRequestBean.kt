/*
 * Request bean extending CkReqBean with three nullable string fields, newsid, commentid and dtype.
 */
package com.renrorio.mainact.home.channel.model.request

import com.renrorio.net.basic.CkReqBean

class ChannelThumbUpRequestBean: CkReqBean() {
    var newsid: String? = null
    var commentid: String? = null
    var dtype: String? = null
}
