/*
 * Builds one card of the recommended-channel list as a ConstraintLayout assembled in code with the
 * Anko DSL. The init block creates two groups of views, all centred horizontally. One group shows
 * a real channel: avatar, name, subscribe button and subscriber count. The other is a hidden image
 * with "查看更多" text for a placeholder card. bindData uses the channel id to pick which group is
 * visible and sets the click handlers. setListener must be called before the subscribe button can
 * be tapped, because the lateinit listener is read inside that click.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.router.UrlRouter
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.model.response.ChannelRecommandBean
import com.renrorio.mesportstore.R
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.util.log.LogUtil
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.textView

/**
 *
 * 推荐频道列表中的每一个item view
 *
 */
class RecommandItemView(context: Context) : _ConstraintLayout(context) {

    /**
     * These ids live in the companion object, so they are generated once and shared by every card.
     * Constraints such as topToBottom refer to sibling views by these ids.
     */
    companion object {
        val sChannelIcoId = ViewCompat.generateViewId()
        val sChannelNameId = View.generateViewId()
        val sSubCribeId = View.generateViewId()
        val sMoreChannelId = View.generateViewId()
    }
    private val defaultAvatar = R.drawable.channel_default_avatar //默认头像

    private val mChannelIcon: SimpleDraweeView //频道头像
    private val mChannelName: TextView
    private val mSubcribeNum: TextView
    private val mSubcribeTv: TextView //订阅按钮
    private val mMoreTv: TextView
    private val mChannelEmpty: SimpleDraweeView

    /**
     * Reading this before setListener throws UninitializedPropertyAccessException. It is read only
     * when the subscribe button is clicked, so bindData works without it.
     */
    private lateinit var mListener: ChannelRecommandStubView.SubcribeListener

    init {
        setBackgroundResource(R.drawable.shape_white)

        mChannelIcon = simpleDraweeView {
            id = sChannelIcoId
            // The hierarchy is null-checked before use. If it is null, the avatar keeps the
            // default drawee settings with no circle, border or default image.
            val draweeHierarchy = hierarchy
            if (draweeHierarchy != null) {
                // Crops the avatar to a circle with a 1-pixel border. The default avatar is used
                // both while the image loads and when loading fails.
                val builder = RoundingParams()
                builder.setRoundAsCircle(true)
                builder.setBorderColor(ContextCompat.getColor(context, R.color.color_ffffff_A7_t70))
                builder.setBorderWidth(1f)
                draweeHierarchy.setRoundingParams(builder)
                draweeHierarchy.setPlaceholderImage(defaultAvatar, ScaleType.CENTER_INSIDE)
                draweeHierarchy.setFailureImage(defaultAvatar, ScaleType.CENTER_INSIDE)
                draweeHierarchy.setActualImageScaleType(ScaleType.CENTER_INSIDE)
            }
        }.lparams(getDp2Px(49), getDp2Px(49)) {
            // Constraining both the left and the right edge to the parent is what centres each
            // view horizontally. The same pattern is used for every view in the card.
            leftToLeft = PARENT_ID
            rightToRight = PARENT_ID
            topToTop = PARENT_ID
            topMargin = getDp2Px(15)
        }

        mChannelName = textView {
            id = sChannelNameId
            setTextColor(ContextCompat.getColor(context, R.color.standard_textcolor_c2))
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            leftToLeft = PARENT_ID
            rightToRight = PARENT_ID
            topToBottom = sChannelIcoId
            topMargin = getDp2Px(10)
        }

        mSubcribeTv = textView {
            id = sSubCribeId
            text = "订阅"
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.subcibe_button_drawable)
        }.lparams(getDp2Px(120), getDp2Px(34)) {
            leftToLeft = PARENT_ID
            rightToRight = PARENT_ID
            topToBottom = sChannelNameId
            topMargin = getDp2Px(20)
        }

        // The count has no id because no other view is constrained to it. Its bottom-to-parent
        // constraint with a 15dp margin closes the vertical chain of avatar, name, button and
        // count.
        mSubcribeNum = textView {
            setTextColor(ContextCompat.getColor(context, R.color.color_a0a8ac))
            textSize = 12.0f
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            leftToLeft = PARENT_ID
            rightToRight = PARENT_ID
            topToBottom = sSubCribeId
            topMargin = getDp2Px(6)
            bottomToBottom = PARENT_ID
            bottomMargin = getDp2Px(15)
        }


