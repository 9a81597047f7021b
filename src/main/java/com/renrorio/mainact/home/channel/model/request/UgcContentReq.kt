/*
 * Request bean extending CkReqBean with two nullable string fields, rn and pn.
 */
package com.renrorio.mainact.home.channel.model.request

import com.renrorio.net.basic.CkReqBean

class UgcContentReq: CkReqBean() {
    var rn: String? = null
    var pn: String? = null
}
