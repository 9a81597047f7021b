/*
 * A RecyclerView adapter that shows channel users. Each row is a ChannelMemberView made in code,
 * and the user bean at that position is bound into it.
 */
package com.renrorio.mainact.home.channel

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.detail.view.ChannelMemberView
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean

class ChannelUserAdapter(context: Context) : BaseRecyclerAdapter<ChannelUserAdapter.ChannelUserViewHolder, ChannelUserBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelUserViewHolder {
        // The view is built from mContext instead of being inflated, so viewType is ignored and
        // every row uses the same view type.
        return ChannelUserViewHolder(ChannelMemberView(mContext))
    }

    override fun onBindViewHolder(holder: ChannelUserViewHolder, position: Int) {
        // The cast assumes every item in the adapter is a ChannelUserBean.
        val itemData = getItem(position) as ChannelUserBean
        holder.contentView.bind(itemData)
    }

    class ChannelUserViewHolder(val contentView: ChannelMemberView) : RecyclerView.ViewHolder(contentView)

}
