/*
 * Moves a host ViewGroup along one axis, rightward on X or downward on Y, following a finger or
 * nested scrolling, then animates it either back to 0 or fully off by its own width or height.
 * Touch input enters through dispatchTouchEvent for edge drags, onInterceptTouchEvent for drags
 * elsewhere, and onTouchEvent, while nested scrolling enters through the onNested* callbacks. Both
 * paths end in translate*By, which clamps and applies the offset, and in figureOutNextState, which
 * picks dismiss or reset. Those start an OverScroller that only advances when computeScroll is
 * called, and computeScroll reports cancellation or completion once the animation lands. An insets
 * listener draws a tinted strip over the top inset and pushes the other children down by a top
 * margin.
 */
package com.renrorio.esunlibrary.util.swipeback

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.OverScroller
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.esunlibrary.util.other.ViewUtil

import java.util.LinkedList

import kotlin.annotation.AnnotationRetention

/**
 * 滑动辅助类，目的是方便View实现滑动这一需求
 *
 * 这套组件支持触摸滑动和nestedScroll两种方案
 */
open class SwipeLayoutHelper {

    /**
     * Context given at construction; configureView changes the window only when it is an Activity,
     * and the status bar text shows dump output only when it is a SwipeSupportActivity.
     */
    protected val context: Context
    /**
     * The layout that is translated; its translationX or translationY, never both, carries the
     * swipe offset, clamped between 0 and its width or height.
     */
    protected val view: ViewGroup
    /**
     * Builds the status bar's layout params and is told once per edge drag to cancel touches
     * already sent to children.
     */
    private val hostDelegate: SwipeLayoutDelegate

    // 上一次记录的触摸点x，y坐标
    private var mLastDownX = 0f
    /**
     * recordPointerInfo overwrites both values when a direction is accepted and after every
     * translated move, so deltas are measured from the last step, not from the down point.
     */
    private var mLastDownY = 0f
    // 手指按下的位置是否在边缘内
    private var mDownOnEdge = false
    // 是否正在进行边缘拖动
    private var mEdgeDragging = false
    // 是否允许边缘滑动
    private var mEdgeTouchEnableSwipe = false
    // 边缘区域的宽度
    private var mEdgeTouchThreshHold = 0

    // 是否允许嵌套滑动
    private var mNestedScrollEnable: Boolean = false
    // 是否已接受本次嵌套滑动
    private var mNestedScrollAccept = false
    // 滑动的方向，默认为向右
    @SwipeDirect
    var swipeDirection: Int = DIRECTION_LEFT_TO_RIGHT
    /**
     * System touch slop in pixels; a move must exceed it along the swipe axis before a drag
     * starts, and exceeding it on the other axis first gives up the touch.
     */
    private var mTouchSlop: Int = 0
    // 使用OverScroller类驱动自动滚动动画
    private lateinit var mScroller: OverScroller
    private var mInterpolator: Interpolator? = null
    // 是否有statusBar，如果有则创建一个状态栏View
    private var mHasStatusBar = true
    // 状态栏View
    private var mStatusBar: View? = null
    /**
     * Painted on the status bar view each time insets are applied; setStatusBarColor updates it.
     */
    private var mStatusBarColor: Int = 0
    // 阴影效果监听
    private var mElevationEffect: ElevationSwipeListener? = null

    // 是否允许全屏（非边缘）滑动
    private var mAllScreenSwipable = false
    // 刷新状态栏上的调试信息
    private var mDumpInfoUpdater: (() -> Unit)? = null
    // 本次触摸是否已发出过cancel事件
    private var mSendCancel: Boolean = false
    // 当前跟踪的手指id
    private var mActivePointer: Int = -1
    // 本次触摸是否仍可能触发滑动
    private var mAllowAcceptSwipeEvent: Boolean = false
    // 本次触摸已判定为滑动
    private var mAllowSwipe: Boolean = false
    // 判定滑出的速度阈值（像素/秒）
    private var mSwipeOutVelocity: Int = 0
    // 最近一次滑动的方向
    private var mLastSwipeDirection = NONE
    // 是否允许滑动
    private var isSwipable: Boolean = false
    // scroller动画结束后通知复位(true)还是滑出(false)，null表示无需通知
    private var mProcessReset: Boolean? = null
    // 发出过StartSwiping事件这里为true
    private var mHadSendStartSwipeEvent: Boolean = false
    private var mSendSwipeCompleted: Boolean = false

    // View原始的systemUiVisibility
    private var mOriginViewSystemVisibility: Int = 0

    /**
     * Listeners in the order added; each notify method walks the whole list, so a listener added
     * twice is called twice.
     */
    private val mListener = LinkedList<OnSwipeListener>()

    /**
     * Uses the left-to-right direction.
     */
    @JvmOverloads constructor(context: Context, host: ViewGroup, callback: SwipeLayoutDelegate
    ) : this(context, host, DIRECTION_LEFT_TO_RIGHT, callback)

