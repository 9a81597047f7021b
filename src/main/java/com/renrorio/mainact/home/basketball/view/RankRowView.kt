/*
 * Builds one row of a basketball standings table as a horizontal LinearLayout of seven TextViews
 * and fills it from either of two rank beans. Each textView block adds its child to this layout
 * when the property is initialised, so the order of the field declarations is the left-to-right
 * column order. Columns are zero-width children sized by layout weight, so they split the row in
 * proportion rather than by content.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.data.BasketNoNbaRankResponse
import com.renrorio.mainact.home.basketball.data.BasketRankResponse
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class RankRowView(context: Context) : LinearLayout(context){

    /**
     * This block is declared before the child properties, so orientation and clipping are set
     * before any column is added. Kotlin runs init blocks and property initialisers in source
     * order.
     */
    init {
        orientation = HORIZONTAL
        clipToPadding = false
        clipChildren = false
    }

    private val orderView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        // The literal is too large for Int, so Kotlin types it as Long. toInt() turns it into the
        // signed ARGB int that textColor takes.
        textColor = 0xff333333.toInt()
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    /**
     * With weight 2 and the other six columns at 1, the team name gets 2/8 of the row. maxLines
     * and END ellipsis keep long names on one line.
     */
    private val teamView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        textColor = 0xff333333.toInt()
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 2f
        }
    }

    private val countView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        textColor = 0xff333333.toInt()
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    private val winLostView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        textColor = 0xff333333.toInt()
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    private val winRateView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        textColor = 0xff333333.toInt()
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    private val gainMissView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        maxLines = 1
        textColor = 0xff333333.toInt()
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    private val subView: TextView = textView{
        textSize = 12f
        horizontalPadding = 8.getDp2Px()
        verticalPadding = 8.getDp2Px()
        gravity = Gravity.CENTER
        textColor = 0xff333333.toInt()
        layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
            weight = 1f
        }
    }

    fun bindRank(data: BasketRankResponse.RankBaseBean){
        // Both null and "0" display as "-". An order of "3" displays 3.
        orderView.text = if (data.order == null || data.order == "0"){
            "-"
        }else {
            data.order
        }

        teamView.text = data.team ?: "-"
        countView.text = data.count ?: "-"
        winLostView.text = data.winlost ?: "-"
        winRateView.text = data.winrate ?: "-"

        // A missing windiff shows blank, not "-". Status also maps an empty string to "-", while
        // the other fields map only null.
        gainMissView.text = data.windiff ?: ""
        subView.text = if (data.status.isNullOrEmpty()){
            "-"
        }else {
            data.status
        }
    }

    fun bindNoNbaRank(data: BasketNoNbaRankResponse.RankBean){
        orderView.text = if (data.order == null || data.order == "0"){
            "-"
        }else data.order

        teamView.text = data.team ?: "-"
        countView.text = data.count ?: "-"
        winLostView.text = data.winlost ?: "-"
        winRateView.text = data.winrate ?: "-"
        gainMissView.text = data.gainmiss ?: ""
        // Reassigning the params object makes the row re-measure with weight 2. The weights then
        // sum to 9, so team and gain/miss each get 2/9 of the width. The change stays on this
        // instance for later binds.
        val gainMissParams = gainMissView.layoutParams as LinearLayout.LayoutParams
        gainMissParams.weight = 2f
        gainMissView.layoutParams = gainMissParams
        subView.text = if (data.sub.isNullOrEmpty()){
            "-"
        }else {
            data.sub
        }
    }
}
