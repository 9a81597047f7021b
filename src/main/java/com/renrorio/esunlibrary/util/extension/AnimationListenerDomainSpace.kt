/*
 * Holds optional callbacks for the three animation events. Each setter stores its lambda in the
 * matching internal field. The listener built by animationListener reads these fields and invokes
 * them, skipping any that are null.
 */
package com.renrorio.esunlibrary.util.extension

import android.view.animation.Animation

class AnimationListenerDomainSpace {
    internal var onAnimationRepeat: ((animation: Animation) -> Unit)? = null
    internal var onAnimationEnd: ((animation: Animation) -> Unit)? = null
    internal var onAnimationStart: ((animation: Animation) -> Unit)? = null

    fun onAnimationStart(onAnimationStart: (animation: Animation) -> Unit) {
        this.onAnimationStart = onAnimationStart
    }

    fun onAnimationEnd(onAnimationEnd: (animation: Animation) -> Unit) {
        this.onAnimationEnd = onAnimationEnd
    }


    fun onAnimationRepeat(onAnimationRepeat: (animation: Animation) -> Unit) {
        this.onAnimationRepeat = onAnimationRepeat
    }
}
