/*
 * Recycler adapter that shows each OddsingleItemBean as one fixed-height OddsChangeRowView row. It
 * has a single view type: onCreateViewHolder always builds a 34dp, full-width row. Binding reads
 * the item from mData at the position and hands it to the row's bindData2, through a holder that
 * keeps a typed reference to the row view.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.OddsingleItemBean
import com.renrorio.mainact.home.football.view.OddsChangeRowView

class OddsSingleItemAdapter(context: Context) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, OddsingleItemBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OddsSingleItemViewHolder(
            OddsChangeRowView(mContext).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    34.dp2Px
                )
            }
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OddsSingleItemViewHolder).bindData(mData[position])
    }

    class OddsSingleItemViewHolder(private val oddsItemView: OddsChangeRowView) :
        RecyclerView.ViewHolder(oddsItemView) {

        fun bindData(data: OddsingleItemBean) {
            oddsItemView.bindData2(data)
        }
    }
}
