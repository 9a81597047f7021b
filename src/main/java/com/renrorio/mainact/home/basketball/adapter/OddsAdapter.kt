/*
 * Lists odds rows for three bean kinds: WinLostOddBean, RangQiuOddBean and BigSmallOddBean. Each
 * row is an OddsItemView built in code, and bind picks the view's bind method by the bean's
 * runtime type. When a listener is set, each bound row gets a throttled click that reports the
 * bean's cid through OddsClickListener. The last row gets score_bootome_radius_drawable as its
 * background and every other row gets score_white_drawable.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.data.BigSmallOddBean
import com.renrorio.mainact.home.basketball.data.RangQiuOddBean
import com.renrorio.mainact.home.basketball.data.WinLostOddBean
import com.renrorio.mainact.home.basketball.view.OddsItemView
import com.renrorio.mainact.home.football.view.OddsItemClickListener
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.BaseBean

class OddsAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    /**
     * Checked at bind time, so it must be set before rows are bound for them to get a click
     * handler.
     */
    var listener: OddsItemClickListener?=null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OddsViewHolder)
        // mData entries must be BaseBean, or this cast throws ClassCastException.
        val item=mData[position] as BaseBean
        if(listener!=null){
            // The handler keeps the item and the adapter; it reads the listener again when the tap
            // happens.
            ViewClickHelper.setOnClickThrottle1500ms(holder.itemView,OddsClickListener(item,this))
        }
        holder.bind(item)
        // Example: with 3 items, only position 2 gets the rounded drawable. Both branches set a
        // background, so a recycled row never keeps the wrong one.
        if(position==mData.size-1){
            holder.itemView.setBackgroundResource(R.drawable.score_bootome_radius_drawable)
        }else{
            holder.itemView.setBackgroundResource(R.drawable.score_white_drawable)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        OddsItemView(mContext).apply {
            // Every row is full width and 67 dp tall.
            this.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,67.dp2Px)
            return OddsViewHolder(this)
        }
    }

    class OddsViewHolder(private val view:OddsItemView) : RecyclerView.ViewHolder(view){
        fun bind(data:BaseBean){
            // A bean of any other BaseBean type matches no branch, and no bind call is made.
            when(data){
                is WinLostOddBean -> view.bindWinLostOdd(data)
                is RangQiuOddBean -> view.bindRangQiuOdd(data)
                is BigSmallOddBean ->view.bindBigSmallOdd(data)
            }
        }
    }
}
