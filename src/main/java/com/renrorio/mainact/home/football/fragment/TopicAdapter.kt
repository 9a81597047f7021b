/*
 * Shows a list of topics, one full-width, wrap-content TopicItemView per row, with a single view
 * type. The adapter holds ranked and keyword and applies them to every row when it is bound. Each
 * row's divider is hidden on the first row and shown on all the others.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.football.model.response.TopicBean
import com.renrorio.mainact.home.football.view.TopicItemView

class TopicAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, TopicBean>(context) {

    var ranked = false
    var keyword: String? = null

    /**
     * position != 0 gives the divider flag. Changing ranked or keyword only reaches rows as they
     * are bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopicViewHolder).bind(mData[position], ranked, position != 0, keyword)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val topicView = TopicItemView(mContext)
        topicView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return TopicViewHolder(topicView)
    }


    class TopicViewHolder(private val topicView: TopicItemView) : RecyclerView.ViewHolder(topicView) {
        fun bind(data: TopicBean?, ranked: Boolean, isDividerVisible: Boolean?, keyword: String?) {
            // For a null item nothing is bound, so a recycled view keeps showing its previous
            // topic.
            if (data != null) {
                topicView.bind(data, ranked, isDividerVisible, keyword)
            }

        }
    }
}
