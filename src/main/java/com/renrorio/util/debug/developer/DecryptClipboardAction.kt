/*
 * Decodes an "ES1_"-prefixed string back to text and copies it to the clipboard. After the prefix
 * is removed, the characters are de-interleaved and Base64-decoded, then split into a body and a
 * trailing 16-byte IV. The body is Base64-decoded a second time and decrypted with AES/CBC using
 * AesKeyHolder.keyBytes. Any failure along the way yields null and a toast instead of a clipboard
 * write.
 */
package com.renrorio.util.debug.developer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Base64
import com.renrorio.EsunApplication
import com.renrorio.d.crypto.AesKeyHolder
import com.renrorio.util.other.ToastUtil
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object DecryptClipboardAction : (String) -> Unit {
    override fun invoke(encryptContent: String) {
        val decryptContent = try {

            if (!encryptContent.startsWith("ES1_")) {
                null
            } else {
                // startsWith has just been checked, so the first match is the prefix itself.
                val trimmedHead = encryptContent.replaceFirst("ES1_", "")
                val trimmedHeadCharArray = trimmedHead.toCharArray()
                val tmpTrimmedContent = CharArray(trimmedHeadCharArray.size)
                // the first part of the input fills the even positions, the rest fills the odd ones
                var index = 0
                var tmpIndex = 0
                while (index < tmpTrimmedContent.size) {
                    tmpTrimmedContent[index] = trimmedHeadCharArray[tmpIndex]
                    index += 2
                    tmpIndex++
                }
                // tmpIndex carries over from the first loop, so the odd positions take the
                // characters left after the first ceil(n/2). For "ABCDEF" the result is "ADBECF",
                // and for "ABCDE" it is "ADBEC".
                index = 1
                while (index < tmpTrimmedContent.size) {
                    tmpTrimmedContent[index] = trimmedHeadCharArray[tmpIndex]
                    index += 2
                    tmpIndex++
                }
                val trimmedContent = String(tmpTrimmedContent)

                val base64Content = Base64.decode(trimmedContent.toByteArray(Charset.defaultCharset()), Base64.NO_WRAP)
                val ivBuffer = ByteArray(16)
                // The last 16 decoded bytes are the IV; input shorter than 16 bytes makes
                // arraycopy throw, which the catch turns into null.
                System.arraycopy(base64Content, base64Content.size - ivBuffer.size, ivBuffer, 0, ivBuffer.size)

                val bodyBuffer = ByteArray(base64Content.size - ivBuffer.size)
                System.arraycopy(base64Content, 0, bodyBuffer, 0, bodyBuffer.size)

                // The body bytes are themselves Base64 text, so they are decoded again to get the
                // ciphertext.
                val lastBase64Content = Base64.decode(String(bodyBuffer, Charsets.UTF_8).toByteArray(Charset.defaultCharset()), Base64.NO_WRAP)
                val keyBytes = AesKeyHolder.keyBytes
                val secretKeySpec = SecretKeySpec(keyBytes, "AES")

                // A wrong key, IV or padding makes doFinal throw, which ends in the same null
                // result.
                val aesContentBytes =
                        Cipher.getInstance("AES/CBC/PKCS7Padding")
                                .apply { init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(ivBuffer)) }
                                .doFinal(lastBase64Content)

                String(aesContentBytes, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            null
        }

        if (decryptContent == null) {
            ToastUtil.showToast("非法的解密内容")
        } else {
            val context = EsunApplication.getContext()
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboardManager != null) {
                val clipData = ClipData.newPlainText(null, decryptContent)
                clipboardManager.setPrimaryClip(clipData)
                ToastUtil.showToast("解密内容已拷贝到剪贴板")
            } else {
                ToastUtil.showToast("剪贴板不可用")
            }
        }
    }
}
