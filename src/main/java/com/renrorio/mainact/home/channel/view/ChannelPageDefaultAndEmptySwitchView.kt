/*
 * A full-size white panel shows either two stacked placeholder images or a centred "no content"
 * message. All three children are built once in the constructor. Afterwards, showDefaultView,
 * showEmptyView and hide only change visibility: each show call makes the panel visible and keeps
 * the images and the message mutually exclusive.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko._RelativeLayout

class ChannelPageDefaultAndEmptySwitchView(context: Context) : _RelativeLayout(context) {
    private val ivContentOne: SimpleDraweeView
    private val ivContentTwo: SimpleDraweeView
    private val tvEmptyContent: TextView


    init {
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.WHITE)
        setPadding(0, getDp2Px(15), 0, 0)
        // The text view is added first and then given RelativeLayout params. It starts GONE while
        // the images start visible, so a newly built panel shows the default state.
        tvEmptyContent = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
            visibility = View.GONE
            textSize = 13F
            setTextColor(resources.getColor(R.color.color_b3b3b3_A5))
            setText(R.string.channel_not_have_content)
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // The 100dp top padding pushes the message down inside the full-size text view, and
            // the gravity keeps it horizontally centred.
            setPadding(0, getDp2Px(100), 0, 0)
        }.also {
            addView(it)
            it.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        ivContentOne = simpleDraweeView {
            // A generated id is required because the second image is anchored BELOW this one.
            // Without an id, the check further down would throw AnkoException.
            id = ViewCompat.generateViewId()
            setActualImageResource(R.drawable.channelpage_default_content_pic)

            hierarchy?.run {
                setActualImageScaleType(ScaleType.FIT_XY)
                // With WRAP_CONTENT height, the ratio sets the height from the width: a 370px-wide
                // image becomes 200px tall. FIT_XY then stretches the picture to fill that box.
                aspectRatio = 1.85F
            }

        }.also {
            it.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        ivContentTwo = simpleDraweeView {
            setActualImageResource(R.drawable.channelpage_default_content_pic)

            hierarchy?.run {
                setActualImageScaleType(ScaleType.FIT_XY)
                aspectRatio = 1.85F
            }

        }.also {
            it.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The image below needs the first image's id as its anchor
                val anchorId = ivContentOne.id
                if (anchorId == View.NO_ID) throw AnkoException("Id is not set for $ivContentOne")
                addRule(RelativeLayout.BELOW, anchorId)
                // This leaves a 5dp gap between the two placeholder images.
                topMargin = getDp2Px(5)
            }
        }
    }

    public fun hide() {
        // Only the panel is hidden; the children keep their states until the next show call sets
        // them.
        if (visibility != View.GONE) visibility = View.GONE
    }

    /**
     * 顯示預設狀況下的畫面
     */
    public fun showDefaultView() {
        // The panel itself is made visible first, because hide may have set it to GONE.
        visibility = View.VISIBLE

        tvEmptyContent.visibility = View.GONE
        ivContentOne.visibility = View.VISIBLE
        ivContentTwo.visibility = View.VISIBLE
    }

    public fun showEmptyView() {
        visibility = View.VISIBLE
        tvEmptyContent.visibility = View.VISIBLE
        ivContentOne.visibility = View.GONE
        ivContentTwo.visibility = View.GONE

    }


}
