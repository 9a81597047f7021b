/*
 * Draws its own selected-tab indicator on top of a Material TabLayout, in place of the built-in
 * one. The construction step reads margin, height and full-tab settings from attributes and keeps
 * the tab strip container. Each scroll update stores the page position and offset and asks for a
 * redraw. On draw, the left and right edges are worked out from the current tab and the next one,
 * with the edges moving one after the other during a swipe. The drawable's bounds are set to that
 * width and the canvas is translated to the edges.
 */
package com.renrorio.util.view.meterialview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.renrorio.esunlibrary.util.other.ViewUtil
import com.renrorio.mesportstore.R
import com.renrorio.ui.R.styleable
import com.google.android.material.tabs.TabLayout

/**
 *
 * @Description: 自定义指示器长度
 */

class MeTabLayout : TabLayout {
    /**
     * Gap in pixels between the indicator's bottom and the container's bottom.
     */
    var mBottomMargin = 0

    /**
     * Used only when the full-tab flag is false; otherwise it is replaced on each draw.
     */
    var mIndicatorHeight = 0

    var isIndicatorFullTabView = false

    /**
     * Taken from TabLayout's own selected indicator once, at construction; a later change to
     * TabLayout's indicator does not reach this field.
     */
    var mMeTabIndicatorDrawable: Drawable? = null

    /**
     * Mirror of the last scroll position and offset, written by setScrollPosition and read in
     * onDraw.
     */
    private var mCurrentPosition = 0

    private var mCurrentPositionOffset = 0f

