/*
 * Binds ChannelSubscribedItemBean items to ChannelSubscribedItemView rows, with a single view
 * type, and hands every row the unsubscribe callback given at construction. While it is attached
 * to a RecyclerView, it registers a scroll listener. When a drag starts, that listener calls
 * hideDelete on each row currently on screen. Detaching removes the listener, so it does not stay
 * on a list that the adapter no longer serves.
 */
package com.renrorio.mainact.home.channel.subscribed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.subscribed.item.ChannelSubscribedItemView
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean

class ChannelSubscribedAdapter(
        context: Context,
        private val unsubscribeListener: (ChannelSubscribedItemBean) -> Unit,
        ) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ChannelSubscribedItemBean>(context){
    /**
     * Kept as one instance so the listener removed on detach is the same one that was added on
     * attach.
     */
    private val scrollListener = ItemScrollListener()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * The casts rely on onCreateViewHolder creating only ChannelViewHolder and on every item being
     * a ChannelSubscribedItemBean.
     */
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        (holder as ChannelViewHolder).getItemView().bind(getItem(position) as ChannelSubscribedItemBean, unsubscribeListener)
    }

    override fun onCreateViewHolder(parent:ViewGroup , viewType:Int) : RecyclerView.ViewHolder {
        return ChannelViewHolder(ChannelSubscribedItemView(parent.context))
    }

    class ChannelViewHolder(private val view: ChannelSubscribedItemView):RecyclerView.ViewHolder(view){
        fun getItemView() = view
    }

    // Hides the delete action of visible items once the user starts dragging the list
    class ItemScrollListener : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView:RecyclerView , newState:Int) {
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                // Only children currently attached to the RecyclerView are visited, so rows off
                // screen keep their state; holders of any other type are skipped by the safe cast.
                val childCount = recyclerView.childCount
                for(i in 0 until childCount){
                    val childAt = recyclerView.getChildAt(i)
                    val childViewHolder = recyclerView.getChildViewHolder(childAt)
                    (childViewHolder as? ChannelViewHolder)?.getItemView()?.hideDelete()
                }
            }
        }
    }
}
