package com.renrorio.util.view.titlebar

import android.view.View
import android.widget.AbsListView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.renrorio.mainact.webactive.basic.BaseWebView
import com.renrorio.util.view.EsunScrollView
import com.renrorio.util.view.pullrefreshlistview.CustomListView

/**
* 处理[EsunShadowFrameLayout]即toolbar的阴影处理
*
 */
object ShadowHelper {
    /**
     * 达到最大阴影的阈值，如果滚动距离超过这个阈值，则阴影为最大值
     */
    private val sReachMaxElevationThreshHold = 200
    /**
     * toolbar的最大阴影
     */
    private val sMaxElevation = 50

    /**
     * Maps a scroll offset to an elevation between 0 and sMaxElevation, growing linearly up to the
     * threshold. Example: 100 gives 100 / 200 * 50 = 25; 500 clamps to 200 and gives 50; a
     * negative offset gives 0.
     */
    fun getElevationFactor(topSrc: Int): Int {
        var topTemp = topSrc
        if (topTemp > sReachMaxElevationThreshHold) {
            topTemp = sReachMaxElevationThreshHold
        } else if (topTemp < 0) {
            topTemp = 0
        }
        // The 1.0f forces float division; integer division would give 0 for every offset below the
        // threshold.
        return (1.0f * topTemp / sReachMaxElevationThreshHold * sMaxElevation).toInt()
    }

    /**
     * Estimates the scrolled distance by assuming every row is as tall as the first visible child.
     * Example: a child top of -30, a height of 100 and position 2 give 230. Returns 0 while the
     * list has no children.
     */
    fun getListViewHight(lv: AbsListView, firstVisiblePosition: Int): Int {
        val c = lv.getChildAt(0) ?: return 0
        val top = -c.top
        return top + c.height * firstVisiblePosition
    }

    /**
     * Only the four listed view types are wired up; any other target, or a null argument, attaches
     * nothing.
     */
    fun observeViewOn(observer: EsunShadowFrameLayout?, target: View?) {
        if (observer == null || target == null) {
            return
        }
        if (target is CustomListView) {
            target.addCustomOnScrollListener(PrivateListViewOnScrollListener(observer))
        } else if (target is RecyclerView) {
            target.addOnScrollListener(PrivateRecyclerViewOnScrollListener(observer))
        } else if (target is BaseWebView) {
            target.addScrollListener(PrivateWebViewOnScrollListener(observer))
        } else if (target is EsunScrollView) {
            // setOnScrollListener replaces any listener already on an EsunScrollView, unlike the
            // add calls used for the other types.
            target.setOnScrollListener(PrivateEsunScrollViewListener(observer))
        }
    }

    private class PrivateListViewOnScrollListener(private val mObserver: EsunShadowFrameLayout) : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            val offsetHeight = getListViewHight(view, firstVisibleItem)
            val elevation = getElevationFactor(offsetHeight)
            ViewCompat.setElevation(mObserver, elevation.toFloat())
        }

    }


    /**
     * Unlike the other listeners, this one accumulates dy because RecyclerView reports only
     * deltas, not an absolute position.
     */
    private class PrivateRecyclerViewOnScrollListener(private val mObserver: View) : RecyclerView.OnScrollListener() {
        private var mCurrentPosition: Int = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The running total can drift from the real offset if the adapter changes without a
            // scroll callback; getElevationFactor clamps negative totals to 0.
            mCurrentPosition += dy
            val elevation = getElevationFactor(mCurrentPosition)
            ViewCompat.setElevation(mObserver, elevation.toFloat())
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        }
    }

    private class PrivateWebViewOnScrollListener(private val mObserver: EsunShadowFrameLayout) : BaseWebView.WebViewScrollListener {
        /**
         * newY is already the absolute scroll offset, so no accumulation is needed.
         */
        override fun onScroll(newX: Int, newY: Int, oldX: Int, oldY: Int) {
            val elevation = getElevationFactor(newY)
            ViewCompat.setElevation(mObserver, elevation.toFloat())
        }
    }

    private class PrivateEsunScrollViewListener(private val mObserver: EsunShadowFrameLayout) : EsunScrollView.EsunOnScrollListener {
        override fun onScroll(newX: Int, newY: Int, oldX: Int, oldY: Int) {
            val elevation = getElevationFactor(newY)
            ViewCompat.setElevation(mObserver, elevation.toFloat())
        }
    }


}
