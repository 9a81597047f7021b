/*
 * Click listener that finishes the given detail activity on any click.
 */
package com.renrorio.mainact.home.channel.detail

import android.view.View

class ChannelDetailFinishListener(private val activity: ChannelDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
