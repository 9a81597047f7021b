/*
 * Shows a list of OddAListBean rows, each in a 67dp-high OddsRowView, and forwards row taps
 * through a throttled OddAListClickListener to itemClickListener. Items in mData are cast to
 * OddAListBean on bind, so any other item type in the list throws a ClassCastException.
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

class FootballOddAListAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    class OddAListViewHolder(private val rowView: OddsRowView) :
        RecyclerView.ViewHolder(rowView) {
        fun bind(data: OddAListBean) {
            rowView.bindData(data)
        }
    }

    /**
     * Read only when a row is tapped, but a row gets a click handler only if this is non-null at
     * the time that row is bound.
     */
    var itemClickListener: OddsItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = OddsRowView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDp2Px(67)
            )
        }
        return OddAListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OddAListViewHolder).apply {
            val bean = mData[position] as OddAListBean
            itemClickListener?.let {
                ViewClickHelper.setOnClickThrottle1500ms(itemView, OddAListClickListener(this@FootballOddAListAdapter, bean))
            }
            bind(bean)
            // Both branches set a background because holders are recycled. With three items, only
            // position 2 gets the rounded-bottom drawable, and a holder reused for position 0 is
            // reset to white.
            if(position==(mData.size-1)){
                itemView.setBackgroundResource(R.drawable.score_bootome_radius_drawable)
            }else{
                itemView.setBackgroundResource(R.drawable.score_white_drawable)
            }

        }
    }
}
