/*
 * Shows league standings rows in a RecyclerView: each created holder wraps a new
 * LeagueRankItemView, and binding casts the list item at that position to
 * LeagueRankResponse.BaseData and hands it to the view.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.football.model.response.LeagueRankResponse

class LeagueRankAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LeagueRankViewHolder).bind(data = mData[position] as LeagueRankResponse.BaseData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LeagueRankViewHolder(LeagueRankItemView(mContext).apply {
            // Match-parent width lets the row's weighted columns span the full list width.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    class LeagueRankViewHolder(private val rowView: LeagueRankItemView) : RecyclerView.ViewHolder(rowView) {
        fun bind(data: LeagueRankResponse.BaseData) {
            rowView.bind(data)
        }
    }

}
