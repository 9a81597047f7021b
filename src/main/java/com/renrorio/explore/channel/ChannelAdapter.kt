/*
 * Shows a mixed list of channel rows and section-title rows from explore channel data, choosing
 * the row layout for each item from its itemType. onCreateViewHolder inflates a channel or title
 * layout from the view type, and onBindViewHolder fills whichever holder it gets from the item at
 * that position. Tapping a channel row packs its name, id and image into a Bundle and passes it to
 * the onItemClick callback given to the constructor.
 */
package com.renrorio.explore.channel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.image.ImageLoader
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.facebook.drawee.view.SimpleDraweeView

class ChannelAdapter(
    context: Context,
    list: List<ExploreChannelResponseBean.CategoryBean.Channel>?,
    private val onItemClick: (Bundle) -> Unit
) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ExploreChannelResponseBean.CategoryBean.Channel>(context, list) {

    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder; they
     * only need to differ.
     */
    private val typeChannel = 1
    private val typeTitle = 2

    override fun getItemViewType(position: Int): Int {
        // Only an itemType exactly equal to "channel" gives a channel row; any other value, null
        // included, gets the title layout.
        return if (getItem(position).itemType=="channel") typeChannel else typeTitle
    }

    override fun onBindViewHolder(holder:RecyclerView. ViewHolder, position: Int) {
        val bean = getItem(position)
        if (holder is ChannelViewHolder) {
            ImageLoader.loadUrl(holder.getAvatar(), bean.image)
            // Blank values are written as "" rather than skipped, so a recycled holder never keeps
            // text from an earlier item.
            holder.getName().text = if (TextUtils.isEmpty(bean.channelname)) "" else bean.channelname
            holder.getDescription()
                .text = if (TextUtils.isEmpty(bean.subtitle)) "" else bean.subtitle
            holder.getMemberNum().text =
                if (TextUtils.isEmpty(bean.subnum) || bean.subnum == "0") "" else bean.subnum + "人"
            // The listener is set again on every bind so that it captures the bean at the current
            // position, not the one the recycled view showed before.
            ViewClickHelper.setOnClickThrottle1500ms(holder.itemView,object :ViewClickHelper.OnThrottleClickListener{
                override fun onClick(v: View) {
                    // Keys read by the callback's receiver: channel name, channel id and avatar
                    // image URL.
                    val bundle = Bundle().apply {
                        putString("channel_select_name", bean.channelname)
                        putString("channel_select_id", bean.channelid)
                        putString("channel_avatar", bean.image)
                    }
                    onItemClick.invoke(bundle)
                }

            })
        } else if (holder is TitleViewHolder) {
            // Both branches set all four paddings because holders are reused; the first row gets
            // 8dp top padding, later titles 3dp, and all get 8dp bottom.
            if (position==0){
                holder.getTitle().setPadding(0,getDp2Px(8),0,getDp2Px(8))
            }else{
                holder.getTitle().setPadding(0,getDp2Px(3),0,getDp2Px(8))
            }
            holder.getTitle().text = if (TextUtils.isEmpty(bean.channelname)) "" else bean.channelname
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        if (viewType == typeChannel) {
            val view = inflater.inflate(R.layout.item_channel_selector, parent, false)
            ChannelViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_channelname, parent, false)
            TitleViewHolder(view)
        }

    inner class ChannelViewHolder(view: View): RecyclerView.ViewHolder(view){
        private var avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar_iv)
        private var name: AppCompatTextView = itemView.findViewById(R.id.name_tv)
        private var description: AppCompatTextView = itemView.findViewById(R.id.description_tv)
        private var memberNum: AppCompatTextView = itemView.findViewById(R.id.member_num)
        fun getAvatar():SimpleDraweeView = avatar
        fun getDescription(): AppCompatTextView = description
        fun getName(): AppCompatTextView = name
        fun getMemberNum(): AppCompatTextView = memberNum
    }

    inner class TitleViewHolder(view: View): RecyclerView.ViewHolder(view){
        private var title: AppCompatTextView = itemView.findViewById(R.id.title_tv)
        fun getTitle(): AppCompatTextView = title
    }

}
