/*
 * Lets a ViewPager cycle through a data list by reporting loops copies of it and mapping each page
 * back to an item by modulo. Pages are built by a ViewFactory, and each view serves as its own
 * page key.
 */
package com.renrorio.ui.widget

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 描述：无限轮播适配器
 */

class LoopPagerAdapter<DataType>(mDatas: List<DataType?>, loops: Int, mCallback: ViewFactory<DataType>) : PagerAdapter() {

    private val mDatas: List<DataType>
    private val mCallback: ViewFactory<DataType>
    private val loops: Int

    init {
        this.mDatas = mDatas as List<DataType>
        this.loops = Math.max(1, loops) //至少传1
        this.mCallback = mCallback
    }

    override fun getCount(): Int {
        // An empty list gives 0 pages, so instantiateItem never computes a modulo by zero.
        return mDatas.size * loops
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With 3 items, page 4 shows item 4 % 3 = 1.
        val currentView = mCallback.getView(mDatas[position % mDatas.size])

        container.addView(currentView)

        return currentView
    }


    override fun destroyItem(container: ViewGroup,
                             position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * 接口 各个图
     */
    interface ViewFactory<DataType> {
        fun getView(dataItem: DataType): View
    }
}
