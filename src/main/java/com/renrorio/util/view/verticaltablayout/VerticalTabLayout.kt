/*
 * A vertical scrolling column of TabView items built from a TabAdapter, with a single selection
 * kept in mSelectedPosition. setTabAdapter rebuilds every tab and wires each click to
 * setTabSelected(i, false). setTabSelected switches the checked tab, scrolls it toward the middle
 * and tells the listeners, or reports a reselect when the same checked tab is chosen again.
 */
package com.renrorio.util.view.verticaltablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.renrorio.util.view.verticaltablayout.adapter.TabAdapter
import com.renrorio.util.view.verticaltablayout.widget.TabView

/**
 * 竖向的 TabLayout：每项一个 TabView，由 TabAdapter 提供
 */
class VerticalTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface OnTabSelectedListener {
        /**
         * fromSync 为 true 表示由 setTabSelected(position, true) 选中（如随列表滚动同步），点击为 false
         */
        fun onTabSelected(tab: TabView?, position: Int, fromSync: Boolean)

        fun onTabReselected(tab: TabView?, position: Int)
    }

    private val mTabStrip = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var mAdapter: TabAdapter? = null
    private var mSelectedPosition = 0
    private val mListeners = ArrayList<OnTabSelectedListener>()

    init {
        isFillViewport = true
        isVerticalScrollBarEnabled = false
        // The strip is the ScrollView's only child; with fillViewport on, it stretches to at least
        // the view's height.
        addView(mTabStrip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setTabAdapter(adapter: TabAdapter?) {
        mAdapter = adapter
        // Old tabs are dropped even when the new adapter is null. The selected position is kept
        // and reapplied below; if it is past the new tab count, no tab is checked.
        mTabStrip.removeAllViews()
        if (adapter == null) return
        for (i in 0 until adapter.getCount()) {
            val tab = TabView(context)
                    .setTitle(adapter.getTitle(i))
                    .setIcon(adapter.getIcon(i))
                    .setBadge(adapter.getBadge(i))
            if (adapter.getBackground(i) != 0) tab.setBackgroundResource(adapter.getBackground(i))
            tab.setOnClickListener { setTabSelected(i, false) }
            mTabStrip.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        // 先于 adapter 调用的 setTabSelected 在这里生效
        getTabAt(mSelectedPosition)?.isChecked = true
    }

    fun getTabAt(position: Int): TabView? = mTabStrip.getChildAt(position) as? TabView

    fun getTabCount(): Int = mTabStrip.childCount

    fun getSelectedTabPosition(): Int = mSelectedPosition

    fun setTabSelected(position: Int) {
        setTabSelected(position, false)
    }

    fun setTabSelected(position: Int, fromSync: Boolean) {
        val tab = getTabAt(position)
        // Any position without a tab, including one past the end, is only stored here, and no
        // listener is called.
        if (tab == null) {
            // 还没有 adapter：记下，setTabAdapter 时选中
            mSelectedPosition = position
            return
        }
        if (position == mSelectedPosition && tab.isChecked) {
            mListeners.forEach { it.onTabReselected(tab, position) }
            return
        }
        getTabAt(mSelectedPosition)?.isChecked = false
        mSelectedPosition = position
        // The scroll below reads tab.top and height when the post runs. Example: view height 600,
        // tab top 900, tab height 100 give a target of 900 - 250 = 650, which centers the tab;
        // ScrollView clamps targets beyond either end.
        tab.isChecked = true
        // 选中项滚到可见处
        post { smoothScrollTo(0, tab.top - (height - tab.height) / 2) }
        // Listeners are called now, before the posted scroll has run.
        mListeners.forEach { it.onTabSelected(tab, position, fromSync) }
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        mListeners.add(listener)
    }

    fun removeOnTabSelectedListener(listener: OnTabSelectedListener) {
        mListeners.remove(listener)
    }
}
