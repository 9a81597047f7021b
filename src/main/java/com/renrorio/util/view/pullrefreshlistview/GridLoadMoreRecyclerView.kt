/*
 * A RecyclerView with header and footer support that lays items out in a four-span grid and tells
 * registered listeners when more items should be loaded. Loading starts either through
 * performLoadMore or, when autoLoadMore is on, from a scroll listener that fires once the last
 * visible item comes within the threshold of the adapter's end. The state moves from idle to
 * loading in onLoadMore and back to idle in onLoadMoreCompleted, and the scroll check does nothing
 * while loading. mInterceptLoadMore holds off automatic loading after each load until a scroll
 * lands outside the threshold, and setting an adapter clears it.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.ui.R
import java.util.LinkedList
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

open class GridLoadMoreRecyclerView : HeaderFooterRecyclerView {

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

    private var mLoadMoreThreshold: Int = 0
    /**
     * Whether on auto-load-more.
     */
    var autoLoadMore: Boolean = false
        set(automatic) {
            // The setter acts only on a change, so the listener is never added twice. Because the
            // field starts false, the remove branch runs only after an enable has created
            // mScrollListener, which keeps the !! from meeting null.
            if (automatic != field) {
                if (automatic) {
                    if (mScrollListener == null) {
                        mScrollListener = OnScrollChangerListener()
                    }
                    addOnScrollListener(mScrollListener!!)
                } else {
                    removeOnScrollListener(mScrollListener!!)
                }
                field = automatic

            }
        }

    private var mScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Holds either STATUS_IDLE or STATUS_ON_LOAD_MORE and starts idle.
     */
    @StatusInt
    protected /**
     * Get the current status.
     */
    var state = STATUS_IDLE

    /**
     * Blocks automatic load more until a scroll ends outside the threshold
     * or a new adapter is set.
     */
    private var mInterceptLoadMore = true

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.DefaultLoadMoreRecyclerView
            )
            try {
                // The attributes are read by index within DefaultLoadMoreRecyclerView: the auto
                // flag defaults to false, the threshold to 2 and the orientation to vertical.
                val automatic = ta.getBoolean(0, false)
                val threshold = ta.getInteger(1, AUTO_LOAD_MORE_THRESHOLD)
                val orientation = ta.getInteger(2, GridLayoutManager.VERTICAL)
                // The span count is fixed at four in both branches. The layout manager is set
                // before autoLoadMore so that the scroll check finds a GridLayoutManager.
                layoutManager = GridLoadMoreLayoutManager(context, 4,orientation,false)
                setAutoLoadMoreThreshold(threshold)
                autoLoadMore = automatic
            } finally {
                // Runs in finally so the TypedArray is returned even if reading an attribute
                // throws.
                ta.recycle()
            }
        } else {
            layoutManager =  GridLoadMoreLayoutManager(context, 4,VERTICAL,false)
            setAutoLoadMoreThreshold(AUTO_LOAD_MORE_THRESHOLD)
            autoLoadMore = false
        }
    }

    private fun setStatus(@StatusInt status: Int) {
        state = status
    }

    /**
     * Add the OnLoadMoreListener. It will call back when performLoadMore() was called.
     *
     * @param listener OnLoadMoreListener instance.
     */
    fun addOnLoadMoreListener(listener: OnLoadMoreListener) {
        mOnLoadMoreListener.add(listener)
    }

    /**
     * Invoke it when you want to perform load more manually.
     */
    fun performLoadMore() {
        // The state check runs in the posted message rather than at call time, so a second request
        // made while a load is in progress is dropped.
        post {
            if (state != STATUS_ON_LOAD_MORE) {
                onLoadMore()
            }
        }
    }

    /**
     * Call this method when the load more process is completed.
     */
    fun performLoadMoreCompleted() {
        // This is skipped when the view is already idle, so listeners get at most one completion
        // per load.
        post {
            if (state != STATUS_IDLE) {
                onLoadMoreCompleted()
            }
        }
    }

    /**
     * Callback for perform load more.
     * It will not call back if there is no any been registered OnLoadMoreListener.
     */
    protected open fun onLoadMore() {
        setStatus(STATUS_ON_LOAD_MORE)
        // Re-arms the block so that automatic loading cannot fire again right after this load
        // until a scroll lands outside the threshold.
        mInterceptLoadMore = true
        for (l in mOnLoadMoreListener) {
            l.onLoadMore()
        }
    }

    /**
     * Callback for load more completed.
     * It will not call back if there is no any been registered OnLoadMoreListener.
     */
    protected open fun onLoadMoreCompleted() {
        setStatus(STATUS_IDLE)
        for (l in mOnLoadMoreListener) {
            l.onLoadMoreCompleted()
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // A new adapter lifts the block, so the first scroll near the end can load at once.
        mInterceptLoadMore = false
    }

    fun setAutoLoadMoreThreshold(threshold: Int) {
        mLoadMoreThreshold = threshold
    }

    class GridLoadMoreLayoutManager: GridLayoutManager{
        constructor(context: Context, spanCount: Int) : super(context, spanCount)
        constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout)
        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
        )

        /**
         * New item params fill the parent's width and wrap their height.
         */
        override fun generateDefaultLayoutParams(): GridLayoutManager.LayoutParams {
            return GridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    }

    interface OnLoadMoreListener {
        /**
         * Callback for perform load more.
         */
        fun onLoadMore()


        /**
         * Callback for load more completed.
         */
        fun onLoadMoreCompleted()
    }

    private inner class OnScrollChangerListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // loading more.
            if (state != STATUS_IDLE) {
                return
            }

            val layoutManager = layoutManager
            if (layoutManager == null) {
                return
            }

            if (layoutManager is GridLayoutManager) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (lastVisibleItemPosition >= 0) {
                    // Counts items from the last visible one to the end. With 20 items and last
                    // visible position 18, 20 − 18 = 2 meets the default threshold of 2 and loads.
                    // Position 17 gives 3 and does not.
                    val visibleCount = adapter!!.itemCount - lastVisibleItemPosition
                    if (visibleCount <= mLoadMoreThreshold) {
                        // The load is skipped during a layout pass or while blocked. The early
                        // return still runs, so the block stays set as long as the view remains
                        // within the threshold.
                        if (!androidx.core.view.ViewCompat.isInLayout(recyclerView) && !mInterceptLoadMore) {
                            onLoadMore()
                        }
                        return
                    }
                }
                // Reached when the last visible item lies outside the threshold or nothing is
                // visible, and only here is the block lifted by scrolling.
                if (mInterceptLoadMore) {
                    mInterceptLoadMore = false
                }
            }
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(STATUS_IDLE, STATUS_ON_LOAD_MORE)
    private annotation class StatusInt
    /**
     * AUTO_LOAD_MORE_THRESHOLD is compared against the item count from the last visible item to
     * the end.
     */
    companion object {

        /**
         * Visible count that auto-load-more threshold.
         */
        const val AUTO_LOAD_MORE_THRESHOLD = 2
        /**
         * Status idle.
         */
        const val STATUS_IDLE = 1
        /**
         * Status on load more.
         */
        const val STATUS_ON_LOAD_MORE = 2
    }
}
