/*
 * Builds a home screen whose collapsing header holds a brand logo, an optional activity button and
 * a tab strip, with a pager of tab fragments below it. Callers create it through getInstance,
 * which packs the tab layout and the navigate-bar and brand JSON into the arguments. onCreate
 * reads the navigate-bar and brand strings back from saved state or arguments. initContainer then
 * builds the views, parses those strings, builds the tabs from viewData and finally applies any
 * tab requested earlier by matchRabbit. rebuild swaps in new data and re-inflates the view, and
 * onSaveInstanceState keeps the two strings across recreation.
 */
package com.renrorio.mainact.home.fragment

import android.animation.StateListAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.renrorio.d.contact.homeTabIndicator
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.util.JsonViewParseUtil
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.fragment.subfragment.CommonSubFragment
import com.renrorio.mainact.home.fragment.subfragment.HomeChannelFollowFragment
import com.renrorio.mainact.home.fragment.subfragment.HomeChannelHotTopicFragment
import com.renrorio.mainact.home.jsonbean.HomePageNavigateBarBean
import com.renrorio.mainact.home.model.HomeTabViewHolder
import com.renrorio.mainact.home.model.response.HeadlineBaseInfoResponseBean
import com.renrorio.mainact.home.other.BackPressListener
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.view.HomeTabIndicator
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil
import com.renrorio.util.view.jsonview.component.JsonViewFragment
import com.renrorio.util.view.material.AlphaOutlineProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.tendcloud.tenddata.TCAgent
import com.renrorio.router.UrlRouter
import com.renrorio.esunlibrary.jsonview.json.util.parseJsonMap
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalPadding
import kotlin.reflect.full.createInstance

class HomePageFragmentV413 : JsonViewFragment(), TabClickListener, BackPressListener {
    companion object {
        private const val NAVIGATE_BAR = "navigate_bar"
        private const val FLOATING_BTN = "floating_btn"
        private const val BRAND = "brand"

        @JvmStatic
        fun getInstance(content: String?, navigateBarData: String?, floatingBtn: String?, brand: String?): HomePageFragmentV413 {
            // createInstance needs a no-argument constructor; both apply blocks write into the
            // same Bundle, so the result holds "view" plus the three keyed strings.
            return HomePageFragmentV413::class.createInstance().apply {
                arguments = Bundle().apply {
                    putString("view", content)
                }
            }.apply {
                arguments = (arguments ?: Bundle()).apply {
                    putString(NAVIGATE_BAR, navigateBarData)
                    putString(FLOATING_BTN, floatingBtn)
                    putString(BRAND, brand)
                }
            }
        }
    }

    internal lateinit var mAdapter: HomePageAdapter

    /**
     * Tab class asked for by matchRabbit before the views existed; initContainer applies it once
     * the adapter is built.
     */
    private var mEnterSelected: Class<out Any>? = null
    /**
     * Raw JSON for the brand logo; initContainer only reads the first item under "content".
     */
    private var mBrandView: String? = null
    /**
     * Raw JSON for the navigate bar, parsed by initNavigateBar; kept with mBrandView in saved
     * state so rebuild() values survive recreation.
     */
    private var mNavigateBarData: String? = null

    internal lateinit var mIndicator: HomeTabIndicator
    private lateinit var mViewPager: ViewPager
    private lateinit var mActivityCenter: SimpleDraweeView
    private var mHeaderContainer: ViewGroup? = null

    private var mAppBar : AppBarLayout? = null

    private val TAG = HomePageFragmentV413::class.java.simpleName

    /**
     * Event name sent to TCAgent each time a pager page is selected.
     */
    internal val HOME_TOP_TAB = "首页顶部tab"

