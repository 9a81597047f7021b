/*
 * Builds the home screen's bottom-tab layout from JSON data: a non-swipeable view pager of
 * fragments on top, a one-pixel divider, and a grid of tabs underneath. applyStart binds a
 * PageConfig through a weak reference and installs back-press and link-filter callbacks on it.
 * applyWith turns the item maps into HomeTabInfo objects and, on the main thread, fills the grid,
 * builds or reuses the fragments and registers the "refresh_msg_num" receiver. applyFinish then
 * selects the tab stored in PageConfig.count. changeCurrentItem moves the pager, keeps the grid
 * selection in step and writes count and pageTitle back to the PageConfig.
 */
package com.renrorio.util.view.jsonview.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.viewPagerNoScroll
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.fragment.HomePageFragmentV413
import com.renrorio.mainact.home.fragment.HomePageScoreFragment
import com.renrorio.mainact.home.fragment.SquareFragment
import com.renrorio.mainact.home.fragment.homeusercenter.view.HomeUserCenterFragment
import com.renrorio.mainact.home.fragment.subfragment.EmptyFragment
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.home.model.HomeTabInfo
import com.renrorio.mainact.home.other.BackPressListener
import com.renrorio.mainact.home.other.HomeMenuAdapter
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webview.conponent.EsunWebViewFragment
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil
import com.tendcloud.tenddata.TCAgent
import org.jetbrains.anko._LinearLayout
import java.lang.ref.WeakReference

class JsonHomeNavigateTabLayout(context: Context) : _LinearLayout(context), IJsonViewGroup {

    /**
     * Run at most once per 500 ms burst of refresh broadcasts, because the receiver removes any
     * pending copy before posting a new one.
     */
    private val runnable = Runnable {
        mGridViewAdapter?.updateReadPoint2(true)
    }
    /**
     * Event label passed to TCAgent.onEvent for each tab click, together with the tab title.
     */
    private val HOME_BOTTOM_TAB: String = "首页底部tab"
    /**
     * Held weakly so this view does not keep the page config alive. It is cleared on detach, after
     * which every null-safe access through it does nothing.
     */
    private var mBindContext: WeakReference<HomeMainActivityV413.PageConfig>? = null

    private companion object {
        /**
         * Sets the pager's offscreen page limit and the grid's starting column count.
         * setUpBottomTabs later replaces the column count with the number of tabs.
         */
        @Deprecated(message = "")
        const val DEFAULT_COLUMNS_NUM = 5
    }

    /**
     * Assigned only through setMViewPagerAdapter, which also attaches it to the pager.
     */
    private var mViewPagerAdapter: HomePageAdapter? = null

    /**
     * Tab list from applyWith. Its indices match grid positions and, when fragments are rebuilt,
     * pager pages.
     */
    private var mData: List<HomeTabInfo>? = null

    /**
     * Starts with no items until setUpBottomTabs assigns the tab list.
     */
    private val mGridViewAdapter = HomeMenuAdapter(context, null)

    /**
     * The !! makes construction throw if the application returns no local broadcast manager.
     */
    private val mBroadcastManager = EsunApplication.getLocalBroadcastManager()!!

