package com.renrorio.mainact.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * 与 ViewPager 联动的 tab 栏：tab 由 ViewHolderCreator 创建，点击 tab 切换页面，翻页时更新选中的 tab
 */
open class TabPageIndicator<VH : TabPageIndicator.ViewHolderBase>(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    protected val mTabLayout = LinearLayout(context)
    private var mViewHolderCreator: ViewHolderCreator? = null
    protected var mViewPager: ViewPager? = null
    protected var mSelectedTabIndex = 0

    /**
     * tab 数量不超过此值时平分宽度，否则按内容宽度横向滚动
     */
    var MAX_COUNT_WIDTH = 5

    var viewHolderCreator: ViewHolderCreator?
        get() = mViewHolderCreator
        @JvmName("setViewHolderCreatorProperty")
        set(value) = setViewHolderCreator(value)

    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolling(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            moveToItem(position)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(mTabLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setViewHolderCreator(creator: ViewHolderCreator?) {
        mViewHolderCreator = creator
    }

    fun setViewPager(viewPager: ViewPager) {
        mViewPager?.removeOnPageChangeListener(mPageChangeListener)
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(mPageChangeListener)
        mSelectedTabIndex = viewPager.currentItem
        notifyDataSetChanged()
    }

    /**
     * 根据 ViewHolderCreator 重新创建所有 tab
     */
    open fun notifyDataSetChanged() {
        mTabLayout.removeAllViews()
        val creator = mViewHolderCreator ?: return
        val inflater = LayoutInflater.from(context)
        val count = creator.getCount()
        for (i in 0 until count) {
            val holder = creator.createViewHolder()
            holder.index = i
            val tabView = holder.createView(inflater, i)
            tabView.setTag(SELF_TAG, holder)
            tabView.setOnClickListener {
                mViewPager?.currentItem = i
                moveToItem(i)
            }
            val lp = if (count <= MAX_COUNT_WIDTH) {
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            } else {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            mTabLayout.addView(tabView, lp)
        }
        moveToItem(mSelectedTabIndex.coerceAtMost(count - 1).coerceAtLeast(0))
    }

    fun moveToItem(item: Int) {
        mSelectedTabIndex = item
        val creator = mViewHolderCreator ?: return
        for (i in 0 until mTabLayout.childCount) {
            getViewHolder(i).updateView(creator.getTitle(i) ?: "", i == item)
        }
        val tabView = mTabLayout.getChildAt(item) ?: return
        post {
            val scrollPos = tabView.left - (width - tabView.width) / 2
            if (isSmoothScrollingEnabled) smoothScrollTo(scrollPos, 0) else scrollTo(scrollPos, 0)
        }
    }

    protected open fun onPageScrolling(position: Int, positionOffset: Float) {
    }

    @Suppress("UNCHECKED_CAST")
    protected fun getViewHolder(index: Int): VH = mTabLayout.getChildAt(index).getTag(SELF_TAG) as VH

    abstract class ViewHolderBase {
        var index: Int = 0

        /**
         * 在 notifyDataSetChanged 时被调用
         */
        abstract fun createView(layoutInflater: LayoutInflater, position: Int): View

        /**
         * 选中状态或标题变化时回调
         */
        abstract fun updateView(title: String, isCurrent: Boolean)
    }

    interface ViewHolderCreator {
        fun createViewHolder(): ViewHolderBase

        fun getCount(): Int

        fun getTitle(position: Int): String?
    }

    companion object {
        private const val SELF_TAG = 0x30000001
    }
}
