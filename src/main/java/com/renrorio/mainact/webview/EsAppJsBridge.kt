/*
 * Exposes the methods that page scripts call on the object registered as EsApp, relaying each call
 * to the owning EsunJavaScriptBridge and its mProvider. The page calls init, which clears
 * readiness and evaluates the injected script, and that script's call to _onReady sets jsReady so
 * that triggerJsEvent can deliver results. _invoke hands a parsed mesport to the provider on the
 * main thread, while the other methods answer synchronously with location, device and session
 * data, a signature or ciphertext.
 */
package com.renrorio.mainact.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.renrorio.d.crypto.AesEncryptor
import com.renrorio.signature.sign
import com.renrorio.mainact.personnal.login2.AutoLoginUtil
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.tendcloud.tenddata.TCAgent
import java.util.Random
import org.json.JSONObject

class EsAppJsBridge(private val bridge: EsunJavaScriptBridge, private val webView: WebView) {

    /**
     * 是不是进入抽样
     */
    private val statsSampled = Random().nextInt(10) < 1

    /**
     * 应用日志
     */
    @JavascriptInterface
    fun _log(data: Any?) {
        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "data = $data")
    }

    /**
     * 调用客户端方法
     * @param mesport 支持解析的client方法
     */
    @JavascriptInterface
    fun _invoke(mesport: String?) {
        // A null or empty mesport is rejected at once with an invalidmesport event, before any
        // parsing.
        if (mesport.isNullOrEmpty()) {
            bridge.triggerJsEvent("invalidmesport", mesport)
            return
        }
        val rabbitPTInfo: RabbitPTInfo = UrlParseUtil.parseRabbitPTInfo(mesport)
        LogUtil.e("EsunJavaScriptBridge",
                " Activity handle mesport : $mesport rabbitPTInfo = $rabbitPTInfo")
        bridge.mProvider.runOnMainThread(Runnable {
            try {
                LogUtil.e("EsunJavaScriptBridge",
                        " Activity Runnable at  time  at ${System.currentTimeMillis()}")
                // Success fires an event named after the action type plus Ok, so an actionType of
                // close yields closeOk; a false result or any Throwable from the handler sends
                // invalidmesport instead, both carrying the original mesport.
                if (bridge.mProvider.parseAndHandleProtocol(rabbitPTInfo)) {
                    bridge.triggerJsEvent("${rabbitPTInfo.actionType}Ok", mesport)
                } else {
                    bridge.triggerJsEvent("invalidmesport", mesport)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                bridge.triggerJsEvent("invalidmesport", mesport)
            }
        })
    }

    /**
     *  方法注入完成将js里面触发window.EsApp._trigger('ready',true);
     */
    @JavascriptInterface
    fun _onReady() {
        // Once this is set, triggerJsEvent starts evaluating events in the page; until then events
        // are dropped.
        bridge.jsReady = true
        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "注入成功")
        // statsSampled is drawn once per instance: nextInt(10) yields 0 to 9 and only 0 passes, so
        // about one bridge in ten reports, and only when TCAgent has been initialized.
        if (statsSampled && AppInitializer.isTcAgentInitialized()) {
            //采样报表
            TCAgent.onEvent(webView.context, "${EsunJavaScriptBridge::class.java.simpleName}", "注入成功")
        }
    }

    /**
     * 开始urlLoad
     */
    @JavascriptInterface
    fun init() {
        // Readiness is cleared first so no event is sent to a page whose script has not been
        // injected yet; the injected script then calls _onReady.
        bridge.jsReady = false
        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "开始注入")
        bridge.mProvider.evaluateJs(EsunJavaScriptBridge.sInitJsFunction)
        if (statsSampled && AppInitializer.isTcAgentInitialized()) {
            //采样报表
            TCAgent.onEvent(webView.context, "${EsunJavaScriptBridge::class.java.simpleName}", "开始注入")
        }
    }

    /**
     * 获取当前协议名
     */
    @JavascriptInterface
    fun _getProtocolName(): String {
        return "mesport://"
    }

    /**
     * 获取位置请求的thread
     * 由于webview是同步方式的获取定位方法,因此通过该字段标识是否已经获取到定位
     */
    @JavascriptInterface
    fun _me_reqeustToApp(method: String?): String {
        // Records the calling thread so locationReqCallBack can interrupt it; the field holds one
        // thread, so a second concurrent request replaces the first.
        bridge.requestThread = Thread.currentThread()

        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "_me_reqeustToApp = $method " +
                ",thread = ${Thread.currentThread().name} " +
                ",currentThread =${bridge.requestThread}")

        // Only location is answered; any other method name returns an empty string.
        return when (method) {
            "location" -> {
                val ret = JSONObject()

                //执行定位,等待定位结果
                bridge.mProvider.runOnUiThreadUnlessFinishing(bridge.locationReqCallBack)
                // Blocks this JavaScript thread for up to five seconds; an interrupt from
                // locationReqCallBack ends the wait early and is caught here, and the finally
                // block runs in either case.
                try {
                    // 最多等待5秒，定位完成后会被中断
                    Thread.sleep(5000)
                } catch (e: Exception) {
                    LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "location success")
                    e.printStackTrace()
                } finally {

                    // Coordinates are returned only when a non-empty longitude is stored and
                    // location permission is held; otherwise both fields are empty strings, giving
                    // {"longitude":"","latitude":""}.
                    if (UserSession.instance.userLocation.longitude?.isNotEmpty() ?: false && bridge.mProvider.hasLocationPermission()) {

                        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "wait for location 1")
                        ret.put("longitude", UserSession.instance.userLocation.longitude)
                        ret.put("latitude", UserSession.instance.userLocation.latitude)
                    } else {
                        LogUtil.d("${EsunJavaScriptBridge::class.java.simpleName}", "wait for location 2")
                        ret.put("longitude", "")
                        ret.put("latitude", "")
                    }
                }

                ret.toString()
            }
            else -> ""
        }
    }

    /**
     * 获取用户信息
     * 返回值（例1.登录），{ck:"XXX",username:"XXX",platform:"xxxx",version:"XXXX",resolution:'XXX',useragent:"xx",mobilesysversion:"xx",
     *                      channel:'',app_channel:'',userimei:'',mbimei:'',province:'310000',longitude:'',latitude:''}
     * 返回值（例2.未登录），{platform:"xxxx",version:"XXXX",resolution:'XXX',useragent:"xx",mobilesysversion:"xx",
     *                       channel:'',app_channel:'',userimei:'',mbimei:'',province:'310000',longitude:'',latitude:''}
     *                       地址经度设置值为空
     */
    @JavascriptInterface
    fun _getInfo(): String {
        // Every field is put inside one try block, so an exception part way returns only the
        // fields added before it.
        val ret = JSONObject()
        try {
            //ck有效则返回ck,否则尝试自动登录
            if (!(UserSession.instance.ck?.isEmpty() ?: true)) {
                // ck is sent only when it is non-empty and the session is logged in; a non-empty
                // ck without a login starts auto-login and leaves ck out, and a null or empty ck
                // adds nothing.
                if (UserSession.instance.isLoggedIn) {
                    ret.put("ck", UserSession.instance.ck)
                } else {
                    AutoLoginUtil.getInstanceLazy().startAutoLogin()
                }
            }
            ret.put("username", UserSession.instance.username)
            ret.put("platform", "android")
            ret.put("version", AppUtil2.getVersionName())
            ret.put("resolution", DeviceInfoUtil.getScreenSizeString())
            ret.put("useragent", DeviceInfoUtil.getModel())
            ret.put("mobilesysversion", DeviceInfoUtil.getOSVersion())
            ret.put("channel", AppUtil2.getChannelId())
            ret.put("app_channel", AppUtil2.getChannelId())
            ret.put("userimei", AppUtil2.getPushImei())
            ret.put("mbimei", AppUtil2.getMacAddress())
            ret.put("province", UserSession.getOrCreateInstance().userLocation.provinceCode)
            ret.put("longitude", "")
            ret.put("latitude", UserSession.getOrCreateInstance().userLocation.latitude)

            //mkcode
            ret.put("mkcode", AppUtil2.getUserToken())

            // 经纬度
            if (UserSession.instance.userLocation.latitude?.isNotEmpty() ?: false) {
                // lat, lng and userprovincecode are added only when the stored value is non-empty,
                // unlike longitude, latitude and province above, which are put unconditionally.
                ret.put("lat", UserSession.instance.userLocation.latitude)
            }

            if (UserSession.instance.userLocation.longitude?.isNotEmpty() ?: false) {
                ret.put("lng", UserSession.instance.userLocation.longitude)
            }

            // 省份
            if (UserSession.instance.userLocation.provinceCode?.isNotEmpty() ?: false) {
                ret.put("userprovincecode", UserSession.instance.userLocation.provinceCode)
            }

            // 联网方式
            ret.put("networktype", DeviceInfoUtil.getConnectionType())
            ret.put("isallownotification", if (AppUtil2.areNotificationsEnabled()) "1" else "0")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    /**
     * Passes the page's data straight to the provider's forwardToResolver, with no parsing and no
     * return value.
     */
    @JavascriptInterface
    fun _getHorizontalLocation(data: String) {
        //触发定位处理
        bridge.mProvider.forwardToResolver(data)
    }

    /**
     * 产生签名
     */
    @JavascriptInterface
    fun _esunSignature(data: String?): String? {
        try {
            // Any Exception from sign is swallowed and the page receives null instead.
            return sign(data)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 加密
     */
    @JavascriptInterface
    fun _esunEncrypt(data: String?): String? {
        try {
            // As with the signature, an Exception from AesEncryptor yields null to the page.
            return AesEncryptor.encrypt(data)
        } catch (e: Exception) {
        }
        return null
    }
}
