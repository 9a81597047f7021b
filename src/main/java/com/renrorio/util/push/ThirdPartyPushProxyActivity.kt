/*
 * Handles a tapped push notification by pulling a url from the message extras and opening it after
 * this activity finishes. onMessage parses the JSON body, stores the url in pendingUrl on the UI
 * thread and then calls finish. onDestroy reads that field afterwards, so navigation happens only
 * as this proxy is torn down.
 */
package com.renrorio.util.push

import android.content.Intent
import android.os.Bundle

import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.util.log.LogUtil
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

import org.json.JSONException
import org.json.JSONObject

/**
 * 推送消息过来时的代理
 */
class ThirdPartyPushProxyActivity : UmengNotifyClickActivity() {

    /**
     * Set only from onMessage; if no url was found it stays null, and onDestroy then opens
     * nothing.
     */
    private var pendingUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("推送测试", "onDestroy() error")
        val url = this.pendingUrl
        if (null != url) {
            // When the main screen is open, the router handles the url from here. Otherwise the
            // main activity is started with the url as an extra, using new-task and reset-task
            // flags because this proxy is finishing.
            if (EsunApplication.getInstance().isMainActivityOpen) {
                LogUtil.d("推送测试", "HomeMainActivityV413 在栈")
                val intent = Intent()
                intent.putExtra("url", url)
                UrlRouter.openUrl(url, this) { startActivity(it) }
            } else {
                LogUtil.d("推送测试", "HomeMainActivityV413 不在栈")
                val intent = Intent()
                intent.putExtra("url", url)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                intent.setClass(this, HomeMainActivityV413::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        LogUtil.d("UMLog", "onMessage()    " + Thread.currentThread().name)
        if (null != body) {
            try {
                val uMessage = UMessage(JSONObject(body))
                val extra = uMessage.extra
                val url = extra["url"]
                if (null != url) {
                    LogUtil.d("推送测试", "url =  $url")
                    // Storing the url and finishing inside the same UI-thread runnable puts the
                    // write to pendingUrl ahead of onDestroy.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            pendingUrl = url
                            finish()
                        }
                    })
                }
            } catch (e: JSONException) {
                // On malformed JSON the activity finishes with pendingUrl still null, so nothing
                // is opened.
                LogUtil.e(ThirdPartyPushProxyActivity::class.java.simpleName, "onMessage() error")
                finish()
            }
        }
    }

}
