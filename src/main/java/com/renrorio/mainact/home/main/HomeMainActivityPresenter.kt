/*
 * Drives the home screen's network loading and broadcast-triggered refreshes for an activity and
 * an ActionProvider. Both are held only through weak references, so callbacks silently stop once
 * either is collected. loadHomeMainView issues three requests: base info, whose result goes to
 * ActionProvider.refreshView on the main thread; app info; and skip-URL config, which is stored in
 * URLConfigInstance. Local receivers react to login, tab, protocol, install-channel and config
 * broadcasts, mostly by re-requesting base info. registerReceivers and unregisterReceivers must be
 * called as a pair.
 */
package com.renrorio.mainact.home.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.config.ConfigKeys
import com.renrorio.config.URLConfigInstance
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.mainact.home.model.response.Flash
import com.renrorio.mainact.home.model.response.UrlCommonConfigBean
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.net.basic.RequestBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.other.DialogUtil
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference
import java.util.Random

class HomeMainActivityPresenter(activity: BaseActivity, actionProvider: ActionProvider) {

    /**
     * May be null; every register and unregister call goes through ?., so with no manager no
     * receiver is ever attached.
     */
    private val broadcastManager = EsunApplication.getLocalBroadcastManager()
    internal val activityRef = WeakReference(activity)
    internal val actionProviderRef = WeakReference(actionProvider)
    private val flashTypeAll: String = "all"
    /**
     * On a login or logout broadcast, waits 500 ms on the io side and then re-requests base info
     * on the main thread.
     */
    private val loginReceiver: LoginChangedReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
        override fun onStateChanged() {
            future {
                io { delay(500) }.main { refreshHomeMainView() }
            }
        }
    })
    /**
     * showNewVersionDialog reads this value and then sets it back to null, so each value is acted
     * on at most once.
     */
    @Volatile
    var appInfo: AppInfoBean? = null
    /**
     * Set when the skip-URL request fails, and cleared by onVisibilityChanged just before it
     * retries, so one failure causes one retry.
     */
    private var needsRefresh = false
    private val tabChangedReceiver= object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Returns without doing anything once the provider has been collected; otherwise the
            // whole intent is passed to jumpRabbit unchanged.
            val actionProvider = actionProviderRef.get()?:return
            actionProvider.jumpRabbit(intent)
        }
    }
    private val protocolReceiver= object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // "diss_access_protocal" closes the activity. "access_protocal" saves device ids,
            // loads the home view and then asks for permissions.
            when (intent?.action) {
                "diss_access_protocal" -> {
                    activityRef.get()?.finish()
                }
                "access_protocal" -> {
                    val mHomeMainActivityPresenter = HomeMainActivityV413::class.java.simpleName
                    LogUtil.d(mHomeMainActivityPresenter, "onReceive() enter")

                    future {
                        main {
                            activityRef.get()?.run {
                                AppInitializer.saveDeviceIds()

                                // This callback is forwarded to the base-info request and runs
                                // after refreshView, so the permission dialog comes after the view
                                // has been refreshed.
                                loadHomeMainView {
                                    future {
                                        main { actionProviderRef.get()?.showPermissionDialog() }
                                    }
                                }
                            }

                        }
                    }

                    // The flag is read when the broadcast arrives. If the install-channel notice
                    // came earlier, a second base-info refresh follows 500 ms later.
                    if (installChannelNotified) {
                        future {
                            io { delay(500) }
                                    .main { refreshHomeMainView() }
                        }
                    }
                }
            }
        }
    }
    /**
     * Only channelIdReceiver sets this, and nothing here resets it. Once it is true, every later
     * "access_protocal" broadcast also schedules the extra refresh.
     */
    private var installChannelNotified: Boolean = false
    private val channelIdReceiver= object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "open_install_channel_notify" -> {
                    val mHomeMainActivityPresenter = "OPEN_INSTALL_CHANNEL_NOTIFY"

                    LogUtil.d(mHomeMainActivityPresenter, "onReceive() enter")

                    installChannelNotified = true
                }
            }
        }
    }
    private val configReceiver= object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "config_setting_switch" -> {
                    val mHomeMainActivityPresenter = HomeMainActivityPresenter::class.java.simpleName
                    LogUtil.d(mHomeMainActivityPresenter, "onReceive() enter onStateChanged")
                    val mBaseActivity = activityRef.get()?:return
                    // Re-requests base info with a no-op callback, so only refreshView reacts to
                    // the result.
                    startRequestHomeMainView(mBaseActivity) {}
                }
            }
        }
    }

    private fun saveDataAndRefreshView(onSuccessCallback: (() -> Unit), result: String?) {
        // The provider is resolved before scheduling. If it is gone, neither refreshView nor the
        // callback runs.
        val actionProvider = actionProviderRef.get()?:return
        future {
            main {
                // refreshView is a suspend function, so it runs inside the main block, and
                // onSuccessCallback runs only after it returns.
                actionProvider.refreshView(result)
                onSuccessCallback()
            }
        }
    }

    private fun startRequestHomeMainView(activity: BaseActivity, onSuccessCallBack: () -> Unit) {
        // The raw result string is passed straight through to saveDataAndRefreshView.
        HomeMainRequest.requestBaseInfo(activity.esunNetClient) { result ->
            saveDataAndRefreshView(onSuccessCallBack, result)
        }
    }

    /**
     * 请求首页各个配置文件
     */
    private fun requestSkipUrlInfo(activity: BaseActivity) {
        val requestCall = ApiRequest<UrlCommonConfigBean>()
        val request = RequestBean::class.java.newInstance()
        val apiUrl = "https://api.server.example/meappinfo/headline/get_skipurl_info"

        request.url = apiUrl

        // without a url, fall back to the ApiUrl annotation on RequestBean
        if (request.url.isNullOrEmpty()) {
            request.url = (RequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
        }
        requestCall.request = request
        // A null result leaves the previously stored URL config untouched.
        requestCall.setOnSuccess { result ->
            result?.let { it ->
                URLConfigInstance.getInstance().setUrlConfigCommonBean(it)
            }
        }
        requestCall.setOnError {
            // The retry is deferred to the next visible onVisibilityChanged call instead of
            // happening here.
            needsRefresh = true
        }
        requestCall.execute(activity.esunNetClient, UrlCommonConfigBean::class.java)
    }

    fun unregisterReceivers() {
        broadcastManager?.unregisterReceiver(loginReceiver)
        broadcastManager?.unregisterReceiver(tabChangedReceiver)
        broadcastManager?.unregisterReceiver(protocolReceiver)
        broadcastManager?.unregisterReceiver(channelIdReceiver)
        broadcastManager?.unregisterReceiver(configReceiver)
        // Besides detaching all five receivers, this also tells AppInitializer that the main
        // activity is closing.
        AppInitializer.closeMainActivity()
    }



    /**
     * fetch main composite from network
     */
    fun loadHomeMainView(onSuccessCallBack: () -> Unit) {

        // With either reference gone, no request of any kind is made.
        actionProviderRef.get()?:return
        val activity = activityRef.get()?:return

        if (!DeviceInfoUtil.isNetworkConnected()) {

            future {
                io {
                    delay(500)
                }
            }

        }

        LogUtil.d(HomeMainActivityPresenter::class.java.simpleName, "startRequestHomeMainView() enter onStateChanged")

        // The three requests are started one after another without waiting, so their completion
        // order depends only on the network.
        startRequestHomeMainView(activity, onSuccessCallBack)
        fun requestAppInfo() {

            val requestCall = ApiRequest<AppInfoBean>()
            val request = RequestBean::class.java.newInstance()
            val apiUrl = "https://api.server.example/meappinfo/loading/loading"

            request.url = apiUrl

            // without a url, fall back to the ApiUrl annotation on RequestBean
            if (request.url.isNullOrEmpty()) {
                request.url = (RequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }

            requestCall.request = request
            requestCall.setOnSuccess { result ->
                // appInfo is written from the network callback and read in showNewVersionDialog,
                // hence the volatile field.
                AppInfoHandler(this).invoke(result)
            }
            requestCall.execute(activity.esunNetClient, AppInfoBean::class.java)
        }
        requestAppInfo()

        // Is also retried from onVisibilityChanged when an earlier attempt failed.
        requestSkipUrlInfo(activity)

    }

    fun onVisibilityChanged(visible: Boolean) {
        // Retries only when both a previous skip-URL failure is pending and the screen is visible.
        // Hidden calls leave the flag set for later.
        if (needsRefresh && visible) {
            needsRefresh = false
            val mBaseActivity = activityRef.get()
            if (mBaseActivity != null) {
                requestSkipUrlInfo(mBaseActivity)
            }
        }
    }

    /**
     * Used by the delayed login and install-channel paths. Does nothing if the activity has been
     * collected.
     */
    fun refreshHomeMainView() {
        val mBaseActivity = activityRef.get()
        if (mBaseActivity != null) {
            startRequestHomeMainView(mBaseActivity) {}
        }
    }

    fun registerReceivers() {
        fun registerLoginLogoutLister() {

            var intentFilter=IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
            intentFilter.addAction("com.renrorio.ui_panther.mainact.logout.successful")
            broadcastManager?.registerReceiver(loginReceiver,intentFilter)
        }
        registerLoginLogoutLister()


        fun registerTabChangeListener() {
            var intentFilter=IntentFilter("com.renrorio.ui_panther.mainact.change_tab")
            // Because the filter declares a data scheme, only change_tab intents whose data uses
            // the "mesport" scheme reach tabChangedReceiver.
            intentFilter.addDataScheme("mesport")
            broadcastManager?.registerReceiver(tabChangedReceiver,intentFilter)
        }
        registerTabChangeListener()

        fun registerAccessProtocol() {
            var intentFilter=IntentFilter("diss_access_protocal")
            intentFilter.addAction("access_protocal")
            broadcastManager?.registerReceiver(protocolReceiver,intentFilter)
        }
        registerAccessProtocol()

        fun registerOpenInstallChannelNotify() {
            broadcastManager?.registerReceiver(channelIdReceiver,IntentFilter("open_install_channel_notify"))
        }
        registerOpenInstallChannelNotify()

        broadcastManager?.registerReceiver(configReceiver,IntentFilter("config_setting_switch"))
    }

    /**
     * View-side operations the presenter calls. refreshView is suspending and is always invoked
     * from inside a main block here.
     */
    interface ActionProvider {
        fun jumpRabbit(intent: Intent)
        suspend fun refreshView(result: String?)
        fun showPermissionDialog()
        fun showFullScreenFlash(splash: Flash)
        fun showHalfScreenFlash(splash: Flash)
        fun showDefaultSpalsh()
        fun isFlashPageVisible(): Boolean
    }

    fun saveStatusBarHeight() {
        val activity = activityRef.get()?:return
        // Stored under "status_bar_height" in the "client_preferences" store for later reads.
        SharePreferencesUtil.putInt("status_bar_height", AppUtil2.getStatusBarHeight(activity), "client_preferences")
    }

    fun showSplashFlash() {
        val actionProvider = actionProviderRef.get()?:return
        // A null or empty "splash_data" entry leads to the default splash. Any non-empty stored
        // value takes the flash path, even if it later fails to parse.
        if (!TextUtils.isEmpty(SharePreferencesUtil.getString("splash_data", "client_preferences"))) {
            var splash: Flash? = null
            SharePreferencesUtil.getString("splash_data", "client_preferences")?.let {
                var splashList: List<Flash>? = null
                try {
                    // A parse failure is only printed, leaving splashList null, so no splash of
                    // any kind is shown in that case.
                    splashList = JSON.parseArray(it, Flash::class.java).toMutableList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                splashList?.let {
                    if (it.isNotEmpty()) {
                        // For example, three stored entries give Random().nextInt(3), which picks
                        // index 0, 1 or 2 with equal chance. A single entry is always index 0.
                        if (it.size > 1) {
                            splash = it[Random().nextInt(it.size)]
                        } else {
                            splash = it[0]
                        }
                    }
                }
            }
            splash?.let {
                // An empty type or the type "all" means full screen. Any other type string gives
                // the half-screen flash.
                if (TextUtils.isEmpty(it.type) || flashTypeAll == it.type) {
                    actionProvider.showFullScreenFlash(it)
                } else {
                    actionProvider.showHalfScreenFlash(it)
                }
            }
        } else {
            actionProvider.showDefaultSpalsh()
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both act on the same appInfo before it is
     * cleared.
     */
    @Synchronized
    fun showNewVersionDialog() {

        val activity = activityRef.get()?:return
        // Returns before writing any preference when there is no app info, so START_DOWNLOAD_APK
        // keeps its previous value.
        val data = appInfo?:return
        if (!TextUtils.isEmpty(data.newVersionDownloadUrl)) {
            // A non-empty download URL sets START_DOWNLOAD_APK to true before the upgrade dialog
            // is shown. An empty one writes false.
            SharePreferencesUtil.putBoolean(ConfigKeys.START_DOWNLOAD_APK, true, "client_preferences")

            DialogUtil.checkUpgrade(activity, data)
        } else {

            SharePreferencesUtil.putBoolean(ConfigKeys.START_DOWNLOAD_APK, false, "client_preferences")
        }

        // Cleared in both branches, so a repeated call returns early until new app info is
        // assigned.
        appInfo=null
    }
}
