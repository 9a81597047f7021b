/*
 * Draws one cup ranking row as six centered 12sp text cells laid side by side. Anko adds each cell
 * to this layout as its property initializer runs, so declaration order is the left-to-right
 * column order. Init runs after all of them and only sets the orientation. bind copies the bean's
 * fields into the cells and computes the goal difference from two fields.
 */
package com.renrorio.mainact.home.football.view

import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.model.response.CupRankResponse
import com.facebook.stetho.common.LogUtil
import org.jetbrains.anko.textView

class CupRankItemView(context: Context) : LinearLayout(context) {
    private val standingText: TextView = textView {
        textSize = 12f
        topPadding = getDp2Px(8)
        bottomPadding = getDp2Px(8)
        gravity = Gravity.CENTER
        setTextColor(0XFF333333.toInt())

        // Zero width plus a weight splits the row's width by weight. The six cells weigh 1, 2, 1,
        // 2, 1 and 1, a total of 8, so this cell gets 1/8.
        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }

    private val nameText = textView {
        textSize = 12f
        topPadding = getDp2Px(8)
        bottomPadding = getDp2Px(8)
        gravity = Gravity.CENTER
        setTextColor(0XFF333333.toInt())

        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f)
            .apply {
                // LinearLayout.LayoutParams has no maxWidth, so inside apply this resolves to the
                // enclosing TextView. The name cell is capped at 50dp even though its weight of
                // 2/8 could give it more.
                maxWidth = getDp2Px(50)
            }
    }

    private val matchesText: TextView = textView {
        textSize = 12f
        topPadding = getDp2Px(8)
        bottomPadding = getDp2Px(8)
        gravity = Gravity.CENTER
        setTextColor(0XFF333333.toInt())

        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }

    private val recordText: TextView = textView {
        gravity = Gravity.CENTER
        textSize = 12f
        topPadding = getDp2Px(8)
        bottomPadding = getDp2Px(8)
        setTextColor(0XFF333333.toInt())

        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f)
    }

    private val goalDiffText: TextView = textView {
        textSize = 12f
        gravity = Gravity.CENTER

        topPadding = getDp2Px(8)
        bottomPadding = getDp2Px(8)
        setTextColor(0XFF333333.toInt())

        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }

    private val scoreText: TextView = textView {
        textSize = 12f
        topPadding = getDp2Px(8)
        bottomPadding = getDp2Px(8)
        gravity = Gravity.CENTER
        setTextColor(0XFF333333.toInt())

        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }

    init {
        orientation = HORIZONTAL


    }

    fun bind(data: CupRankResponse.CupRankBean) {
        standingText.text = data.standing
        nameText.text = data.sxname
        matchesText.text = data.matches_count
        // Wins, draws and losses are joined with slashes, e.g. 3, 1 and 0 give "3/1/0".
        recordText.text = "${data.win_count}/${data.draw_count}/${data.lost_count}"
        try {
            // The goal difference is innum minus lostnum after toInt() on each, e.g. 12 and 5 show
            // "7".
            goalDiffText.text = "${data.innum!!.toInt() - data.lostnum!!.toInt()}"
        } catch (e: Exception) {
            // Any exception from the two values, such as a null hitting !!, ends up here. The bean
            // is logged and the cell shows "_" instead of the bind failing.
            LogUtil.d(CupRankItemView::class.java.simpleName, data.toString())
            goalDiffText.text = "_"
            e.printStackTrace()
        }
        scoreText.text = data.score
    }
}
