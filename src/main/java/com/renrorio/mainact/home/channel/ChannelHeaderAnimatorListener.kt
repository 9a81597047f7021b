/*
 * When the header's animation ends, this listener hides the notice icon, refreshes the follow icon
 * and then starts the ObjectAnimator it was built with. That lets one animation run straight after
 * another.
 */
package com.renrorio.mainact.home.channel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class ChannelHeaderAnimatorListener(private val header: ChannelPageHeaderView,
                                    private val animator: ObjectAnimator) :
        AnimatorListenerAdapter() {

            /**
             * The header is updated before the held animator starts, so the follow icon is already
             * current while the next animation plays.
             */
            override fun onAnimationEnd(animation: Animator?) {
                val noticeIcon = header.ivChannelNotice
                noticeIcon.visibility = View.GONE
                header.refreshFollowIcon()
                animator.start()
            }
}
