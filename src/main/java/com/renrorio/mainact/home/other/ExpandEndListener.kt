/*
 * Attached to expand animations; its end handler does nothing, so the final animated height stays
 * in place.
 */
package com.renrorio.mainact.home.other

import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter

internal class ExpandEndListener(private val owner: CollapsibleViewToggler) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
    }

}
