/*
 * Makes a RelativeLayout act like a checkable compound button. It holds a checked flag, flips it
 * on click and adds state_checked to its drawable state. It can also draw an optional button
 * drawable, with an optional tint, at its start edge. setChecked stores the flag, notifies two
 * listeners under the mBroadcasting guard, then calls refreshDrawableState. That call runs
 * onCreateDrawableState and drawableStateChanged, which push the state into the button drawable.
 * SavedState carries the checked flag across instance-state save and restore.
 */
package com.renrorio.util.view.checkableviewgroup

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewDebug
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Checkable
import android.widget.RelativeLayout

import java.lang.reflect.InvocationTargetException

import kotlin.jvm.JvmField

@Suppress("NAME_SHADOWING")
class CheckableRelativeLayout : RelativeLayout,Checkable {

    /**
     * Tint mode for the button drawable; applyButtonTint uses it only once mHasButtonTintMode is
     * true, and it stays null until a mode is given.
     */
    private var buttonTintMode: PorterDuff.Mode? = null
    /**
     * True while listeners run; a setChecked call made from inside a listener updates mChecked but
     * returns before notifying or refreshing, and the outer call refreshes afterwards.
     */
    private var mBroadcasting: Boolean = false
    private var mButtonDrawable: Drawable? = null
    /**
     * Last resource id passed to setButtonDrawable(Int), or 0; a repeated non-zero id skips
     * reloading the drawable.
     */
    private var mButtonResource: Int = 0
    private var mChecked: Boolean = false
    /**
     * Public listener, called before the internal widget listener below on every real change of
     * the checked flag.
     */
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var mOnCheckedChangeWidgetListener: OnCheckedChangeListener? = null

    /**
     * These has-flags record that a tint was given explicitly; without them applyButtonTint leaves
     * the drawable's own tint untouched.
     */
    private var mHasButtonTintMode: Boolean = false
    private var mButtonTintList: ColorStateList? = null
    private var mHasButtonTint: Boolean = false

    /**
     * Being clickable lets a tap reach performClick, which toggles the checked state.
     */
    constructor(context: Context) : super(context) {
        isClickable = true
    }

    // Reads the framework's CompoundButton attributes
    @TargetApi(21)
    @Throws(NoSuchMethodException::class, InvocationTargetException::class, IllegalAccessException::class)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Styleables are no resources that getIdentifier finds, so the attributes are listed in
        // BUTTON_ATTRS, in ascending id order as obtainStyledAttributes wants.
        val a = context.obtainStyledAttributes(attrs, BUTTON_ATTRS, defStyleAttr, defStyleRes)
        // Indices are found by position in BUTTON_ATTRS, so reordering that array needs no index
        // changes here.
        val d = a.getDrawable(BUTTON_ATTRS.indexOf(android.R.attr.button))
        if (d != null) {
            setButtonDrawable(d)
        }
        if (a.hasValue(BUTTON_ATTRS.indexOf(android.R.attr.buttonTintMode))) {
            // parseTintMode is called through reflection; it maps the raw enum int to a
            // PorterDuff.Mode and falls back to the second argument, the current buttonTintMode.
            val tintParse = Drawable::class.java.getDeclaredMethod(
                    "parseTintMode", Int::class.javaPrimitiveType, PorterDuff.Mode::class.java)
            tintParse.setAccessible(true)
            buttonTintMode = tintParse.invoke(Drawable::class.java, a.getInt(BUTTON_ATTRS.indexOf(android.R.attr.buttonTintMode), -1), buttonTintMode) as PorterDuff.Mode?
            mHasButtonTintMode = true
        }

