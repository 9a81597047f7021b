/*
 * On a throttled click, shows an alert with a single report option whose selection goes to
 * ReportDialogClickHandler with the same image view and activity.
 */
package com.renrorio.mainact.home.channel.detail

import android.view.View
import android.widget.ImageView
import base.ui.util.ext.alert
import com.renrorio.click.ViewClickHelper

class ReportClickListener(private val imageView: ImageView, private val activity: ChannelDetailActivity) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(view: View) {
        imageView.context.alert {
            items(listOf("举报动态"), ReportDialogClickHandler(imageView, activity))
        }.show()
    }
}
