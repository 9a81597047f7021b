package com.renrorio.util.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.mesportstore.R

/**
 * The app's logo with a line of notice text under it (loading, retry), shown while a page has no
 * content yet. Taps on the notice are for the owner to handle.
 */
class EsunLogoView(context: Context) : LinearLayout(context) {

    private val mNoticeView = TextView(context)

    val noticeView: View
        get() = mNoticeView

    var text: CharSequence?
        get() = mNoticeView.text
        set(value) {
            mNoticeView.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ImageView(context).apply { setImageResource(R.drawable.home_title_logo) })
        mNoticeView.gravity = Gravity.CENTER
        mNoticeView.setPadding(0, 30, 0, 30)
        mNoticeView.setTextColor(context.resources.getColor(R.color.color_999999))
        addView(mNoticeView)
    }
}