    constructor(
        context: Context,
        view: ViewGroup,
        swipeDirection: Int,
        hostDelegate: SwipeLayoutDelegate
    ) {
        // Fields are set before the insets listener is built and before init runs, because init
        // reads view and configureView reads context.
        this.hostDelegate = hostDelegate
        this.view = view
        this.context = context
        // Acts only when the view fits system windows and the insets are unconsumed. With a top
        // inset the status bar view is created once, sized to exactly that height, colored,
        // attached if not yet, and every other child gets that height as top margin; with none,
        // the bar is hidden and margins return to 0. For example, a 72 px top inset gives a 72 px
        // bar and 72 px margins.
        mApplyInsets = OnApplyWindowInsetsListener { _, insets ->
            if (ViewCompat.getFitsSystemWindows(this.view) && !insets.isConsumed) {
                val topInset = insets.systemWindowInsetTop
                if (topInset > 0) {
                    val lp = this.hostDelegate.generateLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, topInset)
                    if (mStatusBar == null) {
                        generateStatusBar()
                    }
                    mStatusBar!!.let {
                        it.setBackgroundColor(mStatusBarColor)
                        it.visibility = View.VISIBLE
                        it.layoutParams = lp
                        if (!it.isAttachedToWindow) {
                            this.view.addView(it)
                        }
                    }
                    setChildViewMargin(topInset)
                } else {
                    mStatusBar?.visibility = View.GONE
                    setChildViewMargin(0)
                }
                // 顶部insets已通过topMargin处理，这里置为0
                val consume = Rect(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
                // Left, right and bottom pass through unchanged to the default handling below.
                val builder = WindowInsetsCompat.Builder(insets)
                builder.setSystemWindowInsets(Insets.of(
                    consume.left,
                    consume.top,
                    consume.right,
                    consume.bottom))
                return@OnApplyWindowInsetsListener ViewCompat.onApplyWindowInsets(this.view, builder.build())
            } else {
                return@OnApplyWindowInsetsListener ViewCompat.onApplyWindowInsets(this.view, insets)
            }
        }
        // NONE (-1) means no pointer is tracked; it also matches the -1 that findPointerIndex
        // returns for a missing id.
        mActivePointer = NONE
        mLastSwipeDirection = NONE
        // 默认有状态栏
        mHasStatusBar = true
        // init runs last, after the listener exists, since it ends by installing that listener
        // through requestApplyInsets.
        init(this.context, swipeDirection)
    }

