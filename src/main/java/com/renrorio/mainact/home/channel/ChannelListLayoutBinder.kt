/*
 * Inflates the channel list layout into a given scroll view and stores its two recycler views and
 * description text in activity fields, which stay unset until this runs.
 */
package com.renrorio.mainact.home.channel

import android.view.View
import com.renrorio.esunlibrary.util.view.material.OverScrollView
import com.renrorio.mesportstore.R

class ChannelListLayoutBinder(private val activity: UsualUseChannelActivity): (OverScrollView)->Unit {
    override fun invoke(targetView: OverScrollView) {
        // Passing targetView as the root attaches the layout to it and returns that root, so the
        // lookups below search within the scroll view.
        val v = View.inflate(targetView.context,R.layout.commom_user_channel_activity_layout,targetView)
        activity.mCommomUseRec = v.findViewById(R.id.commom_recyclerview)
        activity.mSubcibeRec = v.findViewById(R.id.subcribe_recyclerview)
        activity.mChannelDes = v.findViewById(R.id.common_use_des_tv)
    }
}
