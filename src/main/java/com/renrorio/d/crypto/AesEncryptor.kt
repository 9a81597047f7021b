/*
 * Encrypts a trimmed string with AES in CBC mode under the shared key from AesKeyHolder and a
 * fresh 16-byte IV. It then Base64-encodes the ciphertext, appends the raw IV bytes and
 * Base64-encodes the whole. Finally it reorders the characters and adds an ES1_ prefix. A null or
 * empty input, or any exception on the way, returns null.
 */
package com.renrorio.d.crypto

import android.util.Base64
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesEncryptor {

    private val secureRandom = SecureRandom()

    private data class EncryptInfo(
        val encryptedData: ByteArray,
        val initVector: ByteArray
    )

    @JvmStatic
    fun encrypt(data: String?): String? {
        // A string of only whitespace is not empty here. It is trimmed to nothing and still
        // encrypted, giving one padding block.
        if (data == null || data.isEmpty()) return null
        try {
            val dataTrim = data.trim().toByteArray(Charset.defaultCharset())
            //1.aes 加密数据
            val keyBytes = AesKeyHolder.keyBytes
            val initVector = buildIv()
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding") //填充方式
            val key = SecretKeySpec(keyBytes, "AES")
            cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(initVector))
            val encryData = cipher.doFinal(dataTrim)
            val encInfo = EncryptInfo(encryData, initVector)
            //2.数据拼接
            val encryptedData: ByteArray = encInfo.encryptedData
            val initVectors: ByteArray = encInfo.initVector
            val enData = Base64.encode(
                encryptedData,
                Base64.NO_WRAP
            ).toString(Charsets.UTF_8).toByteArray(Charset.defaultCharset())
            // copyOf extends the text bytes with zeros, and arraycopy fills those last 16 bytes
            // with the IV, so the IV always sits at the tail.
            val tt = enData.copyOf(enData.size + initVectors.size)
            System.arraycopy(initVectors, 0, tt, tt.size - initVectors.size, initVectors.size)
            val ttBa = Base64.encode(tt, Base64.NO_WRAP)
            // 3.乱序输出
            var toString = ttBa.toString(Charsets.UTF_8)
            var sbStr = ""
            // Characters at even positions come first, then those at odd positions, so ABCDE
            // becomes ACEBD.
            for (i in 0 until toString.length step 2) {
                sbStr += toString[i]
            }
            for (i in 1 until toString.length step 2) {
                sbStr += toString[i]
            }
            return StringBuilder("ES1_").append(sbStr).toString()
        } catch (e: Exception) {
        }

        return null
    }


    private fun buildIv(): ByteArray {
        val iv = ByteArray(16)
        secureRandom.nextBytes(iv)
        return iv
    }
}
