/*
 * Request bean extending CkReqBean with a single nullable string field, channelids.
 */
package com.renrorio.mainact.home.channel.model.request

import com.renrorio.net.basic.CkReqBean

class EditChanelReqBean: CkReqBean() {
    var channelids: String? = null
}
