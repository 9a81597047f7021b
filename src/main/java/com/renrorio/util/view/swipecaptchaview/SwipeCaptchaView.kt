/*
 * Shows a slider puzzle: the background bitmap is the view's image, and a front piece is drawn on
 * top at a horizontal offset driven by a linked PushDragTextSeekbar. The seek bar's press, drag
 * and release callbacks are bound in reset and call down, move and loose, which update the piece's
 * left edge and redraw. Between press and release a PeriodicTask samples the swipe position into
 * traceList every 50 ms, and loose hands the elapsed time and that list to mCallBack. refreshPic
 * calls reset, so setSeekBar must come first for the callbacks to be bound.
 */
package com.renrorio.util.view.swipecaptchaview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.PeriodicTask
import java.util.Collections

class SwipeCaptchaView(context: Context, attr: AttributeSet) :
        AppCompatImageView(context, attr) {

    private var mSeekBar: PushDragTextSeekbar? = null

    private var mBgBitmap: Bitmap? = null//背景图
    private var mFrontBitmap: Bitmap? = null//裁剪后的前景图
    private var mY = 0//裁剪y坐标

    /**
     * Starts equal to STATE_IDEL; down, move, loose and reset overwrite it.
     */
    private var mState: Int = 4
    private val STATE_DOWN = 1//按下状态
    private val STATE_MOVE = 2//滑动状态
    private val STATE_LOOSEN = 3//松开状态
    private val STATE_IDEL = 4//闲置状态

    /**
     * Once resizeFrontBitmap has run, this is the piece width in view pixels; the left edge then
     * ranges from 0 to width minus blockSize, so at full progress the piece touches the right
     * edge.
     */
    private var blockSize = 50//图片真实尺寸
    val paint = Paint()

    private var blockInfo = PositionInfo(0.0, 0.0)//要绘制滑块的真实信息

    /**
     * Stays 0 until onSizeChanged runs; resizeFrontBitmap and refreshPic read 0 as no layout yet.
     */
    private var parentWidth = 0.0

    /**
     * Swipe Start Time
     */
    private var startTouchTime: Long = 0

    /**
     * Swipe End Time
     */
    private var looseTime: Long = 0

    /**
     * Swipe Distance
     */
    private var totalSwipeDistance: Double = 0.0

    /**
     * TimerUtil task.
     */
    private val timerUtil: PeriodicTask


    /** Swipe positions, sampled once per timer tick between press and release. */
    private val traceList = Collections.synchronizedList(ArrayList<Int>())

    /** The current percent of Swipe   */
    private var currentProgress: Double = 0.0

    /** The minimum interval of timers. Unit: ms. */
    private val INTERVAL = 50L//每次Task间隔时间，以及每一次记录数据的间隔时间。

    /**
     * Limits the resize in onSizeChanged to the first size change, because resizeFrontBitmap
     * replaces mFrontBitmap with a scaled copy and a second pass would scale the already scaled
     * piece again.
     */
    private var isFirst = true;

    //滑动验证回调
    var mCallBack: SwipeCallBack? = null


    init {
        timerUtil = PeriodicTask(INTERVAL, INTERVAL)
        timerUtil.setTickListener(object : PeriodicTask.TickListener {
            override fun onTimerTaskRun() {
                // Values are in the background bitmap's own pixels, e.g. progress 0.5 with
                // totalSwipeDistance 480 records 240.
                traceList.add((currentProgress * totalSwipeDistance).toInt())
            }
        })

        setLayerType(View.LAYER_TYPE_SOFTWARE, paint)//使用软件绘制
        setScaleType(ImageView.ScaleType.FIT_XY)//设置拉伸方式
    }


    /**
     * Progress is 0 to 100 and maps to left = progress / 100 × (width − blockSize), e.g. 40 on a
     * 300 px view with a 60 px piece gives 96; the old trace is cleared before the timer restarts.
     */
    fun down(progress: Int) {
        traceList.clear()
        timerUtil.start()
        startTouchTime = System.currentTimeMillis()

        mState = STATE_DOWN
        currentProgress = progress / 100.0
        blockInfo.left = currentProgress * (width - blockSize)//更改滑块左边位置
        invalidate()
    }

    /**
     * The callback receives the live traceList, which the next down clears.
     */
    fun loose() {
        mState = STATE_LOOSEN
        looseTime = System.currentTimeMillis()
        mCallBack?.onCheckAccess(looseTime - startTouchTime, traceList)
        timerUtil.cancel()//结束定时任务
        invalidate()
    }

    /**
     * Uses the same mapping as down but leaves the timer and trace alone.
     */
    fun move(progress: Int) {
        mState = STATE_MOVE
        currentProgress = progress / 100.0
        blockInfo.left = currentProgress * (width - blockSize)//更改滑块左边位置
        invalidate()
    }

    /**
     * The piece is skipped when null or recycled, since drawing a recycled bitmap throws.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        mFrontBitmap?.run front@{
            if (isRecycled.not()) {
                canvas?.run {
                    drawBitmap(this@front, blockInfo.left.toFloat(), blockInfo.top.toFloat(), this@SwipeCaptchaView.paint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        parentWidth = width.toDouble()
        LogUtil.e("xRatio", "onSizeChanged后，Width = $width,Height=$height")

        if (isFirst) {
            resizeFrontBitmap()
            invalidate()
            isFirst = false
        }
    }

    /**
     * Throws IllegalArgumentException on a null bitmap; the previous bitmaps are recycled, so
     * callers must not reuse them, and y is in background bitmap pixels.
     */
    fun refreshPic(bgBitmap: Bitmap?, frontBitmap: Bitmap?, y: Int) {
        if (bgBitmap == null || frontBitmap == null) {
            throw IllegalArgumentException("bgBitmap or frontBitmap can't be null !")
        }
        if (mBgBitmap != null) {
            mBgBitmap!!.recycle()
        }
        if (mFrontBitmap != null) {
            mFrontBitmap!!.recycle()
        }
        reset()
        mBgBitmap = bgBitmap
        mFrontBitmap = frontBitmap
        mY = y//绑定裁剪后的坐标信息
        setImageBitmap(mBgBitmap)

        if (parentWidth > 0) {//parentWidth>0时，说明已经onsizeChanged过了，这时屏幕宽度是确定的，在这里吧这张新图片的前景图大小调整一下
            resizeFrontBitmap()
            invalidate()
        }
    }

    /**
     * Returns the piece and seek bar to 0; seek bar callbacks are bound only when none is set, so
     * repeated calls keep the first binding, and each press starts at progress 0.
     */
    fun reset() {
        mState = STATE_IDEL
        currentProgress = 0.0
        blockInfo.left = 0.0
        mSeekBar?.setProgress(0)//重置进度
        if (mSeekBar?.getSeekbarcallBack() == null) {//尚未绑定回调时，绑定回调
            mSeekBar?.setSeekbarcallBack(object : PushDragTextSeekbar.SeekBarCallBack {
                override fun onPress() {
                    LogUtil.e("SwipeCaptchaView", "onPress")
                    mSeekBar?.pressState()
                    down(0)
                }

                override fun onLoose() {
                    LogUtil.e("SwipeCaptchaView", "onLoose")
                    loose()
                }

                override fun onDrag(progress: Int) {
                    move(progress)
                }
            })
        }
        invalidate()
    }

    /**
     * Example: background 600×300, piece 120×120, parentWidth 300 give xRatio 2, view height 150,
     * a 60×60 piece, top = mY / 2 and totalSwipeDistance 480.
     */
    fun resizeFrontBitmap() {
        val bg = mBgBitmap
        val front = mFrontBitmap
        if (null == bg || null == front || parentWidth == 0.0) {
            LogUtil.e("xRatio", "拦截return，bg =：$mBgBitmap,front = $mFrontBitmap,parentWidth = $parentWidth")
            return
        }
        val bgOriginalWidth = bg.width.toDouble()
        val bgOriginalHeight = bg.height.toDouble()
        val originalWidth = front.width.toDouble()
        val originalHeight = front.height.toDouble()

        LogUtil.e("xRatio", "计算xRatio，bgWidth=$bgOriginalWidth,bgHeight=$bgOriginalHeight,frontWidth=$originalWidth,frontHeight=$originalHeight,parentWidth=$parentWidth,y = $y")

        var xRatio = bgOriginalWidth / parentWidth   //获取资源图对应屏幕尺寸的缩放比
        val actualBgHeight = parentWidth * (bgOriginalHeight / bgOriginalWidth)//等比例缩放后的实际高度

        // Width −1 is MATCH_PARENT; the height keeps the background's aspect ratio at the view
        // width.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(-1, actualBgHeight.toInt())
        } else {
            layoutParams.width = -1
            layoutParams.height = actualBgHeight.toInt()
        }

        val actualFrontWidth = (parentWidth * (originalWidth / bgOriginalWidth)).toInt()
        val actualFrontHeight = ((originalHeight / bgOriginalHeight) * actualBgHeight).toInt()

        blockInfo.top = mY.toDouble() / xRatio

        blockSize = actualFrontWidth
        // Kept in original bitmap pixels, not view pixels, so trace values share units with mY.
        totalSwipeDistance = bgOriginalWidth - originalWidth

        LogUtil.e("xRatio", "计算xRatio，计算xRatio=$xRatio,mY=${y},actualFrontWidth=$actualFrontWidth,actualFrontHeight=$actualFrontHeight")
        mFrontBitmap = Bitmap.createScaledBitmap(front, actualFrontWidth, actualFrontHeight, true)
    }




    /**
     * time is milliseconds from press to release.
     */
    interface SwipeCallBack {
        fun onCheckAccess(time: Long, traceList: MutableList<Int>)
    }



    /**
     * Only stores the bar; its callbacks are bound on the next reset.
     */
    fun setSeekBar(seekBar: PushDragTextSeekbar) {
        mSeekBar = seekBar
    }


}