    /**
     * 触摸事件每次重置
     */
    private fun resetTouchMember() {
        // Called on every down and after each up or cancel, so no flag or tracker from one gesture
        // carries into the next.
        mLastDownX = 0f
        mLastDownY = 0f
        mDownOnEdge = false
        mSendCancel = false
        mEdgeDragging = false
        mAllowAcceptSwipeEvent = false
        mAllowSwipe = false
        mHadSendStartSwipeEvent = false
        mSendSwipeCompleted = false
        mLastSwipeDirection = NONE
        mActivePointer = NONE
        // The tracker is recycled and dropped; ensureVelocityTracker obtains a new one on demand.
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    // 驱动scroller从当前位置滚动到目标位置
    fun startScroll(currTranslation: Int, toTranslation: Int, processReset: Boolean) {
        // Stored so computeScroll knows which event to send when the animation ends.
        mProcessReset = processReset
        // Only the swipe axis moves, the other is held at 0. For example, 300 to 1080 starts at x
        // 300 with dx 780 over autoScrollDuration ms.
        if (directLeftToRight()) {
            mScroller.startScroll(
                currTranslation,
                0,
                toTranslation - currTranslation,
                0,
                getRemainDuration(currTranslation, processReset))
        } else {
            mScroller.startScroll(
                0,
                currTranslation,
                0,
                toTranslation - currTranslation,
                getRemainDuration(currTranslation, processReset))
        }
    }

    /**
     * Builds a FrameLayout holding a centered, 250 px wide, single-line TextView whose text
     * scrolls as an endless marquee; isSelected is what starts the marquee. The view is created
     * here and attached by the insets listener.
     */
    private fun generateStatusBar() {
        val context = context
        val statusBar: View = FrameLayout(context)
        val time = TextView(context)
        val tp = FrameLayout.LayoutParams(250, ViewGroup.LayoutParams.MATCH_PARENT)
        time.gravity = Gravity.CENTER
        time.isSingleLine = true
        time.ellipsize = TextUtils.TruncateAt.MARQUEE
        time.isSelected = true
        time.marqueeRepeatLimit = -1
        time.setTextColor(Color.BLACK)
        time.textSize = 10f
        tp.gravity = Gravity.CENTER
        (statusBar as FrameLayout).addView(time, tp)
        mStatusBar = statusBar
        // Kept so updateDump can refresh the text later; it runs once now to fill the bar
        // immediately.
        val updater: () -> Unit = {
            time.text = getApplicationInfo()
        }
        mDumpInfoUpdater = updater
        mDumpInfoUpdater?.invoke()
    }

    /**
     * Returns the dump() text of a SwipeSupportActivity context, or an empty string for any other
     * context or an empty dump.
     */
    private fun getApplicationInfo(): String {
        val requestInfo = StringBuilder()
        val context = context
        if (context is SwipeSupportActivity) {
            val additionString = context.dump()
            if (!TextUtils.isEmpty(additionString)) {
                requestInfo.append(additionString)
            }
        }
        return requestInfo.toString()
    }

    private val mApplyInsets: OnApplyWindowInsetsListener

    /**
     * 给除状态栏外的子View设置顶部边距
     */
    private fun setChildViewMargin(margin: Int) {
        // Every child except the status bar view gets the margin; each must use
        // MarginLayoutParams, otherwise the cast throws.
        val nextChild = view.childCount
        for (k in 0 until nextChild) {
            val child = view.getChildAt(k)
            if (child != mStatusBar) {
                val mlp = child.layoutParams as ViewGroup.MarginLayoutParams
                mlp.topMargin = margin
            }
        }
        // Margins are changed in place, so a layout pass is requested for them to take effect.
        view.requestLayout()
    }

    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Lazily obtains the tracker; resetTouchMember recycles it at the end of each gesture.
     */
    private fun ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * 松手后根据速度和位移决定是滑出还是复位
     */
    private fun figureOutNextState(vx: Float, tracker: Boolean) {
        // Dismisses when the last move pointed RIGHT or BOTTOM and either the release is fast
        // enough or the view is past half its size; otherwise resets. With mSwipeOutVelocity 200
        // the horizontal speed threshold is 150 px/s and the vertical one 250 px/s; with width
        // 1080 the distance threshold is 540 px.
        val lastDir = mLastSwipeDirection
        if (tracker) {
            ensureVelocityTracker()
            val velocityTracker = mVelocityTracker!!
            // Units of 1000 give pixels per second.
            velocityTracker.computeCurrentVelocity(1000)
            if (directLeftToRight()) {
                // The speed is taken as an absolute value, so the direction part of the test rests
                // on lastDir alone.
                if (lastDir == RIGHT && (Math.abs(velocityTracker.xVelocity) > mSwipeOutVelocity * 0.75 || getTranslation() > (view.width shr 1))) {
                    dismiss()
                } else {
                    reset()
                }
            } else {
                if (lastDir == BOTTOM && (Math.abs(velocityTracker.yVelocity) > mSwipeOutVelocity * 1.25 || getTranslation() > (view.height shr 1))) {
                    dismiss()
                } else {
                    reset()
                }
            }
        } else {
            // vx arrives already signed from onNestedFling, or as 0 from onStopNestedScroll, so no
            // absolute value is taken.
            if (directLeftToRight()) {
                if (lastDir == RIGHT && vx > mSwipeOutVelocity * 0.75 || getTranslation() > (view.width shr 1)) {
                    dismiss()
                } else {
                    reset()
                }
            } else {
                if (lastDir == BOTTOM && vx > mSwipeOutVelocity * 1.25 || getTranslation() > (view.height shr 1)) {
                    dismiss()
                } else {
                    reset()
                }
            }
        }
    }

    /**
     * Sets defaults: swipable, whole-screen and edge swiping on, 50 dp edge, 200 px/s release
     * speed, 400 ms animation. The scroller must exist before anything calls startScroll.
     */
    private fun init(context: Context, @SwipeDirect direct: Int) {
        // Saved before configureView adds flags, so those flags are ORed onto the view's own
        // value.
        mOriginViewSystemVisibility = view.systemUiVisibility
        // 使能滑动
        setSwipable(true)
        // 初始状态栏颜色
        mStatusBarColor = -0x2c02d

        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        mSendCancel = false
        mDownOnEdge = false
        mEdgeDragging = false
        mAllScreenSwipable = true

        mEdgeTouchEnableSwipe = true
        // default offset to 50 dp
        mEdgeTouchThreshHold = 50.getDp2Px()

        mSwipeOutVelocity = 200

        swipeDirection = direct

        autoScrollDuration = 400

        mScroller = OverScroller(context)

        // configureView sets fitsSystemWindows, which the insets listener checks, so it runs
        // before the listener is installed.
        configureView()
        requestApplyInsets()
    }

    /**
     * 让内容延伸到状态栏之下
     */
    @Suppress("DEPRECATION")
    private fun configureView() {
        // Only an Activity context changes the window; with any other context the view is left as
        // it is.
        val context = context
        if (context is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = context.getWindow()
                window.statusBarColor = Color.TRANSPARENT
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = context.getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // LAYOUT_FULLSCREEN lets content sit under the status bar; from API 23 the light
                // flag asks for dark status bar icons.
                var vis = mOriginViewSystemVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                view.systemUiVisibility = vis
                view.isTransitionGroup = false
            }
            // Needed by the insets listener, which does nothing unless the view fits system
            // windows.
            view.fitsSystemWindows = true
        }
    }

