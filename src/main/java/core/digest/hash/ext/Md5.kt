/*
 * Hashes the UTF-8 bytes with MessageDigest, then masks each signed byte with 0xff so %02x prints
 * exactly two digits.
 */
package core.digest.hash.ext

import java.security.MessageDigest

/**
 * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits; null counts as "".
 */
fun md5(text: String?): String {
    val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
    val sb = StringBuilder()
    for (b in digest) {
        sb.append(String.format("%02x", b.toInt() and 0xff))
    }
    return sb.toString()
}
