/*
 * Parses the text with UrlParseUtil.parseRabbitPTInfo and passes the result to
 * RabbitLauncher.openProtocol with the application context, showing a toast when openProtocol
 * returns false.
 */
package com.renrorio.util.debug.developer

import com.renrorio.EsunApplication
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.util.other.ToastUtil

internal object RabbitProtocolCheck : (String) -> Unit {
    override fun invoke(what: String) {
        val ptInfo = UrlParseUtil.parseRabbitPTInfo(what)
        if (!RabbitLauncher.openProtocol(EsunApplication.getContext(), ptInfo)) {
            ToastUtil.showToast("无效的Rabbit协议")
        }
    }
}
