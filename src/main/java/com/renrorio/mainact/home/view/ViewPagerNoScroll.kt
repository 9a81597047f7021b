package com.renrorio.mainact.home.view

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 不能左右滑动的 ViewPager，只通过 setCurrentItem 切换页面（首页底部tab）
 */
class ViewPagerNoScroll(context: Context) : ViewPager(context) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
