/*
 * initializeApp is the start sequence. It sets up Fresco and an activity tracker that keeps
 * EsunApplication.currentActivity on the latest created or resumed activity. It then registers the
 * JSON view mappings and, only once the privacy terms are accepted, starts TCAgent and push setup.
 * When the user accepts later, saveDeviceIds starts TCAgent instead. Either path sets the flag
 * that isTcAgentInitialized and isTrackingEnabled report.
 */
package com.renrorio.util.other

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewClassMapping
import com.renrorio.util.view.jsonview.JsonEsunRefreshLayout
import com.renrorio.util.view.jsonview.JsonViewEsunConstantMapping
import com.renrorio.util.view.jsonview.component.JsonDraweeView
import com.renrorio.util.view.jsonview.home.headline.JsonFlexIconLayout
import com.renrorio.util.view.jsonview.home.headline.JsonHomeCarouselView
import com.renrorio.util.view.jsonview.home.JsonHomeNavigateTabLayout
import com.renrorio.util.view.jsonview.home.headline.JsonInfoList
import com.renrorio.util.view.jsonview.home.headline.JsonSwipeIconLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.tendcloud.tenddata.TCAgent

/**
 * What the Application sets up at start, and the flags that the rest of the app reads about it.
 */
object AppInitializer {

    /**
     * Volatile because the thread that starts TCAgent writes it, and isTcAgentInitialized may read
     * it from any thread.
     */
    @Volatile
    private var tcAgentInitialized = false

    /**
     * 用户是否已同意隐私协议（ProtocalActivity）
     */
    val isProtocolAccepted: Boolean
        get() = SharePreferencesUtil.getBoolean("protocl_login", false, "client_preferences")

    @JvmStatic
    fun isTcAgentInitialized(): Boolean = tcAgentInitialized

    /**
     * Gives the same answer as isTcAgentInitialized: tracking counts as on exactly when TCAgent
     * has been started.
     */
    @JvmStatic
    fun isTrackingEnabled(): Boolean = isTcAgentInitialized()

    @JvmStatic
    fun initializeApp() {
        val application = EsunApplication.application
        // the image views (SimpleDraweeView) need Fresco before the first screen
        Fresco.initialize(application)
        // keeps EsunApplication.currentActivity on the activity in front
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Set on create as well as on resume, so an activity still being built already
                // counts as current.
                application.currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                application.currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // The identity check keeps a newer activity. When A opens B, B is resumed before A
                // is destroyed, so A's destroy must not clear B.
                if (application.currentActivity === activity) {
                    application.currentActivity = null
                }
            }
        })
        registerJsonViews()
        // 设备信息和统计只在同意隐私协议之后
        if (isProtocolAccepted) {
            initTcAgent()
            // Push setup is launched through future and runs inside its main block with the scope
            // that block receives. saveDeviceIds does not start it.
            future { main { with(PushInitTask()) { invoke(it) } } }
        }
    }

    /**
     * 服务端 json 里 mtype 对应的应用控件
     */
    private fun registerJsonViews() {
        JsonViewClassMapping.addOrReplaceMapping(JsonViewEsunConstantMapping.MAPPING_REFRESH_LAYOUT, JsonEsunRefreshLayout::class)
        JsonViewClassMapping.addOrReplaceMapping(JsonViewEsunConstantMapping.MAPPING_CAROUSEL, JsonHomeCarouselView::class)
        JsonViewClassMapping.addOrReplaceMapping(JsonViewEsunConstantMapping.MAPPING_INFO_LIST, JsonInfoList::class)
        JsonViewClassMapping.addOrReplaceMapping(JsonViewEsunConstantMapping.MAPPING_FLEX_ICONS, JsonFlexIconLayout::class)
        JsonViewClassMapping.addOrReplaceMapping(JsonViewEsunConstantMapping.MAPPING_SWIPE_ICONS, JsonSwipeIconLayout::class)
        // This key is a literal rather than a JsonViewEsunConstantMapping constant, so the server
        // JSON must use exactly "draweeview".
        JsonViewClassMapping.addOrReplaceMapping("draweeview", JsonDraweeView::class)
        JsonViewClassMapping.addOrReplaceMapping(JsonViewEsunConstantMapping.MAPPING_TAB_BAR, JsonHomeNavigateTabLayout::class)
    }

    /**
     * 安装渠道确定后初始化统计
     */
    private fun initTcAgent() {
        TCAgent.init(EsunApplication.application, null, null)
        // Set only after init returns, so a throw from TCAgent.init leaves the flag false.
        tcAgentInitialized = true
    }

    /**
     * 同意隐私协议后调用
     */
    @JvmStatic
    fun saveDeviceIds() {
        // Runs the same initTcAgent as initializeApp, for users who accept the terms after
        // start-up. Push setup is not part of it.
        initTcAgent()
    }

    /**
     * 首页关闭
     */
    @JvmStatic
    fun closeMainActivity() {
        // Only clears the flag; no activity is finished here.
        EsunApplication.application.isMainActivityOpen = false
    }
}
