/*
 * Shows the text entry of a RabbitPTInfo's parameter map as a toast.
 */
package com.renrorio.mainact.webactive.basic

import com.renrorio.util.other.ToastUtil

object TextInfoHandler : (RabbitPTInfo) -> Unit {
    override fun invoke(rabbitPTInfo: RabbitPTInfo) {
        ToastUtil.showToast(rabbitPTInfo.paramMap["text"] as String?)
    }
}
