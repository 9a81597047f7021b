/*
 * Feeds the list given at construction into a RecyclerView. Each row is a full-width,
 * content-height CommonItemView, and each row receives its item along with the one listener that
 * all rows share. There is a single view type, and each callback logs on entry.
 */
package com.renrorio.mainact.home.channel

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mainact.home.channel.detail.view.CommonItemView
import com.renrorio.util.log.LogUtil

/**
 * Shows each item in a CommonItemView; items are passed through untyped and the view decides how
 * to render them.
 */
class HotHeadAdapter(
    private var context: Context,
    private var items: List<Any>,
    private var listener: UsualUseChannelActivity.ChannelClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        LogUtil.d(HotHeadAdapter::class.java.simpleName, "getItemCount() enter")
        // This equals items.size in both branches, and an empty list yields 0.
        return if (items.isNotEmpty()) items.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.d(HotHeadAdapter::class.java.simpleName, "onBindViewHolder() enter")
        (holder as HotHeadViewHolder).bind(items[position], listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        LogUtil.d(HotHeadAdapter::class.java.simpleName, "onCreateViewHolder() enter")
        val layout = CommonItemView(context)
        layout.layoutParams =
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        return HotHeadViewHolder(layout)
    }

    /**
     * Keeps the row view so bind can forward to it without any lookup.
     */
    class HotHeadViewHolder(private val headView: CommonItemView) : RecyclerView.ViewHolder(headView) {

        fun bind(reflectBean: Any, listener: UsualUseChannelActivity.ChannelClickListener) {
            headView.bind(reflectBean, listener)
        }
    }

}
