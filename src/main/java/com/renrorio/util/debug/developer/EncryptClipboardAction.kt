/*
 * Encrypts the given text with AesEncryptor and copies the result to the system clipboard as plain
 * text, showing a toast for success, for a missing clipboard service, or for a failed encryption.
 */
package com.renrorio.util.debug.developer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renrorio.EsunApplication
import com.renrorio.d.crypto.AesEncryptor
import com.renrorio.util.other.ToastUtil

internal object EncryptClipboardAction : (String) -> Unit {
    override fun invoke(what: String) {
        // An exception from encrypt becomes null, so it shows the same toast as a null result.
        val encryptedString = try {
            AesEncryptor.encrypt(what)
        } catch (e: Exception) {
            null
        }
        if (encryptedString != null) {
            val context = EsunApplication.getContext()
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cm != null) {
                val clipData = ClipData.newPlainText(null, encryptedString)
                cm.setPrimaryClip(clipData)
                ToastUtil.showToast("加密内容已拷贝到剪贴板")
            } else {
                ToastUtil.showToast("剪贴板不可用")
            }
        } else {
            ToastUtil.showToast("非法的加密内容")
        }
    }
}
