/*
 * Lists ranking rows of two bean kinds, BasketRankResponse.RankBaseBean and
 * BasketNoNbaRankResponse.RankBean. Each row is a RankRowView created at full width with wrapped
 * height. Binding dispatches on the runtime type to bindRank or bindNoNbaRank.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.basketball.data.BasketNoNbaRankResponse
import com.renrorio.mainact.home.basketball.data.BasketRankResponse
import com.renrorio.mainact.home.basketball.view.RankRowView
import com.renrorio.net.basic.BaseBean

class RankAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RankViewHolder)
        // mData entries must be BaseBean, or this cast throws ClassCastException.
        holder.bind(mData[position] as BaseBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        RankRowView(mContext).apply {
            this.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // This return inside apply exits onCreateViewHolder itself and hands back the holder.
            return RankViewHolder(this)
        }
    }

    class RankViewHolder(private val view:RankRowView) : RecyclerView.ViewHolder(view){
        fun bind(data:BaseBean){
            // A BaseBean of any other type matches neither branch, and no bind call is made.
            when(data){
                is BasketRankResponse.RankBaseBean -> view.bindRank(data)
                is BasketNoNbaRankResponse.RankBean ->
                    view.bindNoNbaRank(data)
            }

        }
    }

}
