package com.renrorio.mainact.home.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.d.contact.flashView
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.jsonbean.HomeLoadingBean
import com.renrorio.mainact.home.model.response.Flash
import com.renrorio.mainact.socialsquare.personspace.ProtocalActivity
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.view.ActivityHookInterface
import com.renrorio.util.view.jsonview.component.JsonViewActivity
import org.jetbrains.anko._FrameLayout

/**
 * 首页：闪屏、隐私协议，底部tab由服务端 json 构建
 */
class HomeMainActivityV413 : JsonViewActivity(), HomeMainActivityPresenter.ActionProvider {

    /**
     * 首页配置，由 json 构建的 tab 布局读写（outerPayLoad）
     */
    class PageConfig {
        var count: Int = 0
        var pageTitle: String? = null
        var backEnabled: Boolean = false
        var swipeEnabled: Boolean = false
        var headline: String? = null
        var navbtns: String? = null
        var floatbtn: String? = null
        var brand: String? = null
        var backPressedCallback: () -> Boolean = { false }
        var rabbitFilter: (RabbitPTInfo) -> Boolean = { false }
    }

    /**
     * 启动时带入、尚未打开的链接（推送、外部链接）
     */
    class OnBackPressedBringBack {
        private var bringBackUrl: CharSequence? = null

        fun getBringBackUrl(): CharSequence? = bringBackUrl

        fun setBringBackUrl(url: CharSequence?) {
            bringBackUrl = url
        }
    }

    val mPresenter = HomeMainActivityPresenter(this, this)
    val mOnBackPressedBringBack = OnBackPressedBringBack()
    private val mPageConfig = PageConfig()
    private val mHooks = mutableListOf<ActivityHookInterface>()
    private lateinit var mFlashView: FlashView
    private var mFlashMiss = false

    override fun allowSwipeBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EsunApplication.getContext().isMainActivityOpen = true
        mOnBackPressedBringBack.setBringBackUrl(intent.getStringExtra("url") ?: intent.dataString)
        mPresenter.registerReceivers()
        mPresenter.saveStatusBarHeight()

        mFlashView = findViewById<ViewGroup>(android.R.id.content).flashView {
            setFlashDismissListener(UpdateDialogListener(this@HomeMainActivityV413))
        }
        mPresenter.showSplashFlash()

        if (AppInitializer.isProtocolAccepted) {
            mJsonViewRequesting = true
            mPresenter.loadHomeMainView {}
        } else {
            // 同意后由 access_protocal 广播加载首页
            startActivity(Intent(this, ProtocalActivity::class.java))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        setIntent(intent)
        jumpRabbit(intent)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onVisibilityChanged(false)
    }

    override fun onDestroy() {
        mPresenter.unregisterReceivers()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // 非首个tab时回到首个tab；首个tab的页面不处理时退出
        mPageConfig.backEnabled = true
        mPageConfig.count = 0
        if (!mPageConfig.backPressedCallback()) {
            super.onBackPressed()
        }
    }

    override fun initContainer(container: _FrameLayout) {
        LogUtil.d(HomeMainActivityV413::class.java.simpleName, "initContainer() enter")
    }

    override fun onViewReloadRequest() {
        mPresenter.loadHomeMainView {}
    }

    override fun jumpRabbit(intent: Intent) {
        val url = intent.getStringExtra("url") ?: intent.dataString
        if (url.isNullOrEmpty()) {
            return
        }
        val info = UrlParseUtil.parseRabbitPTInfo(url)
        // 首页tab的链接等底部tab建好后再选
        if (info.actionType == "home" && !hasJsonView()) {
            return
        }
        // 只打开一次
        intent.removeExtra("url")
        intent.data = null
        mOnBackPressedBringBack.setBringBackUrl(null)
        if (!mPageConfig.rabbitFilter(info) && info.actionType != "home") {
            RabbitLauncher.openProtocol(this, info)
        }
    }

    override suspend fun refreshView(result: String?) {
        dismissDialog()
        val bean = result?.let { kotlin.runCatching { JSON.parseObject(it, HomeLoadingBean::class.java) }.getOrNull() }
        val tabbar = bean?.tabbar
        if (tabbar.isNullOrEmpty()) {
            if (!hasJsonView()) {
                jsonViewLoadedFail()
            }
            return
        }
        mPageConfig.headline = bean.headline
        mPageConfig.navbtns = bean.navbtns
        mPageConfig.floatbtn = bean.floatbtn
        mPageConfig.brand = bean.brand
        ViewInflateFactory.inflateViewAsync(this, mContainer, tabbar, mPageConfig, hasJsonView()) {
            jsonViewLoadedSuccess()
            if (mFlashMiss) {
                jumpRabbit(intent)
            }
        }
    }

    override fun showPermissionDialog() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 8000)
        }
        SharePreferencesUtil.putBoolean("permission_window_show", true, "client_preferences")
    }

    override fun showFullScreenFlash(splash: Flash) {
        mFlashView.showFullFlash(splash)
    }

    override fun showHalfScreenFlash(splash: Flash) {
        mFlashView.showHalfFlash(splash)
    }

    override fun showDefaultSpalsh() {
        mFlashView.showDefaultFlash()
    }

    override fun isFlashPageVisible(): Boolean {
        return !mFlashMiss && mFlashView.visibility == View.VISIBLE
    }

    fun setISflashMiss(miss: Boolean) {
        mFlashMiss = miss
    }

    fun isSupportNavBar(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun setNavBarColor(window: Window, color: Int) {
        window.navigationBarColor = color
    }

    /**
     * 存储权限（8001）申请成功后执行
     */
    fun addHook(hook: ActivityHookInterface) {
        mHooks.add(hook)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 8001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mHooks.forEach { it.hook() }
            }
            mHooks.clear()
        }
    }
}
