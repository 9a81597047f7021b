/*
 * Draws a rounded-rectangle drop shadow as a bitmap background behind a FrameLayout's children,
 * and pads the content so the children sit inside the shadow. initView first sets a default color
 * and a 6dp radius. It then reads the shadow geometry from XML, and refreshContentPadding turns
 * the radius, offsets, hidden sides and side margins into the view's real padding. Each setter
 * stores its value, recomputes the padding when the geometry changed, and calls invalidateShadow.
 * That call only sets a flag and posts a redraw. The bitmap is rebuilt later by
 * setBackgroundCompat, from onLayout or onSizeChanged, once the view's size is known.
 */
package com.renrorio.mainact.home.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.mesportstore.R
import com.renrorio.ui.R.styleable
import com.renrorio.util.other.AppUtil2

class ShadowLayout : FrameLayout {
    /**
     * Extra inset of the shadow rectangle inside the bitmap, set only from XML; mTopPadding,
     * leftPadding and rightPadding do the same for their sides.
     */
    private var mBottomPadding = 0.0f
    private var mContentBottomPadding = 0.0f
    private var mContentLeftPadding = 0.0f
    private var mContentRightPadding = 0.0f
    private var mContentTopPadding = 0.0f
    private var mCornerRadius = 0.0f
    private var mDx = 0.0f
    private var mDy = 0.0f
    /**
     * Set by invalidateShadow and cleared when onLayout or onSizeChanged rebuilds the background.
     */
    private var mForceInvalidateShadow = false
    /**
     * When true, every size change with positive width and height rebuilds the bitmap; when false,
     * only a missing background or a pending invalidation does.
     */
    private var mInvalidateShadowOnSizeChanged = true
    private var mShadowColor = 0
    private var mShadowRadius = 0.0f
    private var mTopPadding = 0.0f
    var leftPadding = 0.0f
    var rightPadding = 0.0f
    /**
     * The hide flags are only read by refreshContentPadding, where a hidden side gets zero content
     * padding.
     */
    private var isHideTopShadow = false
    private var isHideBottomShadow = false
    private var isHideRightShadow = false
    private var isHideLeftShadow = false
    /**
     * Subtracted from the left or right content padding, so children reach that many pixels
     * further into the shadow area.
     */
    private var shadowRightMargin = 0
    private var shadowLeftMargin = 0

    /**
     * 是否显示阴影，默认显示
     */
    private var isShowShadow = true

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * Horizontal shadow offset in pixels; changing it widens the left and right content padding
     * and schedules a new shadow bitmap.
     */
    var dx: Float
        get() = mDx
        set(dx) {
            mDx = dx
            refreshContentPadding()
            invalidateShadow()
        }

    var dy: Float
        get() = mDy
        set(dy) {
            mDy = dy
            refreshContentPadding()
            invalidateShadow()
        }

