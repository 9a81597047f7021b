package com.renrorio.mainact.home.channel.detail

import com.renrorio.common.toast.showToast

/**
 * Shared callback run when a report fails; it only shows a toast.
 */
object ReportFailureAction : () -> Unit {
    override fun invoke() {
        showToast("举报失败")
    }

}