    /**
     * Registered in setMData and unregistered in onDetachedFromWindow.
     */
    private val mRedPointListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("refresh_msg_num" == intent.action) {
                LogUtil.d(JsonHomeNavigateTabLayout::class.java.simpleName, "刷新消息数据")
                // Cancelling first means only the last of several quick broadcasts triggers
                // updateReadPoint2.
                removeCallbacks(runnable)
                postDelayed(runnable, 500)

            }
        }
    }

    private val mViewPager = viewPagerNoScroll {
        id = ViewCompat.generateViewId()
        offscreenPageLimit = JsonHomeNavigateTabLayout.DEFAULT_COLUMNS_NUM
    }.apply {
        // Zero height with weight 1 gives the pager all the height left over after the divider and
        // the 49 dp tab grid.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0).apply {
            weight = 1f
        }
    }




    /**
     * Kotlin runs property initializers and init blocks in declaration order. The divider is
     * therefore added after the pager initializer above and before the grid initializer below, so
     * moving this block changes the child order.
     */
    init {
        orientation = LinearLayout.VERTICAL

        // thin separator between the pages and the bottom tabs
        val divider = View(context)
        divider.setBackgroundResource(R.color.panel_bg)
        addView(divider)
        divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
    }

    private val mGridView: GridView = GridView(context).apply {
        isVerticalScrollBarEnabled = false
        selector = ContextCompat.getDrawable(context, R.color.transparent)
        choiceMode = GridView.CHOICE_MODE_SINGLE
        numColumns = JsonHomeNavigateTabLayout.DEFAULT_COLUMNS_NUM
        stretchMode = GridView.STRETCH_COLUMN_WIDTH
        // Position 0 is marked selected before any data arrives, so the first tab shows as checked
        // from the start.
        mGridViewAdapter.setSelectedPosition(0)
        adapter = mGridViewAdapter
        setItemChecked(0, true)
        // performTab is true here, so tapping the tab that is already showing calls the fragment's
        // onTabClick instead of switching pages.
        setOnItemClickListener { _, _, position, _ ->
            changeCurrentItem(position, true)

            if (AppInitializer.isTcAgentInitialized()) {

                // The analytics event is only sent if the SDK was initialized. The label is the
                // title of the clicked tab.
                TCAgent.onEvent(context, HOME_BOTTOM_TAB, mData!!.get(position).title)
            }
        }
    }.also { addView(it) }.apply {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 49.dp2Px)
    }


    /**
     * On the same position with performTab, forwards to a TabClickListener fragment. On another
     * position, calls onSelect on a BackPressListener fragment and then jumps without animation.
     * Either way it syncs the grid and stores count and pageTitle. Any exception is logged and
     * swallowed, and the steps already done stay in place.
     */
    private fun changeCurrentItem(position: Int, performTab: Boolean) {
        try {
            val current = mViewPager!!.currentItem


            if (current == position) {
                if (performTab) {
                    val fragment = mViewPagerAdapter?.getFragment(position)
                    if (fragment != null) {
                        val tabClickListener = fragment as? TabClickListener
                        tabClickListener?.onTabClick()
                    }
                }
            } else {
                mViewPagerAdapter?.getFragment(position)?.let {
                    (it as? BackPressListener)?.onSelect()
                }

                // smoothScroll false makes the page appear at once instead of sliding across the
                // skipped pages.
                mViewPager.setCurrentItem(position, false)
            }
            mGridViewAdapter.setSelectedPosition(position)
            mGridView?.setItemChecked(position, true)

            mBindContext?.get()?.let { it.count = position }
            mBindContext?.get()?.let { it.pageTitle = mData?.get(position)?.typeName; }

            // With no bound config, this comparison is false, so the else branch runs and does
            // nothing. A true backEnabled is consumed here, which skips the refresh broadcast for
            // that one selection.
            if (mBindContext?.get()?.backEnabled == false) {
                mBroadcastManager.sendBroadcast(Intent("refresh_msg_num"))
            } else {
                mBindContext?.get()?.let { it.backEnabled = false }
            }
        } catch (e: Exception) {
            LogUtil.d(JsonHomeNavigateTabLayout::class.java.simpleName, "changeCurrentItem() error ")
        }

    }

    /**
     * Maps each tab link to the fragment class setUpHomeFragment would create and checks the
     * adapter's fragments against it in order. For example, tabs [home, community] with fragments
     * [HomePageFragmentV413, SquareFragment] give true. A non-web unknown link maps to null and
     * never matches. Fragments beyond the tab count are not checked.
     */
    private fun fragmentCanReuse(): Boolean {
        mViewPagerAdapter ?: return false

        val fragmentIterator = mViewPagerAdapter!!.getFragments().iterator()
        val classes: List<Class<*>?>? = mData?.map { tabInfo ->

            when (tabInfo.rabbit) {
                "mesport://home" ->
                    return@map HomePageFragmentV413::class.java
                "mesport://home?tab=community" ->
                    return@map SquareFragment::class.java
                "mesport://home?tab=personalCenter" ->
                    return@map HomeUserCenterFragment::class.java

                "mesport://home?tab=score" ->
                    return@map HomePageScoreFragment::class.java
                else -> return@map if (tabInfo.rabbit.startsWith("http://") || tabInfo.rabbit.startsWith("https://"))
                    EsunWebViewFragment::class.java else null
            }

        }

        if (classes != null) {
            // An empty tab list counts as reusable. Otherwise every tab needs a fragment of
            // exactly that class at the same index.
            return classes.isEmpty() || classes.all {
                fragmentIterator.hasNext() && it == fragmentIterator.next().javaClass
            }
        }

        return false
    }

    private fun setMData(value: List<HomeTabInfo>?) {

        mData = value
        // Off the main thread the data is stored but no tabs, fragments or receiver are set up.
        if (Looper.getMainLooper() != Looper.myLooper()) return

        setUpBottomTabs()
        setUpHomeFragment()
        mBroadcastManager.registerReceiver(mRedPointListener, IntentFilter("refresh_msg_num"))
    }

    private fun setMViewPagerAdapter(value: HomePageAdapter) {
        mViewPagerAdapter = value
        mViewPager?.adapter = mViewPagerAdapter
    }

    /**
     * The grid gets one column per tab. While swipeEnabled is false, it selects the
     * "experts_recommend" tab and saves its link and red icon as the default share values. It then
     * sets swipeEnabled so later calls restore the selection by pageTitle instead.
     */
    private fun setUpBottomTabs() {
        val data = mData
        if (mData != null) {
            mGridView?.numColumns = data!!.size
            data?.let {
                mGridViewAdapter.items = it
                if (mBindContext?.get()?.swipeEnabled == false) {
                    // The loop does not break, so if several tabs match, the last one sets count
                    // and pageTitle.
                    for (i in 0..(it.size - 1)) {
                        if (it[i].typeName.equals("experts_recommend")) {
                            mBindContext?.get()?.count = i
                            mBindContext?.get()?.pageTitle = it!![i].typeName
                            // Each preference is written only when the stored value differs, which
                            // avoids needless writes.
                            val shareUrl = SharePreferencesUtil.getString("default_share_url", "client_preferences")
                            if (shareUrl != it[i].rabbit) {
                                SharePreferencesUtil.putString("default_share_url", it[i].rabbit, "client_preferences")
                            }
                            val shareIcoUrl = SharePreferencesUtil.getString("default_share_ico_url", "client_preferences")
                            if (shareIcoUrl != it[i].redIconUrl) {
                                SharePreferencesUtil.putString("default_share_ico_url", it[i].redIconUrl, "client_preferences")
                            }
                        }
                    }
                    mBindContext?.get()?.swipeEnabled = true
                } else {

                    var isFind = false
                    for (i in 0..(data!!.size - 1)) {
                        // Matches by typeName, so a reordered tab list still reselects the same
                        // tab at its new index.
                        if (it[i].typeName == mBindContext?.get()?.pageTitle) {
                            mBindContext?.get()?.count = i
                            isFind = true
                            break
                        }
                    }
                    // If no tab matches the remembered pageTitle, the first tab is selected. An
                    // empty list leaves pageTitle null.
                    if (!isFind) {
                        mBindContext?.get()?.count = 0
                        mBindContext?.get()?.pageTitle = it.getOrNull(0)?.typeName
                    }
                }
            }

        }
    }

    private fun setUpHomeFragment() {
        // Without a bound config, nothing is built and the pager keeps its current adapter.
        val bindContext = mBindContext?.get() ?: return
        run {
            if (fragmentCanReuse()) {
                // On reuse, only home fragments are refreshed, with headline, navbtns and brand.
                // floatbtn is passed only when a new home fragment is created.
                mViewPagerAdapter?.getFragments()?.forEach { fragment ->
                    val headlineJson = bindContext.headline
                    val navbtnsJson = bindContext.navbtns
                    val activeJson = bindContext.brand
                    if (fragment is HomePageFragmentV413) {
                        fragment.rebuild(headlineJson, navbtnsJson, activeJson)
                    }
                }
            } else {
                // Unknown non-web links get an EmptyFragment, so page indices stay aligned with
                // tab indices.
                val fragments = mData?.map { tabInfo ->
                    when (tabInfo.rabbit) {
                        "mesport://home" ->
                            return@map HomePageFragmentV413.getInstance(
                                bindContext.headline, bindContext.navbtns, bindContext.floatbtn, bindContext.brand)
                        "mesport://home?tab=community" ->
                            return@map SquareFragment()
                        "mesport://home?tab=personalCenter" ->
                            return@map HomeUserCenterFragment()
                        "mesport://home?tab=score" ->
                            return@map HomePageScoreFragment()
                        else ->
                            if (tabInfo.rabbit.startsWith("http://") || tabInfo.rabbit.startsWith("https://"))
                                return@map RabbitLauncher.createWebViewFragment(tabInfo.rabbit)
                            else return@map EmptyFragment()
                    }
                }

                val appCompatActivity = context
                // Throws IllegalArgumentException if the view was not created with an
                // AppCompatActivity, whose supportFragmentManager the adapter needs.
                require(appCompatActivity is AppCompatActivity)


                setMViewPagerAdapter(HomePageAdapter(appCompatActivity.supportFragmentManager, fragments!!))
            }

        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBindContext = null
        // Pairs with the registration in setMData. Clearing the reference makes the installed
        // callbacks stop touching the config.
        mBroadcastManager.unregisterReceiver(mRedPointListener)
    }


    override fun applyFinish(outerPayLoad: Any?, bringBack: MutableMap<String, Any?>) {
        // performTab false, so selecting the already-current tab does not fire onTabClick. Falls
        // back to tab 0 with no bound config.
        changeCurrentItem(mBindContext?.get()?.count ?: 0, false)
    }


    override fun applyStart(outerPayLoad: Any?, bringBack: MutableMap<String, Any?>) {
        // Any payload other than a PageConfig leaves this view unbound.
        if (outerPayLoad !is HomeMainActivityV413.PageConfig) return
        mBindContext = WeakReference(outerPayLoad)
        // The current fragment handles back first. If it does not, page 0 returns false so the
        // caller handles back. Any other page jumps to the tab in count and reports the press as
        // handled.
        outerPayLoad.backPressedCallback = {
            val current = mViewPager!!.currentItem

            val fragment: BaseFragment? = mViewPagerAdapter?.getFragment(current) as? BaseFragment
            if (fragment?.onBackPressed() != true) {
                if (current == 0) false
                else {
                    changeCurrentItem(mBindContext?.get()?.count ?: 0, false)
                    true
                }
            } else true

        }

        // For "home" actions, selects the first fragment whose matchRabbit accepts the info and
        // returns whether one was found. Other actions return false.
        outerPayLoad.rabbitFilter = { bringInfo: RabbitPTInfo ->
            if (bringInfo.actionType == "home") {
                var position = -1
                var found = false
                mViewPagerAdapter?.getFragments()?.let {
                    for (i in (it.indices)) {
                        val fragment = it?.get(i) as? BaseFragment
                        if (fragment?.matchRabbit(bringInfo) == true) {
                            position = i
                            found = true
                            break
                        }
                    }
                }
                if (found) {
                    changeCurrentItem(position, false)
                }
                found
            } else {
                false
            }
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        val defaultLayoutParams = super.generateDefaultLayoutParams()
        return defaultLayoutParams
    }

    override fun applyWith(key: String, map: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        val tabList = mutableListOf<HomeTabInfo>()

        EsunJsonMappingUtil.getItemsFromContent(map)?.forEach(fun(it: Any?) {
            // Builds each tab through its no-argument constructor and throws NoSuchMethodException
            // if there is none.
            val homeTabInfo = HomeTabInfo::class.constructors.firstOrNull { it.parameters.isEmpty() }?.call()
                    ?: throw NoSuchMethodException("please make sure class ${HomeTabInfo::class.simpleName} has public , no arguments constructor")
            (it as? Map<*, *>)?.forEach(fun(entry) {
                // Values go through toString, so a null value becomes the text "null". The return
                // inside this anonymous function only skips the unknown key.
                when (entry.key.toString()) {
                    "isshowname" -> homeTabInfo.isShowName = entry.value.toString()
                    "otherinfo" -> homeTabInfo.otherInfo = entry.value.toString()
                    "tabname" -> homeTabInfo.title = entry.value.toString()
                    "gray_icon" -> homeTabInfo.grayIconUrl = entry.value.toString()
                    "red_icon" -> homeTabInfo.redIconUrl = entry.value.toString()
                    "typename" -> homeTabInfo.typeName = entry.value.toString()
                    "skipurl" -> homeTabInfo.rabbit = entry.value.toString()

                    else -> return
                }
            })

            // Items that are not maps still add a tab with default field values.
            tabList.add(homeTabInfo)
        })

        setMData(tabList)
    }


}
