/*
 * Success callback for the comment report request, passing a fixed message to logIfNotEmpty.
 */
package com.renrorio.mainact.home.channel.detail.view

import com.renrorio.d.contact.logIfNotEmpty

internal object ReportSuccessAction : () -> Unit {
    override fun invoke() {
        logIfNotEmpty("举报成功，我们将核对处理")
    }
}
