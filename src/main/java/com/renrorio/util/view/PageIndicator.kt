package com.renrorio.util.view

import androidx.viewpager.widget.ViewPager

/**
 * Indicator that follows a ViewPager; it receives the pager's page change callbacks and forwards
 * them to the listener passed to setOnPageChangeListener.
 */
interface PageIndicator : ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    fun setViewPager(view: ViewPager)

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    fun setViewPager(view: ViewPager, initialPosition: Int)

    /**
     * Set the current page of both the ViewPager and indicator.
     *
     * @param item
     */
    fun setCurrentItem(item: Int)

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener)

    /**
     * Notify the indicator that the fragment list has changed.
     */
    fun notifyDataSetChanged()

    override fun onPageScrollStateChanged(state: Int)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    /**
     * Called with the newly selected page index.
     */
    override fun onPageSelected(position: Int)
}
