/*
 * Feeds a list of ChannelHotChildItemBean into RecyclerView rows. Each row is a
 * ChannelHotChildItemView that the holder wraps and that receives its bean through bind. A null
 * list shows no rows.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mainact.home.channel.model.response.ChannelHotChildItemBean
import com.renrorio.util.log.LogUtil

class ChannelHotAdapter(private val context: Context, private var channelItems:List<ChannelHotChildItemBean>?):
    RecyclerView.Adapter<ChannelHotAdapter.ChannelHotViewHolder>(){

    /**
     * Null and empty both give 0 rows, so onBindViewHolder is only asked for positions below the
     * list size.
     */
    override fun getItemCount(): Int = if (channelItems == null || channelItems!!.isEmpty()) 0 else channelItems!!.size

    override fun onBindViewHolder(holder: ChannelHotViewHolder, position: Int) {
        val item = channelItems?.get(position)
        LogUtil.d(ChannelHotAdapter::class.java.simpleName," onBindViewHolder() enter")
        holder.getItemView().bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHotViewHolder {
        // Built from the adapter's context rather than the parent's, and every view type gets the
        // same row view.
        return ChannelHotViewHolder(ChannelHotChildItemView(context))
    }

    class ChannelHotViewHolder(private val view: ChannelHotChildItemView): RecyclerView.ViewHolder(view){
        fun getItemView() = view
    }
}
