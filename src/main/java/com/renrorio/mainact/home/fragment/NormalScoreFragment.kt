/*
 * Shows a row of score tabs above a ViewPager2, with one ScoreLabFragment page per title, built
 * from title and link lists passed in the arguments. onCreate copies those lists. onCreateView
 * builds the tab bar and pager in code and then calls initView, which creates the pages, attaches
 * the adapter and TabLayoutMediator, and selects the starting tab. The page-change callback keeps
 * mCurrentTabIndex in step with the pager, lets only the visible page auto refresh and reports the
 * new index through tabScrollInterface. Outside callers reach the current page through
 * topButtOnInterface, whose rebuildTabs replaces every page and view when the titles change.
 */
package com.renrorio.mainact.home.fragment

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
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.fragment.subfragment.ScoreLabFragment
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.meterialview.MeTabLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.jetbrains.anko.constraint.layout.constraintLayout

class NormalScoreFragment : BaseFragment() {

    private val TAG: String = NormalScoreFragment::class.java.simpleName
    private lateinit var fragmentContainer: ConstraintLayout
    /**
     * Created in onCreateView and replaced by rebuildTabs, so holders of an older instance can
     * point at a detached view.
     */
    private var mTabLayout: MeTabLayout? = null
    private var mViewPager2: ViewPager2? = null
    /**
     * Kept parallel by index with caterpillarTitle and skurlList: page i shows title i and carries
     * link i.
     */
    private val fragmentList = ArrayList<BaseFragment>()
    private var caterpillarTitle: ArrayList<String> = ArrayList()
    private var skurlList: ArrayList<String> = ArrayList()
    /**
     * Link of the tab to open first; it is matched against skurlList, not against the titles.
     */
    private var tabSelectUrl: String? = null
    /**
     * Runs on every page change after initView registers it, and updates the shared index the
     * other methods use to find the current page.
     */
    private val onPageChangeCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (mCurrentTabIndex < fragmentList.size) {
                val lastFragment = fragmentList[mCurrentTabIndex] as? ScoreLabFragment
                lastFragment?.let {
                    // Before the index moves, the page being left gets onResult(null).
                    it.mScoreClickInterface?.onResult(null)
                }
                mCurrentTabIndex = position
                LogUtil.d(TAG, "mCurrentTabIndex = ${mCurrentTabIndex}")

                // With three pages and position 2, only the third page ends up with canAutoRefresh
                // true and the other two get false.
                fragmentList.forEachIndexed { index, baseFragment ->
                    val childIndex = baseFragment as ScoreLabFragment?
                    childIndex?.let {
                        it.canAutoRefresh = index == mCurrentTabIndex
                    }
                }
                tabScrollInterface?.onPositionChanged(mCurrentTabIndex)
            }
        }
    }

    /**
     * Receives the new index after each page change; nothing is called when it is null.
     */
    var tabScrollInterface: PositionListener? = null

    /**
     * Index into fragmentList of the visible page; every method that touches the current page
     * checks it against the list size first.
     */
    private var mCurrentTabIndex = 0

    companion object {
        const val TITLE_S = "titles"
        const val SKURL_LIST = "skurls"
        const val TAB_SELECT = "tab_select"
    }


    private fun initView() {
        LogUtil.d(NormalScoreFragment::class.java.simpleName, "initView() enter")
        val _size = caterpillarTitle.size
        // Cleared first because rebuildTabs calls initView again after new titles arrive.
        fragmentList.clear()
        if (_size > 0) {
            for (i in 0 until _size) {
                val fragment = ScoreLabFragment()
                fragment.selectResultInterface = object : ScoreLabFragment.SelectResultListener {
                    override fun onJumpToTab(tag: String) {
                        // indexOf gives -1 when no page carries that link.
                        val index = skurlList.indexOf(tag)
                        mViewPager2?.setCurrentItem(index)
                    }

                    override fun onSelectCleared() {
                    }

                }
                val titleSelect = skurlList.indexOf("mesport://zqscorelist?tabtype=jczqmatch")
                // Every page gets the same value: the title whose link matches this fixed link, or
                // the first title when none matches.
                fragment.mTitleTabGo = if (titleSelect != -1) caterpillarTitle[titleSelect] else caterpillarTitle[0]

                // skurlList must hold at least as many entries as caterpillarTitle, or this index
                // runs past its end.
                fragment.mTitleTag = skurlList[i]
                fragmentList.add(fragment)
            }
        }
        mViewPager2?.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Returns the instances built above, so fragmentList refers to the same objects
                // the pager shows.
                return fragmentList[position] as Fragment
            }

            override fun getItemCount(): Int {
                return fragmentList.size
            }
        }

        // Keeps every page alive off screen; an empty list falls back to the default because
        // ViewPager2 does not accept a limit of 0.
        mViewPager2?.offscreenPageLimit = if (fragmentList.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else fragmentList.size
        // The adapter must be set before attach, because the mediator builds one tab per adapter
        // item.
        TabLayoutMediator(mTabLayout!!, mViewPager2!!,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    val inflaterView = View.inflate(context, R.layout.tab_indictor_item_view, null)
                    val title = inflaterView.findViewById<TextView>(R.id.tab_title)
                    // Each tab uses a custom view, which is what TabSelectListener looks up to
                    // bold or unbold the title.
                    title?.text = caterpillarTitle[position]
                    tab.setCustomView(inflaterView)
                }).attach()
        mTabLayout?.addOnTabSelectedListener(TabSelectListener())

        // A null or unknown link gives -1 and the first tab opens. With links [a, b, c] and
        // tabSelectUrl b, the pager opens at index 1 without animation.
        val selSrtIndex = skurlList.indexOf(tabSelectUrl)
        mViewPager2?.setCurrentItem(if (selSrtIndex < 0) 0 else selSrtIndex, false)
        // Set directly because the page callback is registered only on the next line.
        mCurrentTabIndex = if (selSrtIndex < 0) 0 else selSrtIndex
        mViewPager2?.registerOnPageChangeCallback(onPageChangeCallBack)
    }

    /**
     * Bolds the selected tab's title by turning on fake bold on its paint, and turns it off again
     * when the tab loses selection.
     */
    class TabSelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val view = tab?.customView
            view?.let {
                val title = view.findViewById<TextView>(R.id.tab_title)
                title?.paint?.let {
                    it.setFakeBoldText(true)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val view = tab?.customView
            view?.let {
                val title = view.findViewById<TextView>(R.id.tab_title)
                title?.paint?.let {
                    it.setFakeBoldText(false)
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(NormalScoreFragment::class.java.simpleName, "onCreate() enter")
        // Lists are cleared before copying so that a second onCreate on the same instance does not
        // append duplicates.
        caterpillarTitle.clear()
        arguments?.getStringArrayList(TITLE_S)?.let {
            caterpillarTitle.addAll(it)
        }
        skurlList.clear()
        arguments?.getStringArrayList(SKURL_LIST)?.let {
            skurlList.addAll(it)
        }
        // TAB_SELECT is optional; without it tabSelectUrl keeps its previous value, null at first,
        // and the first tab opens.
        arguments?.getString(TAB_SELECT)?.let {
            tabSelectUrl = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(NormalScoreFragment::class.java.simpleName, "onCreateView() enter")
        // Without a context no view is built and the fragment shows nothing.
        val context = context ?: return null
        return FrameLayout(context).apply {
            // fills the score tab's container (a LinearLayout, whose own default would wrap it)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            constraintLayout {
                // Kept so that rebuildTabs can clear and refill this container later.
                fragmentContainer = this
                clipChildren = false
                layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)

                mTabLayout = MeTabLayout(this.context).apply {
                    id = ViewCompat.generateViewId()
                    setTabIndicatorFullWidth(false)
                    mMeTabIndicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.circle_b2_sharp)
                    mBottomMargin = 5.dp2Px
                    setTabTextColors(ContextCompat.getColorStateList(this.context, R.color.tab_indicator_selector))
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, 40.dp2Px)
                addView(mTabLayout)

                mViewPager2 = ViewPager2(this.context).apply {
                    id = View.generateViewId()
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, 0) {
                    // The pager sits below the tab bar and takes the remaining height through a
                    // zero height between the tab bar and the bottom.
                    topToBottom = mTabLayout!!.id
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    verticalWeight = 1F
                }
                addView(mViewPager2)
                // Called last because initView dereferences mTabLayout and mViewPager2 with !!.
                initView()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy()  enter")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only from the pager currently held.
        mViewPager2?.unregisterOnPageChangeCallback(onPageChangeCallBack)
        LogUtil.d(TAG, "onDestroyView()  enter")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause() enter ")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume() enter")
    }

    /**
     * Entry points that a parent screen uses to act on the visible score page or to replace the
     * tab set.
     */
    interface TopButtonInterface {
        fun dispatchScoreClick(selectedList: String?)

        fun setAutoRefresh(boolean: Boolean)
        fun rebuildTabs(titleList: ArrayList<String>, urlList: ArrayList<String>, selectedUrl: String?)
    }

    /**
     * dispatchScoreClick passes the selection to the visible page only. If the list is empty or
     * the index is past its end, the call is ignored.
     */
    val topButtOnInterface = object : TopButtonInterface {
        override fun dispatchScoreClick(selectedList: String?) {
            if (fragmentList.size <= mCurrentTabIndex) {
                return
            }
            val curSubTab = fragmentList[mCurrentTabIndex] as? ScoreLabFragment
            curSubTab?.let {
                it.mScoreClickInterface?.onResult(selectedList)
            }
        }

        // Changes the flag on the visible page only; the page callback resets every page's flag on
        // the next page change.
        override fun setAutoRefresh(boolean: Boolean) {
            if (mCurrentTabIndex < fragmentList.size) {
                val childIndex = fragmentList[mCurrentTabIndex] as ScoreLabFragment?
                childIndex?.let {
                    it.canAutoRefresh = boolean
                }
            }
        }

        override fun rebuildTabs(titleList: ArrayList<String>, urlList: ArrayList<String>, selectedUrl: String?) {
            // ArrayList equality compares element by element, so the same titles in the same order
            // take the refresh branch even if the links differ.
            if (titleList != caterpillarTitle) {// 重新构建页面
                LogUtil.d(TAG, "\u91cd\u65b0\u6784\u5efa\u9875\u9762")
                // All old pages are removed in one transaction, and commitAllowingStateLoss lets
                // this run even after the state has been saved.
                childFragmentManager.beginTransaction().let { transaction ->
                    fragmentList.forEach {
                        transaction.remove(it)
                    }
                    transaction.commitAllowingStateLoss()
                }
                fragmentList.clear()
                caterpillarTitle.clear()
                // Titles and links are stored in the incoming order; titleList and urlList must be
                // the same length or indexing by position breaks.
                caterpillarTitle.addAll(titleList)
                skurlList.clear()
                skurlList.addAll(urlList)
                // The new selection takes effect only through initView below; mCurrentTabIndex is
                // reset there.
                tabSelectUrl = selectedUrl
                // The old tab bar and pager are discarded, and new ones are built with the same
                // sizes and constraints as in onCreateView.
                fragmentContainer.removeAllViews()
                fragmentContainer.apply {
                    mTabLayout = MeTabLayout(context).apply {
                        id = ViewCompat.generateViewId()
                        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40.dp2Px)
                        setTabIndicatorFullWidth(false)
                        mMeTabIndicatorDrawable = ContextCompat.getDrawable(context, R.drawable.circle_b2_sharp)
                        mBottomMargin = 5.dp2Px
                        setTabTextColors(ContextCompat.getColorStateList(context, R.color.tab_indicator_selector))
                    }
                    addView(mTabLayout)
                    mViewPager2 = ViewPager2(context).apply {
                        id = View.generateViewId()
                        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                            topToBottom = mTabLayout!!.id
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            verticalWeight = 1F
                        }
                    }
                    addView(mViewPager2)
                }
                // Attaches a fresh adapter, mediator and page callback to the new pager and
                // selects the tab whose link is selectedUrl.
                initView()
            } else {
                LogUtil.d(TAG, "\u76f4\u63a5\u5237\u65b0\u5f53\u524d")
                // The list can be empty, so the bounds check avoids an IndexOutOfBounds.
                if (fragmentList.size <= mCurrentTabIndex) {
                    return
                }
                // Same titles means the tab set is kept, and the visible page is asked to refresh
                // through its tab-click handler.
                val selectCurrent = fragmentList[mCurrentTabIndex] as TabClickListener?
                selectCurrent?.let {
                    it.onTabClick()
                }
            }
        }
    }
}