    /**
     * Paints one anti-aliased rounded rectangle, filled with fillColor and casting a shadow layer,
     * into a bitmap the size of the view.
     */
    private fun createShadowBitmap(shadowWidth: Int, shadowHeight: Int, cornerRadius: Float, shadowRadius: Float,
                                   dx: Float, dy: Float, shadowColor: Int, fillColor: Int): Bitmap {
        // The bitmap is ARGB_8888, so the shadow keeps its color; a throw
        // from a zero size or from running out of memory is caught by setBackgroundCompat.
        val output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // Insets the rectangle by the shadow radius so the blur fits inside the bitmap, plus the
        // extra side paddings; width 200, radius 18 and no paddings give left 18 and right 182.
        val shadowRect = RectF(
                leftPadding + shadowRadius,
                mTopPadding + shadowRadius,
                shadowWidth - shadowRadius - rightPadding,
                shadowHeight - shadowRadius - mBottomPadding)

        // Either sign of an offset shrinks the rectangle by its magnitude on both sides, leaving
        // room for the shifted shadow; dx of 4 or -4 turns 18..182 into 22..178.
        if (dy > 0) {
            shadowRect.top += Math.abs(dy)
            shadowRect.bottom -= Math.abs(dy)
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy)
            shadowRect.bottom -= Math.abs(dy)
        }
        if (dx > 0) {
            shadowRect.left += Math.abs(dx)
            shadowRect.right -= Math.abs(dx)
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx)
            shadowRect.right -= Math.abs(dx)
        }
        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        shadowPaint.color = fillColor
        // In the layout editor preview no shadow layer is set, so only the fill is drawn.
        if (!isInEditMode) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)

        return output
    }

    /**
     * Reads the attributes with no default style attribute and no default style resource.
     */
    private fun getTypedArray(context: Context, attributeSet: AttributeSet?, attr: IntArray): TypedArray? {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0)
    }

    /**
     * Load attributes from XML and default values.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        // The integer indices below are positions in the styleable array, so they must follow that
        // array's order.
        val a = getTypedArray(context, attrs, styleable.ShadowLayout) ?: return
        try {
            mCornerRadius = a.getDimension(4, 0.0f)
            mShadowRadius = a.getDimension(12, 0.0f)
            mDx = a.getDimension(5, 0.0f)
            mDy = a.getDimension(6, 0.0f)
            leftPadding = a.getDimension(9, 0.0f)
            rightPadding = a.getDimension(8, 0.0f)
            mTopPadding = a.getDimension(10, 0.0f)
            mBottomPadding = a.getDimension(7, 0.0f)

            //通过区域+阴影区域获取各padding的值
            mContentLeftPadding = a.getDimension(2, mShadowRadius + mDx)
            mContentRightPadding = a.getDimension(1, mShadowRadius + mDx)
            mContentTopPadding = a.getDimension(3, mShadowRadius + mDy)
            mContentBottomPadding = a.getDimension(0, mShadowRadius + mDy)


            // Falls back to the same color that initView already set.
            mShadowColor = a.getColor(11, ContextCompat.getColor(context, R.color.color_333333_A2_t10))
        } finally {
            a.recycle()
        }
    }

    /**
     * Init all parameters and apply defaults.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // The layout itself takes no clicks or focus, and on Lollipop and later its state list
        // animator is removed.
        isClickable = false
        isFocusable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }

        // Defaults are set before initAttributes so XML can override them; a view built without
        // attributes keeps these defaults.
        mShadowColor = ContextCompat.getColor(context, R.color.color_333333_A2_t10)
        mShadowRadius = AppUtil2.dpToPx(6f).toFloat()

        initAttributes(context, attrs)

        // Applies the padding implied by the final radius, offsets, hidden sides and margins.
        refreshContentPadding()
    }

    /**
     * Only marks the shadow stale and posts a redraw; the bitmap is rebuilt the next time onLayout
     * or onSizeChanged runs.
     */
    private fun invalidateShadow() {
        mForceInvalidateShadow = true
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Recalculate content padding from shadow radius, offsets and hidden sides
     */
    private fun refreshContentPadding() {
        // With radius 18, dx 4 and dy 6, left and right get 22 minus their side margin, and top
        // and bottom get 24; setPadding truncates each value to an Int.
        mContentLeftPadding = if (isHideLeftShadow) 0f else mShadowRadius + mDx - shadowLeftMargin
        mContentRightPadding = if (isHideRightShadow) 0f else mShadowRadius + mDx - shadowRightMargin
        mContentTopPadding = if (isHideTopShadow) 0f else mShadowRadius + mDy
        mContentBottomPadding = if (isHideBottomShadow) 0f else mShadowRadius + mDy
        setPadding(mContentLeftPadding.toInt(), mContentTopPadding.toInt(), mContentRightPadding.toInt(), mContentBottomPadding.toInt())
    }

    /**
     * Does nothing unless both sizes are positive. When the shadow is off, the bitmap is still
     * built but a plain color resource becomes the background. A bitmap argument error falls back
     * to the same color.
     */
    private fun setBackgroundCompat(w: Int, h: Int) {
        if (w > 0 && h > 0) {
            try {
                val bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, Color.TRANSPARENT)
                val drawable = BitmapDrawable(resources, bitmap)
                if (isShowShadow) {
                    background = drawable
                } else {
                    setBackgroundResource(R.color.color_ffffff_B12)
                }
            } catch (e: OutOfMemoryError) {
            } catch (e: IllegalArgumentException) {
                setBackgroundResource(R.color.color_ffffff_B12)
            }
        }
    }

    /**
     * Each side setter follows the same order: store the flag or margin, recompute the padding,
     * then mark the shadow stale.
     */
    private fun setHideBottomShadow(hideBottomShadow: Boolean) {
        isHideBottomShadow = hideBottomShadow
        refreshContentPadding()
        invalidateShadow()
    }

    private fun setHideLeftShadow(hideLeftShadow: Boolean) {
        isHideLeftShadow = hideLeftShadow
        refreshContentPadding()
        invalidateShadow()
    }

    private fun setHideRightShadow(hideRightShadow: Boolean) {
        isHideRightShadow = hideRightShadow
        refreshContentPadding()
        invalidateShadow()
    }

    private fun setHideTopShadow(hideTopShadow: Boolean) {
        isHideTopShadow = hideTopShadow
        refreshContentPadding()
        invalidateShadow()
    }

    private fun setShadowLeftMargin(shadowLeftMargin: Int) {
        this.shadowLeftMargin = shadowLeftMargin
        refreshContentPadding()
        invalidateShadow()
    }

    /**
     * 设置右阴影区域
     *
     * @param shadowRightMargin
     */
    private fun setShadowRightMargin(shadowRightMargin: Int) {
        this.shadowRightMargin = shadowRightMargin
        refreshContentPadding()
        invalidateShadow()
    }

    /**
     * Does not call super: activation goes only to direct children, as checked state for Checkable
     * ones and as activated state for the rest.
     */
    override fun dispatchSetActivated(activated: Boolean) {
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is Checkable) {
                    child.isChecked = activated
                } else {
                    child.isActivated = activated
                }
            }
        }
    }

    /**
     * Returns zero so the shadow bitmap from an earlier size, used as the background drawable,
     * does not become a minimum size.
     */
    override fun getSuggestedMinimumHeight(): Int {
        return 0
    }

    override fun getSuggestedMinimumWidth(): Int {
        return 0
    }

    /**
     * Rebuilds the shadow after layout only when invalidateShadow asked for it, using the new
     * bounds.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false
            setBackgroundCompat(right - left, bottom - top)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Rebuilds on the first size, when size-change rebuilding is on, or when an invalidation
        // is pending. The flag is cleared here because onSizeChanged runs before onLayout in the
        // same pass, so onLayout does not build the bitmap a second time.
        if (w > 0 && h > 0 && (background == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
            mForceInvalidateShadow = false
            setBackgroundCompat(w, h)
        }
    }

    /**
     * 设置 控件大小改变时是否需要更新阴影背景
     *
     * @param invalidateShadowOnSizeChanged 默认为true
     */
    fun setInvalidateShadowOnSizeChanged(invalidateShadowOnSizeChanged: Boolean) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged
    }

    /**
     * 设置图片背景是否显示
     *
     * @param isShowShadow : 是否显示阴影
     */
    fun setIsShowShadow(isShowShadow: Boolean) {
        // Takes effect only when the background is next rebuilt.
        this.isShowShadow = isShowShadow
        invalidateShadow()
    }

    fun setShadowColor(shadowColor: Int) {
        mShadowColor = shadowColor
        invalidateShadow()
    }

    /**
     * A new radius also changes the content padding on every side that is not hidden.
     */
    fun setShadowRadius(radius: Float) {
        mShadowRadius = radius
        refreshContentPadding()
        invalidateShadow()
    }
}