    /**
     * TabLayout's first child, the strip holding the tab views; set during construction and read
     * on every draw.
     */
    private lateinit var mContainer: LinearLayout

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.tabStyle
    )

    constructor(context: Context, attrs: AttributeSet? = null, deStyleAttr: Int = 0) : super(
        context,
        attrs,
        deStyleAttr
    ) {
        initMeTabLayout(context, attrs)
    }

    private fun initMeTabLayout(context: Context, attrs: AttributeSet?) {
        // Gives the built-in indicator the color resource named transparent, so the drawable drawn
        // in onDraw is the indicator that shows.
        setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.transparent))
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, styleable.MeTabLayout)
            // 下边距
            mBottomMargin =
                typedArray.getDimensionPixelSize(2, 0)
            // 指示器高度
            mIndicatorHeight =
                typedArray.getDimensionPixelSize(1, 8)
            // 指示器是否铺满整个 tab
            isIndicatorFullTabView =
                typedArray.getBoolean(0, false)
            typedArray.recycle()
        } else {
            mBottomMargin = 0
            mIndicatorHeight = 8
        }

        if (tabSelectedIndicator != null) {
            mMeTabIndicatorDrawable = tabSelectedIndicator
        }
        // The cast throws if TabLayout's first child is not a LinearLayout.
        mContainer = getChildAt(0) as LinearLayout

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMeIndicatorDrawable(canvas)
    }

    private fun drawMeIndicatorDrawable(canvas: Canvas) {
        val mMeTabIndicatorDrawable =
            this.mMeTabIndicatorDrawable ?: return
        val mContainer = this.mContainer
        // Nothing is drawn if the stored position has no tab; the next tab is null on the last
        // tab.
        val positionView = mContainer.getChildAt(mCurrentPosition) ?: return
        val nextPositionView = mContainer.getChildAt(mCurrentPosition + 1)

        if (positionView !is TabLayout.TabView) {
            return
        }
        val mIndicatorBound: Pair<Int, Int> = getIndicatorBound(
            positionView,
            nextPositionView as? TabLayout.TabView,
            mCurrentPositionOffset
        )
        if (isIndicatorFullTabView) {
            // Overwrites the stored height, so the drawable spans the strip and the y translate
            // below works out to minus the bottom margin.
            mIndicatorHeight = mContainer.height
        }
        // Bounds start at the origin and only give the size; the position comes from the translate
        // below.
        mMeTabIndicatorDrawable.setBounds(
            0,
            0,
            mIndicatorBound.second - mIndicatorBound.first,
            mIndicatorHeight
        )
        // Restoring in finally keeps the translation from affecting later drawing, even if draw
        // throws.
        val i = canvas.save()
        try {
            // 动态将背景绘制在绝对位置
            canvas.translate(
                mIndicatorBound.first.toFloat(),
                (mContainer.height - mBottomMargin - mIndicatorHeight).toFloat()
            )
            mMeTabIndicatorDrawable.draw(canvas)
        } finally {
            canvas.restoreToCount(i)
        }
    }

    /**
     * Gives the span from the smallest left to the largest right of the visible children; with no
     * visible child it returns 0.
     */
    private fun getContentWidth(tabView: TabLayout.TabView): Int {
        var left = 0
        var right = 0
        val childCount = tabView.childCount
        if (childCount > 0) {
            var hasLeft = false
            for (i in 0 until childCount) {
                val child = tabView.getChildAt(i)
                // A visible custom view on the tab wins and is measured by its own children
                // instead.
                if (child == tabView.tab?.customView && tabView.getChildAt(i).visibility == View.VISIBLE) {
                    return getContentWidthCustomView(tabView.getChildAt(i))
                }
                if (tabView.getChildAt(i).visibility == View.VISIBLE) {
                    left = if (hasLeft) left.coerceAtMost(
                        tabView.getChildAt(i).left
                    ) else tabView.getChildAt(i).left
                    val childRight = tabView.getChildAt(i).right
                    right = if (hasLeft) right.coerceAtLeast(
                        childRight
                    ) else childRight
                    hasLeft = true
                }
            }
        }

        return right - left
    }

    /**
     * A plain view gives its own width; for a group, the children's lefts and rights are relative
     * to that group.
     */
    private fun getContentWidthCustomView(customView: View): Int {
        if (customView !is ViewGroup) {
            return customView.width
        }
        var left = 0
        var right = 0
        val childCount = customView.childCount
        if (childCount > 0) {
            var hasLeft = false
            for (i in 0 until childCount) {
                if (customView.getChildAt(i).visibility == View.VISIBLE) {
                    left = if (hasLeft) left.coerceAtMost(
                        customView.getChildAt(i).left
                    ) else customView.getChildAt(i).left
                    val childRight = customView.getChildAt(i).right
                    right = if (hasLeft) right.coerceAtLeast(
                        childRight
                    ) else childRight
                    hasLeft = true
                }
            }
        }

        return right - left
    }

    /**
     * Full width uses the whole tab; otherwise it uses the span of the visible content.
     */
    private fun calculateIndicatorBounds(tabView: TabLayout.TabView): Int {
        return if (!isTabIndicatorFullWidth()) {
            // width为文字内容的长度
            getContentWidth(
                tabView
            )
        } else {
            // width为tab的宽度
            tabView.width
        }
    }

    /**
     * 获取指示器的left/right
     *
     * @return Pair,left,right
     */
    private fun getIndicatorBound(
        positionTabView: TabLayout.TabView,
        nextPositionTabView: TabLayout.TabView?,
        positionOffset: Float
    ): Pair<Int, Int> {
        val mContainer = this.mContainer
        val viewLeftBaseOn =
            ViewUtil.getViewLeftBaseOn(
                positionTabView,
                mContainer
            )
        // Tab center from its two edges, e.g. left 100 and right 300 give 200.
        val centerX = ((viewLeftBaseOn + ViewUtil.getViewRightBaseOn(
            positionTabView,
            mContainer
        )) ushr 1)

        // Content width 80 around center 200 gives 160..240; an odd width loses one pixel to
        // integer division.
        val startX = centerX - calculateIndicatorBounds(positionTabView) / 2

        val endX =
            centerX + calculateIndicatorBounds(positionTabView) / 2

        // With no next tab the edges stay still, whatever the offset.
        if (nextPositionTabView == null) {
            return Pair(startX, endX)
        }
        val centerX2 = ((ViewUtil.getViewLeftBaseOn(
            nextPositionTabView,
            mContainer
        ) + ViewUtil.getViewRightBaseOn(
            nextPositionTabView,
            mContainer
        )) ushr 1)
        val startX2 = centerX2 - calculateIndicatorBounds(nextPositionTabView) / 2

        val endX2 =
            centerX2 + calculateIndicatorBounds(nextPositionTabView) / 2

        //采用中间过渡算法
        val l = if (positionOffset < 0.5f) {
            startX
        } else {
            ((startX2 - startX) * (positionOffset - 0.5f) * 2 + startX).toInt()
        }

        // In the first half of a swipe the left edge stays put and the right edge stretches toward
        // the next tab; in the second half the right edge is on the next tab and the left edge
        // catches up.
        val r = if (positionOffset > 0.5f) {
            endX2
        } else {
            ((endX2 - endX) * positionOffset * 2 + endX).toInt()
        }
        // Tabs at 160..240 and 300..420: offset 0.25 gives 160..330, offset 0.5 gives 160..420,
        // and offset 0.75 gives 230..420.
        return Pair(l, r)
    }

    override fun setScrollPosition(
        position: Int,
        positionOffset: Float,
        updateSelectedText: Boolean,
        updateIndicatorPosition: Boolean
    ) {
        // Stores the new state after TabLayout's own handling, then invalidates so onDraw uses it.
        super.setScrollPosition(position, positionOffset, updateSelectedText, updateIndicatorPosition)
        mCurrentPosition = position
        mCurrentPositionOffset = positionOffset
        invalidate()
    }

}
