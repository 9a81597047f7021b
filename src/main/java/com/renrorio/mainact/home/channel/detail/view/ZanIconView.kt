/*
 * An image view that switches between two drawables. setZan changes the drawable and, only while
 * attached, plays a 500 ms scale pulse from 1 to 1.4 and back about the view's centre. The
 * animator reaches the view only through a weak reference, so a view collected mid-animation is
 * simply no longer scaled.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.renrorio.mesportstore.R
import java.lang.ref.WeakReference

class ZanIconView : AppCompatImageView {

    /**
     * Setting this swaps the drawable at once without animation; setZan relies on it for the
     * drawable change.
     */
    var zanWithoutAnimation: Boolean = false
        set(value) {
            field = value
            setImageResource(if (value) R.drawable.zan else R.drawable.zan_not_selected)
        }

    init {
        setImageResource(R.drawable.zan_not_selected)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Unsigned shift halves the size to centre the pivot, e.g. 48 px wide gives pivot 24.
        pivotX = (width ushr 1).toFloat()
        pivotY = (height ushr 1).toFloat()
    }

    fun setZan(zan: Boolean) {
        zanWithoutAnimation = zan
        // Detached views get only the drawable change, not the pulse.
        if (ViewCompat.isAttachedToWindow(this)) {
            val weakSelf = WeakReference(this)
            ValueAnimator.ofFloat(1f, 1.4f, 1f).apply {
                addUpdateListener {
                    updateScale(weakSelf, it)
                }
            }.setDuration(500).start()
        }
    }

    companion object {

        /**
         * Kept in the companion so the listener holds no strong reference to the view; updates
         * after collection are ignored.
         */
        private fun updateScale(weakSelf: WeakReference<ZanIconView>, animator: ValueAnimator) {
            weakSelf.get()?.run {
                val value = animator.animatedValue as Float
                scaleX = value
                scaleY = value
            }
        }
    }
}