        if (a.hasValue(BUTTON_ATTRS.indexOf(android.R.attr.buttonTint))) {
            mButtonTintList = a.getColorStateList(BUTTON_ATTRS.indexOf(android.R.attr.buttonTint))
            mHasButtonTint = true
        }
        // No listener can be registered yet, so this only sets the flag and refreshes drawable
        // state.
        val checked = a.getBoolean(BUTTON_ATTRS.indexOf(android.R.attr.checked), false)
        setChecked(checked)
        a.recycle()
        // Called again here because setButtonDrawable above ran applyButtonTint before the tint
        // flags were read.
        applyButtonTint()
        isClickable = true
    }

    /**
     * Passes attrs only to RelativeLayout; the checked state and the button must then come from
     * the setters.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isClickable = true
    }

    @TargetApi(21)
    private fun applyButtonTint() {
        // mutate gives this view its own drawable state, so tinting does not change other
        // drawables loaded from the same resource.
        if (mButtonDrawable != null && (mHasButtonTint || mHasButtonTintMode)) {
            mButtonDrawable = mButtonDrawable!!.mutate()
            if (mHasButtonTint) {
                mButtonDrawable!!.setTintList(mButtonTintList)
            }
            if (mHasButtonTintMode) {
                mButtonDrawable!!.setTintMode(buttonTintMode)
            }
            // Tint lists are state-based, so the current state is pushed in again to pick the
            // matching color.
            if (mButtonDrawable!!.isStateful) {
                mButtonDrawable!!.state = drawableState
            }
        }
    }

    @TargetApi(21)
    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        // Forwards the touch point so a ripple button drawable starts where the user touched.
        mButtonDrawable?.let { it.setHotspot(x, y) }
    }

    /**
     * Runs after refreshDrawableState and pushes the combined state, including checked, into the
     * button; invalidate redraws it.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (mButtonDrawable != null) {
            mButtonDrawable!!.state = drawableState
            invalidate()
        }
    }

    val buttonTintList: ColorStateList? get() = mButtonTintList

    fun getButtonTintMode(): PorterDuff.Mode? {
        return buttonTintMode
    }

    @ViewDebug.ExportedProperty
    override fun isChecked(): Boolean {
        return mChecked
    }


    @TargetApi(11)
    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        if (mButtonDrawable != null) {
            mButtonDrawable!!.jumpToCurrentState()
        }
    }

    /**
     * One extra slot is requested so mergeDrawableStates has room for state_checked.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    @TargetApi(21)
    override fun onDraw(canvas: Canvas) {
        if (mButtonDrawable != null) {
            val layout_gravity: Int
            val top: Int
            val left: Int
            val right: Int
            val bottom: Int
            // Only the vertical gravity bits place the button; horizontal placement comes from the
            // layout direction.
            layout_gravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
            val drawableHeight = mButtonDrawable!!.intrinsicHeight
            val drawableWidth = mButtonDrawable!!.intrinsicWidth
            // For height 100 and drawable height 40: CENTER_VERTICAL gives top 30 and bottom 70,
            // BOTTOM gives top 60, and anything else gives top 0.
            top = when (layout_gravity) {
                Gravity.CENTER_VERTICAL -> (height - drawableHeight) / 2
                Gravity.BOTTOM -> height - drawableHeight
                else -> 0
            }
            bottom = top + drawableHeight
            // For width 200 and drawable width 48, RTL gives 152..200 and LTR gives 0..48.
            left = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) width - drawableWidth else 0
            right = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) width else drawableWidth

            mButtonDrawable?.setBounds(left, top, right, bottom)

            // Limits the background ripple hotspot to the button's bounds.
            val background = background
            if (background != null) {
                background.setHotspotBounds(left, top, right, bottom)
            }
        }
        // The button is drawn after super.onDraw; children are drawn later in dispatchDraw, so
        // they paint over it.
        super.onDraw(canvas)
        if (mButtonDrawable != null) {
            val scrollX = scrollX
            val scrollY = scrollY
            // Translating by the scroll offset keeps the button fixed to the view's edges while
            // content scrolls; the reverse translate restores the canvas.
            if (scrollX == 0 && scrollY == 0) {
                mButtonDrawable?.draw(canvas)
            } else {
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())
                mButtonDrawable?.draw(canvas)
                canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
            }
        }
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.className = "com.renrorio.util.view.checkableviewgroup.CheckableRelativeLayout"
        // Reports the checked flag so accessibility services announce the state.
        event.isChecked = mChecked
    }

    @TargetApi(14)
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.className = "com.renrorio.util.view.checkableviewgroup.CheckableRelativeLayout"
        info.isCheckable = true
        info.isChecked = mChecked
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state came from onSaveInstanceState below; the cast fails for any other
        // Parcelable.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        setChecked(ss.checked)
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        var ss: SavedState? = null
        // The checked flag is wrapped only when the superclass returns a state; otherwise null is
        // returned.
        if (superState != null) {
            ss = SavedState(superState)
            ss.checked = isChecked
        }
        return ss
    }

    override fun performClick(): Boolean {

        // Toggling first means an OnClickListener run by super.performClick already sees the new
        // state.
        toggle()

        val handled = super.performClick()
        // super plays the click sound only when a listener handled the click, so this covers the
        // unhandled case.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }

    @TargetApi(21)
    fun setButtonDrawable(resid: Int) {
        // Id 0 always goes on, which clears the button drawable.
        if (resid != 0 && resid == mButtonResource) {
            return
        }

        mButtonResource = resid

        var d: Drawable? = null
        if (mButtonResource != 0) {
            d = context.getDrawable(mButtonResource)
        }
        setButtonDrawable(d)
    }

    fun setButtonDrawable(d: Drawable?) {
        // Identity check: passing the current drawable again does nothing.
        if (mButtonDrawable !== d) {
            if (mButtonDrawable != null) {
                // Detaching the old drawable stops its invalidations and scheduled animation
                // frames from reaching this view.
                mButtonDrawable!!.callback = null
                unscheduleDrawable(mButtonDrawable)
            }

            mButtonDrawable = d

            if (d != null) {
                d.callback = this
                // A layout group skips onDraw until this is cleared, and onDraw draws the button.
                setWillNotDraw(false)
                if (d.isStateful) {
                    d.state = drawableState
                }
                // The drawable is visible only while the view is; false means animations are not
                // restarted.
                d.setVisible(visibility == View.VISIBLE, false)
                applyButtonTint()
            }
        }
    }

    /**
     * Even a null tint marks the tint as set, and setTintList(null) then clears any tint.
     */
    fun setButtonTintList(tint: ColorStateList?) {
        mButtonTintList = tint
        mHasButtonTint = true

        applyButtonTint()
    }

    fun setButtonTintMode(tintMode: PorterDuff.Mode?) {
        buttonTintMode = tintMode
        mHasButtonTintMode = true

        applyButtonTint()
    }

    override fun setChecked(checked: Boolean) {
        // Listeners fire only when the value actually changes.
        if (mChecked != checked) {
            mChecked = checked
            if (mBroadcasting) {
                return
            }

            mBroadcasting = true
            mOnCheckedChangeListener?.let { it.onCheckedChanged(this, mChecked) }
            mOnCheckedChangeWidgetListener?.let { it.onCheckedChanged(this, mChecked) }


            mBroadcasting = false

            refreshDrawableState()
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeListener = listener
    }

    internal fun setOnCheckedChangeWidgetListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeWidgetListener = listener
    }

    /**
     * Assigning isChecked calls setChecked, so toggling notifies listeners too.
     */
    override fun toggle() {
        isChecked = !mChecked
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepting the button drawable lets its invalidate and schedule callbacks through to this
        // view.
        return super.verifyDrawable(who) || who === mButtonDrawable
    }


    /**
     * Parcel form of the instance state: superclass data followed by the checked flag.
     */
    class SavedState : View.BaseSavedState {
        var checked: Boolean = false

        constructor(superState: Parcelable) : super(superState)

        override fun toString(): String {
            return StringBuilder("CompoundButton.SavedState{").append(Integer.toHexString(System.identityHashCode(this)))
                    .append(" checked=").append(checked).append('}').toString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // writeValue stores a type tag with the Boolean; the Parcel constructor reads it back
            // with readValue in the same order.
            out.writeValue(checked)
        }

        private constructor(`in`: Parcel) : super(`in`) {
            checked = `in`.readValue(CheckableRelativeLayout.SavedState::class.java.getClassLoader()) as Boolean
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkableViewGroup: CheckableRelativeLayout, isChecked: Boolean)
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        /**
         * Attributes read by the four-argument constructor; each index comes from indexOf on this
         * array.
         */
        private val BUTTON_ATTRS = intArrayOf(android.R.attr.checked, android.R.attr.button,
                android.R.attr.buttonTint, android.R.attr.buttonTintMode)
    }
}
