/*
 * Shows a horizontal row of dot images that tracks the selected page of a ViewPager.
 * setAdapterCount rebuilds one ImageView per page, all showing the unselected drawable. After
 * setViewPager registers this view as a page-change listener, each onPageSelected lights exactly
 * one dot. Gap, dot size and unselected drawable are read only while dots are built, so set them
 * before setAdapterCount.
 */
package com.renrorio.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2

class CircleIndicatorView @JvmOverloads constructor(private val mContext: Context,
                                                    attrs: AttributeSet? = null): LinearLayout(mContext, attrs),ViewPager.OnPageChangeListener{

    private var adapterCount: Int = 0
    private var mViewPager: ViewPager? = null
    private val indecatorList = ArrayList<ImageView>()
    /**
     * The JvmName annotations keep the Java accessors named getmGapWidth/setmGapWidth; the value,
     * truncated to an Int, becomes each dot's left margin in pixels.
     */
    @get:JvmName("getmGapWidth")
    @set:JvmName("setmGapWidth")
    var mGapWidth: Float = 0.0f
    //设置选中的背景图片
    var selectImgId: Int = 0
    //设置未选中的背景图片
    var unselectImgId: Int = 0
    /**
     * Dot width and height in pixels, 5dp by default.
     */
    private var mIndicatorWidth = 0

    init {
        mGapWidth = mContext.resources.getDimension(R.dimen.default_circle_indicator_gap_width)
        this.orientation = LinearLayout.HORIZONTAL
        selectImgId = R.drawable.icon_banner_dot_selected
        unselectImgId = R.drawable.icon_banner_dot_normal
        mIndicatorWidth = AppUtil2.dpToPx(5f)
    }

    private fun refreshIndicator(dotPostion: Int) {
        // An index beyond the built dots is ignored and leaves every dot unchanged.
        if (indecatorList.size > dotPostion) {
            for (indicator in indecatorList) {
                indicator.setImageResource(unselectImgId)
            }

            val indecator: ImageView = indecatorList[dotPostion]
            indecator.setImageResource(selectImgId)
        }
    }

    override fun onPageSelected(position: Int) {
        // The modulo folds page positions past the dot count, e.g. page 7 with 5 dots lights dot
        // 2; a zero count skips the call, avoiding division by zero.
        if (adapterCount > 0) refreshIndicator(position % adapterCount)
    }

    fun setAdapterCount(count: Int) {
        adapterCount = count
        indecatorList.clear()
        this.removeAllViews()
        val margin = mGapWidth.toInt()
        // A zero or negative count leaves the row empty after clearing.
        if (count <= 0) return
        var i = 0
        do {
            // Every dot, the first included, gets the left margin, so the row starts with a gap.
            val params = LinearLayout.LayoutParams(this.mIndicatorWidth, this.mIndicatorWidth)
            params.leftMargin = margin
            val indicator = ImageView(mContext)
            indicator.scaleType = ImageView.ScaleType.CENTER_INSIDE
            indicator.setImageResource(unselectImgId)
            this.addView(indicator, params)
            indecatorList.add(indicator)
            i++
        } while (i < count)
    }

    /**
     * Only affects dots built by later setAdapterCount calls.
     */
    fun setIndicatorWidth(width: Int) {
        mIndicatorWidth = width
    }

    fun setViewPager(viewPager: ViewPager) {
        // Passing the same pager again returns early, so the listener is never added twice.
        if (mViewPager === viewPager) {
            return
        }
        if (mViewPager != null) {
            mViewPager!!.removeOnPageChangeListener(this)
        }
        // The pager must already have an adapter, otherwise an IllegalStateException is thrown.
        viewPager.adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")

        mViewPager = viewPager
        mViewPager!!.addOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {}
}
