/*
 * Shows comment replies in a list, each in its own ChannelCommentItemView. The adapter holds the
 * click listener, content id and top-comment id and hands them to every row at bind time. A new
 * value therefore reaches only the rows bound after it is set.
 */
package com.renrorio.mainact.home.channel

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyBean
import com.renrorio.mainact.home.channel.detail.view.ChannelCommentItemView
import com.renrorio.mainact.home.channel.view.ContentClickInterface
import com.renrorio.mesportstore.R

class ChannelCommentAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, CommentReplyBean>(context, null) {

    private var clickListener: ContentClickInterface? = null
    private var contentId:String? = null
    private var topCommentId:String? = null
    fun setClickListener(clickListener: ContentClickInterface?) {
        this.clickListener = clickListener
    }

    fun setContentId(contentId:String?){
        this.contentId = contentId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever makes a CommentViewHolder.
        val tag = holder as CommentViewHolder
        val danmuBean = getItem(position) as CommentReplyBean
        tag.commentView.setBackgroundResource(R.drawable.standard_item_pipple_f4_selector)
        // This writes the adapter's topCommentId into the stored item itself before the row is
        // bound.
        danmuBean.topCommentId = topCommentId
        tag.commentView.bind(contentId,danmuBean, clickListener)
    }

    fun setTopCommentId(topCommentId: String?) {
        this.topCommentId = topCommentId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        val context = parent.context
        // Each holder gets a freshly constructed item view, and no layout is inflated.
        val commentItemView = ChannelCommentItemView(context)
        return CommentViewHolder(commentItemView)
    }

    class CommentViewHolder(val commentView: ChannelCommentItemView) : RecyclerView.ViewHolder(commentView)
}