    /**
     * Must run after mActivityCenter is assigned, because it configures that lateinit view
     * directly.
     */
    private fun initNavigateBar(navigateBarSrc: String?) {
        val navigateBars = arrayListOf<HomePageNavigateBarBean>()
        // Missing JSON, a missing "content" key or a non-map value all give null, which leaves
        // navigateBars empty.
        val item = navigateBarSrc.parseJsonMap()?.get("content") as? Map<*, *>

        if (item != null) {
            EsunJsonMappingUtil.getItemsFromContent(item)
                    ?.forEach { obj ->
                        val jo = (JSON.toJSON(obj) as? JSON)?.let {
                            JSON.toJavaObject(it, HomePageNavigateBarBean::class.java)
                        }
                        if (null != jo) {
                            navigateBars.add(jo)
                        }
                    }
        }

        // Only the first parsed item drives the button; any other items are ignored.
        val activityCentralData = navigateBars.getOrNull(0)

        // With no item the button is hidden, but the loader and click listener are still set up
        // with null icon and url.
        mActivityCenter.visibility = if (activityCentralData == null) View.GONE else View.VISIBLE
        mActivityCenter.setBackgroundResource(R.drawable.standard_item_ripple_selector)
        ImageLoader.loadUrl(
                mActivityCenter,
                activityCentralData?.icon
        )

        // 设置点击事件 - 活动按钮
        mActivityCenter.setOnClickListener {
            // The item is captured when this method runs, so later data only shows up if this
            // method runs again.
            UrlRouter.openUrl(activityCentralData?.skipurl, mActivityCenter.context, mActivityCenter.context::startActivity)
        }
    }

    /**
     * Must run after mViewPager and mIndicator exist; it assigns mAdapter, which jumpToTab and
     * onTabClick depend on.
     */
    private fun initView() {
        // 加载所有fragment
        val content = (transformDataIntoListOrMap(viewData) as? Map<*, *>)
                ?.takeIf { JsonViewParseUtil.getView(it) == "tabs" }
                ?.get("content") as? Map<*, *>

        val titlesAndFragments = loadFragments(content)

        val titles   = titlesAndFragments.titles
        val fragments= titlesAndFragments.fragments

        mAdapter = HomePageAdapter(childFragmentManager, fragments, titles)


        mViewPager.adapter = mAdapter

        // 设置indicator
        mIndicator.setViewHolderCreator(
                object : TabPageIndicator.ViewHolderCreator {

                    // Each tab view is a HomeTabViewHolder bound to the indicator.
                    override fun createViewHolder(): TabPageIndicator.ViewHolderBase {
                        return HomeTabViewHolder(mIndicator.context, mIndicator)
                    }

                    // Count and titles are read from the adapter on each call, so they follow
                    // whatever mAdapter currently holds.
                    override fun getCount(): Int {
                        return mAdapter.getTitles().size
                    }

                    override fun getTitle(position: Int): String? {
                        return mAdapter.getTitles()[position]
                    }
                }
        )

        mViewPager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                    }

