/*
 * A null downloadView skips the cancel, but the dialog is still dismissed.
 */
package com.renrorio.util.other

import android.app.Dialog
import com.renrorio.util.view.EsunDownloadView

/**
 * 升级弹窗的取消：停止正在进行的下载并关闭弹窗
 */
class DownloadCancelListener(private val downloadView: EsunDownloadView?, private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        downloadView?.cancelDownload()
        dialog.dismiss()
    }
}
