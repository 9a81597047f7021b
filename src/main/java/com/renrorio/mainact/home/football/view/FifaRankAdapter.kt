/*
 * Feeds FIFA ranking rows to a RecyclerView. Each holder wraps a newly built FifaRankItemView
 * stretched to the list width, and binding passes the row's item straight to that view's bindData.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.football.model.response.FifaRankResponse

class FifaRankAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    class FifaRankViewHolder(private val rowView: FifaRankItemView) : RecyclerView.ViewHolder(rowView) {

        fun bindData(data: FifaRankResponse.BaseData) {
            rowView.bindData(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FifaRankViewHolder(FifaRankItemView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    /**
     * Every holder is cast to FifaRankViewHolder and every item to FifaRankResponse.BaseData, so
     * any other item type in the data list throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FifaRankViewHolder).bindData(mData[position] as FifaRankResponse.BaseData)
    }
}