                    override fun onPageSelected(i: Int) {

                        // The analytics event is only sent once the agent has been initialized;
                        // the selected tab's title is the event label.
                        if (AppInitializer.isTcAgentInitialized()) {
                            TCAgent.onEvent(mIndicator.context, HOME_TOP_TAB, mAdapter.getTitles()[i])
                        }
                    }
                    override fun onPageScrollStateChanged(i: Int) {}
                }
        )

        // The indicator is attached after the adapter and listener are in place, then page 0 is
        // selected without animation.
        mIndicator.setViewPager(mViewPager)
        mViewPager.setCurrentItem(0, false)
    }

    /**
     * Selects the first tab whose fragment class equals the given class exactly; subclasses do not
     * match, and null or no match leaves the page unchanged.
     */
    private fun jumpToTab(jumpToTab: Class<out Any>?) {
        if (null == jumpToTab) {
            return
        }
        val index = mAdapter.getFragments().indexOfFirst { fragment -> fragment.javaClass == jumpToTab }
        if (index >= 0) {
            mViewPager.setCurrentItem(index, true)
        }
    }

    /**
     * Handles a request only when it has no "tab" parameter; the return value tells the caller
     * whether it was handled.
     */
    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        val match = rabbit.paramMap["tab"] == null

        if (match) {
            // The "active" value maps to a fragment class; any other value, including a missing
            // one, maps to the web-view fragment class, so it jumps to the first web tab.
            val jumpToTab : Class<out Any>  = when (rabbit.paramMap["active"]) {
                "homepagetopnativetab" -> CommonSubFragment::class.java
                "follow" -> HomeChannelFollowFragment::class.java
                "hottopic" -> HomeChannelHotTopicFragment::class.java
                else -> {
                    // A throwaway fragment is created only to read its runtime class for
                    // comparison in jumpToTab.
                    RabbitLauncher.createWebViewFragment("").javaClass
                }
            }

            // Once the view is inflated the pager switches now; otherwise the class is stored and
            // applied at the end of initContainer.
            if (inflated) {
                jumpToTab(jumpToTab)
            } else {
                mEnterSelected = jumpToTab
            }
        }
        return match
    }

    /**
     * Titles and fragments are parallel lists: index i of one pairs with index i of the other in
     * the adapter.
     */
    private data class TitlesAndFragments(val titles: List<String>, val fragments: List<Fragment>)
    private fun loadDefaultFragments(): TitlesAndFragments {
        /**
         * Used when there is no usable tab content: a single tab with the tab type "0".
         */
        val titles = arrayListOf("推荐")
        val fragments = arrayListOf(
                CommonSubFragment().getInstance("0")
        )
        return TitlesAndFragments(titles, fragments)
    }
    // builds the tabs from 'content'; falls back to the default fragments when it is missing or empty
    private fun loadFragments(content: Map<*, *>?): TitlesAndFragments {
        if (content == null || content.isEmpty()) {
            return loadDefaultFragments()
        }
        val titles = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        // For each item, the title is added before its fragment and both are skipped together, so
        // the two lists always have the same length.
        EsunJsonMappingUtil.getItemsFromContent(content)
                ?.forEach { obj ->
                    val jo = (JSON.toJSON(obj) as? JSON)?.let {
                        JSON.toJavaObject(it, HeadlineBaseInfoResponseBean.TableInfo::class.java)
                    }
                    if (jo != null) {
                        val skipUrl = jo.skipurl
                        // A tab entry without a tab name is skipped.
                        val title   = jo.tabname ?: return@forEach
                        titles.add(title)

                        // The tab's skip url decides the fragment type through its parsed action
                        // type.
                        val rabbitPTInfo = UrlParseUtil.parseRabbitPTInfo(skipUrl)
                        val fragment = when(rabbitPTInfo.actionType) {
                            "homepagetopnativetab" -> {
                                // Native tabs take their type from the url's "tabtype" parameter.
                                CommonSubFragment().getInstance(rabbitPTInfo.paramMap["tabtype"] as String?)
                            }
                            "follow"  -> HomeChannelFollowFragment()
                            "hottopic"-> HomeChannelHotTopicFragment()

                            else -> {

                                LogUtil.e("HomePageUtil", "打开url，url=$skipUrl")
                                // Any unknown action type becomes a web-view tab that loads the
                                // skip url itself.
                                RabbitLauncher.createWebViewFragment(skipUrl)
                            }
                        }
                        fragments.add(fragment)
                    }
                }

        return TitlesAndFragments(titles, fragments)
    }

    /**
     * Successful if the view data is map or list.
     * Return a List or Map for viewData
     * else , return null instead
     */
    private fun transformDataIntoListOrMap(viewData: Any?): Any? {
        // If viewData is already a List or Map it is returned as is; otherwise its text is parsed
        // as a JSON object, then as a JSON array.
        return when {
            viewData is List<*> || viewData is Map<*, *> -> viewData

            else ->
                "$viewData".run {
                    // Example: the text "[1,2]" fails as an object, the failure is caught, and the
                    // array parse returns a list; a null viewData is parsed as the text "null".
                    runCatching { JSON.parseObject(this) }.getOrNull()
                            ?: runCatching { JSON.parseArray(this) }.getOrNull()
                } ?: ViewInflateFactory.error.invoke(
                        "neither view data is Map nor List , skip parsing , view data : $viewData"
                        , null
                )
                .let { null }
        }
    }

    override fun _FrameLayout.initContainer(context: Context, savedInstanceState: Bundle?) {

        coordinatorLayout {

            // -1 is MATCH_PARENT.
            layoutParams = LinearLayout.LayoutParams(-1, -1)
            // leave room for the status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up, the top padding keeps the content below the status bar, using
                // the stored status bar height.
                setPadding(0, AppUtil2.getStoredStatusBarHeight(), 0, 0)
            }

            val vOffsetValue = 20f
            mAppBar = appBarLayout {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.outlineProvider = AlphaOutlineProvider.DEFAULT
                    this.elevation = vOffsetValue
                    // An empty StateListAnimator replaces the app bar's default elevation
                    // animation, so the fixed elevation of 20 set above stays in effect.
                    this.stateListAnimator = StateListAnimator()
                }

                backgroundResource = R.color.white
                mHeaderContainer = relativeLayout {
                    horizontalPadding = getDp2Px(15)
                    verticalPadding = getDp2Px(15)
                    // The header row starts hidden; nothing in this fragment makes it visible.
                    visibility = View.GONE

                    imageView {
                        // The bundled logo shows until the brand image loads, and it is set again
                        // if loading fails.
                        imageResource = R.drawable.home_title_logo

                        val brandBars = arrayListOf<HomePageNavigateBarBean>()
                        // Same parsing as initNavigateBar: only the first item under "content" is
                        // used, and a missing or invalid brand leaves a null icon url.
                        val brandContent = mBrandView?.parseJsonMap()?.get("content") as? Map<*, *>
                        if (brandContent != null) {
                            EsunJsonMappingUtil.getItemsFromContent(brandContent)
                                    ?.forEach { obj ->
                                        val jo = (JSON.toJSON(obj) as? JSON)?.let {
                                            JSON.toJavaObject(it, HomePageNavigateBarBean::class.java)
                                        }
                                        if (null != jo) {
                                            brandBars.add(jo)
                                        }
                                    }
                        }

                        val brandData = brandBars.getOrNull(0)

                        ImageLoader.loadBlurredImage(
                                mActivity!!, brandData?.icon, object: ImageLoadListener() {
                            override fun onFail(controller: com.facebook.drawee.view.DraweeView<*>?, id: String?, throwable: Throwable?) {
                                LogUtil.d(HomePageFragmentV413::class.java.simpleName, "failed enter")
                                imageResource = R.drawable.home_title_logo
                            }

                            override fun onSuccess(controller: com.facebook.drawee.view.DraweeView<*>?, bitmap: Bitmap?) {
                                bitmap?.let {
                                    // A null bitmap leaves the current image in place.
                                    setImageBitmap(it)
                                }
                            }
                        }, -1)


                    }.lparams(width = -2, height = -2) {
                        centerInParent()
                    }

                    // Assigned before initNavigateBar runs below, which requires this lateinit
                    // view.
                    mActivityCenter = simpleDraweeView {
                        padding = getDp2Px(5)
                    }.lparams(width = getDp2Px(40), height = getDp2Px(40)) {
                        alignParentRight()
                        centerVertically()
                    }

                    initNavigateBar(mNavigateBarData)

                }.lparams(width = -1, height = getDp2Px(44)) {
                    // The header scrolls off when the content scrolls up, comes back on any
                    // downward scroll, and snaps fully open or closed.
                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                }

                mIndicator = homeTabIndicator {
                    isSmoothScrollingEnabled = false
                    caterpillarDrawable = null
                }.lparams(width = -1, height = getDp2Px(41))

            }.lparams(width = -1, height = -2)

            mViewPager = viewPager {
                // A generated id gives the pager a unique container id, which the child fragment
                // manager needs to attach the pager's fragments.
                id = ViewCompat.generateViewId()
                // Keeps up to eight pages on each side of the current one alive instead of
                // destroying them.
                offscreenPageLimit = 8
            }.lparams (
                    width = -1, height = -2) {
                // Positions the pager below the app bar and links its scrolling to the header's
                // scroll flags.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }

            // Tabs are built only after the pager and indicator exist; the pending tab is applied
            // afterwards, because jumpToTab needs mAdapter.
            initView()
            //处理子tab
            jumpToTab(mEnterSelected)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over the creation arguments, so values set by rebuild() win
        // after recreation.
        mBrandView = savedInstanceState?.getString(BRAND) ?: arguments?.getString(BRAND)
        mNavigateBarData = savedInstanceState?.getString(NAVIGATE_BAR) ?: arguments?.getString(NAVIGATE_BAR)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(BRAND, mBrandView)
        outState.putString(NAVIGATE_BAR, mNavigateBarData)
    }


    override fun onSelect() {

    }

    /**
     * Forwards the tab click to the current page's fragment if it implements TabClickListener; any
     * exception, including mAdapter not yet being set, is logged and swallowed.
     */
    override fun onTabClick() {
        try{
            (mAdapter.getFragment(mViewPager.currentItem) as? TabClickListener)?.onTabClick()
        }
        catch(e: Exception) {
            LogUtil.e(HomePageFragmentV413::class.java.simpleName, "onTabClick() error")
        }
    }

    /**
     * The three fields are updated before re-inflation so that the rebuilt view reads the new
     * data.
     */
    fun rebuild(headlineView: String?, navigateBar: String?, brandView: String?) {
        LogUtil.d(TAG, "rebuild() enter")
        mNavigateBarData = navigateBar
        mBrandView       = brandView
        viewData         = headlineView
        reInflateViewIfInitialize()
    }
}
