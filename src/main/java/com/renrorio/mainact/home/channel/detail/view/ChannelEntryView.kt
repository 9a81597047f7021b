/*
 * Builds a channel tile in code with Anko: a circular Fresco image, a "recent" badge overlapping
 * it, and a title of up to two lines below it. init creates the three children and stores them in
 * lateinit properties, which bind then fills from a UsualChannelBean. A bean with a channel id
 * opens that channel's page. A bean without one becomes the channel-list entry at index 0 and the
 * edit entry at any other index.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.renrorio.router.UrlRouter
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.model.response.UsualChannelBean
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mesportstore.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.textView

/*
 * 频道图标View组件
 *
 **/
class ChannelEntryView(context: Context) : _ConstraintLayout(context) {

    /**
     * Serves as both the placeholder and the failure image, so a pending load and a failed load
     * show the same drawable.
     */
    private val placeholderRes = R.drawable.channel_default_avatar

    companion object {
        /**
         * These ids are generated once and shared by every instance; constraints only resolve them
         * among this tile's own children.
         */
        private val imageViewId = ViewCompat.generateViewId()
        private val titleId = View.generateViewId()
    }

    /**
     * Every branch sets the title, icon, badge visibility and click listener, so a reused tile
     * keeps nothing from its previous bean. Example: an empty channelid at index 3 gives the "编辑"
     * tile that opens the edit route.
     */
    fun bind(usualChannelBean: UsualChannelBean, index: Int) {
        if (usualChannelBean.channelid.isNullOrEmpty()) {
            // 没有频道id的话，有2种情况： 1.第一个图标用于频道列表；2.其他图标用于频道编辑
            if (index == 0) {
                titleView.text = "发现频道"
                iconView.setImageResource(R.drawable.more_channel)
                recentTag.visibility = View.GONE
                setOnClickListener { openChannelList(it) }
            } else {
                titleView.text = "编辑"
                iconView.setImageResource(R.drawable.common_edit)
                recentTag.visibility = View.GONE
                setOnClickListener { openChannelEdit(it) }
            }
        } else {
            titleView.text = usualChannelBean.channelname
            ImageLoader.loadUrl(iconView, usualChannelBean.image)
            // 是否最近访问
            if (usualChannelBean.isrecent == "1") {
                recentTag.visibility = View.VISIBLE
            } else {
                recentTag.visibility = View.GONE
            }
            setOnClickListener { openChannelPage(usualChannelBean, it) }
        }
    }

    // 打开频道列表页
    private fun openChannelList(view: View) {
        UrlRouter.openUrl(
            "mesport://channelalllist",
            context,
            context::startActivity
        )
    }

    // 打开频道编辑页
    private fun openChannelEdit(view: View) {

        UrlRouter.openUrl("mesport://editchannel", context, context::startActivity)
    }

    // 打开频道页
    private fun openChannelPage(channel: UsualChannelBean, view: View) {
        // The listener captures the bean itself, so this check still guards against a channelid
        // that was cleared after bind ran.
        if (channel.channelid == null) return
        ChannelPageNewActivity.actionStart(context, channel.channelid!!)
    }

    // 频道图标
    private lateinit var iconView: SimpleDraweeView
    // 最近访问标签
    private lateinit var recentTag: TextView
    // 频道标题
    private lateinit var titleView: TextView

    /**
     * Children are added in the order icon, badge, title, so the badge draws over the icon. The
     * badge spans 8.5–27.5dp from the top and starts 29dp into the 49dp-wide icon, so it covers
     * the icon's upper right and extends 31dp past its right edge.
     */
    init {
        // 频道图标
        val rIcon = simpleDraweeView {
            id = imageViewId
            hierarchy?.apply {
                val roundingParams = RoundingParams().apply {
                    setRoundAsCircle(true)
                    setBorderWidth(1f)
                }
                setRoundingParams(roundingParams)
                setPlaceholderImage(placeholderRes, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
                setFailureImage(placeholderRes, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
                setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
            }
        }.lparams(49.dp2Px, 49.dp2Px) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = 17.dp2Px
            bottomMargin = 10.dp2Px
            // Pinning both left and right to the parent centers the icon horizontally.
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }
        this@ChannelEntryView.iconView = rIcon

        // 最近访问标签
        val rRecentTag = textView {
            textSize = 10f
            setTextColor(Color.WHITE)

            // Hex literals above 0x7FFFFFFF are Long in Kotlin; toInt() keeps the same 32 bits as
            // the ARGB Int that Android colors use.
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0xFFFF5547.toInt(), 0xFFFF1E13.toInt()))
            gradientDrawable.cornerRadius = 10.dp2Px.toFloat()
            gradientDrawable.setStroke(2.dp2Px, 0xFFF4F4F4.toInt())
            setBackgroundDrawable(gradientDrawable)
            text = "最近访问"
            gravity = Gravity.CENTER
        }.lparams(51.dp2Px, 19.dp2Px) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = 8.5.dp2Px
            // The badge is placed from the icon's left edge, not its right edge, and has no id
            // because no other view is constrained to it.
            leftToLeft = imageViewId
            leftMargin = 29.dp2Px
        }
        this@ChannelEntryView.recentTag = rRecentTag

        // 频道标题
        val rTitle = textView {
            id = titleId
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.CENTER
            // Long names wrap onto a second line and then end in an ellipsis, inside the same 49dp
            // width as the icon.
            maxLines = 2
            text = "测试频道"
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(49.dp2Px, ViewGroup.LayoutParams.WRAP_CONTENT) {
            leftToLeft = imageViewId
            rightToRight = imageViewId
            topMargin = 10.dp2Px
            bottomMargin = 15.dp2Px
            // Constrained both below the icon and to the parent's bottom, the title is centered in
            // any leftover height. Without extra height, it sits 10dp under the icon with 15dp
            // below it.
            topToBottom = imageViewId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        this@ChannelEntryView.titleView = rTitle
    }


}
