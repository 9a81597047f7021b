/*
 * Failure callback for the comment report request, passing a fixed message to logIfNotEmpty.
 */
package com.renrorio.mainact.home.channel.detail.view

import com.renrorio.d.contact.logIfNotEmpty

internal object ReportFailAction : () -> Unit {
    override fun invoke() {
        logIfNotEmpty("举报失败")
    }
}
