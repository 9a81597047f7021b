/*
 * Lists past match records in BasketHisItemView rows that are built in code at full width and
 * wrapped height. A type string set through setType is stored on the adapter and handed to every
 * row at bind time, along with its record.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.basketball.data.HistoryVsDataResponse
import com.renrorio.mainact.home.basketball.view.BasketHisItemView

class HistoryVsAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    /**
     * Null until setType is called and read only in onBindViewHolder, so rows already on screen
     * keep the old value until they are bound again.
     */
    private  var type:String? = null
    fun setType(type:String?){
        this.type = type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HistoryVsViewHolder)
        holder.bind(mData[position] as HistoryVsDataResponse.BaseMatchRecordBean, type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        BasketHisItemView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // This return inside apply exits onCreateViewHolder itself and hands back the holder.
            return HistoryVsViewHolder(this)
        }
    }

    class HistoryVsViewHolder(private val view: BasketHisItemView) : RecyclerView.ViewHolder(view){
        fun bind(data:HistoryVsDataResponse.BaseMatchRecordBean, type:String?){
            view.bind(data,type)
        }
    }
}
