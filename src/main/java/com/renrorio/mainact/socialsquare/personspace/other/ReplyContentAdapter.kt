/*
 * Binds reply items to one TextView: a name prefix in one color, then the reply text in another.
 * onCreateViewHolder inflates reply_content_item for every row, and onBindViewHolder builds the
 * styled text through buildColoredText.
 */
package com.renrorio.mainact.socialsquare.personspace.other

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

/**
 * 回复的内容的适配器
 */
class ReplyContentAdapter(context: Context, dataList: List<*>?) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context, dataList) {

    /**
     * Looks up content_tv once per holder, so binding does not search the view tree again.
     */
    class ReplyViewHolder(private val rootView:View) : RecyclerView.ViewHolder(rootView) {
        val contentTextView:TextView = rootView.findViewById(R.id.content_tv)
    }

    /**
     * Each non-null part is appended and colored over exactly the range it added, because l
     * records the length before each append. For name "Ann：" and reply "hi", the first span covers
     * 0 to 4 and the second 4 to 6. A null part is skipped and gets no span.
     */
    private fun buildColoredText(
        name:CharSequence?, reply:CharSequence?):SpannableStringBuilder{
        val colorText = SpannableStringBuilder()
        var l = colorText.length
        name?.let {
            colorText.append(it)
            colorText.setSpan(ForegroundColorSpan(-0x4c4c4d),l, colorText.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        l = colorText.length
        reply?.let {
            colorText.append(reply)
            colorText.setSpan(ForegroundColorSpan(-0xcccccd),l,colorText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return colorText
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be a ChannelCommentBean.ReplySimpleBean and every holder a
        // ReplyViewHolder, or the casts throw.
        with(holder as ReplyViewHolder) {
            // When repliedcommentid equals topCommentId, only the author's nickname prefixes the
            // text; otherwise the prefix is "nickname 回复 repliednickname：".
            if ((getItem(position) as ChannelCommentBean.ReplySimpleBean).repliedcommentid
                    == (getItem(position) as ChannelCommentBean.ReplySimpleBean).topCommentId){
                contentTextView.text = buildColoredText((getItem(position) as ChannelCommentBean.ReplySimpleBean).nickname + "：",
                    (getItem(position) as ChannelCommentBean.ReplySimpleBean).commentinfo)
            }else{
                contentTextView.text = buildColoredText((getItem(position) as ChannelCommentBean.ReplySimpleBean).nickname + " 回复 " +(getItem(position) as ChannelCommentBean.ReplySimpleBean).repliednickname + "：",
                    (getItem(position) as ChannelCommentBean.ReplySimpleBean).commentinfo)
            }
        }
        LogUtil.d(ReplyContentAdapter::class.simpleName!!,"onBindViewHolder() ")
    }

    /**
     * The view type is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogUtil.d(ReplyContentAdapter::class.simpleName!!,"onCreateViewHolder() ")
        return ReplyViewHolder(inflater.inflate(R.layout.reply_content_item, parent, false))
    }


}
