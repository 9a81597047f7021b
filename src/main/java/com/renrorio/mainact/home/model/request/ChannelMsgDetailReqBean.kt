/*
 * Request bean that carries a message id, passing the URL on to RequestBean.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean

class ChannelMsgDetailReqBean(
    var msgid: String?,               //消息id
    url: String?):RequestBean(url)
