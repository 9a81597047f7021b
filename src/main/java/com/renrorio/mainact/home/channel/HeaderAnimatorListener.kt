/*
 * When a header animation starts, this listener refreshes the header's notice and follow icons and
 * then starts the expand and collapse animators together.
 */
package com.renrorio.mainact.home.channel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

class HeaderAnimatorListener(
    private val headerView: ChannelPageHeaderView,
    private val expandAnimator: ObjectAnimator, private val collapseAnimator: ObjectAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // The icons are refreshed before the animators start, so both animations run with the
        // updated icon state.
        headerView.refreshNoticeIcon(false)
        headerView.refreshFollowIcon()
        expandAnimator.start()
        collapseAnimator.start()
    }
}
