/*
 * Carries a numeric error code, an optional request URL and optional raw response data for a
 * failed network call, and turns the code into a message for the user. Each constructor stores the
 * code first and then calls buildMessage, which can overwrite the code for HTTP 400, 404 and 500,
 * so this order must be kept. The message property returns errorMessage, and getDataMap parses the
 * stored data into a map.
 */
package com.renrorio.netclient

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil

class EsunException : Exception {
    var code: Int = 0
        private set
    var url: String? = null
        private set
    private var data: String? = null
    /**
     * Set by buildMessage; message returns this value instead of the text given to the superclass
     * constructor.
     */
    var errorMessage: String = ""
    override val message: String
        get() = errorMessage

    constructor(code: Int) : super("Esun exception: $code ") {
        this.code = code
        this.errorMessage = buildMessage(code, "")
    }

    /**
     * @param code 错误码
     * @param msg  自定义错误信息
     */
    constructor(code: Int, msg: String) : super("Esun exception: $code $msg") {
        this.code = code
        this.errorMessage = buildMessage(code, msg)
    }

    /**
     * The superclass text records the network type from networkState and marks a URL without
     * ".com" as using DNS, which is the same test NetCallback reports.
     */
    constructor(code: Int, msg: String, url: String) : super("Esun exception: $code ,url = $url,NetWokrState${networkState()},UseDns:${!url.contains(".com")}") {
        this.code = code
        this.url = url
        this.errorMessage = buildMessage(code, msg)
    }

    constructor(code: Int, msg: String, data: String?, url: String) : super("Esun exception: $code ,url = $url,NetWokrState${networkState()},UseDns:${!url.contains(".com")}") {
        this.code = code
        this.url = url
        this.errorMessage = buildMessage(code, msg)
        this.data = data
    }

    /**
     * 应对各种异常来定制错误信息
     *
     * @param code 错误码
     * @param msg  自定义错误信息
     * @return 构造的错误信息
     */
    private fun buildMessage(code: Int, msg: String): String {
        // Known codes get a fixed text and ignore msg.
        return when (code) {
            5000 -> "好多客官，小二忙晕了,请您稍后再试"
            5001 -> "连接失败，请检查您的网络连接"
            5002 -> "连接超时,请您稍后再试"
            5003 -> "网络不稳定,请您稍后再试试"
            5050 -> "访问人数太多了,请您稍后再试"
            5051 -> "网络不流畅,试试刷新吧"
            5052 -> "登录状态过期,请重新登录"
            5053 -> "账户信息有误，请重新登录"
            5054 -> "检测到网络环境异常，请稍后再试"
            // This branch also rewrites the code, so EsunException(404) ends up with code 5005. It
            // must run after the constructor assigns code, or that assignment would undo the
            // rewrite.
            400 -> {
                this.code = 5006
                "呜呜呜，服务器挤爆了，请您稍后再试"
            }
            404 -> {
                this.code = 5005
                "呜呜呜，服务器挤爆了，请您稍后再试"
            }
            500 -> {
                this.code = 5004
                "呜呜呜，服务器挤爆了，请您稍后再试"
            }
            else -> if (TextUtils.isEmpty(msg)) "好多客官，小二忙晕了,请您稍后再试" else msg
        }
    }

    /**
     * Returns an empty map if parsing throws. The error is logged and not rethrown.
     */
    fun getDataMap(): HashMap<String?, String?> {
        var map = HashMap<String?, String?>()
        try {
            map = JSON.parseObject(data, HashMap::class.java) as HashMap<String?, String?>
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(e)
        }
        return map
    }
}

/**
 * Returns "WIFI" when Wi-Fi is connected, otherwise the type string from
 * DeviceInfoUtil.getNetworkType2.
 */
private fun networkState(): String = if (DeviceInfoUtil.isWifiConnected()) "WIFI" else DeviceInfoUtil.getNetworkType2()
