/*
 * Adapter for the rows of an odds-change list. Every row is an OddsMultiRowView, full width and 44
 * dp tall, held in a single holder type. onBindViewHolder checks the runtime class of each item
 * and forwards it to the matching bind method of the view. It covers two football single-item
 * beans and three basketball odd beans.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.data.LqBigResponse
import com.renrorio.mainact.home.basketball.data.LqOddEuroResponse
import com.renrorio.mainact.home.basketball.data.LqRangqiuResponse
import com.renrorio.mainact.home.football.model.response.OddsAsiaSingleItemBean
import com.renrorio.mainact.home.football.model.response.OddsBigSingleItemBean
import com.renrorio.mainact.home.football.view.OddsMultiRowView
import com.renrorio.net.basic.BaseBean

/**
 * 功能：欧亚赔率变盘item的adapter
 */
class OddsAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    class OddsViewHolder(private val oddView: OddsMultiRowView) : RecyclerView.ViewHolder(oddView) {

        fun bindLqBig(data: LqBigResponse.OddBean) {
            oddView.bindBig(data)
        }

        fun bindLqEuro(data: LqOddEuroResponse.OddBean) {
            oddView.bindEuro(data)
        }

        fun bindLqRangqiu(data: LqRangqiuResponse.OddBean) {
            oddView.bindRangqiu(data)
        }

        fun bindAsia(data: OddsAsiaSingleItemBean) {
            oddView.bindAsiaSingle(data)
        }

        fun bindBig(data: OddsBigSingleItemBean) {
            oddView.bindBigSingle(data)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every viewType gets the same kind of view, because the adapter has only one row layout.
        var oddView = OddsMultiRowView(mContext)
        oddView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDp2Px(44))
        return OddsViewHolder(oddView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as OddsViewHolder
        // The cast requires each item to be a BaseBean, or a ClassCastException is thrown. A
        // BaseBean of none of the five checked types is not bound, so a recycled row keeps its
        // previous content.
        var data = mData[position] as BaseBean
        if (data is OddsAsiaSingleItemBean) {
            vh.bindAsia(data)
        } else if (data is OddsBigSingleItemBean) {
            vh.bindBig(data)
        } else if (data is LqRangqiuResponse.OddBean) {
            vh.bindLqRangqiu(data)
        } else if (data is LqBigResponse.OddBean) {
            vh.bindLqBig(data)
        } else if (data is LqOddEuroResponse.OddBean) {
            vh.bindLqEuro(data)
        }
    }

}
