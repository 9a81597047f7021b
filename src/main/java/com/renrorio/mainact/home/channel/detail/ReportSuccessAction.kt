package com.renrorio.mainact.home.channel.detail

import com.renrorio.common.toast.showToast

/**
 * Shared callback run when a report succeeds; it only shows a toast.
 */
object ReportSuccessAction : () -> Unit {
    override fun invoke() {
        showToast("举报成功，我们将核对处理")
    }
}