        // Starts GONE and becomes visible only through emptyChannel(true). mMoreTv below it is
        // anchored to this view through sMoreChannelId.
        mChannelEmpty = simpleDraweeView {
            id = sMoreChannelId
            visibility = View.GONE
            val draweeHierarchy = hierarchy
            if (draweeHierarchy != null) {
                draweeHierarchy.setPlaceholderImage(R.drawable.recommand_more, ScaleType.CENTER_INSIDE)
                draweeHierarchy.setActualImageScaleType(ScaleType.CENTER_INSIDE)
            }
        }.lparams(getDp2Px(49), getDp2Px(49)) {
            leftToLeft = PARENT_ID
            rightToRight = PARENT_ID
            topToTop = PARENT_ID
            topMargin = getDp2Px(50.5)
        }
        mMoreTv = textView {
            visibility = View.GONE
            text = "查看更多"
            setTextColor(ContextCompat.getColor(context, R.color.color_ffaa00))
            textSize = 16.0f
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            leftToLeft = PARENT_ID
            rightToRight = PARENT_ID
            topToBottom = sMoreChannelId
            topMargin = getDp2Px(13.5)
            bottomToBottom = PARENT_ID
            bottomMargin = getDp2Px(44.5)
        }
    }

    fun setListener(listener: ChannelRecommandStubView.SubcribeListener) {
        this.mListener = listener
    }

    /**
     * Each branch makes one group VISIBLE and the other GONE, so a card that is bound again with a
     * different kind of data never shows both groups.
     */
    private fun emptyChannel(isEmpty: Boolean) {
        if (isEmpty) {
            mChannelIcon.visibility = View.GONE
            mChannelName.visibility = View.GONE
            mSubcribeTv.visibility = View.GONE
            mSubcribeNum.visibility = View.GONE
            mChannelEmpty.visibility = View.VISIBLE
            mMoreTv.visibility = View.VISIBLE
        } else {

            mChannelIcon.visibility = View.VISIBLE
            mChannelName.visibility = View.VISIBLE
            mSubcribeTv.visibility = View.VISIBLE
            mSubcribeNum.visibility = View.VISIBLE
            mChannelEmpty.visibility = View.GONE
            mMoreTv.visibility = View.GONE
        }
    }

    /**
     * The position is passed unchanged to onSubCribe so the listener can tell which card was
     * tapped.
     */
    fun bindData(channel: ChannelRecommandBean, position: Int) {
        if (channel.channelid.isNullOrEmpty()) {
            //没有频道
            emptyChannel(true)
            // On a card with no channel, a click opens the all-channels list: UrlRouter resolves
            // the URL and the lambda starts the Intent it produces.
            setOnClickListener ({
                UrlRouter.openUrl("mesport://channelalllist", context) { it: Intent ->
                    context.startActivity(it)
                }
            })

        } else {
            emptyChannel(false)
            ImageLoader.loadUrl(mChannelIcon, channel.image)
            mChannelName.text = channel.channelname
            // Subscriber count examples: "1500" becomes "1000+人订阅". "1000" stays "1000人订阅",
            // because the test is strictly greater than. Null or "" becomes "0人订阅". A non-numeric
            // value such as "abc" makes parseInt throw; the error is logged and the previous text
            // is left in place.
            try {
                if (channel.subnum.isNullOrEmpty()) {
                    mSubcribeNum.text = "0人订阅"
                } else {
                    if (Integer.parseInt(channel.subnum!!) > 1000) {
                        mSubcribeNum.text = "1000+人订阅"
                    } else {
                        mSubcribeNum.text = channel.subnum + "人订阅"
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(RecommandItemView::class.java.simpleName, "error subnum")
            }

            // This click captures the channel and position from the current bind. It calls
            // mListener, so setListener must have been called by then.
            mSubcribeTv.setOnClickListener { mListener.onSubCribe(channel.channelid, position) }
            mSubcribeTv.setTextColor(ContextCompat.getColor(context, R.color.color_ffaa00))
            // The lambda reads channel.channelid again at click time. The emptiness check repeats
            // for that reason, and the !! below relies on it.
            setOnClickListener ({
                if (channel.channelid.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                ChannelPageNewActivity.actionStart(context,
                        channel.channelid!!)
            })
        }

    }
}
