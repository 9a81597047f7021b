/*
 * Shows or hides a content view by animating its layout height between zero and a full height
 * measured once in init. On every frame, HeightAnimator writes the animated value into the view's
 * layout params. A collapse ends by restoring the full height and setting GONE. An expand first
 * makes the view VISIBLE. Clicks pick a direction from the current visibility and use the
 * animator's default duration, while collapse and expand take an explicit duration.
 */
package com.renrorio.mainact.home.other

import android.view.View
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter
import com.nineoldandroids.animation.ValueAnimator

class CollapsibleViewToggler(mContentParent: View) : View.OnClickListener {
    /**
     * Shared with CollapseEndListener, which resets this view's height and visibility.
     */
    internal val contentView: View = mContentParent
    /**
     * Set only in init, so later changes to the content's size are not picked up.
     */
    internal var measuredHeight: Int = 0
    init{
        // Measure the content once to remember its full height
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        measuredHeight = contentView.measuredHeight
    }

    /**
     * Assumes the view is currently showing and does not check visibility first.
     */
    fun collapse(duration:Long){
        val animator = ValueAnimator.ofInt(measuredHeight, 0)

        animator.addUpdateListener { HeightAnimator.updateHeight(contentView, it) }
        animator.addListener( object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Restore the full height so the next expand starts from the measured size
                val configedHeight = contentView.layoutParams
                configedHeight.height = measuredHeight
                contentView.layoutParams = configedHeight
                contentView.visibility = View.GONE
            }

        })
        animator.duration = duration
        animator.start()
    }
    /**
     * VISIBLE is set before the animation starts, otherwise the growing height would not be drawn.
     */
    fun expand(duration:Long){
        contentView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, measuredHeight)

        animator.addUpdateListener { HeightAnimator.updateHeight(contentView, it) }
        animator.addListener( object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
            }

        })
        animator.duration = duration
        animator.start()
    }

    /**
     * No duration is set on these animators, so they run for the animator's default length.
     */
    override fun onClick(view: View) {
        // A view that is INVISIBLE rather than GONE is not VISIBLE, so a click on it takes the
        // expand branch.
        if (contentView.visibility == View.VISIBLE) {

            val animator = ValueAnimator.ofInt(measuredHeight, 0)

            animator.addUpdateListener { HeightAnimator.updateHeight(contentView, it) }
            animator.addListener(CollapseEndListener(this))
            animator.start()

        } else {
            contentView.visibility = View.VISIBLE

            val animator = ValueAnimator.ofInt(0, measuredHeight)

            animator.addUpdateListener { HeightAnimator.updateHeight(contentView, it) }
            animator.addListener(ExpandEndListener(this))
            animator.start()
        }
    }

    /**
     * Works with ofInt animators only, since the animated value is cast to Int.
     */
    object HeightAnimator {
        fun updateHeight(view: View, animation: ValueAnimator) {
            val animatedValue = animation.getAnimatedValue() as Int
            val layoutParams = view.getLayoutParams()
            layoutParams.height = animatedValue
            // Reassigning the params is what makes the view request a new layout at the new
            // height.
            view.setLayoutParams(layoutParams)
        }
    }

}
