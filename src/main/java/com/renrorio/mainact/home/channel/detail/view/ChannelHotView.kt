/*
 * Shows the hot-channel strip by inflating a layout into itself, taking its RecyclerView, and
 * giving it a ChannelHotAdapter over channelItems plus a 15dp SpacingDecoration. bindChannels
 * turns a HotChannelResponse into at most three cards, refills channelItems and then notifies the
 * adapter.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.model.response.ChannelHotChildItemBean
import com.renrorio.mainact.home.channel.model.response.HotChannelResponse
import com.renrorio.mesportstore.R
import org.jetbrains.anko._LinearLayout

class ChannelHotView(context: Context) : _LinearLayout(context) {

    private val recyclerView: RecyclerView
    private val channelItems = arrayListOf<ChannelHotChildItemBean>()
    private var adapter : ChannelHotAdapter?=null

    init {
        // The inflated layout is attached to this view, and channel_hot_view must exist in it, or
        // assigning the null lookup result to the non-null field throws during construction.
        recyclerView = View.inflate(context, R.layout.channel_hot_plane_layout, this)
            .findViewById(R.id.channel_hot_view)
        recyclerView.addItemDecoration(SpacingDecoration(getDp2Px(15)))
        adapter = ChannelHotAdapter(context,channelItems)
        recyclerView.adapter = adapter!!
    }

    fun bindChannels(channelHot: HotChannelResponse) {
        // Clearing first makes each call replace the previous cards instead of adding to them.
        channelItems.clear()
        // The order is fixed: the latest-subscribed card, then the most-subscribed card, then the
        // tile. A list that is null or empty adds no card.
        if (channelHot.sublatest != null && channelHot.sublatest!!.size > 0) {
            val bean = ChannelHotChildItemBean()
            bean.des = "最新订阅"
            bean.hotChannel = channelHot.sublatest
            channelItems.add(bean)
        }
        if (channelHot.submost != null && channelHot.submost!!.size > 0) {
            val bean = ChannelHotChildItemBean()
            bean.des = "最多订阅"
            bean.hotChannel = channelHot.submost
            channelItems.add(bean)
        }
        // The "all channels" entry is appended only when at least one list has items
        if (!(channelHot.sublatest == null || channelHot.sublatest!!.isEmpty()) || !(channelHot.submost == null || channelHot.submost!!.isEmpty())) {
            val bean = ChannelHotChildItemBean()
            bean.des = "全部频道"
            // A null hotChannel is what makes ChannelHotChildItemView draw the all-channels tile
            // instead of a list card.
            bean.hotChannel = null
            channelItems.add(bean)
        }

        // Any non-empty result has at least one card plus the tile, so size is 0 or at least 2;
        // an empty result is notified too, so the previous rows go.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Gives every item the spacing on its left and only the last item spacing on its right. With
     * three items at 15dp, that is 15dp before each item and 15dp after the third, so the outer
     * edges match the gaps.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            val curPosition = parent.getChildAdapterPosition(view)
            // Requires an adapter on the RecyclerView, and the init block sets one before any item
            // is laid out.
            val itemCount = parent.adapter!!.itemCount
            if (curPosition == itemCount - 1) {  //最后一项
                outRect.right = spacing
            }
        }
    }


}
