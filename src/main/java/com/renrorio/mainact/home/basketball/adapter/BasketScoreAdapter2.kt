/*
 * Binds BasQBean rows into an inflated layout, one row per bean, showing the period label and both
 * scores. A null or empty score is shown as a dash. Each bind writes a debug line through LogUtil.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.basketball.data.BasQBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

/**
 * 篮球赛事信息记分牌,每节的比分
 */
class BasketScoreAdapter2(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.basket_socre_sai_info_item, parent, false)
        return BasketScoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as BasketScoreViewHolder)
        // mData entries must be BasQBean, or this cast throws ClassCastException.
        val item: BasQBean = mData[position] as BasQBean
        LogUtil.d(BasketScoreAdapter2::class.java.simpleName, "onBindViewHolder() enter")
        viewHolder.bind(item)
    }

    class BasketScoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val timeView = view.findViewById<TextView>(R.id.time_jie)
        private val homeScoreView = view.findViewById<TextView>(R.id.home_score)
        private val awayScoreView = view.findViewById<TextView>(R.id.away_score)
        fun bind(data: BasQBean) {
            // This logs under BasQAdapter's class name rather than this adapter's name, so filter
            // by that tag to find it.
            LogUtil.d(BasQAdapter::class.java.simpleName, data.toString())
            // qstr is shown as it is; a null value leaves the TextView empty.
            timeView?.text = data.qstr
            // Example: an hscore of null or "" shows "-", and "28" shows "28"; ascore on the next
            // line follows the same rule.
            homeScoreView?.text = if (data.hscore.isNullOrEmpty()) "-" else data.hscore
            awayScoreView?.text = if (data.ascore.isNullOrEmpty()) "-" else data.ascore
        }
    }

}
