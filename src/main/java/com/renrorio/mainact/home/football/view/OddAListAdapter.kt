/*
 * Lists odds rows, one 67dp-high FootballOddsRowView per OddAListBean. A throttled click reports
 * the row's cid to listener through OddClickListener. Binding also picks each row's background, so
 * only the final row gets the rounded-bottom drawable.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.model.response.OddAListBean
import com.renrorio.mesportstore.R

class OddAListAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    var listener: OddsItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OddAListViewHolder
        val data = mData[position] as OddAListBean
        // The click handler is attached only if listener is set at bind time. If listener is
        // cleared later, existing handlers do nothing, because OddClickListener reads it again on
        // each click.
        if (listener != null) {
            ViewClickHelper.setOnClickThrottle1500ms(holder.itemView, OddClickListener(this, data))
        }
        holder.bind(data)
        // the last row uses the background with rounded bottom corners
        if (position == mData.size - 1) {
            holder.itemView.setBackgroundResource(R.drawable.score_bootome_radius_drawable);
        } else {
            // Setting the plain background here matters for recycled holders. A view once bound as
            // the last row would otherwise keep the rounded drawable.
            holder.itemView.setBackgroundResource(R.drawable.score_white_drawable);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = FootballOddsRowView(mContext)
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(67))
        return OddAListViewHolder(row)
    }

    class OddAListViewHolder(private val row: FootballOddsRowView) : RecyclerView.ViewHolder(row) {

        fun bind(data: OddAListBean) {
            row.bindData(data)
        }
    }
}
