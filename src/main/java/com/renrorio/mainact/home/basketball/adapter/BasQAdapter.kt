/*
 * Shows a list of BasQBean score rows, each inflated from a layout and filled with two score
 * texts. Binding attaches a throttled click handler that forwards to the adapter's listener field.
 * The handler reads that field only when a click happens, so the owner can set or clear it at any
 * time without rebinding.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.basketball.data.BasQBean
import com.renrorio.mesportstore.R

class BasQAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {
    /**
     * Read at click time by BasQClickListener; while it is null, clicks on rows do nothing.
     */
    var listener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.basket_q_item_view, parent, false)
        return BasQViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BasQViewHolder)
        // mData entries must be BasQBean, or this cast throws ClassCastException.
        val item = mData[position] as BasQBean
        // Each bind replaces the row's previous handler with a new one through ViewClickHelper's
        // throttled setter.
        ViewClickHelper.setOnClickThrottle1500ms(holder.itemView, BasQClickListener(this))
        holder.bind(item)
    }

    interface ItemClickListener {
        /**
         * Takes no arguments, so the receiver is not told which row was tapped.
         */
        fun onClick()
    }


    class BasQViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both lookups may be null if the layout lacks the id; the safe calls in bind then skip
         * that text.
         */
        private val homeScoreView = view.findViewById<TextView>(R.id.home_score)
        private val awayScoreView = view.findViewById<TextView>(R.id.away_score)

        fun bind(data: BasQBean) {
            homeScoreView?.text = data.ascore
            awayScoreView?.text = data.hscore
        }
    }
}
