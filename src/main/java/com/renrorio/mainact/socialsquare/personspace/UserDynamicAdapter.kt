/*
 * Shows UserDynamicResponse.UserDynamicBean items in a RecyclerView with a single view type. Each
 * holder wraps a new ChannelItemView. Binding fetches the item at the position with getItem and
 * passes it to that view's bindData. The base class receives null as its initial data.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.model.response.UserDynamicResponse

/**
 * 用户动态的Adapter
 */
class UserDynamicAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, UserDynamicResponse.UserDynamicBean>(context, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelItemViewHolder(ChannelItemView(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // A holder whose itemView is not a ChannelItemView is left unbound.
        if (view is ChannelItemView) {
            // The cast throws ClassCastException if the item at this position is of another type.
            val dynamic = getItem(position) as UserDynamicResponse.UserDynamicBean
            view.bindData(dynamic)
        }
    }

    class ChannelItemViewHolder(view: ChannelItemView) :
            RecyclerView.ViewHolder(view)
}
