/*
 * A placeholder shown while loading or after a failure: a logo sized 80dp square, with a centered
 * message below it. noticeView is exposed so callers can attach a click for retrying, and text
 * reads and writes that message.
 */
package com.renrorio.util.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R

/**
 * 加载中/加载失败时占位的Logo视图：上方Logo，下方提示文字（noticeView，点击可重试）
 */
class EsunLogoView(context: Context) : LinearLayout(context) {

    /**
     * It is typed as View, but init always assigns a TextView, so the casts in text hold.
     */
    val noticeView: View

    /**
     * 提示文字
     */
    var text: CharSequence?
        get() = (noticeView as TextView).text
        set(value) {
            (noticeView as TextView).text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ImageView(context).apply { setImageResource(R.drawable.home_title_logo) },
                LayoutParams(80.dp2Px, 80.dp2Px))
        noticeView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(0xff999999.toInt())
            // 10dp of vertical padding separates the message from the logo and enlarges its touch
            // area.
            setPadding(0, 10.dp2Px, 0, 10.dp2Px)
        }
        addView(noticeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
