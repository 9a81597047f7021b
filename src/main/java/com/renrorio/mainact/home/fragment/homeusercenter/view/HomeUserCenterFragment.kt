/*
 * Shows the home tab's user center: avatar, nickname, level tag, top background, app version and a
 * body built from server-defined custom views. The real layout is inflated lazily through a view
 * stub once the fragment is visible. Inflation creates the presenter and runs initView, which
 * requests business info and then user info and tabs. The presenter answers through the
 * UserCenterView methods. Scrolling fades in a title bar and, on Android M and later, toggles the
 * light-status-bar flag, while a local broadcast registered from attach to detach re-requests the
 * tabs.
 */
package com.renrorio.mainact.home.fragment.homeusercenter.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.view.material.OverScrollView
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.fragment.homeusercenter.model.UserCenterTabRespBean
import com.renrorio.mainact.home.fragment.usercenter.UserCenterPresenter
import com.renrorio.mainact.home.view.EsunViewStub
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.esuncustomview.CustomViewParseUtil
import com.renrorio.util.view.titlebar.EsunShadowFrameLayout
import com.renrorio.util.view.titlebar.EsunTitleBar
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent

class HomeUserCenterFragment : BaseFragment(), UserCenterView, View.OnClickListener {
    private var mViewStub: EsunViewStub? = null
    private var mAvatar: SimpleDraweeView? = null
    private var mUserCenterHeader: ViewGroup? = null
    private var mNickName: TextView? = null
    private var mUsercenterLayout: ViewGroup? = null
    private var mVersion: TextView? = null
    private var mContainer: ViewGroup? = null
    private var mScrollView: OverScrollView? = null
    private var mTitleBarView: EsunShadowFrameLayout? = null
    private var mTitleView: ViewGroup? = null

    //用户中心顶层背景图
    private var mTopBg: SimpleDraweeView? = null

    //用户中心大V认证图标
    private var mUseTagImageView: AppCompatImageView? = null
    private var userCenterPresenter: UserCenterPresenter? = null
    /**
     * Scroll thresholds in pixels: the title bar fades in over showSpace pixels past minShowY, so
     * with both at 40dp, a scroll of 60dp gives alpha (60-40)/40 = 0.5; offsets at or past
     * targetShowY leave the bar as it was.
     */
    private val minShowY = AppUtil2.dpToPx(40f)
    private val showSpace = AppUtil2.dpToPx(40f)
    private val targetShowY = AppUtil2.dpToPx(300f)
    /**
     * Last value applied by setStatusBarTextColor, so repeat calls with the same value do nothing;
     * true means the light-status-bar flag is set.
     */
    private var isStatusTextColorDark = true
    /**
     * Latest scroll y, read by setTitleBarViewHint when visibility changes.
     */
    private var titleViewLocation = 0
    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so below it the status bar flags are
     * never touched.
     */
    private val isHighVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    /**
     * On M and later, the title view and top layout get the stored status bar height added to
     * their heights (top layout is 120dp plus that height); both branches pad the header by that
     * height on top and 15dp on each side.
     */
    private fun initStatusBarView() {
        if (isHighVersion) {
            var layoutParams = mTitleView!!.layoutParams
            layoutParams.height = EsunTitleBar.TITLE_BAR_HEIGHT + AppUtil2.getStoredStatusBarHeight()
            // Assigning the params back applies the new height.
            mTitleView!!.layoutParams = layoutParams
            layoutParams = mUsercenterLayout!!.layoutParams
            layoutParams.height = AppUtil2.dpToPx(120f) + AppUtil2.getStoredStatusBarHeight()
            mUsercenterLayout!!.layoutParams = layoutParams
            mUserCenterHeader!!.setPadding(AppUtil2.dpToPx(15f), AppUtil2.getStoredStatusBarHeight(), AppUtil2.dpToPx(15f), 0)
        } else {
            mUserCenterHeader!!.setPadding(AppUtil2.dpToPx(15f), AppUtil2.getStoredStatusBarHeight(), AppUtil2.dpToPx(15f), 0)
        }
    }

    /**
     * Shows the background URL saved under usercenter_last_bg as soon as the view is set up; a
     * null or empty value loads nothing.
     */
    private fun initTopBg() {
        val lastBgUrl = SharePreferencesUtil.getString("usercenter_last_bg", "picture_preferences")
        if (!TextUtils.isEmpty(lastBgUrl)) {
            showTopBg(lastBgUrl)
        }
    }

