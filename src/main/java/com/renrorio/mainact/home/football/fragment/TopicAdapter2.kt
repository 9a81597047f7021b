/*
 * Shows a list of BaseBean items, giving every position the same MatchInfoRowView row at full
 * width and wrapped height. The holder picks the football or basketball binding by the bean's
 * runtime type. Only football rows receive the order string stored through setOrder.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.basketball.data.BasketFeatureResponse
import com.renrorio.mainact.home.football.view.FetureMatchBean
import com.renrorio.mainact.home.football.view.MatchInfoRowView
import com.renrorio.net.basic.BaseBean

class TopicAdapter2(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, BaseBean>(context) {
    private var order:String? = null
    /**
     * The order is read only when a row is bound, so rows already on screen keep the old value
     * until they are bound again.
     */
    fun setOrder(order:String?){
        this.order = order
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds an ItemViewHolder for every view type.
        val itemViewHolder = holder as ItemViewHolder
        val baseBean = mData[position]
        itemViewHolder.bindData(baseBean,order)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(MatchInfoRowView(mContext).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) })
    }


    class ItemViewHolder(private val featureView: MatchInfoRowView) : RecyclerView.ViewHolder(featureView) {
        fun bindData(baseBean: BaseBean,order:String?){
            // Beans of any other type bind nothing onto the row.
            when(baseBean){
                is FetureMatchBean -> featureView.bindFootballMatch(baseBean,order)
                is BasketFeatureResponse.BaseMatchBean -> featureView.bindBasketMatch(baseBean)
            }

        }
    }
}
