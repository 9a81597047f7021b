/*
 * Runs a ViewPager that advances one page on a timer and resizes itself to its tallest and widest
 * child. A Handler bound to the main looper posts one delayed message at a time. Each message
 * moves the pager one step in the chosen direction and then posts the next message after
 * `interval`. A touch pauses the timer for the whole gesture, and lifting the finger restarts it.
 * At construction, private ViewPager fields are overwritten by reflection to change fling
 * thresholds and to install a scroller whose duration factor is switched between automatic and
 * manual scrolling.
 */
package com.renrorio.util.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renrorio.mesportstore.R
import java.lang.ref.WeakReference

class AutoScrollViewPager : ViewPager {

    /**
     * Stays null if the reflection in setViewPagerScroller fails; the handler dereferences it with
     * !! on every step.
     */
    private var scroller: CustomDurationScroller? = null

    /**
     * Delay in milliseconds between automatic steps; it is read again on every step, so a change
     * applies from the next message.
     */
    var interval: Long = DEFAULT_INTERVAL.toLong()

    /**
     * 自動循?的方向
     * 把direction 設???? 0 or 1 表示
     * LEFT or RIGHT @link[AutoScrollViewPager.LEFT] or [ AutoScrollViewPager.RIGHT]
     */
    /**
     * 自動循?的方向
     * 可以使用常量 LEFT or RIGHT  @link[AutoScrollViewPager.LEFT] or [ AutoScrollViewPager.RIGHT]
     * 也可以把 direction 設??? 0 or 1 表示
     * LEFT or RIGHT @link[AutoScrollViewPager.LEFT] or [ AutoScrollViewPager.RIGHT]
     */
    var direction = RIGHT
        get() = if (field == LEFT) LEFT else RIGHT

    /**
     * 是否循??播
     */
    private var isCycle = true

    /**
     * 是否在手指按住滑??， ???否自動循?第一個點???
     */
    private var isStopScrollWhenTouch = true

    /**
     * ??播的最外?顯示的一?是否?示動?效果
     * 默???false
     */
    private var isBorderAnimation = false

    var slideBorderMode = SLIDE_BORDER_MODE_CYCLE

    /**
     * Applied to the scroller only while scrollOnce runs inside the handler.
     */
    private var autoScrollFactor = 6.toDouble()

    /**
     * Restored right after each automatic step, so manual swipes between timer ticks use this
     * factor.
     */
    private var swipeScrollFactor = 1.toDouble()

    private var mHandler: Handler? = null

    private var isAutoScroll = true

    /**
     * True while a touch gesture has paused auto-scroll; onTouchEvent uses it to resume exactly
     * once when the gesture ends.
     */
    private var isStopByTouch: Boolean = false
    private var touchX: Float = 0.toFloat()

    private var downX: Float = 0.toFloat()

    // 兩個X軸的距離
    private var xDistance: Float = 0.toFloat()
    // 兩個Y軸的距離
    private var yDistance: Float = 0.toFloat()
    // 最後X軸的位置
    private var xLast: Float = 0.toFloat()
    // 最後Y軸的位置
    private var yLast: Float = 0.toFloat()

    // 第一次X軸的位置
    private var xFirst: Float = 0f
    //第一次Y軸的位置
    private var yFirst: Float = 0f

    /**
     * Only sets the flag; a message that is already queued keeps running until stopAutoScroll or a
     * touch removes it.
     */
    fun setAutoScroll(autoScroll: Boolean) {
        isAutoScroll = autoScroll
    }

    /**
     * Takes effect on the next automatic step, because the handler reads the factor each time.
     */
    fun setAutoScrollDurationFactor(scrollFactor: Double) {
        autoScrollFactor = scrollFactor
    }

    fun setSwipeScrollDurationFactor(scrollFactor: Double) {
        swipeScrollFactor = scrollFactor
    }

    constructor(paramContext: Context) : super(paramContext) {
        init()
    }

    constructor(paramContext: Context, paramAttributeSet: AttributeSet) : super(paramContext, paramAttributeSet) {
        init()
    }

    /**
     * The order matters: the reflective field writes and the scroller swap happen once, before any
     * layout or message handling.
     */
    private fun init() {
        setBackgroundResource(R.drawable.banner_backgroud)
        offscreenPageLimit = 1

        // These values are written as raw ints over ViewPager's own thresholds, with no density
        // scaling; if a field lookup throws, the stock value stays in place.
        setNextPageMinimumFlingDistance(50)

        setNextPageMinimumNeedSpeed(500)

        setMaxFlingSpeed(1000)

        // The handler must exist before onAttachedToWindow calls startAutoScroll, or the message
        // is silently dropped by the ?. call.
        mHandler = MyHandler(this)

        setViewPagerScroller()

    }


