/*
 * Turns a tap on a channel row into a Bundle that carries the channel's name, id and image under
 * fixed keys, then hands it to the adapter's itemClick callback. Whatever receives the Bundle must
 * read the same key strings.
 */
package com.renrorio.mainact.home.channel.dynamic

import android.os.Bundle
import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.dynamic.model.response.LurChanneleResponse

class ChannelItemClickListener(private val adapter: ChannelAdapter, private val bean: LurChanneleResponse.ChannelBean) :
    ViewClickHelper.OnThrottleClickListener{
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("channel_select_name", bean.channelname)
        bundle.putString("channel_select_id", bean.channelid)
        bundle.putString("channel_avatar", bean.image)
        adapter.itemClick.invoke(bundle)
    }

}
