/*
 * Builds one card of the hot-channel strip from a ChannelHotChildItemBean and rebuilds its
 * children on every bind call. A bean whose hotChannel is null becomes a narrow tile with an icon
 * and a label, and a click on it opens the channel list through UrlRouter. Any other bean becomes
 * a wider card with a label on top and one HotChannelItemView per channel. A null bean leaves the
 * view empty.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.router.UrlRouter
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.model.response.ChannelHotChildItemBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko._LinearLayout

class ChannelHotChildItemView(context: Context) : _LinearLayout(context) {
    init {
        setBackgroundResource(R.drawable.shape_white)
        // Starts at the list-card size, and bind sets the size again for each bean.
        layoutParams = LayoutParams(getDp2Px(240), getDp2Px(204))
        orientation = VERTICAL
        gravity = Gravity.LEFT
    }

    /**
     * Assigned only in the tile branch of bind, so reading it before that branch has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMoreConstrain: LinearLayout

    fun bind(bean: ChannelHotChildItemBean?) {
        // Clearing first lets the same view be bound again without stacking old children on top of
        // new ones; for a null bean, clearing is all that happens.
        removeAllViews()
        LogUtil.d(ChannelHotChildItemView::class.java.simpleName, bean.toString())
        if (bean == null) return
        if (bean.hotChannel == null) {
            // The tile is narrower than a list card (150dp against 240dp) but keeps the same 204dp
            // height.
            layoutParams = LayoutParams(getDp2Px(150), getDp2Px(204))
            mMoreConstrain = LinearLayout(context).apply {
                orientation = VERTICAL
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                simpleDraweeView {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(R.drawable.recommand_more)
                }.layoutParams = LinearLayout.LayoutParams(getDp2Px(49), getDp2Px(49)).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = getDp2Px(50)
                }
                val allChannelText = TextView(context).apply {
                    text = "全部频道"
                    textSize = 16f
                    setTextColor(0xFFFFAA00.toInt())
                }
                addView(allChannelText)
                allChannelText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = getDp2Px(14)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            addView(mMoreConstrain)
            // The click handler is attached through the 1500ms throttle helper rather than a plain
            // click listener.
            mMoreConstrain.setOnClickThrottle1500ms {
                UrlRouter.openUrl("mesport://channelalllist", context, context::startActivity)
            }

        } else {
            // Set again here because a view that last showed the tile would otherwise keep its
            // 150dp width.
            layoutParams = LayoutParams(getDp2Px(240), getDp2Px(204))
            addView(TextView(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                minWidth = getDp2Px(62)
                minHeight = getDp2Px(22)
                text = ""
                gravity = Gravity.CENTER
                setTextColor(0xFFFFFFFF.toInt())
                textSize = 12f
                text = bean.des
                setBackgroundResource(R.drawable.menu_top_logined_des_bg)
            })
            // Each channel gets its own row. With three channels the top margins are 20, 10 and
            // 10dp, and each row adds 10dp below, so the rows after the first sit 20dp apart.
            for (k in 0 until bean.hotChannel!!.size) {
                val v = HotChannelItemView(context)
                v.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = Gravity.LEFT
                        topMargin = if (k == 0) {
                            getDp2Px(20)
                        } else {
                            getDp2Px(10)
                        }
                        bottomMargin = getDp2Px(10)
                    }
                // Each row receives its channel together with the card's des text.
                v.bindChannel(bean.hotChannel?.get(k), bean.des)
                addView(v)
            }
        }
        // Asks for a new layout pass, since both the size and the children may have changed.
        requestLayout()
    }



}