    /**
     * 開始自動播放，自動播放的時間間隔取決于成員變量interval
     */
    fun startAutoScroll() {
        // Only the first step waits for this delay; later steps are re-posted by the handler,
        // which also uses interval.
        sendScrollMessage(interval)
    }


    /**
     * Sets a one-off delay for the first step only; later steps fall back to interval, e.g. 500
     * gives a first move at 0.5 s, then every 3 s by default.
     */
    fun startAutoScroll(delayTimeInMills: Int) {
        sendScrollMessage(delayTimeInMills.toLong())
    }

    fun stopAutoScroll() {
        mHandler?.removeMessages(SCROLL_WHAT)
    }

    /**
     * Any pending step is removed first, so repeated start calls never queue more than one
     * message.
     */
    private fun sendScrollMessage(delayTimeInMills: Long) {
        mHandler?.removeMessages(SCROLL_WHAT)
        mHandler?.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills)
    }

    /**
     * Same pattern as the two helpers below: the private field is made accessible, written and
     * made inaccessible again, and any Throwable is only printed.
     */
    private fun setMaxFlingSpeed(speed: Int) {
        try {
            val declaredField = ViewPager::class.java.getDeclaredField("mMaximumVelocity")
            declaredField.isAccessible = true
            declaredField.set(this, speed)
            declaredField.isAccessible = false
        } catch (localThrowable: Throwable) {
            localThrowable.printStackTrace()
        }

    }

    /**
     * 設置切換最小距離
     */
    private fun setNextPageMinimumFlingDistance(distance: Int) {
        try {
            val declaredField = ViewPager::class.java.getDeclaredField("mFlingDistance")
            declaredField.isAccessible = true
            declaredField.set(this, distance)
            declaredField.isAccessible = false
        } catch (localThrowable: Throwable) {
            localThrowable.printStackTrace()
        }

    }


    /**
     * 設置至少需要多少速度才能切換
     */
    private fun setNextPageMinimumNeedSpeed(speed: Int) {
        try {
            val declaredField = ViewPager::class.java.getDeclaredField("mMinimumVelocity")
            declaredField.isAccessible = true
            declaredField.set(this, speed)
            declaredField.isAccessible = false
        } catch (localThrowable: Throwable) {
            localThrowable.printStackTrace()
        }

    }


    /**
     * 設置手動滑動
     */
    private fun setViewPagerScroller() {
        try {
            // sInterpolator is static, hence get(null); the new scroller reuses ViewPager's own
            // interpolator so that only the duration changes.
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true

            scroller = CustomDurationScroller(context,
                    interpolatorField.get(null) as Interpolator)
            scrollerField.set(this, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        val action = ev.actionMasked

        // The first event of a gesture pauses the timer; DOWN and MOVE then do nothing, and any
        // other action, such as UP or CANCEL, restarts it with a full interval.
        if (isStopScrollWhenTouch) {
            if (!isStopByTouch && isAutoScroll) {
                isStopByTouch = true
                stopAutoScroll()
            } else if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE || !isStopByTouch || !isAutoScroll) {
            } else {
                startAutoScroll()
                isStopByTouch = false
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * A new page-change listener is added on every attach, and auto-scroll restarts only if the
     * flag is set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAutoScroll) {
            startAutoScroll()
        }
        // 监听只类似于这种情?view.requestLayout(),不然新插入的view无法??size
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Asks for a layout on every scroll frame so that onMeasure sizes the pager again to
            // the children now in view.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                requestLayout()
            }

            override fun onPageSelected(position: Int) {
            }


            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }


    /**
     * Removing the pending message here keeps the handler from stepping a detached pager.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * Claims the gesture once it is clearly horizontal, so scrolling parents don't take it.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 每次進行觸摸事件第一次的時候記錄?置
                // 初始化清空歷史的距離記錄
                xDistance = 0.0f
                yDistance = 0.0f
                xFirst = event.x
                yFirst = event.y
                // 記錄一下
                xLast = xFirst
                yLast = yFirst
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = event.x
                val curY = event.y
                // 滑??的距離累加
                xDistance += Math.abs(curX - xLast)
                yDistance += Math.abs(curY - yLast)

                // 保存一下最近?動坐?，因??MOVE抖動較快，保存在DOWN容易?成?誤??
                xLast = curX
                yLast = curY

                // Example: a DOWN at (100,100), then a MOVE to (105,101), gives xDistance 5 and
                // yDistance 1, and the net 5 > 3, so the parent is told not to intercept and true
                // is returned.
                if (yDistance < xDistance) {
                    if (Math.abs(curX - xFirst) > 3.0f) {

                        // 從開始到目前滑動的x距離大于3，通知父容器不要攔截
                        parent.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        val useDefault = childCount <= 0

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // With children and both modes AT_MOST or EXACTLY, this block is skipped and super
        // measures unchanged.
        if (useDefault || widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            // Measure our child
            if (useDefault) {
                // With no children, super runs here and again at the end.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
            // An UNSPECIFIED side is passed on as UNSPECIFIED size 0, so children report their
            // natural size on that axis.
            measureChildren(
                    if (widthMode == MeasureSpec.UNSPECIFIED)
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    else
                        widthMeasureSpec,
                    if (heightMode == MeasureSpec.UNSPECIFIED)
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    else
                        heightMeasureSpec)

            var childWidth = 0
            var childHeight = 0
            val count = childCount
            if (count > 0) {
                var index = 0
                do {
                    val child = getChildAt(index)

                    childWidth = Math.max(childWidth, child.measuredWidth)
                    childHeight = Math.max(childHeight, child.measuredHeight)
                } while (++index < count)
            }

            // Example: AT_MOST 500 with a widest child of 320 gives AT_MOST 320; UNSPECIFIED with
            // child heights 200 and 320 gives EXACTLY 320.
            widthMeasureSpec = when (widthMode) {
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                        if (childWidth <= widthSize) childWidth else widthSize,
                        MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                else -> widthMeasureSpec
            }

            heightMeasureSpec = when (heightMode) {
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                        if (childHeight <= heightSize) childHeight else heightSize,
                        MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                else -> heightMeasureSpec
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    /**
     * Moves one page in the current direction; with an adapter of 0 or 1 pages, or none, nothing
     * happens.
     */
    fun scrollOnce() {
        val adapter = adapter
        var currentItem: Int
        var pageCount = if (adapter == null) 0 else adapter!!.count
        if (adapter == null || pageCount <= 1) {
            return
        }

        currentItem = getCurrentItem()

        currentItem = if (direction == LEFT) {
            currentItem - 1
        } else {
            currentItem + 1
        }

        // With a FragmentStatePagerAdapter, the step is skipped while the target fragment, after wrapping, is not
        // yet added.
        if (adapter is FragmentStatePagerAdapter) {
            // The wrapped index is computed only for this check; for example, with 4 pages, a
            // target of 4 checks item 0 and a target of -1 checks item 3.
            val tempAdapter = adapter as FragmentStatePagerAdapter
            val fragmentTag: Fragment?
            if (currentItem < 0) {
                fragmentTag = tempAdapter.getItem(pageCount - 1)
            } else if (currentItem == pageCount) {
                fragmentTag = tempAdapter.getItem(0)
            } else {
                fragmentTag = tempAdapter.getItem(currentItem)
            }


            // A fragment that getItem returns but that is not added skips this tick entirely; the
            // handler still schedules the next one.
            if (fragmentTag != null && !fragmentTag.isAdded) {
                return
            }
        }

        // At a border with isCycle set, the pager jumps to the far end, animated only if
        // isBorderAnimation is true (false by default); inside the range it always scrolls
        // smoothly.
        if (currentItem < 0) {
            if (isCycle) {
                setCurrentItem(pageCount - 1, isBorderAnimation)
            }
        } else if (currentItem == pageCount) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation)
            }
        } else {
            setCurrentItem(currentItem, true)
        }
    }


    /**
     * Holds the pager weakly so queued delayed messages don't keep a detached view alive; once it
     * is collected, messages are ignored and the loop ends.
     */
    private class MyHandler : Handler {

        private val mViewPager: WeakReference<AutoScrollViewPager>

        constructor(viewPager: AutoScrollViewPager) : super(Looper.getMainLooper()) {

            mViewPager = WeakReference(viewPager)

        }

        /**
         * The auto factor is set just before scrollOnce and the swipe factor right after it; the
         * next message is then posted whether or not the page moved.
         */
        override fun handleMessage(msg: Message) {
            val viewPager = mViewPager.get()
            if (viewPager != null) {
                val scroller = viewPager.scroller
                val autoDuration = viewPager.autoScrollFactor
                val swipeDuration = viewPager.swipeScrollFactor
                val interval = viewPager.interval
                if (msg.what == SCROLL_WHAT) {
                    scroller!!.setScrollDurationFactor(autoDuration)
                    viewPager.scrollOnce()

                    scroller.setScrollDurationFactor(swipeDuration)
                    viewPager.sendScrollMessage(interval)
                }
            }

        }
    }

    companion object {

        const val LEFT = 0
        const val RIGHT = 1

        //none cycle
        const val SLIDE_BORDER_MODE_NONE = 0
        //cycle mode
        const val SLIDE_BORDER_MODE_CYCLE = 1
        //to parent
        const val SLIDE_BORDER_MODE_TO_PARENT = 2

        /**
         * In milliseconds; converted to Long for interval.
         */
        const val DEFAULT_INTERVAL = 3000

        /**
         * The only message code; sendScrollMessage and stopAutoScroll remove all messages with it.
         */
        const val SCROLL_WHAT = 0
    }

}
