/*
 * Builds one horizontal row showing a channel: a circular avatar on the left, and a column with
 * the channel name above a second line of detail. bindChannel fills the row from a
 * HotChannelItemBean and chooses the second line by sort type. It also installs a throttled click
 * that opens ChannelPageNewActivity for the bean's channel id.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.model.response.HotChannelItemBean
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.simpleDraweeView
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.`$$Anko$Factories$Sdk25ViewGroup`
import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko._LinearLayout

class HotChannelItemView(context: Context): _LinearLayout(context) {

    private lateinit var mChannelName: TextView
    private lateinit var mSubNum:TextView
    private val avatarView: SimpleDraweeView

    init {
        // 0 is LinearLayout.HORIZONTAL, so the avatar and the info column sit side by side.
        orientation = 0
        avatarView = simpleDraweeView {
            val iv = this
            // Rounds the image to a circle and shows the default channel avatar, centered inside,
            // both while loading and when the load fails. If the hierarchy is null, none of this
            // is set.
            iv.hierarchy?.let {
                val roundingParams = RoundingParams()
                roundingParams.setRoundAsCircle(true)
                it.setRoundingParams(roundingParams)
                it.setPlaceholderImage(R.drawable.channel_default_avatar, ScaleType.CENTER_INSIDE)
                it.setFailureImage(R.drawable.channel_default_avatar, ScaleType.CENTER_INSIDE)
            }
        }.apply {
            // A fixed 34dp square, placed 15dp in from the row's left edge.
            layoutParams = LinearLayout.LayoutParams(getDp2Px(34), getDp2Px(34)).apply {
                leftMargin = getDp2Px(15)
            }
        }

        // views are built through the layout factories with the wrapped context of their parent
        val infoLayout = `$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
            orientation = LinearLayout.VERTICAL
            mChannelName = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
                text = ""
                textSize = 15f
                setTextColor(0xFF333333.toInt())
                paint.isFakeBoldText = true
                gravity = Gravity.LEFT
                maxLines = 1
                // A long name stays on one line and is cut with an ellipsis at the end.
                ellipsize = TextUtils.TruncateAt.END
            }
            addView(mChannelName)
            mChannelName.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                rightMargin = getDp2Px(15)
            }
            mSubNum = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
                text = ""
                textSize = 11f
                setTextColor(0xFFA0A8AC.toInt())
                paint.isFakeBoldText = true
                gravity = Gravity.LEFT
            }
            addView(mSubNum)
        }
        addView(infoLayout)
        // Zero width with weight 1 lets the column take the width the avatar leaves.
        infoLayout.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = getDp2Px(10)
            weight = 1f
        }

    }

    fun bindChannel(bean: HotChannelItemBean?,sortType: String?){
        // A null bean changes nothing, so the row keeps the content it showed before.
        if (bean != null){
            mChannelName.text = bean.channelname
            ImageLoader.loadUrl(avatarView,bean.image)
            // Only the two listed sort types write the second line. For the first, a subnum of 12
            // gives "12人订阅"; for the second, the line shows addtime as text. Any other value, null
            // included, leaves the previous text in place.
            when(sortType){
                "最多订阅" ->{
                    mSubNum.text = "${bean.subnum}人订阅"
                }
                "最新订阅" ->{
                    mSubNum.text = bean.addtime.toString()
                }
            }

            // The listener captures this bean, and a bean without a channel id makes the click a
            // no-op.
            ViewClickHelper.setOnClickThrottle1500ms(this,object : ViewClickHelper.OnThrottleClickListener{
                override fun onClick(view: View) {
                    if (bean.channelid == null) return
                    ChannelPageNewActivity.actionStart(context,bean.channelid!!)
                }
            })
        }
    }
}
