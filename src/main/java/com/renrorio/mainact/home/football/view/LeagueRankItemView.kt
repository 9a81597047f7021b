/*
 * Builds one standings row as seven horizontal text columns and fills them from a BaseData. The
 * init block creates every column once, so bind only sets text and never touches layout. Columns
 * share width by weight in the ratio 1:2:1:1:2:1:1 for standing, name, league name, match count,
 * win/draw/lost, innum/lostnum and score.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.LeagueRankResponse
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding

/**
 * Null attributes and style 0 leave all styling to the init block.
 */
class LeagueRankItemView(context: Context) : LinearLayout(context, null, 0) {
    private val standingTv: TextView
    private val teamNameTv: TextView
    private val leagueNameTv: TextView
    private val matchCountTv: TextView
    private val winDrawLostTv: TextView
    private val goalDiffTv: TextView
    private val pointsTv: TextView

    init {
        setOrientation(LinearLayout.HORIZONTAL)
        // Each textView call appends a child to this layout, so the order of these blocks is the
        // left-to-right column order.
        standingTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            // Zero width with a weight hands out width by share of the total weight 9, so this
            // column gets 1/9, about 40px of a 360px row.
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        }
        teamNameTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            // One line with an end ellipsis keeps long names from growing the row height; at
            // weight 2 this column gets 80px of a 360px row.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 2f
            }
        }
        leagueNameTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            // Truncated like the name column, but at weight 1 it gets half that width.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        }
        matchCountTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        }
        winDrawLostTv = textView {
            gravity = Gravity.CENTER
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()

            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 2f
            }
        }
        goalDiffTv = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        }
        pointsTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        }
    }


    /**
     * Every column is overwritten on each call, so a reused row never shows values from the item
     * it showed before.
     */
    fun bind(data: LeagueRankResponse.BaseData) {
        standingTv.text = data.standing
        teamNameTv.text = data.name
        leagueNameTv.text = data.leaguename
        matchCountTv.text = data.matches_count
        // Win, draw and lost join with slashes, so 10, 3 and 2 show as 10/3/2.
        winDrawLostTv.text = "${data.win}/${data.draw}/${data.lost}"
        // innum and lostnum join the same way, so 25 and 12 show as 25/12.
        goalDiffTv.text = "${data.innum}/${data.lostnum}"
        pointsTv.text = data.score
    }

}
