/*
 * Lets the user drag and zoom an image under a fixed square, then cut that square out as a bitmap.
 * The first global layout that finds a drawable builds baseMatrix so the image covers the square
 * and is centered. After that, TouchGestureListener and ZoomAnimator change only suppMatrix, and
 * each change is pushed to the view by applyMatrix as baseMatrix followed by suppMatrix.
 * clipBitmap crops the centered clipSize square from the drawing cache, so the result is whatever
 * the current matrices show there.
 */
package com.renrorio.mainact.socialsquare.personspace.other

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2

import kotlin.math.sqrt

class ClipImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs, 0), View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * baseMatrix holds the initial fit and suppMatrix the user's gestures. drawMatrix is a scratch
     * matrix that is refilled from both each time displayMatrix is read.
     */
    private val baseMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val matrixValues = FloatArray(9)
    // 最小, 中, 最大 三级缩放
    private val minScale = 0.5f
    private val midScale = 2f
    private val maxScale = 4f
    private val defaultClipSize = AppUtil2.dpToPx(300f)
    private val gestureListener: TouchGestureListener
    /**
     * Stays 0 until the first successful onGlobalLayout sets it to defaultClipSize. A clipBitmap
     * read before then asks for a zero-sized crop, which Bitmap.createBitmap rejects, so it
     * returns null.
     */
    private var clipSize: Int = 0
    // 是否完成初始化. 防止重复进行初始化
    private var initialized = false
    private fun applyMatrix() {
        imageMatrix = displayMatrix
    }

    protected val displayMatrix: Matrix
        get() {
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(suppMatrix)
            return drawMatrix
        }

    /**
     * Reads only the x scale of suppMatrix, so this is the zoom relative to the initial fit: 1
     * right after layout, 2 after one double tap.
     */
    val scale: Float
        get() {
            suppMatrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X]
        }

    /**
     * 获取裁剪好的图片
     */
    val clipBitmap: Bitmap?
        get() {
            var bitmap: Bitmap? = null
            try {
                LogUtil.e("clip", "width:" + width + ",height:" + height + "   w: " + (width - clipSize) / 2 + "  h:" + (height - clipSize) / 2)
                isDrawingCacheEnabled = true
                // Example: a 1080×1920 view with clipSize 900 crops a 900×900 square starting at
                // (90, 510). That is the same centered square ClipView shades around when both
                // views have the same size. Any exception, including one from a null drawing cache
                // or a zero clipSize, leaves bitmap null.
                bitmap = Bitmap.createBitmap(getDrawingCache(), (width - clipSize) / 2, (height - clipSize) / 2, clipSize, clipSize)
                destroyDrawingCache()
            } catch (e: Exception) {
            }

            return bitmap
        }

    init {
        val defaultRect = RectF()
        scaleType = ImageView.ScaleType.MATRIX
        setOnTouchListener(this)
        gestureListener = TouchGestureListener(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so layout callbacks arrive only while the
        // view is in a window.
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // The fit runs only once per view. While there is no drawable, initialized stays false and
        // the next layout pass tries again.
        if (initialized) return
        scaleType = ImageView.ScaleType.MATRIX

        val drawable = drawable
        if (drawable != null) {
            val width = width.toFloat()
            val height = height.toFloat()
            // 图片原始大小
            val intrinsicWidth = drawable.intrinsicWidth.toFloat()
            val intrinsicHeight = drawable.intrinsicHeight.toFloat()
            var scale = 1f
            // 初始化剪切框大小为自定义默认值, 小于这个值会经过缩放处理
            clipSize = defaultClipSize
            // Only the shorter side is compared with clipSize. Example: with clipSize 900, a
            // 200×400 image gets scale 4.5 and becomes 900×1800; in a 1080×1920 view, dx = 90 and
            // dy = 60 center it. An image whose shorter side is already at least clipSize keeps
            // scale 1 and is only centered.
            if (intrinsicWidth <= intrinsicHeight) {
                if (intrinsicWidth < clipSize) {
                    baseMatrix.reset()
                    scale = clipSize.toFloat() / intrinsicWidth
                    baseMatrix.postScale(scale, scale)
                }
            } else {
                if (intrinsicHeight < clipSize) {
                    baseMatrix.reset()
                    scale = clipSize.toFloat() / intrinsicHeight
                    baseMatrix.postScale(scale, scale)
                }
            }
            val dx = (width - intrinsicWidth * scale) / 2.0f
            val dy = (height - intrinsicHeight * scale) / 2.0f
            baseMatrix.postTranslate(dx, dy)
            // Gestures start from identity, so scale reads 1 right after the fit.
            suppMatrix.reset()
            applyMatrix()
            initialized = true
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true claims every touch sequence, so the view keeps receiving the move and up
        // events that follow.
        gestureListener.handleTouch(event)
        return true
    }

    /**
     * Combines the framework's double-tap and pinch detectors with its own drag tracking. For
     * dragging, the focus is the average position of all pointers.
     */
    private inner class TouchGestureListener internal constructor(context: Context) : GestureDetector.SimpleOnGestureListener(), ScaleGestureDetector.OnScaleGestureListener {

        private val scaleDetector: ScaleGestureDetector
        private val gestureDetector: GestureDetector
        private val touchSlop: Float
        private var velocityTracker: VelocityTracker? = null
        private var scrolling: Boolean = false
        private var lastFocusX: Float = 0.toFloat()
        private var lastFocusY: Float = 0.toFloat()
        private var lastPointerCount: Float = 0.toFloat()

        init {
            scaleDetector = ScaleGestureDetector(context, this)
            gestureDetector = GestureDetector(context, this)
            gestureDetector.setOnDoubleTapListener(this)
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }

        fun handleTouch(event: MotionEvent): Boolean {
            // When GestureDetector reports it handled an event, as with the second tap of a double
            // tap (onDoubleTap returns true), pinch and drag skip that event.
            if (gestureDetector.onTouchEvent(event)) return true
            scaleDetector.onTouchEvent(event)
            val pointerCount = event.pointerCount
            var x = 0f
            var y = 0f
            for (i in 0 until pointerCount) {
                x += event.getX(i)
                y += event.getY(i)
            }
            x /= pointerCount.toFloat()
            y /= pointerCount.toFloat()
            val pointerCount2 = pointerCount.toFloat()
            // Adding or lifting a finger moves the average focus, so tracking restarts from the
            // new focus to keep that jump from dragging the image. Example: one finger at (100,
            // 100), then a second at (300, 100), shifts the focus to (200, 100), which would
            // otherwise drag the image 100 px.
            if (pointerCount2 != lastPointerCount) {
                scrolling = false
                velocityTracker?.clear()
                lastFocusX = x
                lastFocusY = y
            }
            lastPointerCount = pointerCount2
            val drawable = drawable
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain()
                    } else {
                        velocityTracker!!.clear()
                    }
                    velocityTracker!!.addMovement(event)
                    lastFocusX = x
                    lastFocusY = y
                    scrolling = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = x - lastFocusX
                    val dy = y - lastFocusY
                    // Dragging starts only once the focus has moved at least touchSlop from where
                    // it was last recorded. After that, every move translates by the full delta
                    // and records the new focus.
                    if (!scrolling) {
                        scrolling = sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                    }
                    if (scrolling) {
                        if (drawable != null) {
                            suppMatrix.postTranslate(dx, dy)
                            applyMatrix()
                        }
                        lastFocusX = x
                        lastFocusY = y
                        if (velocityTracker != null) {
                            velocityTracker!!.addMovement(event)
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Zero never equals a real pointer count, so the next ACTION_DOWN is treated
                    // as a change in pointer count.
                    lastPointerCount = 0f
                    if (velocityTracker != null) {
                        velocityTracker!!.recycle()
                        velocityTracker = null
                    }
                }
            }
            return true
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            try {
                val scale = scale
                val cX = (width / 2).toFloat()
                val cY = (height / 2).toFloat()
                // A double tap steps the scale relative to the fit: below 2 it goes to 2, from 2
                // up to below 4 it goes to 4, and at 4 or more it goes back to 0.5. The zoom
                // always centers on the middle of the view.
                if (scale < midScale) {
                    post(ZoomAnimator(scale, midScale, cX, cY))
                } else if (scale >= midScale && scale < maxScale) {
                    post(ZoomAnimator(scale, maxScale, cX, cY))
                } else {
                    post(ZoomAnimator(scale, minScale, cX, cY))
                }
            } catch (ignored: Exception) {
            }

            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = scale
            var scaleFactor = detector.scaleFactor
            // Zooms in only below maxScale and out only above minScale, trimming the factor at
            // those limits. Example: scale 3.8 with factor 1.1 would reach 4.18, so the factor
            // becomes 4 / 3.8 ≈ 1.053 and the scale lands on 4. Scaling centers on the middle of
            // the view, not on the pinch focus.
            if (drawable != null && (scale < maxScale && scaleFactor > 1f || scale > minScale && scaleFactor < 1f)) {
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale
                }
                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale
                }
                suppMatrix.postScale(scaleFactor, scaleFactor, (width / 2).toFloat(), (height / 2).toFloat())
                applyMatrix()
            }

            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Returning true lets the detector go on to deliver onScale calls for this gesture.
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {

        }
    }

    /**
     * Animates a zoom one step per frame, scaling around a fixed point until the target scale is
     * reached or passed, then correcting to land on it.
     */
    private inner class ZoomAnimator internal constructor(fromScale: Float, private val finalScale: Float, private val focalX: Float, private val focalY: Float) : Runnable {
        private val scaleStep: Float

        init {
            scaleStep = if (fromScale < finalScale) 1.07f else 0.93f
        }

        override fun run() {
            suppMatrix.postScale(scaleStep, scaleStep, focalX, focalY)
            applyMatrix()
            val scale = scale
            // Example from 1 to 2: after ten steps 1.07^10 ≈ 1.97, which is still short, so
            // another frame runs. After eleven, 1.07^11 ≈ 2.10 has passed the target, so the else
            // branch multiplies by 2 / 2.10 to bring the scale back to 2.
            if (scaleStep > 1.0f && scale < finalScale || scaleStep < 1.0f && finalScale < scale) {
                postOnAnimation(this)
            } else {
                val deltaScale = finalScale / scale
                suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY)
                applyMatrix()
            }
        }
    }
}
