package com.renrorio.net.util

import android.text.TextUtils
import core.digest.hash.ext.md5
import com.renrorio.config.AppConfig
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.CipherUtil
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.Random
import java.util.regex.Pattern

/**
 * HTTP 协议层相关的编解码与签名工具
 */
object ParamCodec {

    @JvmStatic
    fun encodeParams(params: String, secretKey: String?, encrypt: Boolean): ByteArray {

        // encrypt 为 true 且有秘钥时做 rc4 加密
        var paramArray: ByteArray
        if (encrypt) {
            paramArray = params.toByteArray(Charset.defaultCharset())
            // When encrypt is true but params or secretKey is empty, the plain default-charset
            // bytes are returned unencrypted; the non-encrypt branch always encodes as UTF-8.
            if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(secretKey)) {
                paramArray = CipherUtil.encryRC4Byte(paramArray, secretKey)
            }

        } else {
            paramArray = params.toByteArray(Charsets.UTF_8)

        }
        return paramArray

    }

    /**
     * @description： 反转秘钥，交换首尾各4位，再每隔1位插入一个随机字符
     * @return:java.lang.String 长度为原秘钥两倍的秘钥
     */
    @JvmStatic
    fun obfuscateSecretKey(secretKey: String): String {

        LogUtil.e("EncryptParamsUtil","初始secretKey---长度:${secretKey.length}")

        // Keys shorter than 4 characters give an empty result instead of an exception.
        if (secretKey.length < 4) {
            LogUtil.e("EncryptParamsUtil", "secretKey不正确")
            return ""
        }

        //位数交换
        var tempStringBuilder = StringBuilder(secretKey)
        // For "abcdefgh12" the reversed text is "21hgfedcba", then the first four ("21hg") and
        // last four ("dcba") trade places around the middle "fe", giving "dcbafe21hg".
        tempStringBuilder.reverse()

        var prefixTempSecret = tempStringBuilder.substring(0, 4)
        //1.位置交换
        var suffixTempSecret =
                tempStringBuilder.substring(tempStringBuilder.length - 4, tempStringBuilder.length)

        //2.位置交换
        tempStringBuilder.delete(0, 4)
        tempStringBuilder.delete(tempStringBuilder.length - 4, tempStringBuilder.length)
        tempStringBuilder.insert(0, suffixTempSecret)
        tempStringBuilder.insert(tempStringBuilder.length, prefixTempSecret)


        //随机生成的32位字符串
        var chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        var random = Random()
        var randomTempSecret = StringBuilder()
        // Only 32 random characters are drawn and one is used per key character, so the interleave
        // below covers keys of up to 32 characters.
        for (i in 0 until 32) {
            randomTempSecret.append(chars[random.nextInt(36)])
        }

        LogUtil.e("加密","加密随机字符串:${randomTempSecret}")

        var finalRandomTempSecret = randomTempSecret.toString()
        var count = tempStringBuilder.length
        var isInit = 0
        //最后生成的密钥
        if (count > 0) {
            // Inserting at 2*i+1 puts random character i right after original character i, so the
            // originals end up at even indices and the length doubles: "dcbafe21hg" becomes 20
            // characters.
            do {
                //每隔1位插入一个随机数
                tempStringBuilder.insert(isInit * 2 + 1, finalRandomTempSecret[isInit++])
            } while (isInit < count)
        }

        LogUtil.e("EncryptParamsUtil","加密之后的secretKey---长度:${tempStringBuilder.toString().length}")

        return tempStringBuilder.toString()
    }

    /**
     * @description： 解密
     * @return:java.lang.String
     */
    @JvmStatic
    fun recoverSecretKey(secKey: String): String {
        LogUtil.e("待解密的secretKey---长度${secKey.length}")

        //奇数位取出的字符串，去掉插入的随机字符
        var tempStringBuilder = StringBuilder()

        var halfLength = secKey.length / 2
        var i = 0

        if (halfLength > 0) {
            do {
                tempStringBuilder.append(secKey[i * 2])
            } while (++i < halfLength)
        }

        var prefixTempSecret = tempStringBuilder.substring(0, 4)
        //1.位置交换
        var suffixTempSecret =
                tempStringBuilder.substring(tempStringBuilder.length - 4, tempStringBuilder.length)

        //2.位置交换
        tempStringBuilder.delete(0, 4)
        tempStringBuilder.delete(tempStringBuilder.length - 4, tempStringBuilder.length)
        tempStringBuilder.insert(0, suffixTempSecret)
        tempStringBuilder.insert(tempStringBuilder.length, prefixTempSecret)
        //位数交换反转
        tempStringBuilder.reverse()

        LogUtil.e("已解密的secretKey---长度${tempStringBuilder.toString().length}")

        return tempStringBuilder.toString()
    }

    //md5(PHP接口路径+ md5(IMEI) + ME_APP_!#@+POST数据)
    @JvmStatic
    fun buildSignature(url: String?, postData: String?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }

        var path: String? = null
        // The lazy parts skip the scheme and host up to the first dot and the next slash, then one
        // more segment; for host.tld/v1/pay/query the captured path is /pay/query.
        val pattern = Pattern.compile("^.+?\\..+?/.+?(/.*)$")
        val matcher = pattern.matcher(url)

        if (matcher.find()) {
            path = matcher.group(1)
        }
        // A URL with no matching path throws unless AppConfig.isLogOffAlias is set, in which case
        // an empty path is signed.
        if (TextUtils.isEmpty(path)) {
            if (!AppConfig.isLogOffAlias) {
                throw IllegalArgumentException("url path is illegal !")
            }
        }

        val build = StringBuilder()
        // Null or empty postData adds nothing, so a call without a body hashes only the path, the
        // md5 of getPushImei() and the fixed marker.
        val fullUrl = build.append(if (TextUtils.isEmpty(path)) "" else path)
                .append(
                        md5(AppUtil2.getPushImei())).append(
                        "ME_APP_!#@").append(if (TextUtils.isEmpty(postData)) "" else postData).toString()
        return md5(fullUrl)
    }


    /**
     * @description： Map转换为Json格式
     * @return:java.lang.String
     */
    @JvmStatic
    fun mapToJson(map: HashMap<String, String>): String {

        val paramOuterJson = JSONObject()

        for (key in map.keys) {

            // A key whose put fails is printed and skipped, and the remaining keys are still
            // written.
            try {
                paramOuterJson.put(key, map[key])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return paramOuterJson.toString()
    }


}
