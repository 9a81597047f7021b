/*
 * Holds the key bytes that AesEncryptor reads for every encryption call.
 */
package com.renrorio.d.crypto

import java.nio.charset.Charset

object AesKeyHolder {
    val keyBytes = "YOUR_AES_KEY_16B".toByteArray(Charset.defaultCharset())
}