    /**
     * Views must be found before initTopBg, setScrollChange and initStatusBarView, which
     * dereference them with !!, and the presenter must already exist, which the inflate listener
     * guarantees.
     */
    private fun initView(contentView: View) {
        mTitleView = contentView.findViewById(R.id.usercenter_title_view_layout)
        mTitleBarView = contentView.findViewById(R.id.usercenter_title_bar)
        // Starts fully transparent; only the scroll listener raises it.
        mTitleBarView?.alpha = 0f
        mUserCenterHeader = contentView.findViewById(R.id.user_center_header)
        mUsercenterLayout = contentView.findViewById(R.id.usercenter_top_layout)
        mVersion = contentView.findViewById(R.id.version)
        mContainer = contentView.findViewById(R.id.user_center_body)
        mScrollView = contentView.findViewById(R.id.scroll_view)
        mAvatar = contentView.findViewById(R.id.avatar)
        mNickName = contentView.findViewById(R.id.nick_name)
        mTopBg = contentView.findViewById(R.id.usercenter_top_bg)
        mUseTagImageView = contentView.findViewById(R.id.tag_user_img)
        mUserCenterHeader!!.setOnClickListener(this)
        if (mVersion != null) {
            mVersion!!.text = "当前版本${AppUtil2.getVersionName()}(${AppUtil2.getChannelId()})"
        }
        initTopBg()
        setScrollChange()
        initStatusBarView()
        // The stored banner data is removed before business info is requested again; business info
        // is fetched only here, while doRefresh repeats user info and tabs.
        SharePreferencesUtil.deleteSPKeyValue("bussiness_banner_data", "client_preferences")
        userCenterPresenter!!.requestBusinessInfo(esunNetClient)
        doRefresh()
    }

    private fun setScrollChange() {
        mScrollView!!.setOnScrollChangeListener(object : OverScrollView.OverScrollChangeListener {
            // Cases by y: negative sets the flag; from minShowY+1 up to below targetShowY fades
            // the bar and sets the flag; below minShowY clears the flag and hides the bar; exactly
            // minShowY or at least targetShowY changes neither.
            override fun onScroll(x: Int, y: Int, oldX: Int, oldY: Int) {
                if (y < 0) {
                    setStatusBarTextColor(true)
                } else if (y < targetShowY && minShowY + 1 <= y) {
                    // Multiplying by 1f makes the division floating point; integer division would
                    // jump straight from 0 to 1.
                    mTitleBarView!!.alpha = 1f * (y - minShowY) / showSpace
                    setStatusBarTextColor(true)
                } else if (y < minShowY) {
                    setStatusBarTextColor(false)
                    mTitleBarView!!.alpha = 0f
                }
                titleViewLocation = y
            }
        })
    }

    /**
     * The state is stored only after the flag is applied, so a call made while mActivity is null
     * is applied on the next call.
     */
    private fun setStatusBarTextColor(isStatusBarTextWhite: Boolean) {
        if (!isHighVersion) return
        if (isStatusBarTextWhite == isStatusTextColorDark) return
        if (mActivity == null) return
        if (isStatusBarTextWhite) {
            mActivity!!.swipeLayout!!.systemUiVisibility = mActivity!!.swipeLayout!!.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clearing uses the inverted mask so the other system UI flags are kept.
            mActivity!!.swipeLayout!!.systemUiVisibility = mActivity!!.swipeLayout!!.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        isStatusTextColorDark = isStatusBarTextWhite
    }

    private fun setTitleBarViewHint(isUserVisibleHint: Boolean) {
        // A hidden fragment always sets the flag; a visible one sets it only when scrolled past
        // minShowY, else clears it.
        setStatusBarTextColor(!isUserVisibleHint || titleViewLocation > minShowY)
    }

    /**
     * Called after inflation, on becoming visible and on resume; it also broadcasts
     * refresh_msg_num.
     */
    fun doRefresh() {
        userCenterPresenter!!.requestUserInfo(esunNetClient)
        userCenterPresenter!!.requestUserCenterTabs(esunNetClient)
        mBroadcastManager?.sendBroadcast(Intent("refresh_msg_num"))
    }

    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        // True only when the tab parameter equals personalCenter; a missing value gives false.
        return "personalCenter" == rabbit.paramMap["tab"]
    }