    /**
     * Reads the offset on the swipe axis, truncated to whole pixels.
     */
    private fun getTranslation(): Int {
        return (if (directLeftToRight()) view.translationX else view.translationY).toInt()
    }

    /**
     * Progress is offset over full size: 270 px of a 1080 px width gives 0.25. A zero size gives
     * NaN or infinity.
     */
    private fun notifySwiping() {
        val view = view
        val distance = getTranslation().toFloat()
        val fullScreen = (if (directLeftToRight()) view.width else view.height).toFloat()
        val ratio = distance / fullScreen
        for (listener in mListener) {
            listener.onSwiping(ratio, distance)
        }
    }

    private fun notifyReset() {
        for (listener in mListener) {
            listener.onSwipeCancelled()
        }
    }

    /**
     * 按手指的纵向位移移动View
     */
    private fun translateVertical(ev: MotionEvent): Int {
        // A positive offset sets BOTTOM, otherwise TOP, so a zero offset counts as TOP.
        val mActivePointerVertical: Float = ev.getY(mActivePointer) - mLastDownY
        if (mActivePointerVertical > 0) {
            mLastSwipeDirection = BOTTOM
        } else {
            mLastSwipeDirection = TOP
        }
        return translateVerticalBy(mActivePointerVertical.toInt())
    }

    /**
     * 纵向移动View，返回实际移动的距离
     */
    private fun translateVerticalBy(byYOffset: Int): Int {
        // Clamps so the offset stays within 0 and the view height and returns the delta actually
        // applied. For example, at 100 an offset of -150 would reach -50, so -100 is applied and
        // the view stops at 0; at 1900 with height 2000, +300 becomes +100.
        val sbtitle = getTranslation()
        val nextY = sbtitle + byYOffset
        val translate = if (nextY < 0) {
            //avoid from beyond edge
            0 - sbtitle
        } else if (nextY > view.height) {
            view.height - sbtitle
        } else {
            byYOffset
        }

        val currentY = sbtitle + translate
        // Listeners get onSwipeStarted before the first onSwiping of a gesture.
        if (!mHadSendStartSwipeEvent) {
            notifyStartSwiping()
        }
        setTranslation(currentY)
        return translate
    }

    /**
     * Sets the flag that keeps the start event from repeating; only resetTouchMember clears it.
     */
    internal open fun notifyStartSwiping() {
        for (listener in mListener) {
            listener.onSwipeStarted()
        }
        mHadSendStartSwipeEvent = true
    }

    /**
     * Sent by computeScroll when a dismiss animation lands.
     */
    private fun notifySwipeOut() {
        for (listener in mListener) {
            listener.onSwipeCompleted()
        }
    }

    private fun directLeftToRight() = (swipeDirection == DIRECTION_LEFT_TO_RIGHT)

    /**
     * 按手指的横向位移移动View
     */
    private fun translateHorizontal(ev: MotionEvent): Int {
        // Offset from the last recorded x; positive means RIGHT, zero or negative LEFT.
        val mActivePointerHorizontal: Float = ev.getX(mActivePointer) - mLastDownX
        mLastSwipeDirection = if (mActivePointerHorizontal > 0) RIGHT else LEFT
        return translateHorizontalBy(mActivePointerHorizontal.toInt())
    }

    /**
     * 横向移动View，返回实际移动的距离
     */
    private fun translateHorizontalBy(byXOffset: Int): Int {
        // Same clamping as translateVerticalBy, against width: at 1000 with width 1080, +200
        // becomes +80.
        val sbtitle = getTranslation()
        val nextX = sbtitle + byXOffset
        val translate = if (nextX < 0) {
            //avoid from beyond edge
            0 - sbtitle
        } else if (nextX > view.width) {
            view.width - sbtitle
        } else {
            byXOffset
        }
        val currentX = sbtitle + translate
        if (!mHadSendStartSwipeEvent) {
            notifyStartSwiping()
        }
        setTranslation(currentX)
        return translate
    }

    /**
     * 只跟踪当前手指
     */
    private fun translateView(ev: MotionEvent) {

        val actionIndex = ev.actionIndex
        if (mActivePointer != actionIndex) {
            return
        }

        val translate: Int
        val translateV: Int
        if (directLeftToRight()) {
            translate = translateHorizontal(ev)
            translateV = 0
        } else {
            translateV = translateVertical(ev)
            translate = 0
        }

        // Cache the last x/y for the next evaluation...
        ev.offsetLocation(-translate.toFloat(), -translateV.toFloat())
        // The event is shifted back by the applied offset before recording, because the view has
        // just moved by that offset and the next event's local coordinates shift by it too. For
        // example, a finger at 300 with last 200 moves the view 100 and records 200, so the same
        // finger position on the next event gives no new delta.
        recordPointerInfo(ev)

        // 恢复事件原坐标
        ev.offsetLocation(translate.toFloat(), translateV.toFloat())
    }

