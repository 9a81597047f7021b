/*
 * Runs the given text through sign and copies a non-empty result to the system clipboard as plain
 * text, showing a toast for success, for a missing clipboard service, or for a failed or empty
 * result.
 */
package com.renrorio.util.debug.developer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renrorio.EsunApplication
import com.renrorio.signature.sign
import com.renrorio.util.other.ToastUtil

internal object CopyDecryptedAction : (String) -> Unit {
    override fun invoke(signature: String) {
        // Any exception from sign becomes null, so it takes the same error path as an empty
        // result.
        val signatureContent = try {
            sign(signature)
        } catch (e: Exception) {
            null
        }
        if (signatureContent == null || signatureContent.isEmpty()) {
            ToastUtil.showToast("非法的签名内容")
        } else {
            val context = EsunApplication.getContext()
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboardManager != null) {
                val clipData = ClipData.newPlainText(null, signatureContent)
                clipboardManager.setPrimaryClip(clipData)
                ToastUtil.showToast("解密内容已拷贝到剪贴板")
            } else {
                ToastUtil.showToast("剪贴板不可用")
            }
        }
    }
}
