/*
 * Lists live info entries, each drawn by a BasketLiveItemView built in code rather than inflated.
 * onCreateViewHolder gives each row full width, a fixed height and top padding, and
 * onBindViewHolder passes the item and its position on to the view's own bind.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.topPadding
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.data.BasketLiveDataResponse
import com.renrorio.mainact.home.basketball.view.BasketLiveItemView

class BasketLiveAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BasketLiveViewHolder)
        // mData entries must be ZhiBoBean.InfoBean, or the cast throws; the adapter position is
        // forwarded with the item.
        holder.bind(mData[position] as BasketLiveDataResponse.ZhiBoBean.InfoBean, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = BasketLiveItemView(mContext)
        // The height is fixed at 75 dp and the 6 dp top padding sits inside it, leaving 69 dp for
        // content.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 75.dp2Px)
        view.topPadding = getDp2Px(6)
        view.layoutParams = layoutParams
        return BasketLiveViewHolder(view)
    }

    class BasketLiveViewHolder(private val view: BasketLiveItemView) : RecyclerView.ViewHolder(view) {
        fun bind(data: BasketLiveDataResponse.ZhiBoBean.InfoBean, position: Int) {
            view.bind(data, position)
        }
    }

}
