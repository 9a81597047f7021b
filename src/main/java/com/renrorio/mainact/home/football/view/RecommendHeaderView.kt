/*
 * Builds a fixed header for article lists: one bold 14sp line of text with 15dp side and 12dp
 * vertical padding, and nothing to bind.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.widget.LinearLayout
import com.renrorio.esunlibrary.util.other.dp2Px
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/**
 * 文章列表为推荐卡片时的头部：说明下方是推荐的文章。
 */
class RecommendHeaderView(context: Context) : LinearLayout(context, null, 0) {

    init {
        orientation = VERTICAL
        setPadding(15.dp2Px, 12.dp2Px, 15.dp2Px, 12.dp2Px)
        textView {
            text = "暂无本场比赛文章，为您推荐"
            textSize = 14f
            textColor = 0xFF333333.toInt()
            paint.isFakeBoldText = true
        }
    }
}
