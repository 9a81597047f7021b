/*
 * Builds a basketball screen in code: a tab bar on top and a ViewPager2 below, with one
 * ScoreBasketFragment per title that onCreate reads from the arguments. onCreateView lays out both
 * views and then calls initView, which fills fragmentList, sets the adapter, links tabs to pages
 * through TabLayoutMediator and opens the tab whose URL matches tabSelectUrl. The page-change
 * callback keeps mCurrentTabIndex current and lets only the selected page auto-refresh. Outside
 * code uses topButtOnInterface to forward top-button clicks, toggle auto-refresh or replace the
 * tab lists, and a changed title list rebuilds both views.
 */
package com.renrorio.mainact.home.basketball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.fragment.PositionListener
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.meterialview.MeTabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.jetbrains.anko.constraint.layout.constraintLayout

//篮球界面，使用ConstraintLayout布局，顶部为切换的tab,底部一个ViewPage
class BasketBallFragment : BaseFragment() {
    private val TAG = BasketBallFragment::class.java.simpleName
    private var mTabLayout: MeTabLayout? = null
    private var mViewPager2: ViewPager2? = null
    /**
     * Position of the last selected page, updated by the page-change callback and read by the
     * top-button callbacks; starts at 0.
     */
    private var mCurrentTabIndex = 0
    protected var mViewStub: AnkoViewStub? = null

    /**
     * The three lists are parallel: index i in each belongs to the same tab. The titles set the
     * page count, so skurlList needs at least as many entries as caterpillarTitle for initView's
     * skurlList[it] lookup.
     */
    private val fragmentList = arrayListOf<BaseFragment>()
    private val caterpillarTitle = ArrayList<String>()
    private val skurlList = ArrayList<String>()
    /**
     * URL of the tab to open first; initView falls back to tab 0 when it is null or not in
     * skurlList.
     */
    private var tabSelectUrl: String? = null
    /**
     * The ConstraintLayout that updateTabs clears and refills; it is assigned in onCreateView, so
     * it must exist before updateTabs runs.
     */
    private lateinit var fragmentContainer : ConstraintLayout
    private val onPageChangeCallBack: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Before mCurrentTabIndex moves, the page being left is sent onResult(null).
            fragmentList.getOrNull(mCurrentTabIndex)?.apply {
                if (this is ScoreBasketFragment) {
                    this.mScoreClickInterface?.onResult(null)
                }
            }

