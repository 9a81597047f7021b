/*
 * A throttled click listener tied to one content bean: a click forwards that bean to the owning
 * adapter's onClick function.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse

class ContentClickListener(private val owner: UgcContentAdapter, private val bean: UgcContentResponse.UgcContentBean) :
    ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        owner.onClick(bean)
    }
}
