/*
 * Request bean extending RequestBean, not CkReqBean, that adds one nullable string, channelidlist.
 */
package com.renrorio.mainact.home.channel.model.request

import com.renrorio.net.basic.RequestBean

class BannerChannelReqBean: RequestBean() {
    var channelidlist: String? = null
}
