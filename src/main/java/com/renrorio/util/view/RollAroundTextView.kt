/*
 * Shows a fixed prefix followed by an integer that animates from its current value to a target.
 * The prefix and interpolator can come from XML attributes. Otherwise a decelerate interpolator
 * with factor 2 runs for 1500 ms. Text is rebuilt only when the animated integer actually changes.
 */
package com.renrorio.util.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.appcompat.widget.AppCompatTextView
import com.renrorio.ui.R

/**
 *  跳动的文字转换
 */
class RollAroundTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        run {
            val array = context.obtainStyledAttributes(attributeSet, R.styleable.RollAroundTextView)
            try {
                // index 1: interpolator resource, index 0: front text
                val interpolatorResId =
                    array.getResourceId(1, 0)
                // A resource id of 0 means the attribute is absent, so the default interpolator is
                // kept.
                if (interpolatorResId > 0) {
                    mAnimatorInfo.interpolator =
                        AnimationUtils.loadInterpolator(context, interpolatorResId)
                }
                mFrontText = array.getString(0)
            } finally {
                // Recycled in finally so the TypedArray is released even if loading the
                // interpolator throws.
                array.recycle()
            }
        }
    }

    /**
     * With no primary constructor, property initializers run before the secondary constructor
     * bodies. This field therefore exists when the XML reading replaces its interpolator.
     */
    private val mAnimatorInfo = AnimatorInfo(DecelerateInterpolator(2.0f), 1500L)


    /**
     * Holds the last displayed value and is the start point of the next animation.
     */
    private var mCurrentNumber = 0
    private var mRunningAnimator: Animator? = null
    private var mFrontText: CharSequence? = null


    fun setFrontText(text: CharSequence?) {
        mFrontText = text
        setTextInternal()
    }

    fun getFrontText(): CharSequence? = mFrontText

    /**
     * Replacing it affects only the next startRunToNumber, not an animator already running.
     */
    var interpolator: Interpolator
        get() {
            return mAnimatorInfo.interpolator
        }
        set(value) {
            mAnimatorInfo.interpolator = value
        }

    private fun setTextInternal() {
        setText("$mFrontText$mCurrentNumber")
    }


    fun startRunToNumber(destinate: Int) {
        // The new run starts wherever the cancelled one stopped. For example, 0 to 100 cancelled
        // at 40, then startRunToNumber(10), animates from 40 down to 10.
        mRunningAnimator?.cancel()
        val animator = ValueAnimator.ofInt(mCurrentNumber, destinate).apply {
            interpolator = mAnimatorInfo.interpolator
            duration = mAnimatorInfo.duration
            addUpdateListener {
                val temp = mCurrentNumber
                mCurrentNumber = it.animatedValue as Int
                // Over a small range, such as 0 to 5 across 1500 ms, many frames yield the same
                // integer, so redundant setText calls are skipped.
                if (temp != mCurrentNumber) {
                    setTextInternal()
                }
            }
        }
        animator.start()
        mRunningAnimator = animator
    }

    /**
     * Mutable so the interpolator property and the XML attributes can replace the interpolator
     * after construction.
     */
    private data  class AnimatorInfo(var interpolator: Interpolator, var duration: Long)
}