            mCurrentTabIndex = position
            LogUtil.d(TAG, "mCurrentTabIndex = $mCurrentTabIndex")
            // Only the newly selected page gets canAutoRefresh = true; for example, selecting
            // position 2 of three pages gives false, false, true.
            fragmentList.forEachIndexed { index, baseFragment ->
                (baseFragment as ScoreBasketFragment?)?.canAutoRefresh = index == mCurrentTabIndex
            }
            // The listener is told after the index and the refresh flags have been updated.
            tabScrollInterface?.onPositionChanged(position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FrameLayout(requireContext()).apply {
            // fills the score tab's container (a LinearLayout, whose own default would wrap it)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Lets child views draw outside this layout's bounds.
                clipChildren = false
                // Kept so updateTabs can later remove and rebuild the tab bar and pager in place.
                fragmentContainer = this
                MeTabLayout(context).apply {
                    // A generated id is needed because the pager's topToBottom constraint refers
                    // to the tab bar by id.
                    id = ViewCompat.generateViewId()
                    isTabIndicatorFullWidth = false
                    //选项卡指示器
                    mMeTabIndicatorDrawable = ContextCompat.getDrawable(context,R.drawable.circle_b2_sharp)
                    mBottomMargin = getDp2Px(5)
                    //选项卡文字的颜色
                    setTabTextColors(ContextCompat.getColorStateList(context,R.color.tab_indicator_selector))
                }.apply {
                    layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(40))
                }.also {
                    mTabLayout = it
                    addView(it)
                }

                // The height is 0 between the tab bar and the bottom, so the pager fills the space under the tab bar.
                ViewPager2(context).apply {
                    id = View.generateViewId()
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, 0) {
                    topToBottom = mTabLayout!!.id
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    verticalWeight = 1.0f
                }.also {
                    mViewPager2 = it
                    addView(it)
                }
                // Runs inside the builder, after both views are added, because initView
                // dereferences mTabLayout!! and mViewPager2!!.
                initView()
            }
        }
    }

    private fun initView() {
        // Cleared first so repeated calls from updateTabs do not stack pages.
        fragmentList.clear()
        // One page per title; with no titles the list stays empty and the pager shows nothing.
        caterpillarTitle.size.also { s ->
            if (s > 0)
                (0 until s).forEach {
                    fragmentList.add(ScoreBasketFragment().apply {
                        mTitleTag = skurlList[it]
                        // Every page gets the same value: the title at that fixed link's position
                        // in skurlList, or title 0 when the link is absent. For example, if the
                        // link is at index 2, each page gets caterpillarTitle[2].
                        mTabTitleGo = caterpillarTitle[skurlList.indexOf("mesport://lqscorelist?tabtype=jclqnmatch").takeIf {i-> i!= -1 } ?: 0]
                        selectResultInterface = (
                            object : ScoreBasketFragment.ScoreSelectResultListener {
                                override fun onJumpToTab(key: String) {
                                    // Switches to the page whose URL equals key.
                                    mViewPager2?.setCurrentItem(skurlList.indexOf(key))
                                }

                                override fun onSelectChanged() {
                                }

                            }
                        )
                    }
                    )
                }
        }
        // The adapter returns the prebuilt instances from fragmentList, so the page count always
        // follows that list.
        mViewPager2?.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getItemCount(): Int {
                return fragmentList.size
            }
        }
        // Registered on the current pager; onDestroyView removes it again.
        mViewPager2?.registerOnPageChangeCallback(onPageChangeCallBack)
        //预加载全部页面
        mViewPager2?.offscreenPageLimit = fragmentList.size.takeIf { it > 0 } ?: ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // Each tab gets a custom view with its title in tab_title; TabStyleListener looks up that
        // same view to change its weight.
        TabLayoutMediator(mTabLayout!!, mViewPager2!!) { tab, position ->
            val tabItemView = View.inflate(context, R.layout.tab_indictor_item_view, null)
            tabItemView.findViewById<TextView>(R.id.tab_title)?.text = caterpillarTitle[position]
            tab.customView = tabItemView
        }.attach()
        mTabLayout?.addOnTabSelectedListener(TabStyleListener())
        // indexOf returns -1 when tabSelectUrl is null or not found, which maps to tab 0.
        val index = skurlList.indexOf(tabSelectUrl).let {
            if (it < 0)
                0
            else it
        }
        // false jumps to the page without a scroll animation.
        mViewPager2?.setCurrentItem(index, false)

    }

    /**
     * Runs before onCreateView, so the lists are filled by the time initView builds the pages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //取出选项卡list
        caterpillarTitle.clear()
        // A missing argument leaves the matching list empty.
        arguments?.getStringArrayList(TITLE_S)?.also {
            caterpillarTitle += it
        }
        skurlList.clear()
        arguments?.getStringArrayList(SKURL_LIST)?.also {

            skurlList += it
        }
        arguments?.getString(TAB_SELECT)?.also {
            tabSelectUrl = it
        }
    }

    /**
     * Receives each newly selected page position.
     */
    var tabScrollInterface: PositionListener? = null

    companion object {
        const val TITLE_S = "titles"
        const val SKURL_LIST = "skurls"
        const val TAB_SELECT = "tab_select"
    }

    /**
     * Entry point for outside code. All three methods act on the page at mCurrentTabIndex or
     * rebuild everything.
     */
    val topButtOnInterface: TopButtonCallback = object : TopButtonCallback{
        override fun updateTabs(
            titleList: ArrayList<String>,
            urlList: ArrayList<String>,
            tabUrl: String?
        ) {
            // ArrayList equality compares elements in order. Only the titles are compared, so a
            // change in urlList or tabUrl alone takes the refresh branch and keeps the old URLs.
            if (titleList != caterpillarTitle){
                LogUtil.d(TAG,"重新构建页面")
                fragmentList.clear()
                caterpillarTitle.clear()
                caterpillarTitle.addAll(titleList)
                skurlList.clear()
                skurlList.addAll(urlList)
                tabSelectUrl = tabUrl
                // Drops the old tab bar and pager, builds new ones the same way as in
                // onCreateView, and initView then wires them up.
                fragmentContainer.removeAllViews()
                fragmentContainer.apply {
                    MeTabLayout(context).apply {
                        id = ViewCompat.generateViewId()
                        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(40))
                        isTabIndicatorFullWidth = false
                        mMeTabIndicatorDrawable = ContextCompat.getDrawable(context,R.drawable.circle_b2_sharp)
                        mBottomMargin = getDp2Px(5)
                        //选项卡文字的颜色
                        setTabTextColors(ContextCompat.getColorStateList(context,R.color.tab_indicator_selector))
                    }.also {
                        mTabLayout = it
                        addView(mTabLayout)
                    }

                    ViewPager2(context).apply {
                        id = View.generateViewId()
                        // Same constraints as in onCreateView, set directly on the LayoutParams.
                        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                            topToBottom = mTabLayout!!.id
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            verticalWeight = 1.0f
                        }
                    }.also {
                        mViewPager2 = it
                        addView(mViewPager2)
                    }
                }
                initView()
            }else{
                //直接刷新当前
                LogUtil.d(TAG,"直接刷新当前")
                // The bounds check covers an empty or shorter list; the current page refreshes
                // itself through onTabClick.
                if (fragmentList.size > mCurrentTabIndex) {
                    (fragmentList[mCurrentTabIndex] as TabClickListener?)?.onTabClick()
                }
            }
        }

        override fun onTopButtonClick(text: String?) {
            LogUtil.d(TAG,"mCurrentTabIndex = $mCurrentTabIndex,$text")
            // Passes the button text to the current page's click handler.
            if (fragmentList.size > mCurrentTabIndex) {
                (fragmentList[mCurrentTabIndex] as? ScoreBasketFragment)?.apply {
                    this.mScoreClickInterface?.onResult(text)
                }
            }
        }

        override fun onAutoRefreshChanged(value: Boolean) {
            // Changes only the current page's flag; the other pages keep theirs.
            if (mCurrentTabIndex < fragmentList.size ){
                (fragmentList[mCurrentTabIndex] as ScoreBasketFragment?)?.apply {
                    this.canAutoRefresh = value
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters from whichever pager is current, which may be the one built by updateTabs.
        mViewPager2?.unregisterOnPageChangeCallback(onPageChangeCallBack)
        LogUtil.d(TAG, "onDestroyView()  enter")
    }

    /**
     * Contract that outside code uses to drive this fragment.
     */
    interface TopButtonCallback{
        fun onTopButtonClick(text: String?)
        fun onAutoRefreshChanged(value: Boolean)
        fun updateTabs(titleList: ArrayList<String>, urlList: ArrayList<String>, tabUrl: String?)
    }
}