    /**
     * Copies the tracked pointer's position; does nothing if that pointer is not in the event.
     */
    private fun recordPointerInfo(ev: MotionEvent) {
        val pointerIndex = ev.findPointerIndex(mActivePointer)
        if (pointerIndex != NONE) {
            val x = ev.getX(pointerIndex)
            val y = ev.getY(pointerIndex)
            mLastDownX = x
            mLastDownY = y
        }
    }

    /**
     * 已废弃，不再生效
     */
    @Deprecated("")
    fun setInterpolator(interpolator: Interpolator) {
    }

    /**
     * Ends a nested gesture; unlike resetTouchMember it leaves the start flag and touch state
     * alone.
     */
    private fun resetNestedScrollMember() {
        mNestedScrollAccept = false
        mLastSwipeDirection = NONE
    }
    /**
     * Every offset change, from touch, nesting or the scroller, goes through here, so listeners
     * get onSwiping each time.
     */
    private fun setTranslation(currentX: Int) {
        if (directLeftToRight()) {
            view.translationX = currentX.toFloat()
        } else {
            view.translationY = currentX.toFloat()
        }
        notifySwiping()
    }

    /**
     * Installs or clears the insets listener; it does not itself request a new insets pass.
     */
    fun requestApplyInsets() {
        if (mHasStatusBar) {
            ViewCompat.setOnApplyWindowInsetsListener(view, mApplyInsets)
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
    }

    fun isSwipable() = isSwipable

    /**
     * True only for a strictly positive offset on the swipe axis; nested pre-scroll uses it to
     * take scrolls only once the view has moved.
     */
    fun isTranslating() = if (directLeftToRight()) view.translationX > 0f else view.translationY > 0f

    /**
     * True while the scroller still runs; touch handling is skipped then.
     */
    private val mInAnimationTranslating: Boolean
        get() = !mScroller.isFinished

    var autoScrollDuration: Int = 0
    /**
     * Both arguments are ignored; every animation lasts autoScrollDuration ms regardless of
     * distance.
     */
    private fun getRemainDuration(translate: Int, currentCancel: Boolean): Int {
        return autoScrollDuration
    }

    /**
     * 判断本次移动是否是我们方向上的滑动
     */
    private fun checkDirection(ev: MotionEvent, ignoreNestedChild: Boolean): Boolean {
        // Accepts a move once it passes touch slop along the swipe axis in the positive direction
        // while cross-axis movement stays within slop; crossing slop on the other axis first gives
        // up the touch. With slop 8, a move of x 12, y 3 starts a drag, and y 10 abandons it.
        // Returns false while still undecided.
        val pointerIndex = ev.findPointerIndex(mActivePointer)
        if (pointerIndex != NONE) {
            val x = ev.getX(pointerIndex).toInt()
            val y = ev.getY(pointerIndex).toInt()
            val offsetX = x - mLastDownX
            val offsetY = y - mLastDownY
            if (directLeftToRight()) {
                // we need consider to offset of y axis by finger move
                if (Math.abs(offsetY) > mTouchSlop) {
                    mAllowAcceptSwipeEvent = false
                } else if (offsetX > mTouchSlop) {
                    // When ignoreNestedChild is false, ViewUtil.canScrollHorizontal at the touch
                    // point decides; if it reports true, the touch is given up.
                    if (ignoreNestedChild || !ViewUtil.canScrollHorizontal(view, x, y, -1)) {
                        // Recording here makes the first translation start from this point, so the
                        // view does not jump by the slop distance.
                        recordPointerInfo(ev)
                        mAllowSwipe = true
                        return true
                    } else {
                        // 子View能滚动时不再滑动
                        mAllowAcceptSwipeEvent = false
                        return false
                    }
                }
            } else {
                if (Math.abs(offsetX) > mTouchSlop) {
                    mAllowAcceptSwipeEvent = false
                } else if (offsetY > mTouchSlop) {
                    if (ignoreNestedChild || !ViewUtil.canScrollVertical(view, x, y, -1)) {
                        recordPointerInfo(ev)
                        mAllowSwipe = true
                        return true
                    } else {
                        // 子View能滚动时不再滑动
                        mAllowAcceptSwipeEvent = false
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * Any change triggers reset, which animates a laid-out view back to 0.
     */
    fun setSwipable(value: Boolean) {
        isSwipable = value
        reset()
    }

    /**
     * Starts the off-screen animation; a view that is not laid out is left alone, since its size
     * is not known yet.
     */
    fun dismiss() {
        if (!ViewCompat.isLaidOut(view)) {
            return
        }
        // Listeners see onSwipeStarted before onSwipeRelease even when no drag happened.
        if (!mHadSendStartSwipeEvent) {
            notifyStartSwiping()
        }
        notifySwipeRelease(true)
        // Stops any animation in progress so the new one starts from the current offset.
        mScroller.abortAnimation()
        startScroll(getTranslation(), if (directLeftToRight()) view.width else view.height, false)
        // 提交重绘制
        view.invalidate()
    }

    fun reset() {
        if (!ViewCompat.isLaidOut(view)) {
            return
        }
        if (!mHadSendStartSwipeEvent) {
            notifyStartSwiping()
        }
        notifySwipeRelease(false)
        mScroller.abortAnimation()
        // processReset true makes computeScroll send onSwipeCancelled when the view reaches 0.
        startScroll(getTranslation(), 0, true)
        view.invalidate()
    }

    /**
     * Restricts direction ints to the two constants; with source retention this is a lint check
     * only.
     */
    @IntDef(DIRECTION_LEFT_TO_RIGHT, DIRECTION_TOP_TO_BOTTOM)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SwipeDirect

    /**
     * Controls swipes started away from the edge, which are handled in onInterceptTouchEvent.
     */
    fun setAllScreenSwipable(allScreenSwipable: Boolean) {
        mAllScreenSwipable = allScreenSwipable
    }

    /**
     * Controls the edge drag path: when false, downOnEdge always returns false.
     */
    fun setEdgeSwipeEnable(enable: Boolean) {
        mEdgeTouchEnableSwipe = enable
    }

    fun setNestedSwipable(enbale: Boolean) {
        mNestedScrollEnable = enbale
    }

    /**
     * On API 21 and above, the first call insets the outline by maxElevation on both edges across
     * the swipe axis and adds an ElevationSwipeListener; later calls only change the maximum. With
     * 8 px in left-to-right mode, the outline runs from y 8 to height minus 8.
     */
    fun setShadowEffect(maxElevation: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val elevationEffect = mElevationEffect
            if (elevationEffect == null) {
                if (directLeftToRight()) {
                    view.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRect(0, maxElevation.toInt(), view.width, view.height - maxElevation.toInt())
                        }
                    }
                } else {
                    view.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRect(maxElevation.toInt(), 0, view.width - maxElevation.toInt(), view.height)
                        }
                    }
                }
                val listener = ElevationSwipeListener(maxElevation)
                addSwipeListener(listener)
                mElevationEffect = listener
            } else {
                elevationEffect.mMaxElevation = maxElevation
            }
        }
    }

    @Suppress("unused")
    fun setStatusBarColor(color: Int) {
        // Requesting insets on the bar starts a new pass, in which the listener repaints it with
        // this color; before the bar exists, the color waits for the first pass.
        mStatusBarColor = color
        val statusBar = mStatusBar
        if (statusBar != null) {
            ViewCompat.requestApplyInsets(statusBar)
        }
    }

    @Suppress("unused")
    fun setHasStatusBar(hasStatusBar: Boolean) {
        // Only a change reinstalls or removes the listener.
        if (hasStatusBar != mHasStatusBar) {
            mHasStatusBar = hasStatusBar
            requestApplyInsets()
        }
    }

    /**
     * Posts the refresh to the view's thread; nothing happens before the status bar exists.
     */
    fun updateDump() {
        mDumpInfoUpdater?.let {
            view.post(it)
        }
    }

    private fun notifySwipeRelease(willBeDismiss: Boolean) {
        for (listener in mListener) {
            listener.onSwipeRelease(willBeDismiss)
        }
    }

    /**
     * Handles drags that start away from the edge, and only while no animation runs. It never
     * intercepts on down; it arms the gesture there. On a later move that checkDirection accepts,
     * it stops the parent from intercepting and takes the stream, after which onTouchEvent moves
     * the view.
     */
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipable && !mInAnimationTranslating && mAllScreenSwipable && !mDownOnEdge) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (mAllowAcceptSwipeEvent && !mAllowSwipe) {
                        if (checkDirection(ev, false)) {
                            // Keeps an outer scrolling parent from taking the gesture away
                            // mid-swipe.
                            requestParentDisallowInterceptTouchEvent(true)
                            return true
                        }
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    resetTouchMember()
                    mActivePointer = ev.getPointerId(0)
                    recordPointerInfo(ev)
                    ensureVelocityTracker()
                    mVelocityTracker!!.addMovement(ev)
                    mAllowAcceptSwipeEvent = true
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A cancel mid-swipe still settles the view instead of leaving it part way.
                    if (mAllowSwipe) {
                        figureOutNextState(0f, true)
                    }
                    resetTouchMember()
                }
                else -> {
                }
            }
        }
        return false
    }

    private fun requestParentDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        val parent = view.parent
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Each call moves the view one step. Once the end is reached with a pending result,
     * mProcessReset is cleared before notifying so the result is sent only once; otherwise the
     * next frame is requested.
     */
    fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setTranslation(if (directLeftToRight()) mScroller.currX else mScroller.currY)
            val postReset = mProcessReset
            if ((directLeftToRight() && (mScroller.currX == mScroller.finalX) || !directLeftToRight() && (mScroller.currY == mScroller.finalY)) && postReset != null) {
                // 滚动结束，按结果通知
                mProcessReset = null
                if (postReset) {
                    notifyReset()
                } else {
                    notifySwipeOut()
                }
                mScroller.abortAnimation()
            } else {
                ViewCompat.postInvalidateOnAnimation(view)
            }
        }
    }

    /**
     * axes must equal exactly the one axis; a value with both bits set is refused.
     */
    fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // The horizontal axis is accepted only in left-to-right mode. The vertical axis is
        // accepted only in top-to-bottom mode.
        return mNestedScrollEnable && this.isSwipable && (
                (directLeftToRight() && axes == ViewCompat.SCROLL_AXIS_HORIZONTAL) || (!directLeftToRight() && axes == ViewCompat.SCROLL_AXIS_VERTICAL))
    }

    /**
     * Consumes every event while swipable and idle so the stream keeps coming, but moves the view
     * only after a direction was accepted; up or cancel picks dismiss or reset and clears the
     * gesture. During an animation it returns false.
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        if (this.isSwipable && !mInAnimationTranslating) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (mAllowSwipe) {
                        ensureVelocityTracker()
                        mVelocityTracker!!.addMovement(ev)
                        translateView(ev)
                    }
                    return true
                }
                MotionEvent.ACTION_DOWN -> {
                    return true
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (mAllowSwipe) {
                        figureOutNextState(0f, true)
                    }
                    resetTouchMember()
                    return true
                }
                else -> {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs ahead of normal dispatch for edge drags. A down within mEdgeTouchThreshHold of the left
     * or top edge arms the gesture, and moves are then checked while ignoring scrollable children.
     * Once dragging, children get one cancel through the delegate and events go to onTouchEvent;
     * null tells the caller the event is used up, otherwise the same event comes back for normal
     * dispatch.
     */
    fun dispatchTouchEvent(ev: MotionEvent): MotionEvent? {
        var once: MotionEvent? = ev
        if (isSwipable) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // 边缘按下后判断是否是我们方向上的滑动
                    if (mDownOnEdge && mAllowAcceptSwipeEvent && !mEdgeDragging) {
                        mEdgeDragging = checkDirection(ev, true)
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    resetTouchMember()
                    mActivePointer = ev.getPointerId(0)
                    recordPointerInfo(ev)
                    // downOnEdge reads the position just recorded, so recordPointerInfo must come
                    // first.
                    mDownOnEdge = downOnEdge()
                    mAllowAcceptSwipeEvent = mDownOnEdge
                }
                MotionEvent.ACTION_UP -> {
                }
                else -> {
                }
            }
            if (mEdgeDragging) {
                // The cancel is sent once per gesture; mSendCancel is cleared on the next down.
                if (!mSendCancel) {
                    hostDelegate.sendCancelEvent()
                    mSendCancel = true
                }
                if (onTouchEvent(ev)) {
                    once = null
                }
            }
        }
        return once
    }

    fun addSwipeListener(l: OnSwipeListener) {
        mListener.add(l)
    }

    fun removeSwipeListener(l: OnSwipeListener) {
        mListener.remove(l)
    }

    /**
     * Settles only when the view has moved; the velocity is negated like the deltas in
     * onNestedScroll, so a positive value points toward a growing offset. Returns false, reporting
     * the fling as not consumed.
     */
    fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (isTranslating()) {
            if (directLeftToRight()) {
                figureOutNextState(-velocityX, false)
            } else {
                figureOutNextState(-velocityY, false)
            }
        }
        return false
    }

    fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        mNestedScrollAccept = true
    }

    /**
     * Settles on every stop unless an animation already runs, then clears nested state if this
     * gesture was accepted.
     */
    fun onStopNestedScroll(target: View, type: Int) {
        if (!mInAnimationTranslating) {
            figureOutNextState(0f, false)
        }
        if (mNestedScrollAccept) {
            resetNestedScrollMember()
        }
    }

    /**
     * Only what the child could not use moves the view: a dxUnconsumed of -40 moves the view 40 to
     * the right and marks RIGHT.
     */
    fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (mNestedScrollAccept) {
            if (directLeftToRight()) {
                translateHorizontalBy(-dxUnconsumed)
                mLastSwipeDirection = if (dxUnconsumed > 0) LEFT else RIGHT
            } else {
                translateVerticalBy(-dyUnconsumed)
                mLastSwipeDirection = if (dyUnconsumed > 0) TOP else BOTTOM
            }
        }
    }

    /**
     * While the view is offset, it takes the scroll before the child, so scrolling back first
     * returns the view toward 0. For example, at 100 with dx 30 the view moves to 70 and
     * consumed[0] becomes 30; at 20 with dx 30 only 20 is applied and 10 is left for the child.
     */
    fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (mNestedScrollAccept && isTranslating()) {
            if (directLeftToRight()) {
                val translate = translateHorizontalBy(-dx)
                consumed[0] = -translate
            } else {
                val translate = translateVerticalBy(-dy)
                consumed[1] = -translate
            }
        }
    }

    // 随滑动进度调整父布局中各子View的阴影
    @Suppress("DEPRECATION")
    private inner class ElevationSwipeListener(var mMaxElevation: Float) : OnSwipeListener {

        /**
         * Sets the same elevation on every child of the view's parent, the view itself included;
         * does nothing when the parent is not a ViewGroup.
         */
        private fun setSelfAndPartnerViewElevation(elevation: Float) {
            val parent = view.parent
            if (parent is ViewGroup) {
                val pager = parent as ViewGroup
                for (i in 0 until pager.childCount) {
                    val child = pager.getChildAt(i)
                    ViewCompat.setElevation(child, elevation)
                }
            }
        }

        override fun onSwipeStarted() {
        }

        override fun onSwipeCancelled() {
            // Back at rest, the shadow is removed.
            setSelfAndPartnerViewElevation(0f)
        }

        override fun onSwiping(progress: Float, translationX: Float) {
            // Elevation falls as the view leaves: progress 0.25 with a maximum of 8 gives 6, and
            // full progress gives 0.
            val elevation = (1 - progress) * mMaxElevation
            setSelfAndPartnerViewElevation(elevation)
        }

        override fun onSwipeCompleted() {
        }

        override fun onSwipeRelease(willBeDismiss: Boolean) {
        }
    }

    /**
     * Tests the recorded down position along the swipe axis only; left-to-right mode checks x
     * below the threshold, 50 dp by default.
     */
    private fun downOnEdge(): Boolean {
        return mEdgeTouchEnableSwipe && if (directLeftToRight()) mLastDownX < mEdgeTouchThreshHold else mLastDownY < mEdgeTouchThreshHold
    }

    /**
     * Callbacks the helper needs from its host; of these, the helper itself calls only
     * generateLayoutParams and sendCancelEvent.
     */
    interface SwipeLayoutDelegate {
        fun addSwipeListener(l: OnSwipeListener)
        fun removeSwipeListener(l: OnSwipeListener)

        fun generateLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams
        fun computeScroll()
        fun requestApplyInsets()
        fun onTouchEvent(ev: MotionEvent): Boolean
        fun onInterceptTouchEvent(ev: MotionEvent): Boolean

        /**
         * 边缘滑动开始时给子View发送cancel事件
         */
        fun sendCancelEvent();
    }

    companion object {
        const val DIRECTION_LEFT_TO_RIGHT = 0
        const val DIRECTION_TOP_TO_BOTTOM = 1
        /**
         * -1 marks no pointer and no direction.
         */
        private const val NONE = -1
        /**
         * Last-move directions; RIGHT and BOTTOM are the ones figureOutNextState looks for.
         */
        private const val LEFT = 0
        private const val RIGHT = 1
        private const val TOP = 2
        private const val BOTTOM = 3

        /**
         * 把Activity的内容放进一个AppCompatSwipeLayout
         *
         * @param activity
         * @param swipeDirection 滑动方向
         */
        @SuppressLint("ClickableViewAccessibility")
        fun installSwipeLayout(activity: Activity, @SwipeDirect swipeDirection: Int): AppCompatSwipeLayout? {
            // Returns null for a finishing activity; otherwise wraps the content and returns the
            // new layout.
            return if (!activity.isFinishing) {
                val window = activity.window
                val decorView = window.decorView as ViewGroup
                // A transparent window background means nothing is painted behind the content
                // while it is moved away.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val screenLayout = AppCompatSwipeLayout(activity, swipeDirection);
                val screenRoot = decorView.getChildAt(0);
                // 原内容根布局消费所有触摸事件
                screenRoot.setOnTouchListener ( View.OnTouchListener { v, event ->
                    v.onTouchEvent(event)
                    return@OnTouchListener true
                })
                // 把原内容移入滑动布局后再放回decorView
                decorView.removeAllViews()
                // The root must be detached from the decor view first, since a view can have only
                // one parent; -1 is MATCH_PARENT for both sides.
                screenLayout.addView(screenRoot, ViewGroup.LayoutParams(-1, -1));
                decorView.addView(screenLayout, ViewGroup.LayoutParams(-1, -1));
                screenLayout;

            } else {
                null
            }
        }

    }
}
