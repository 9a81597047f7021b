/*
 * Shows share channels as a grid of icon-and-name cells and reports a tapped channel to the
 * optional listener. Each cell is inflated from the grid item layout, filled by
 * GridViewHolder.bind from one ShareChannelBean, and given a click handler that looks the bean up
 * again by its bound position.
 */
package com.renrorio.share.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.mesportstore.R
import com.renrorio.util.share.bean.ShareChannelBean

class ShareChannelAdapter(private val context: Context, list: List<ShareChannelBean>,
                          private val listener: ShareDialogFragment.ShareChannelClickListener?) : RecyclerView.Adapter<ShareChannelAdapter.GridViewHolder>() {
    /**
     * Held as nullable: getItemCount turns a null or empty list into 0, and the two non-null
     * dereferences below run only for positions inside that count.
     */
    private val channels: List<ShareChannelBean>? = list

    override fun getItemCount(): Int {
        return if (channels?.isNotEmpty() == true) channels.size else 0
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        holder.bind(channels!![position])
        // The lambda captures the position passed at bind time, so a tap reports the channel that
        // was at that index when the cell was last bound.
        holder.itemView.setOnClickListener { v -> onItemClick(position, v) }
    }

    private fun onItemClick(position: Int, v: View?) {
        listener?.onChannelClick(channels!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = View.inflate(context, R.layout.share_girdview_adapter_item, null)
        return GridViewHolder(view)
    }

    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder; if the layout lacks an id the view is null and
         * bind skips it instead of failing.
         */
        private val name: TextView?
        private val icon: ImageView?

        init {
            val item = view.findViewById<View>(R.id.item) as LinearLayout?
            icon = view.findViewById<View>(R.id.grid_icon) as ImageView?
            name = view.findViewById<View>(R.id.grid_name) as TextView?
        }

        fun bind(shareDataBean: ShareChannelBean) {
            name?.text = shareDataBean.name
            icon?.setImageResource(shareDataBean.icon)
        }
    }
}
