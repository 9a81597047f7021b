/*
 * No-argument callback that shows a toast confirming the report was received.
 */
package com.renrorio.mainact.home.channel.detail

import com.renrorio.util.other.ToastUtil

object ReportSuccessAction : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast("举报成功，我们将核对处理")
    }
}
