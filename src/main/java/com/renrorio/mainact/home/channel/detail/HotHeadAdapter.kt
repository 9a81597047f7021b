/*
 * Recycler adapter that shows each channel bean as a fixed-width entry view. Each new holder gets
 * a fresh ChannelEntryView sized 49dp wide with content height, and binding hands the bean and its
 * position to that view. Every callback logs its entry.
 */
package com.renrorio.mainact.home.channel.detail

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.detail.view.ChannelEntryView
import com.renrorio.mainact.home.channel.model.response.UsualChannelBean
import com.renrorio.util.log.LogUtil

class HotHeadAdapter(list: java.util.ArrayList<UsualChannelBean>, private var context: Context) : RecyclerView.Adapter<HotHeadAdapter.HotHeadViewHolder>() {

    /**
     * Holds the caller's list object itself, so later changes to that list are what the adapter
     * reads.
     */
    private var items: java.util.ArrayList<UsualChannelBean> = list

    override fun getItemCount(): Int {
        LogUtil.d(HotHeadAdapter::class.java.simpleName, "getItemCount() enter")
        // Both branches give the list size, so an empty list yields 0.
        return if (items.isNotEmpty()) items.size else 0
    }

    override fun onBindViewHolder(holder: HotHeadViewHolder, position: Int) {
        LogUtil.d(HotHeadAdapter::class.java.simpleName, "onBindViewHolder() enter")
       holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotHeadViewHolder {
        LogUtil.d(HotHeadAdapter::class.java.simpleName, "onCreateViewHolder() enter")
        val headView = ChannelEntryView(context)
        val layoutParams = ConstraintLayout.LayoutParams(49.dp2Px, ViewGroup.LayoutParams.WRAP_CONTENT)
        headView.layoutParams = layoutParams
        return HotHeadViewHolder(headView)
    }

    /**
     * Keeps the typed entry view so bind can forward data without casting itemView.
     */
    class HotHeadViewHolder(private val view: ChannelEntryView) : RecyclerView.ViewHolder(view) {
        fun bind(usualChannelBean: UsualChannelBean,position: Int) {
            view.bind(usualChannelBean,position)
        }

    }
}
