/*
 * Paired with DownloadResultListener, which restores the cancelable state when the download ends.
 */
package com.renrorio.util.other

import android.app.Dialog

/**
 * 下载开始后，升级弹窗不能再被返回键关闭（关闭会中断下载）
 */
class DownloadStartListener(private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        dialog.setCancelable(false)
    }
}
