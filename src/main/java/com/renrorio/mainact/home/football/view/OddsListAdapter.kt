/*
 * Binds a list whose rows each show one odds item in an OddsRowView2. Each bound row gets a
 * throttled click handler carrying its cid and a background chosen by position.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.model.response.OddBListBean
import com.renrorio.mainact.home.football.model.response.OddsBigListBean
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.BaseBean

class OddsListAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    var itemClickListener: OddsItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView = OddsRowView2(mContext)
        // Width -1 is MATCH_PARENT; the height is 67 dp converted to pixels.
        rowView.layoutParams = ViewGroup.LayoutParams(-1, 67.getDp2Px())
        return OddsViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OddsViewHolder
        // Items that are neither bean type are not bound and leave cid null.
        val item = mData[position] as BaseBean

        var cid: String? = null
        if (item is OddBListBean) {
            holder.bindOddBList(item)
            cid = item.cid
        } else if (item is OddsBigListBean) {
            holder.bindOddsBigList(item)
            cid = item.cid
        }

        if (itemClickListener != null)

            // ItemClickHandler reads itemClickListener when the click happens, so a listener
            // swapped after binding is the one called. Clicks within 1500 ms of each other are
            // throttled by ViewClickHelper.
            ViewClickHelper.setOnClickThrottle1500ms(holder.itemView, ItemClickHandler(this, cid))

        // With five items, only position 4 gets score_bootome_radius_drawable. The background is
        // set on every bind, so a recycled view never keeps the last-row look.
        if (position == mData.size - 1) {
            holder.itemView.setBackgroundResource(R.drawable.score_bootome_radius_drawable)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.score_white_drawable)
        }

    }

    class OddsViewHolder(view: OddsRowView2) : RecyclerView.ViewHolder(view) {
        private val rowView: OddsRowView2

        init {
            this.rowView = view
        }

        fun bindOddBList(list: OddBListBean) {
            rowView.bindOddB(list)
        }

        fun bindOddsBigList(data: OddsBigListBean) {
            rowView.bindOddsBig(data)
        }
    }
}
