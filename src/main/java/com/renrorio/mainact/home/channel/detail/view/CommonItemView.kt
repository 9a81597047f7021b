/*
 * Builds a tile in code from a circular avatar, a small status badge pinned to the avatar's
 * bottom-right corner, and a two-line caption under it, then fills the tile from one of two
 * channel bean types. The constructor lays out the views once. bind must then be called to load
 * the content and replace the placeholder click handler. The badge and the tap action depend on
 * the bean: usual channels get a remove action, and subscribed items get an add action only while
 * their selectStatus is "0".
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.UsualUseChannelActivity
import com.renrorio.mainact.home.channel.model.response.UsualChannelBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

class CommonItemView(context: Context) : _ConstraintLayout(context) {

    /**
     * Serves as both the placeholder and the failure image, so an avatar that is still loading
     * looks the same as one that failed to load.
     */
    private val defaultAvatarRes = R.drawable.channel_default_avatar

    private var avatarView: SimpleDraweeView
    private var titleView: TextView
    private var statusIcon: ImageView

    init {
        // The avatar must carry contentId, because the badge and the caption attach their
        // constraints to that id.
        avatarView = simpleDraweeView {
            id = contentId
            hierarchy?.run {
                roundingParams = RoundingParams().apply {
                    setRoundAsCircle(true)
                    setBorderWidth(1f)
                }
                setPlaceholderImage(defaultAvatarRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                setFailureImage(defaultAvatarRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            }
        }.lparams(width = 49.dp2Px, height = 49.dp2Px) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = 17.dp2Px
            bottomMargin = 10.dp2Px
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // The badge is added after the avatar, so it is drawn on top where its 19dp box overlaps
        // the avatar's bottom-right corner.
        statusIcon = imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(width = 19.dp2Px, height = 19.dp2Px) {
            rightToRight = contentId
            bottomToBottom = contentId
        }

        titleView = textView {
            id = titleViewId
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.CENTER
            maxLines = 2
            text = ""
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(width = 49.dp2Px) {
            leftToLeft = contentId
            rightToRight = contentId
            topMargin = 10.dp2Px
            bottomMargin = 12.5.dp2Px
            topToBottom = contentId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Setting a listener makes the tile clickable from the start, so it consumes taps even
        // before bind installs the real handler.
        setOnClickListener {
            //donothing
        }
    }

    /**
     * These ids are generated once and shared by every instance, which works because each tile
     * resolves its constraints only among its own children.
     */
    companion object {
        private val contentId = ViewCompat.generateViewId()
        private val titleViewId = View.generateViewId()

    }

    /**
     * Only the two known bean types are handled, and any other value changes nothing, so the tile
     * keeps the image, text and click handler it already had. Each handled call replaces the
     * previous click listener.
     */
    fun bind(reflectBean: Any, listener: UsualUseChannelActivity.ChannelClickListener) {
        if (reflectBean is UsualChannelBean) {
            ImageLoader.loadUrl(avatarView, reflectBean.image)
            titleView.text = reflectBean.channelname
            statusIcon.setImageResource(R.drawable.delete_common)
            setOnClickListener {
                listener.onRemoveChannel(reflectBean)
            }

        } else if (reflectBean is ChannelSubscribedItemBean) {
            ImageLoader.loadUrl(avatarView, reflectBean.image)
            titleView.text = reflectBean.title
            // Only a selectStatus of exactly "0" shows the add badge, and any other value,
            // including null, hides the badge.
            if ("0" == reflectBean.selectStatus) {
                statusIcon.setImageResource(R.drawable.add_common)
                statusIcon.visibility = View.VISIBLE
            } else {
                statusIcon.visibility = View.GONE
            }
            LogUtil.d(CommonItemView::class.java.simpleName, "selectStatus" + reflectBean.selectStatus)

            // The status is read again from the same bean object at tap time, so a tap adds the
            // channel only if the bean still holds "0" at that moment, and otherwise the tap is
            // ignored.
            setOnClickListener {
                if (reflectBean.selectStatus == "0") {
                    listener.onAddChannel(reflectBean)
                }
            }
        }

    }
}
