/*
 * Extends HeaderFooterRecyclerView with a load-more state machine. onLoadMore moves state from
 * STATUS_IDLE to STATUS_ON_LOAD_MORE, and onLoadMoreCompleted moves it back; every
 * OnLoadMoreListener hears both, in the order added. A load starts either from performLoadMore or,
 * with auto load on, from a scroll listener that fires when the last visible row is within the
 * threshold of the end. The caller must call performLoadMoreCompleted when its data arrives, or no
 * further load can start.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.ui.R
import java.util.LinkedList

/**
 * 列表式的加载更多RecyclerView（纵向LinearLayoutManager），与GridLoadMoreRecyclerView同一套状态与回调：
 * 滑到距末尾不足阈值的位置时自动加载更多（autoLoadMore开启时）。
 */
open class DefaultLoadMoreRecyclerView : HeaderFooterRecyclerView {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private val mOnLoadMoreListener = LinkedList<OnLoadMoreListener>()

    private var mLoadMoreThreshold: Int = AUTO_LOAD_MORE_THRESHOLD

    private var mAutoLoadMore = false

    private val mScrollListener: RecyclerView.OnScrollListener by lazy { OnScrollChangerListener() }

    /**
     * 当前状态：STATUS_IDLE 或 STATUS_ON_LOAD_MORE
     */
    var state = STATUS_IDLE
        protected set

    /**
     * 滑到末尾后阻止再次自动加载，直到滑出阈值范围或换了adapter
     */
    private var mInterceptLoadMore = true

    /**
     * Each constructor calls this from its body, which runs after the property initializers, so a
     * threshold read from attrs is not overwritten by AUTO_LOAD_MORE_THRESHOLD. Both values are
     * read as the first and second entries of the DefaultLoadMoreRecyclerView styleable.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        var automatic = false
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.DefaultLoadMoreRecyclerView)
            try {
                automatic = ta.getBoolean(0, false)
                mLoadMoreThreshold = ta.getInteger(1, AUTO_LOAD_MORE_THRESHOLD)
            } finally {
                ta.recycle()
            }
        }
        // The auto-load listener returns without loading for any layout manager that is not a
        // LinearLayoutManager.
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setAutoLoadMore(automatic)
    }

    fun setAutoLoadMore(automatic: Boolean) {
        // Only a real change adds or removes the listener, so it is never attached twice.
        // mAutoLoadMore starts false, so setAutoLoadMore(false) from init does nothing.
        if (automatic != mAutoLoadMore) {
            if (automatic) {
                addOnScrollListener(mScrollListener)
            } else {
                removeOnScrollListener(mScrollListener)
            }
            mAutoLoadMore = automatic
        }
    }

    /**
     * 距末尾还剩几行时自动加载更多
     */
    fun setAutoLoadMoreThreshold(threshold: Int) {
        mLoadMoreThreshold = threshold
    }

    fun addOnLoadMoreListener(listener: OnLoadMoreListener) {
        mOnLoadMoreListener.add(listener)
    }

    /**
     * 手动加载更多；正在加载时不会重复触发
     */
    fun performLoadMore() {
        // The post runs the state check on the UI thread after queued work, so two calls in a row
        // start only one load.
        post {
            if (state != STATUS_ON_LOAD_MORE) {
                onLoadMore()
            }
        }
    }

    /**
     * 加载更多结束时调用
     */
    fun performLoadMoreCompleted() {
        post {
            if (state != STATUS_IDLE) {
                onLoadMoreCompleted()
            }
        }
    }

    protected open fun onLoadMore() {
        state = STATUS_ON_LOAD_MORE
        // With the intercept set, auto load does not fire again right after completion. It waits
        // until a scroll leaves the threshold zone or a new adapter is set.
        mInterceptLoadMore = true
        for (l in mOnLoadMoreListener) {
            l.onLoadMore()
        }
    }

    protected open fun onLoadMoreCompleted() {
        state = STATUS_IDLE
        for (l in mOnLoadMoreListener) {
            l.onLoadMoreCompleted()
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        mInterceptLoadMore = false
    }

    interface OnLoadMoreListener {
        fun onLoadMore()

        fun onLoadMoreCompleted()
    }

    private inner class OnScrollChangerListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (state != STATUS_IDLE) {
                return
            }
            val layoutManager = layoutManager as? LinearLayoutManager ?: return
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            if (lastVisibleItemPosition >= 0) {
                // itemCount is the wrapper's count, including the header row and any footer row.
                // Example: 21 rows, last visible position 19, threshold 2 gives 21 - 19 = 2, so a
                // load can start.
                val visibleCount = adapter!!.itemCount - lastVisibleItemPosition
                if (visibleCount <= mLoadMoreThreshold) {
                    // Inside the zone the method returns without touching the flag. A load starts
                    // only outside a layout pass and while not intercepted.
                    if (!ViewCompat.isInLayout(recyclerView) && !mInterceptLoadMore) {
                        onLoadMore()
                    }
                    return
                }
            }
            // Reached when no row is visible (position -1) or the end is farther than the
            // threshold. Clearing the intercept here lets the next entry into the zone load.
            mInterceptLoadMore = false
        }
    }

    companion object {
        const val AUTO_LOAD_MORE_THRESHOLD = 2
        const val STATUS_IDLE = 1
        const val STATUS_ON_LOAD_MORE = 2
    }
}
