/*
 * Builds Android TextWatcher and AnimationListener objects from DSL blocks. Each builder creates a
 * holder object, runs the block on it to register lambdas, and returns an anonymous listener. The
 * listener forwards each event's arguments to the stored lambda and does nothing for unset ones.
 */
package com.renrorio.esunlibrary.util.extension

import android.text.Editable
import android.text.TextWatcher
import android.view.animation.Animation

fun textWatcher(init: TextWatcherDomainSpace.() -> Unit): TextWatcher {
    val space = TextWatcherDomainSpace()
    // The block runs once, here. The returned object reads the fields each time an event fires.
    space.init()
    return object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            space.beforeTextChanged?.invoke(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            space.onTextChanged?.invoke(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable) {
            space.afterTextChanged?.invoke(s)
        }
    }
}

fun animationListener(init: AnimationListenerDomainSpace.() -> Unit): Animation.AnimationListener {
    val space = AnimationListenerDomainSpace()
    space.init()
    return object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            space.onAnimationEnd?.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animation) {
            space.onAnimationRepeat?.invoke(animation)
        }

        override fun onAnimationStart(animation: Animation) {
            space.onAnimationStart?.invoke(animation)
        }
    }
}
