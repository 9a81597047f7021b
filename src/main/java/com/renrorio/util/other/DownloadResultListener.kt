/*
 * A forced upgrade (cancelable false) stays open and uncancelable even after success. A failed
 * download with cancelable true becomes cancelable again but stays open.
 */
package com.renrorio.util.other

import android.app.Dialog

/**
 * 下载结束：成功且非强制升级时关闭弹窗；否则恢复弹窗原来的可取消状态
 */
class DownloadResultListener(private val dialog: Dialog, private val cancelable: Boolean) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        dialog.setCancelable(cancelable)
        if (success && cancelable) {
            dialog.dismiss()
        }
    }
}
