/*
 * Embeds a web page in a fragment with its title bar hidden, routes "fastrecharge" web messages to
 * a recharge handler, and listens for fast-recharge result broadcasts. The receiver lives from
 * onAttach to onDetach. Every use of the manager in those two calls goes through a null check, so
 * with no manager nothing is registered or unregistered. Data sent back to the page goes out as a
 * "fastrecharge" event through sendWeb4AppEvent.
 */
package com.renrorio.mainact.webactive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.renrorio.EsunApplication
import com.renrorio.mainact.webactive.basic.BaseWebViewFragment
import java.net.URLDecoder

class WebViewFragment : BaseWebViewFragment() {
    private var rechargeResultBroad: FastRechargeResultReceiver? = null
    private val localBroadcastManager = EsunApplication.getLocalBroadcastManager()

    /**
     * 通知前端web页面，数据发生变化
     */
    private fun notifyWebDataChanged(result: String) {
        // Tags the result with the same "fastrecharge" type that incoming web messages use for
        // this path.
        mWebView!!.sendWeb4AppEvent("fastrecharge", result)
    }

    override fun handlerWeb4AppData(type: String?, data: String?) {
        super.handlerWeb4AppData(type, data)
        var json = data
        try {
            // If decoding throws, json keeps the undecoded data.
            json = URLDecoder.decode(data, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Matching ignores case, and any exception from the handler is dropped without logging.
        if ("fastrecharge".equals(type, ignoreCase = true)) {
            try {
                handlerFastRecharge()
            } catch (e: Exception) {
            }
        }
    }

    private fun handlerFastRecharge() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        rechargeResultBroad = FastRechargeResultReceiver()
        // With a null manager no receiver is registered, and onDetach skips unregistering under
        // the same condition.
        localBroadcastManager?.registerReceiver(
            rechargeResultBroad!!,
            IntentFilter("com.renrorio.ui.mainact.home.recharge.fastrechargeresult")
        )
    }

    override fun onDetach() {
        if (localBroadcastManager != null) {
            // The receiver is created in onAttach, so this unwrap relies on onAttach having run
            // first.
            localBroadcastManager.unregisterReceiver(rechargeResultBroad!!)
        }
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the base class has set titleBar by the time its onViewCreated returns.
        titleBar!!.visibility = View.GONE
    }

    private fun notifyRechargeResult() {
    }

    private inner class FastRechargeResultReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // The intent is nullable here, so a null delivery is ignored.
            if (intent == null) return
            if ("com.renrorio.ui.mainact.home.recharge.fastrechargeresult" == intent.action) {
                val isSuccess = intent.getBooleanExtra("isSuccess", false)
                // Only an explicit true isSuccess extra calls notifyRechargeResult; a missing
                // extra reads as false.
                if (isSuccess) notifyRechargeResult()
            }
        }
    }

    companion object
}
