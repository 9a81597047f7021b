/*
 * Lays out one match as a horizontal row of date, league and a centre block of two team names
 * around a VS label, and fills it from either a basketball or a football match bean. The width is
 * shared by weights 2:2:6, and inside the centre block the two names split the space left after
 * the VS label. Both bind methods write the texts; only the basketball one changes the name
 * weights and adds a tap handler, and only the football one recolours a name.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.BasketOddActivity
import com.renrorio.mainact.home.basketball.data.BasketFeatureResponse
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat

class MatchInfoRowView @JvmOverloads constructor(context: Context) : LinearLayout(context) {

    private val dateTv: TextView
    private val leagueTv: TextView
    /**
     * These are lateinit rather than val because they are assigned inside the nested linearLayout
     * lambda, where Kotlin does not allow initialising a val.
     */
    private lateinit var mHomeNameTv: TextView
    private lateinit var mWaysNameTv: TextView
    private lateinit var mVsConinTv: TextView

    init {
        orientation = HORIZONTAL
        dateTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            gravity = Gravity.CENTER
            textColor = 0xff333333.toInt()
            // A zero width with a weight makes the row split its width by weight alone: here 2 of
            // the 10 weight units.
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply { weight = 2f }
        }
        leagueTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            gravity = Gravity.CENTER
            textColor = 0xff333333.toInt()
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply { weight = 2f }
        }
        linearLayout {
            orientation = HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply { weight = 6f }
            mHomeNameTv = textView {
                gravity = Gravity.RIGHT
                textSize = 12f
                horizontalPadding = 8.dp2Px
                verticalPadding = 8.dp2Px
                textColor = 0xff333333.toInt()
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(0, matchParent) { weight = 1f }
            mVsConinTv = textView {
                gravity = Gravity.CENTER
                textSize = 12f
                padding = 8.dp2Px
                maxLines = 1
                textColor = 0xff333333.toInt()
            }.lparams(wrapContent, matchParent)
            mWaysNameTv = textView {
                gravity = Gravity.LEFT
                textSize = 12f
                horizontalPadding = 8.dp2Px
                verticalPadding = 8.dp2Px
                maxLines = 1
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textColor = 0xff333333.toInt()
            }.lparams( 0, matchParent ){ weight = 1f }
        }
    }

    // Reformats a yyyy-MM-dd date without the century digits; null for an empty date.
    private fun getMMdd(date: String): String? {
        if (TextUtils.isEmpty(date)) {
            return null
        }
        // Parsing and then formatting back yields a normalised ten-character year-month-day
        // string, so substring(2) keeps its last eight characters. A value that fails to parse
        // reaches the catch while formatted is still null, so null is returned.
        val format = SimpleDateFormat("yyyy-MM-dd")
        var formatted: String? = null
        return try {
            formatted = format.format(format.parse(date))
            formatted.substring(2, formatted.length)
        } catch (e: Exception) {
            LogUtil.e("getMMDD() ")
            formatted
        }
    }

    fun bindBasketMatch(data: BasketFeatureResponse.BaseMatchBean) {
        // matchdate must not be null here, because the !! throws before anything is bound.
        dateTv.text = getMMdd(data.matchdate!!)
        leagueTv.text = data.simpleleague
        mVsConinTv.text = "VS"
        mWaysNameTv.apply {
            (layoutParams as LinearLayout.LayoutParams).weight = 1f
            layoutParams= layoutParams
        }
        // Reassigning the same params object makes the view request a new layout, so the changed
        // weight takes effect; home and away both end at weight 2, which is an even split.
        mHomeNameTv.apply {
            (layoutParams as LinearLayout.LayoutParams).weight = 2f
            gravity = Gravity.RIGHT
            layoutParams = layoutParams
        }
        mWaysNameTv.apply {
            (layoutParams as LinearLayout.LayoutParams).weight = 2f
            gravity = Gravity.LEFT
            layoutParams = layoutParams
        }
        // In this row the away team's name goes in the left, right-aligned slot and the home
        // team's name goes in the right slot.
        mHomeNameTv.text = data.awaysxname
        mWaysNameTv.text = data.homesxname
        // A tap opens the match, as a head-to-head row does; a match without fid opens nothing.
        ViewClickHelper.setOnClickThrottle1500ms(this, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
                data.fid?.let { BasketOddActivity.start(context, it) }
            }
        })
    }
    fun bindFootballMatch(data: FetureMatchBean, highlightTeam : String?) {
        dateTv.text = getMMdd(data.matchdate!!)
        leagueTv.text = data.simpleleague
        mVsConinTv.text = "VS"
        mHomeNameTv.text = data.homesxname
        mWaysNameTv.text = data.awaysxname
        // A name is recoloured only on an exact string match with a non-null highlightTeam.
        if (highlightTeam != null && data.homesxname == highlightTeam) {
            mHomeNameTv.textColor = 0xFFffaa00.toInt()
        }
        if (highlightTeam != null && data.awaysxname == highlightTeam) {
            mWaysNameTv.textColor = 0xFFffaa00.toInt()
        }
    }
}
