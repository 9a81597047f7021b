/*
 * Feeds cup ranking rows to a RecyclerView. Each row is a full-width CupRankItemView, and each
 * mData entry is bound through the holder to that row. Every entry must be a
 * CupRankResponse.CupRankBean, or the cast in onBindViewHolder throws.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.football.model.response.CupRankResponse

class CupRankAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast always succeeds because onCreateViewHolder returns only CupRankViewHolder,
        // whatever the viewType.
        holder as CupRankViewHolder
        holder.bind(mData[position] as CupRankResponse.CupRankBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemV = CupRankItemView(mContext)
        itemV.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CupRankViewHolder(itemV)
    }

    class CupRankViewHolder(private val row: CupRankItemView) : RecyclerView.ViewHolder(row) {
        fun bind(data: CupRankResponse.CupRankBean) {
            row.bind(data)
        }
    }
}
