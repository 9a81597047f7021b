/*
 * Shows a web page in an activity, hands web-to-app messages of type "fastrecharge" to a recharge
 * handler, and listens for fast-recharge result broadcasts through the application's local
 * broadcast manager. The receiver is registered in onCreate and unregistered in onDestroy, so the
 * two must stay paired. A result broadcast whose isSuccess extra is true leads to
 * notifyRechargeResult.
 */
package com.renrorio.mainact.webactive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.renrorio.EsunApplication
import com.renrorio.mainact.webactive.basic.BaseWebViewActivity
import com.renrorio.util.log.LogUtil
import com.renrorio.util.statistics.StatisticsUtil
import java.net.URLDecoder

class WebViewActivity : BaseWebViewActivity() {
    /**
     * Force-unwrapped in onCreate and onDestroy, so the application must supply a manager before
     * this activity is created.
     */
    private val localBroadcastManager = EsunApplication.getLocalBroadcastManager()
    /**
     * Set in onCreate; onDestroy unwraps it, so onDestroy relies on onCreate having run.
     */
    private var rechargeResultBroad: FastRechargeResultBroad? = null

    /**
     * 通知前端web页面，数据发生变化
     */
    private fun notifyWebDataChanged(result: String) {
        mWebView!!.notifyWebDataChanged(result)
    }

    /**
     * The base class sees every message first; the type check ignores case, so "FastRecharge" also
     * selects the recharge path.
     */
    override fun handlerWeb4AppData(type: String?, data: String?) {
        super.handlerWeb4AppData(type, data)
        var json = data
        try {
            // Turns an escape such as "a%3Db" into "a=b"; if decoding throws, json keeps the raw
            // data.
            json = URLDecoder.decode(data, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if ("fastrecharge".equals(type, ignoreCase = true)) {
            try {
                handlerFastRecharge()
            } catch (e: Exception) {
                // Handler failures are only logged, so a bad web message does not escape this
                // method.
                LogUtil.e(
                    StatisticsUtil::class.java.simpleName,
                    "handlerWeb4AppData() enter"
                )
            }
        }
    }

    private fun handlerFastRecharge() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rechargeResultBroad = FastRechargeResultBroad()
        localBroadcastManager!!.registerReceiver(
            rechargeResultBroad!!,
            IntentFilter("com.renrorio.ui.mainact.home.recharge.fastrechargeresult")
        )
    }

    override fun onDestroy() {
        // Unregistered before the base teardown, mirroring registration after the base setup in
        // onCreate.
        localBroadcastManager!!.unregisterReceiver(rechargeResultBroad!!)
        super.onDestroy()
    }

    private fun notifyRechargeResult() {
    }

    inner class FastRechargeResultBroad : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if ("com.renrorio.ui.mainact.home.recharge.fastrechargeresult" == intent.action) {
                // A missing extra reads as false, so only an explicit true triggers
                // notifyRechargeResult.
                val isSuccess = intent.getBooleanExtra("isSuccess", false)
                if (isSuccess) notifyRechargeResult()
            }
        }
    }

    companion object
}
