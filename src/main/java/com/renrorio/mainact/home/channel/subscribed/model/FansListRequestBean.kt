/*
 * Paging request for a user's fan list, keyed by euserid.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.CkReqBean

class FansListRequestBean : CkReqBean() {
    //用户ID
    var euserid: String? = null

    var pn: String? = null

    var rn: String? = null
}
