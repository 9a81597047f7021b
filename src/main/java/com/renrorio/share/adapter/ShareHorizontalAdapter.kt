/*
 * Pages share channels: each item is one inner list of ShareChannelBean shown through a nested
 * RecyclerView, so a list of three lists gives three rows. Binding a row builds a
 * ShareChannelAdapter over that sublist and passes it the same click listener, so a tap in any row
 * reaches the one ShareChannelClickListener.
 */
package com.renrorio.share.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.mesportstore.R
import com.renrorio.util.share.bean.ShareChannelBean

class ShareHorizontalAdapter(private val context: Context, private val channelLists: List<List<ShareChannelBean>>,
                             private val listener: ShareDialogFragment.ShareChannelClickListener) : RecyclerView.Adapter<ShareHorizontalAdapter.HorizontalViewHolder>() {

    override fun getItemCount(): Int {
        return if (channelLists.isNotEmpty()) channelLists.size else 0
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        holder.bind(context, channelLists[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val view = View.inflate(context, R.layout.share_hor_item, null)
        return HorizontalViewHolder(view)
    }

    class HorizontalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val recyclerView: RecyclerView?

        init {
            recyclerView = view.findViewById<View>(R.id.hor_item_recycler) as RecyclerView?
        }

        fun bind(context: Context?, list: List<ShareChannelBean>, listener: ShareDialogFragment.ShareChannelClickListener?) {
            // A new inner adapter replaces the old one on every bind, so a recycled holder never
            // keeps a previous row's channels; context must be non-null here.
            recyclerView?.adapter = ShareChannelAdapter(context!!, list, listener)
        }
    }
}
