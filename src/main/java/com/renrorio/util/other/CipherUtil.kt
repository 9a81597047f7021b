/*
 * Both entry points run the same rc4. encryRC4Byte returns the raw bytes, and decrypt also reads
 * the output as UTF-8 text. A null key is treated as an empty one.
 */
package com.renrorio.util.other

import java.nio.charset.Charset

/**
 * RC4 for the request and answer bodies (ParamCodec, NetObservableUtil, AutoLoginUtil): the key is
 * the signature text's bytes; RC4 is its own inverse, so encryption and decryption are the same
 * stream.
 */
object CipherUtil {

    @JvmStatic
    fun encryRC4Byte(data: ByteArray, key: String?): ByteArray {
        return rc4(data, (key ?: "").toByteArray(Charset.forName("UTF-8")))
    }

    @JvmStatic
    fun decrypt(data: ByteArray, key: String?): String {
        return String(encryRC4Byte(data, key), Charset.forName("UTF-8"))
    }

    private fun rc4(data: ByteArray, key: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        // An empty key skips the key schedule, so the stream comes from the identity permutation.
        if (key.isNotEmpty()) {
            var j = 0
            for (i in 0 until 256) {
                j = (j + s[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
                val t = s[i]; s[i] = s[j]; s[j] = t
            }
        }
        // The output has the input's length. Each call builds a fresh state, so no stream position
        // carries over between calls.
        val out = ByteArray(data.size)
        var i = 0
        var j = 0
        for (k in data.indices) {
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
            // Each byte is XORed with s at index s[i]+s[j] modulo 256. The 0xff masks keep signed
            // bytes and indices within 0..255.
            out[k] = (data[k].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
        return out
    }
}
