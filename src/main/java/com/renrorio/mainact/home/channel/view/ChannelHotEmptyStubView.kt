/*
 * Shows a centered empty-state placeholder: an image, a grey prompt text and an outlined refresh
 * button stacked vertically, at least 300 dp high. The children are built once in the init block,
 * but the texts, the button styling and size and the throttled click handler are applied in
 * applyState each time the view is attached to a window. A click goes to the listener last set
 * through setOnClickEventListener, and does nothing if none is set.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ChannelHotEmptyStubView(context: Context) : _LinearLayout(context) {

    /**
     * Implemented by the host to reload its data when the refresh button is tapped.
     */
    interface OnClickEventListener {

        fun onRefreshListener()
    }

    private val mImage: ImageView
    private val mPromote: TextView
    private val mButton: TextView
    private var mListener: OnClickEventListener? = null

    init {
        setMinimumHeight(300.dp2Px)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        mImage = imageView {

            setImageResource(R.drawable.channel_no_data_img)
        }.lparams(78.dp2Px, 60.dp2Px)

        mPromote = textView {
            textSize = 13f
            textColor = 0xFFB3B3B3.toInt()
        }.lparams(wrapContent, wrapContent) {
            topMargin = 28.dp2Px
        }
        mButton = textView {
            gravity = Gravity.CENTER
            textSize = 16f
            visibility = View.VISIBLE


        }.lparams(205.dp2Px, 45.dp2Px) {
            topMargin = 21.dp2Px
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyState()

    }

    private fun applyState() {
        mPromote.text = "暂无数据"
        mButton.text = "刷新"
        val stateButton = mButton
        stateButton.textColor = 0xFF666666.toInt()
        val drawable = GradientDrawable()
        drawable.setStroke(1, 0xFF787878.toInt())
        drawable.cornerRadius = 15.dp2Px.toFloat()
        stateButton.backgroundDrawable = drawable
        // Replaces the 205 by 45 dp layout params set in init with 100 by 30 dp, keeping the 21 dp
        // top margin.
        stateButton.lparams(100.dp2Px, 30.dp2Px) { topMargin = 21.dp2Px }

        // The listener field is read when the click fires, so a listener set after attach still
        // gets the event.
        ViewClickHelper.setOnClickThrottle1500ms(mButton, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
                mListener?.onRefreshListener()
            }
        })


    }

    fun setOnClickEventListener(listener: OnClickEventListener) {
        mListener = listener
    }


}
