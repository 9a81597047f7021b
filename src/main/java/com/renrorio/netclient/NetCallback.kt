/*
 * Base callback for network requests: subclasses implement onSuccess and may override onStart,
 * onEnd and onError. onError sends an EsunException to onNetError, which shows a toast, and then
 * reports an analytics event through TCAgent. That event is keyed on the URL path when the
 * exception has a URL and is a generic event when it has none. Any other exception is logged,
 * shown as a generic toast and reported as an error. Reports go out only when AppInitializer says
 * TCAgent is initialized, and each branch of onError ends by calling onEnd.
 */
package com.renrorio.netclient

import android.text.TextUtils
import com.renrorio.EsunApplication
import com.renrorio.config.AppConfig
import com.renrorio.statistics.StatisticsFileWriter
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.other.ToastUtil
import com.tendcloud.tenddata.TCAgent
import java.net.MalformedURLException
import java.net.URL

abstract class NetCallback<in T> {
    open fun onStart() {

    }

    abstract fun onSuccess(result: T)

    open fun onEnd() {
    }

    open fun onError(e: java.lang.Exception) {
        if (!AppConfig.isDebug()) {
            e.printStackTrace()
        }
        if (e is EsunException) {
            onNetError(e as EsunException)
            if (!TextUtils.isEmpty(e.url)) {
                try {
                    // Parsing the URL both checks it and supplies the path used as the event
                    // label. A malformed URL skips the report and only writes a log line.
                    val url = URL(e.url)
                    //统计所有错误
                    val map = HashMap<String, String?>()
                    map.put("错误码", "" + e.code)
                    map.put("出错URL", e.url)
                    map.put("错误消息", e.errorMessage)
                    map.put("错误信息", e.message)
                    map.put("网络环境", if (DeviceInfoUtil.isWifiConnected()) "WIFI" else DeviceInfoUtil.getNetworkType2())
                    // Records true when the URL lacks ".com", the same rule EsunException uses in
                    // its text.
                    map.put("是否使用Dns加速", (!e.url!!.contains(".com")).toString())
                    if (AppInitializer.isTcAgentInitialized()) {
                        TCAgent.onEvent(EsunApplication.getContext(), "net_exception", url.path, map)
                    }
                } catch (e2: MalformedURLException) {
                    LogUtil.e(StatisticsFileWriter::class.java!!.getSimpleName(), "netStatusException() enter")
                }
            } else {
                //统计所有错误
                val map = HashMap<String, String>()
                map.put("错误码", "" + e.code)
                map.put("错误提示", e.errorMessage)
                map.put("错误信息", e.message)
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "other_exception", "网络相关异常统计", map)
                }
            }
        } else {
            LogUtil.e(e.message ?: e.toString())
            ToastUtil.showToast("哇呜，小二忙晕了,请您稍后再试")
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onError(EsunApplication.getContext(), e)
            }
        }
        // Runs after every branch, so cleanup placed in onEnd also happens on failure.
        onEnd()
    }

    /**
     * Shows no toast for codes 5003 and 5009 or for three specific endpoint URLs. Every other
     * error shows errorMessage, and subclasses can override this.
     */
    open fun onNetError(exception: EsunException) {
        if (exception.code != 5003 &&
                exception.code != 5009 &&
                !(exception.url == "https://api.service.example/memsgnews/ugcmsgnews/publish_ugcmsgnews" ||
                        exception.url == "https://api.service.example/memsgnews/ugcmsgnews/upload_msgnewsimgs" ||
                        exception.url == "https://api.service.example/memsgnews/ugcmsgnews/del_ugcmsgnews_imgs")) {
            ToastUtil.showToast(exception.errorMessage)
        }
    }

    open fun go2RabbitIntent() {
    }

    fun onCompleted() {

    }
}
