/*
 * Request fields for a batch channel subscribe, with rn and pn paging values.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.CkReqBean

class BatchSubcribeRequestBean : CkReqBean() {
    var channelids: String? = null
    var rn: String? = null
    var pn: String? = null
}
