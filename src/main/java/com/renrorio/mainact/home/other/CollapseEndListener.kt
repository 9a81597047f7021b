/*
 * Runs when a collapse animation ends. It sets the content view's layout height back to the
 * owner's measured full height and then hides the view with GONE, so a later expand can animate
 * from zero to that height.
 */
package com.renrorio.mainact.home.other

import android.view.View
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter

internal class CollapseEndListener(private val owner: CollapsibleViewToggler) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val configedHeight = owner.contentView.layoutParams
        configedHeight.height = owner.measuredHeight
        owner.contentView.layoutParams = configedHeight
        owner.contentView.visibility = View.GONE
    }

}
