package com.renrorio.mainact.home.channel

import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.view.ChannelItemView

/**
 * Applies subscribe and like changes from item events to the list data in place, and redraws only
 * the rows that changed.
 */
object ChannelStateUpdater {
    /**
     * Rows are changed in place, so data must be the same list the adapter displays. Otherwise the
     * notifications redraw rows that did not change.
     */
    fun updateItemState(event: ChannelItemView.ChannelItemStateChangedEvent, data: List<ChannelItemBean>, adapter: BaseRecyclerAdapter<*, ChannelItemBean>, function: ((Boolean) -> Unit)?) {
        // Becomes true once any row matches, and is passed to function at the end.
        var isChanged = false
        if (event is ChannelItemView.ChannelItemSubScribeStateChangedEvent) {
            val channelId = event.channelId
            // Every matching row is updated, not just the first. If two rows share channel "7",
            // both get new values and two notifyItemChanged calls are made.
            data.forEachIndexed { index, channelItemBean ->
                if (channelItemBean.channelId == channelId) {
                    channelItemBean.subscribed = if (event.isSubScribe) "1" else "0"
                    adapter.notifyItemChanged(index)
                    isChanged = true
                }
            }
            // Gets false when no row matched. Event types other than these two never call
            // function.
            function?.invoke(isChanged)
        } else if (event is ChannelItemView.ChannelItemZanStateChangedEvent) {
            val channelId = event.channelId
            val messageId = event.messageId
            data.forEachIndexed { index, channelItemBean ->
                if (channelItemBean.channelId == channelId && channelItemBean.messageId == messageId) {
                    channelItemBean.zan = if (event.isZan) "1" else "0"
                    // The count is copied from the event rather than counted here, so the list
                    // shows the event's number as it is.
                    channelItemBean.zanCount = event.zanCount
                    adapter.notifyItemChanged(index)
                    isChanged = true
                }
            }
            function?.invoke(isChanged)
        }
    }

}
