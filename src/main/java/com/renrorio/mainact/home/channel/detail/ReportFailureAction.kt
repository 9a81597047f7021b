/*
 * No-argument callback that shows a toast saying the report failed.
 */
package com.renrorio.mainact.home.channel.detail

import com.renrorio.util.other.ToastUtil

object ReportFailureAction : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast("举报失败")
    }

}