    private val mBroadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()
    /**
     * Re-requests only the tabs; ignored while detached or before inflation has created the
     * presenter.
     */
    private val mRefreshBroadCast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val activity = mActivity ?: return
            userCenterPresenter?.requestUserCenterTabs(activity.esunNetClient)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val manager = EsunApplication.getLocalBroadcastManager()
        // Registered here and unregistered in onDetach, so broadcasts arrive only while attached.
        manager?.registerReceiver(mRefreshBroadCast, IntentFilter(REQUEST_USER_CENTER_REFRESH))
    }

    override fun onClick(v: View) {
        // While logged out, any click opens the login route; the header's own action runs only for
        // a logged-in user.
        if (!UserSession.getInstance().isLoggedIn) {
            UrlRouter.openUrl("mesport://login", requireContext(), context!!::startActivity)
        } else {
            when (v.id) {
                R.id.user_center_header -> {
                    // The analytics event is sent only when TCAgent is initialized.
                    if (AppInitializer.isTcAgentInitialized()) {
                        TCAgent.onEvent(context, MENUGROUP_CLICK, "个人主页")
                    }
                    UserCenterActivity.actionStart(mActivity, UserSession.getInstance().userDetailInfoOrEmpty.euserid)
                }
            }
        }
    }

    /**
     * Returns the empty stub at once; the layout is inflated now only if already visible,
     * otherwise in setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val viewStub = EsunViewStub(inflater.context)
        viewStub.setResourceLayout(R.layout.fragment_home_user_center)
        viewStub.setOnInflateListener(object : EsunViewStub.OnInflateListener {
            override fun onInflate(stub: EsunViewStub, inflated: View) {
                // The presenter is created before initView because initView and its refresh call
                // use it with !!.
                userCenterPresenter = UserCenterPresenter(this@HomeUserCenterFragment)
                initView(viewStub)
            }
        })
        mViewStub = viewStub
        if (userVisibleHint) {
            mViewStub?.inflate()
        }
        return viewStub
    }

    override fun onDetach() {
        super.onDetach()
        val manager = EsunApplication.getLocalBroadcastManager()
        manager?.unregisterReceiver(mRefreshBroadCast)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When view is still null, inflation is left to onCreateView, which checks the same hint.
        if (isVisibleToUser && view != null) {
            if (!mViewStub!!.hasInflated()) {
                mViewStub!!.inflate()
            }
        }
        if (isAdded) {
            setTitleBarViewHint(isVisibleToUser)
            if (isVisibleToUser) {
                // Refreshes only once the stub reports inflation finished, since doRefresh needs
                // the presenter.
                if (mViewStub!!.hasInflatedFinish()) {
                    doRefresh()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Same guard as setUserVisibleHint, so resuming a hidden or uninflated page does not
        // refresh.
        if (userVisibleHint && isAdded) {
            if (mViewStub!!.hasInflatedFinish()) {
                doRefresh()
            }
        }
    }

    public override fun showUserAvatar(avatarUrl: String) {
        ImageLoader.loadUrl(mAvatar, avatarUrl)
    }

    override fun showUserInfo(nickName: String) {
        if (null != mNickName) {
            mNickName!!.text = nickName
        }
    }

    override fun showCustomView(userCenterTabRespBean: UserCenterTabRespBean?) {
        // A null response keeps the current body; otherwise the body is cleared first, and if
        // mActivity is null it stays empty.
        if (userCenterTabRespBean == null) {
            return
        }
        if (mContainer != null) {
            mContainer!!.removeAllViews()
        }
        if (mActivity == null) {
            return
        }
        CustomViewParseUtil.addCustomView(mActivity!!, userCenterTabRespBean.content, mContainer!!)
    }

    override fun showTopBg(url: String?) {
        ImageLoader.loadUrl(mTopBg, url)
    }

    override fun showTag(level: String?) {
        if (mUseTagImageView != null) {
            val tagVisibility: Int
            // Levels 1, 2 and 3 show the tag; any other value, including null, hides it.
            when (level) {
                "1" -> tagVisibility = View.VISIBLE
                "2" -> tagVisibility = View.VISIBLE
                "3" -> tagVisibility = View.VISIBLE
                else -> tagVisibility = View.GONE
            }
            mUseTagImageView!!.visibility = tagVisibility
        }
    }

    companion object {
        private const val MENUGROUP_CLICK = "我的"
        @JvmField
        val THIS_VERSION_HAS_SHOW_RED_POINT = "version_${AppUtil2.getVersionName()}_has_show_red_point"
        private const val REQUEST_USER_CENTER_REFRESH = "request_user_center_refresh"
    }
}
