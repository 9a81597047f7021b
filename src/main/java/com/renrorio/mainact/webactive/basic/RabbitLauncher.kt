package com.renrorio.mainact.webactive.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.renrorio.mainact.home.channel.ChannelAllActivity
import com.renrorio.mainact.home.channel.UsualUseChannelActivity
import com.renrorio.mainact.home.channel.detail.ChannelDetailActivity
import com.renrorio.mainact.home.channel.subscribed.ChannelSubscribedActivity
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.personnal.PermissionActivity
import com.renrorio.mainact.personnal.loginandregister.PhoneLoginAndRegisterActivity
import com.renrorio.mainact.personnal.loginandregister.PhoneVerifyCodeActivity
import com.renrorio.mainact.personnal.messagebox.MyMessageActivity
import com.renrorio.mainact.personnal.optionmodule.SecurityCenterActivity
import com.renrorio.mainact.safetyverify.VerifyPhoneNumActivity
import com.renrorio.mainact.socialsquare.personspace.SocialPersonPageSettingActivity
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.mainact.webview.conponent.EsunWebViewFragment
import com.renrorio.util.debug.developer.DeveloperActivity

/**
 * 打开mesport协议（及网页）对应的页面
 *
 * 协议的参数作为字符串extra传给页面，页面按同名key读取（如commentdetail?msgid=的"msgid"）
 */
object RabbitLauncher {

    /**
     * 打开网页（http(s)地址、mesport://webview?url=）所用的页面
     */
    @JvmStatic
    var defaultActivity: Class<out Activity>? = EsunWebViewActivity::class.java

    /**
     * 网页tab所用的页面
     */
    @JvmStatic
    fun createWebViewFragment(url: String?): Fragment = EsunWebViewFragment.startWebView(url, null)

    /**
     * action对应的页面；各页面进入构建后在此登记，未登记的action不处理
     */
    private fun screenOf(actionType: String?): Class<out Activity>? = when (actionType) {
        "webview" -> defaultActivity
        "login" -> PhoneLoginAndRegisterActivity::class.java
        "phoneveritycode" -> PhoneVerifyCodeActivity::class.java
        "commentdetail" -> ChannelDetailActivity::class.java
        "channelalllist" -> ChannelAllActivity::class.java
        "editchannel" -> UsualUseChannelActivity::class.java
        "socialpersonpagesetting" -> SocialPersonPageSettingActivity::class.java
        "permissionmanager" -> PermissionActivity::class.java
        "mymessage" -> MyMessageActivity::class.java
        "securitycenter" -> SecurityCenterActivity::class.java
        "subscribedchannel" -> ChannelSubscribedActivity::class.java
        "developer" -> DeveloperActivity::class.java
        "verifyphonenum" -> VerifyPhoneNumActivity::class.java
        // "helpcenter"：HelpCenterActivity（BaseWebViewActivity）尚在构建外
        "home" -> HomeMainActivityV413::class.java
        else -> null
    }

    /**
     * 协议对应页面的Intent，协议无效或无对应页面时为null
     */
    @JvmStatic
    fun createIntent(context: Context, rabbitPTInfo: RabbitPTInfo?): Intent? {
        if (rabbitPTInfo == null || !rabbitPTInfo.isProtocolValide) return null
        val screen = screenOf(rabbitPTInfo.actionType) ?: return null
        val intent = Intent(context, screen)
        if (screen == HomeMainActivityV413::class.java) {
            // 首页不读tab extra：jumpRabbit读"url"，由rabbitFilter选tab
            val link = Uri.Builder().scheme("mesport").authority("home")
            rabbitPTInfo.paramMap.forEach { (key, value) -> link.appendQueryParameter(key, value) }
            return intent.putExtra("url", link.toString()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        for ((key, value) in rabbitPTInfo.paramMap) {
            intent.putExtra(key, value)
        }
        return intent
    }

    /**
     * 打开协议对应的页面，打开了返回true
     */
    @JvmStatic
    fun openProtocol(context: Context?, rabbitPTInfo: RabbitPTInfo?): Boolean {
        if (context == null) return false
        val intent = createIntent(context, rabbitPTInfo) ?: return false
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    /**
     * 是否为打开联系人的调用
     */
    @JvmStatic
    fun isContactAction(type: String?): Boolean {
        return "contact".equals(type, ignoreCase = true)
    }
}
