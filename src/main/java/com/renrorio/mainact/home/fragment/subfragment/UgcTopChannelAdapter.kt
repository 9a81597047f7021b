/*
 * Shows top UGC channels as rows of channel names. onCreateViewHolder inflates each row and finds
 * its name view. onBindViewHolder fills in the name and attaches a click listener for the row's
 * channel. The listener calls adapterContext to start the channel page.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.response.UgcTopChannelResponse
import com.renrorio.mesportstore.R

class UgcTopChannelAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, UgcTopChannelResponse.UgcChannelBean>(context) {

    // mContext 在父类中受保护，供点击监听使用
    fun adapterContext(): Context = mContext

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.ugc_top_chanel_item, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        var viewHolder = holder as ChannelViewHolder
        // Every item returned by getItem must be a UgcChannelBean, or the cast throws.
        var channelBeanInner = getItem(i) as UgcTopChannelResponse.UgcChannelBean

        viewHolder.channelName.setText(channelBeanInner.channel_name)

        // A fresh listener is attached on each bind, so a recycled row opens the channel it
        // currently shows and not an earlier one.
        ViewClickHelper.setOnClickThrottle1500ms(viewHolder.itemView, ChannelItemClickListener(channelBeanInner, this))

    }

    inner class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val channelName: AppCompatTextView = view.findViewById(R.id.channel_name)

    }

}
