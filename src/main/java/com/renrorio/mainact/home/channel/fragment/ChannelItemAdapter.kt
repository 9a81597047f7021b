/*
 * Shows a list of ChannelItemBean in a RecyclerView with two row kinds. Rows with no hotchannels
 * data are drawn by ChannelItemView, and rows that have it are drawn by ChannelHotView after that
 * JSON is parsed. getItemViewType and onCreateViewHolder must agree on the codes 1 and 0, because
 * onBindViewHolder binds only when the holder's view matches the row's kind. A message type set
 * through setMsgType is written into each bean as it binds. Clicks on plain rows go to
 * clickHandler along with a tracking string built from sourceTag.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.channel.detail.view.ChannelHotView
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.model.response.HotChannelResponse
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.google.gson.Gson

/**
 * @param sourceTag 点击来源
 * @param itemType 显示类型 NORMAL/SUBSCRIBED
 * @param clickHandler Item点击事件回调
 */

open class ChannelItemAdapter(
        context: Context, private val sourceTag: String?, private val itemType: ChannelItemView.Type,
        private val clickHandler: (ChannelItemBean) -> Unit
) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ChannelItemBean>(context, null) {

    /**
     * Stays null until setMsgType is called; while it is null or empty, each bean keeps its own
     * msgtype.
     */
    private var msgType:String? = null

    // 无热门频道数据为普通条目(1)，否则为热门频道(0)
    override fun getItemViewType(position: Int): Int {
        val detail = getItem(position) as ChannelItemBean
        return if (detail.hotchannels.isNullOrEmpty()) 1 else 0
    }

    fun setMsgType(type:String?) {
        msgType = type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ChannelItemViewHolder
        val detail = getItem(position) as ChannelItemBean
        // Writes into the bean returned by getItem, so the bean itself changes, not just what is
        // displayed.
        if (!msgType.isNullOrEmpty()) {
            detail.msgtype = msgType
        }
        // Tracking string example: sourceTag "subscribed_fragment", channelId 7, messageId 9 gives
        // "type=subscribed_fragment|channel=7|message=9". An empty sourceTag makes it start with
        // "|channel=".
        if (detail.hotchannels.isNullOrEmpty() && vh.view is ChannelItemView) {
            (vh.view).bindData(
                detail,
                "${if (sourceTag.isNullOrEmpty()) "" else "type=$sourceTag"}|channel=${detail
                    .channelId}|message=${detail.messageId}", itemType, clickHandler
            )
        } else if (!detail.hotchannels.isNullOrEmpty() && vh.view is ChannelHotView) {
            // Malformed JSON is caught and printed, and the hot view keeps whatever content it
            // already had.
            try {
                val model = Gson().fromJson(
                    detail.hotchannels,
                    HotChannelResponse::class.java
                )
                (vh.view).bindChannels(model)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Code 1 creates ChannelItemView; any other code, including 0, creates ChannelHotView.
        return if (viewType == 1)
            ChannelItemViewHolder(ChannelItemView(mContext))
        else
            ChannelItemViewHolder(ChannelHotView(mContext))
    }

    /**
     * Keeps the view so onBindViewHolder can check its type and bind it.
     */
    class ChannelItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
