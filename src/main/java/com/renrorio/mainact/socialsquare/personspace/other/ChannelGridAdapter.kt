/*
 * Shows a grid of subscribed channels, each cell with a circular avatar and a title, and opens the
 * channel page when a cell is tapped. onCreateViewHolder always inflates grid_chanel_item into a
 * ChannelViewHolder, which sets up the avatar's look once per holder. onBindViewHolder then fills
 * in the image and title from the item at that position and attaches the click.
 */
package com.renrorio.mainact.socialsquare.personspace.other

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * items is typed List<*>, so each bind checks the element's type at run time; a position holding
 * anything other than ChannelSubscribedItemBean is left unbound.
 */
class ChannelGridAdapter(private val context: Context, private val items: List<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items[position] is ChannelSubscribedItemBean) {
            // onCreateViewHolder only ever returns ChannelViewHolder, so this check passes for
            // every holder this adapter creates.
            if (holder is ChannelViewHolder) {
                ImageLoader.loadUrl(holder.avatarView, (items[position] as ChannelSubscribedItemBean).image)
                holder.nameView.text = (items[position] as ChannelSubscribedItemBean).title
                //圈子点击
                ViewClickHelper.setOnClickThrottle1500ms(holder.itemView, object : ViewClickHelper.OnThrottleClickListener {
                    override fun onClick(view: View) {
                        // Clicks go through ViewClickHelper's 1500 ms throttle. The page opens
                        // only when channelId is neither null nor empty, which is also what keeps
                        // the !! on the next line from failing.
                        if (!TextUtils.isEmpty((items[position] as ChannelSubscribedItemBean).channelId)) {
                            ChannelPageNewActivity.actionStart(context, (items[position] as ChannelSubscribedItemBean).channelId!!)
                        }
                    }
                })
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.grid_chanel_item, parent, false)
        return ChannelViewHolder(itemView)
    }

    /**
     * Styles the avatar once, when the holder is created, rather than on every bind. It becomes a
     * circle with a 1 px border in color_ffffff_A7_t70. The default channel avatar serves as both
     * the placeholder and the failure image, and all of them are scaled CENTER_INSIDE.
     */
    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: SimpleDraweeView
        val nameView: TextView
        private val defaultAvatarRes = R.drawable.channel_default_avatar

        init {
            avatarView = itemView.findViewById(R.id.avatar)
            val defaultAvatarUri = "res:///" + R.drawable.channel_default_avatar
            // 重置圆角参数
            avatarView.hierarchy?.let { hierarchy ->
                hierarchy.setRoundingParams(RoundingParams().apply {
                    setRoundAsCircle(true)
                    setBorderColor(androidx.core.content.ContextCompat.getColor(avatarView.context, R.color.color_ffffff_A7_t70))
                    setBorderWidth(1f)
                })
                hierarchy.setPlaceholderImage(defaultAvatarRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                hierarchy.setFailureImage(defaultAvatarRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)

            }
            nameView = itemView.findViewById(R.id.channel_name)

        }
    }
}
