/*
 * Runs the SDK's PayTask.payV2 on the bean's order info on whichever thread executes it, and only
 * logs the returned result map; the resolver supplies the activity.
 */
package com.renrorio.mainact.webview.conponent

import com.alipay.sdk.app.PayTask
import com.renrorio.mainact.webview.PyOtherInfoBean
import com.renrorio.util.log.LogUtil

class PayRunnable(
    private val resolver: WebRabbitProtocolResolver,
    private val bean: PyOtherInfoBean
) :
    Runnable {
    override fun run() {
        val result: Map<String, String>? = PayTask(resolver.mContext).payV2(bean.orderinfo, true)
        LogUtil.d(
            "processAliPy",
            result.toString()
        )
    }

}
