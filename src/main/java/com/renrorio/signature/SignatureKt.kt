/*
 * Appends and checks a signature on URL query strings. sign parses the query into decoded,
 * key-sorted pairs and hashes their values with the app version, a SHA-1 of the push IMEI, a fixed
 * salt and the server time. It then interleaves that SHA-1 hex with random hex characters and
 * appends four reserved parameters. verify reverses this: it pulls out the reserved parameters,
 * takes every second signature character, recomputes the hash from the remaining pairs and
 * compares. Both sides rely on the same key ordering in parseQuery and the same concatenation in
 * computeSignature.
 */
package com.renrorio.signature

import com.renrorio.esunlibrary.util.extension.toHex

import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.ServerTime

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

private const val _AP_VER = "_ap_ver"
private const val _AP_TOKEN = "_ap_token"
private const val _AP_T = "_ap_t"
private const val _AP_SIGN = "_ap_sign"
private const val SIGNATURE_SALT = "YOUR_SIGNATURE_SALT"

fun sign(query: String?): String? {
    if (query == null) return null
    val parseQuery = parseQuery(query)

    // Returns null when a reserved key is already present, since appending it again would make
    // parseQuery in verify reject the query as a duplicate; parseQuery itself throws on a part
    // without '=' or a repeated key, and sign does not catch that.
    if (parseQuery.isEmpty() or parseQuery.any { it.first == _AP_VER || it.first == _AP_TOKEN || it.first == _AP_T || it.first == _AP_SIGN })
        return null
    val sourceData = concatValues(parseQuery)
    val appVersion = AppUtil2.getAppVersionName()
    val appToken = try {
        AppUtil2.getPushImei()?.getSha1() ?: ""
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
    val timeStamp = ServerTime.getServerTime()
    val encryptionValue = computeSignature(sourceData, appVersion, appToken, timeStamp)

    //每个加密字符之间随机插入8bit字符
    val randomData = StringBuilder().let {
        // Random hex filler; only its first encryptionValue.length characters are used.
        val data = ByteArray(20)
        Random().nextBytes(data)
        for (byte in data) {
            it.append(byte.toHex())
        }
        it.toString()
    }

    //合成的签名
    val sign = StringBuilder().apply {
        val length = encryptionValue.length
        (0 until length).forEach {
            append(encryptionValue[it])
            append(randomData[it])
        }
    }.toString()

    //追加签名
    val signQuery = StringBuilder(query).apply {
        append("&")
        append(_AP_VER)
        append("=")
        append(if (appVersion == null) "" else URLEncoder.encode(appVersion, Charset.defaultCharset().displayName()))

        append("&")
        append(_AP_TOKEN)
        append("=")
        append(if (appToken == null) "" else URLEncoder.encode(appToken, Charset.defaultCharset().displayName()))

        append("&")
        append(_AP_T)
        append("=")
        append(timeStamp)

        append("&")
        append(_AP_SIGN)
        append("=")
        append(if (sign == null) "" else URLEncoder.encode(sign, Charset.defaultCharset().displayName()))
    }

    return signQuery.toString()
}

fun verify(query: String?): Boolean {
    if (query == null) return false
    val parseQuery = try {
        parseQuery(query)
    } catch (e: Exception) {
        return false
    }

    // Each reserved parameter is required; missing any one of them fails verification.
    val apVer = parseQuery.firstOrNull { it.first == _AP_VER } ?: return false
    val apToken = parseQuery.firstOrNull { it.first == _AP_TOKEN } ?: return false
    val apT = parseQuery.firstOrNull { it.first == _AP_T } ?: return false
    val apSign = parseQuery.firstOrNull { it.first == _AP_SIGN } ?: return false

    // The 80-character length gives 40 even-index characters, the length of a SHA-1 digest in hex,
    // interleaved with 40 filler characters.
    if (apSign.second.length != 80) return false

    //获取加密字符
    val sourceSignStr = apSign.second.let {
        StringBuilder().apply {
            val range = 0 until it.length step 2
            range.forEach {
                append(apSign.second[it])
            }
        }.toString()
    }

    //恢复原始数据
    val sourceData = parseQuery.filter {
        when (it.first) {
            _AP_VER -> false
            _AP_TOKEN -> false
            _AP_T -> false
            _AP_SIGN -> false
            else -> true
        }
    }.sortedWith(Comparator(function = { arg1, arg2 ->
        arg1.first.compareTo(arg2.first)
    })).let {
        concatValues(it)
    }

    //service signature
    var serviceSignature: String
    try {
        // A non-numeric _ap_t makes toLong throw, which ends in false.
        serviceSignature = computeSignature(sourceData, apVer.second, apToken.second, apT.second.toLong())
    } catch (e: Exception) {
        return false
    }

    //本地计算签名与服务器端计算签名一样则校验通过
    return serviceSignature == sourceSignStr
}

private fun parseQuery(query: String): List<Pair<String, String>> {
    val arrayList = ArrayList<Pair<String, String>>()
    val params = query.split("&")
    params.forEach {
        if (it.contains("="))
            it.split("=").let {
                // Only the first two '='-separated pieces are used, so "a=b=c" gives key a and
                // value b, and "a=" gives an empty value.
                val key = URLDecoder.decode(it[0] ?: "", Charset.defaultCharset().displayName())
                val value = URLDecoder.decode(it[1] ?: "", Charset.defaultCharset().displayName())
                arrayList.firstOrNull { it.first == key }?.let { throw Exception("query string has two same key") }
                arrayList += key to value
            }
        else
            throw Exception("query string invalidate")
    }

    // Sorting by key makes the hashed order independent of the parameter order in the URL.
    arrayList.sortWith(Comparator { arg1, arg2 -> arg1.first.compareTo(arg2.first) })

    return arrayList
}

private fun concatValues(queries: List<Pair<String, String>>): String {
    StringBuilder().apply {
        queries.forEach {
            append(it.second)
        }
    }.toString().let { return it }
}

private fun computeSignature(sourceData: String, appVersion: String, appToken: String, timeStamp: Long): String {
    // The order is fixed: values "12", version "1.0", token "T" and time 1700 concatenate as
    // "121.0T" + salt + "1700", so signer and verifier must join them identically.
    val value = sourceData + appVersion + appToken + SIGNATURE_SALT + timeStamp
    var sha1: String
    try {
        sha1 = value.getSha1()
    } catch (e: NoSuchAlgorithmException) {
        // If SHA-1 is unavailable the digest is empty, and both sign and verify then work with an
        // empty string.
        sha1 = ""
    }
    return sha1
}

private fun String.getSha1(): String {
    val digest = MessageDigest.getInstance("sha1")
    // The bytes come from the default charset, so signer and verifier must use the same platform
    // charset for non-ASCII values to match.
    digest.update(toByteArray(Charset.defaultCharset()))
    return digest.digest().toHex()
}
