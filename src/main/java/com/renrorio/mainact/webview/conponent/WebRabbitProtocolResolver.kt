/*
 * Carries out native actions requested by pages in an EsunWebView. Each handle override receives a
 * RabbitPTInfo whose paramMap holds the request's string parameters, then acts on the hosting
 * BaseActivity, the optional title bar or the network. The handlers return false only when
 * required parameters are absent, and true otherwise. Handlers that touch the title bar just
 * return true when no title bar was given. Network calls share one RequestClient and use the
 * current UserSession ck. Payment runs on its own thread through PayRunnable, and share choices
 * return to the page through ShareChannelListener.
 */
package com.renrorio.mainact.webview.conponent

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.EnvUtils
import com.renrorio.basic.BaseActivity
import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.download.AppDownloadService
import com.renrorio.mainact.home.model.MainConfigHolder
import com.renrorio.mainact.home.other.CollapsibleViewToggler
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.mainact.webview.PyOtherInfoBean
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.NetCallback
import com.renrorio.netclient.RequestClient
import com.renrorio.util.log.LogUtil
import com.renrorio.util.share.bean.ShareChannelInfo
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.jetbrains.anko.internals.AnkoInternals

import java.util.Locale

class WebRabbitProtocolResolver(
    internal val mContext: BaseActivity,
    private val titleBar: EsunTitleBar?,
    webview: EsunWebView,
    private val url: String?
) :
    EsunWebView.WebViewRabbitResolver(webview) {
    /**
     * Shared by handleRefreshUserInfo and handleRefreshUserAccount.
     */
    private val requestClient =
        RequestClient()


    /**
     * Ends the hosting activity whatever the parameters are.
     */
    override fun handleClose(rabbitPTInfo: RabbitPTInfo?): Boolean {
        mContext.finish()
        return true
    }

    /**
     * Starts AppDownloadService only for a non-empty url, defaulting the title to a downloading
     * placeholder when it is empty. It still returns true when the url is empty and nothing
     * starts.
     */
    override fun handleDownload(rabbitPTInfo: RabbitPTInfo?): Boolean {
        val paramMap =
            rabbitPTInfo!!.paramMap ?: return false
        val urlTemp = paramMap["url"]
        val titleTemp = paramMap["title"]
        if (!TextUtils.isEmpty(urlTemp)) {
            val intent = Intent(mContext, AppDownloadService::class.java)
            intent.putExtra("url", urlTemp)
            intent.putExtra(
                "title",
                if (TextUtils.isEmpty(titleTemp)) "下载中..." else titleTemp
            )
            mContext.startService(intent)
        }
        return true
    }

    /**
     * Both "type" and "data" must be present, or false is returned. The type is lowercased with
     * Locale.ROOT, so "PyAliApp" matches "pyaliapp". The "500pay" and "500recharge" branches and
     * unknown types do nothing but still return true.
     */
    override fun handleWeb4App(rabbitPTInfo: RabbitPTInfo?): Boolean {
        val paramMap =
            rabbitPTInfo!!.paramMap
        val type = paramMap["type"]
        val data = paramMap["data"]
        if (type == null) {
            return false
        }
        if (data == null) {
            return false
        }
        LogUtil.d(
            WebRabbitProtocolResolver::class.java.simpleName,
            "handleWeb4AppData() enter " + data
        )
        if (!TextUtils.isEmpty(type)) {
            when (type.lowercase(Locale.ROOT)) {
                "500pay" -> {
                }
                "500recharge" -> {
                }
                "share" -> {
                    LogUtil.d(
                        WebRabbitProtocolResolver::class.java.simpleName,
                        "handleWeb4AppData() dialog " + data
                    )

                    // If fastjson yields null, the dialog is still shown, but without channel info
                    // or the is_screenshot flag.
                    val info: ShareChannelInfo? =
                        JSON.parseObject(data, ShareChannelInfo::class.java)
                    val fragment = ShareDialogFragment()
                    val bundle = Bundle()
                    if (info != null) {
                        bundle.putBoolean("is_screenshot", info.isScreenShot)
                        fragment.setChannelInfo(info)
                    }
                    fragment.arguments = bundle
                    fragment.setShareChannelListener(ShareChannelListener(this))
                    fragment.show(mContext.supportFragmentManager, "shareDialogFragment")
                }
                "pyaliapp" -> {
                    val bean: PyOtherInfoBean =
                        JSON.parseObject(data, PyOtherInfoBean::class.java)
                    LogUtil.d(
                        "processAliPy",
                        bean.orderinfo + "  " + EnvUtils.EnvEnum.ONLINE + " " + EnvUtils.EnvEnum.SANDBOX
                    )
                    // PayRunnable runs PayTask.payV2 on this new thread rather than on the
                    // caller's thread.
                    Thread(PayRunnable(this, bean)).start()
                }
            }
        }
        return true
    }

    /**
     * The activity's progress dialog shows from onStart until onEnd. Only a non-null success
     * result replaces the user details in UserSession.
     */
    override fun handleRefreshUserInfo(rabbitPTInfo: RabbitPTInfo?): Boolean {
        val bean: RequestBean = CkReqBean(UserSession.instance.ck)
        bean.url = "https://api.service.example/meappuser/user/user_info"
        requestClient.request(
            bean,
            null,
            object : NetCallback<UserDetailInfo?>() {
                override fun onStart() {
                    mContext.showDialog()
                }

                override fun onEnd() {
                    mContext.dismissDialog()
                }

                override fun onSuccess(info: UserDetailInfo?) {
                    if (info != null) {
                        UserSession.instance.setUserDetailInfo(info)
                    }
                }
            },
            UserDetailInfo::class.java
        )
        return true
    }

    override fun handleMenuButton(rabbitPTInfo: RabbitPTInfo?): Boolean {
        if (titleBar == null) {
            return true
        }
        val paramMap: MutableMap<String, String?> =
            rabbitPTInfo!!.paramMap
        // The menu is shown only when isShow is exactly "1"; a missing key or any other value sets
        // it GONE.
        val isShow = paramMap.containsKey("isShow") && paramMap["isShow"] == "1"
        setVisible(titleBar.mMenu!!, isShow)
        return true
    }

    /**
     * Tags the request as "rechargeresult" and reuses handleWeb4App, so the same type and data
     * rules apply. Its return value is ignored and true is returned.
     */
    override fun handleRechargeResult(rabbitPTInfo: RabbitPTInfo?): Boolean {
        rabbitPTInfo!!.actionType = "rechargeresult"
        handleWeb4App(rabbitPTInfo)
        return true
    }

    /**
     * Reads the "title" parameter as the action type. A contact action equal to "contact",
     * ignoring case, opens the system contact picker with request code 2017, and the pick reaches
     * the activity's onActivityResult. A non-contact type is reported to the page as a page error.
     */
    override fun handleApp4Web(rabbitPTInfo: RabbitPTInfo?): Boolean {
        val paramMap: MutableMap<String, String?> =
            rabbitPTInfo!!.getParamMap() ?: return false
        val type: String? = paramMap.get("title")
        if (RabbitLauncher.isContactAction(type)) {
            if ("contact".equals(type, ignoreCase = true)) {
                // 打开联系人选择
                val intent = Intent()
                intent.action = Intent.ACTION_PICK
                intent.data = ContactsContract.Contacts.CONTENT_URI
                mContext.startActivityForResult(intent, 2017)
            }
        } else {
            webView.eventSender.onPageError(type, "")
        }
        return true
    }

    override fun handleShareButton(rabbitPTInfo: RabbitPTInfo?): Boolean {
        if (titleBar == null) {
            return true
        }
        LogUtil.d(
            WebRabbitProtocolResolver::class.java.simpleName,
            "handleShare() enter " + rabbitPTInfo.toString()
        )
        val paramMap: MutableMap<String, String?> =
            rabbitPTInfo!!.getParamMap()
        // Acts only when isShow is present. On an EsunWebViewActivity it turns local sharing off,
        // and any isShow other than "1" also switches on only-refresh mode.
        if (paramMap.containsKey("isShow")) {
            val `is` = "1" == paramMap["isShow"]
            setVisible(titleBar.mShare!!, true)
            if (mContext is EsunWebViewActivity) {
                mContext.isShareLocal=false
                if (!`is`) {
                    mContext.isOnlyRefresh=(true)
                }
            }
        }

        return true
    }

    /**
     * Fire-and-forget request for the account money info; EmptyResponseCallback discards the
     * reply.
     */
    override fun handleRefreshUserAccount(rabbitPTInfo: RabbitPTInfo?): Boolean {
        val bean =
            CkReqBean()
        bean.url = "https://api.service.example/meappuser/uinfo/moneyinfo"
        bean.ck = UserSession.instance.ck
        requestClient.request(
            bean,
            null,
            EmptyResponseCallback(),
            Any::class.java
        )
        return true
    }

    override fun handleTitleBar(rabbitPTInfo: RabbitPTInfo?): Boolean {
        if (titleBar == null) {
            return true
        }
        val paramMap: MutableMap<String, String?> =
            rabbitPTInfo!!.getParamMap()
        val collapsibleToggler: CollapsibleViewToggler =
            CollapsibleViewToggler(titleBar)
        // The bar collapses only when isShow is "0" and the page url differs from the stored
        // score_football_link preference. Every other case expands it, both over 600 ms.
        val containsKey =
            paramMap.containsKey("isShow") && paramMap["isShow"] == "0"
        val isScoreUrl =
            url != null && url == SharePreferencesUtil.getString(
                "score_football_link",
                "client_preferences"
            )
        if (containsKey && !isScoreUrl) {
            collapsibleToggler.collapse(600)
        } else {
            collapsibleToggler.expand(600)
        }
        // The back button shows unless isBackBtnShow is present and not "1". Example: "0" hides
        // it, and a missing key shows it.
        val isBackBtnShow = !paramMap.containsKey("isBackBtnShow") || paramMap["isBackBtnShow"] == "1"
        setVisible(titleBar.mBack!!, isBackBtnShow)
        if (paramMap.containsKey("title")) {
            val title = paramMap["title"]
            if (titleBar.mTitleText != null) {
                titleBar.mTitleText!!.text=(title)
            }
        }
        // The close button is hidden on every call.
        setVisible(titleBar.mClose!!, false)
        return true
    }

    /**
     * Opens another EsunWebViewActivity on the coupon url from the main config, with a fixed
     * title, passed as the "title" and "url" extras.
     */
    override fun handleMyCoupons(rabbitPTInfo: RabbitPTInfo?): Boolean {
        val coupon = MainConfigHolder.mainConfig.getConfig().coupon
        AnkoInternals.internalStartActivity(
            mContext,
            EsunWebViewActivity::class.java,
            arrayOf("title" to "我的优惠", "url" to coupon)
        )
        return true
    }

    /**
     * Ignores any response body, for requests whose reply is unused.
     */
    class EmptyResponseCallback :
        NetCallback<Any?>() {
        override fun onSuccess(bean: Any?) {
        }
    }

    /**
     * Hidden views use GONE, so they give up their layout space.
     */
    private fun setVisible(item: View, visible: Boolean) {
        item.visibility=(if (visible) View.VISIBLE else View.GONE)
    }
}
