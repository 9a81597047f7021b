/*
 * An adapter that shows each UgcContentBean in a ChannelItemView and sends throttled item clicks
 * back to the onClick function the owner supplies.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.mainact.home.channel.view.ChannelItemView

/**
 * onClick is internal so that ContentClickListener, which holds this adapter, can call it with the
 * bound bean.
 */
class UgcContentAdapter(context: Context, internal val onClick: (UgcContentResponse.UgcContentBean) -> Unit) : BaseRecyclerAdapter<RecyclerView.ViewHolder, UgcContentResponse.UgcContentBean>(context, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ItemViewHolder(ChannelItemView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val c1 = holder as ItemViewHolder
        if (c1.itemView is ChannelItemView) {
            val bean = getItem(position)
            (c1.itemView as ChannelItemView).bindData(bean)
            // Each bind creates a new listener for this position's bean, so a recycled view
            // reports the bean it currently shows.
            ViewClickHelper.setOnClickThrottle1500ms(c1.itemView, ContentClickListener(owner = this, bean = bean))
        }
    }

    class ItemViewHolder(view: ChannelItemView) : RecyclerView.ViewHolder(view)
}
