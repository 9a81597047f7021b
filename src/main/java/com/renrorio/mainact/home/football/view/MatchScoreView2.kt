/*
 * Shows one match as a clickable row of date, league, home name, score, away name and result. bind
 * fills the columns, highlights whichever side equals the given team, colors the result and
 * attaches a click that opens the match detail screen. getMMDD shortens the date for display. All
 * child views are created once in init, and bind can run many times on the same view.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.MatchBean
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import java.text.SimpleDateFormat

class MatchScoreView2(context: Context) : LinearLayout(context, null, 0) {
    private val dateTv: TextView
    private val leagueTv: TextView
    private lateinit var mHomeNameTv: TextView
    private lateinit var mVsConinTv: TextView
    private lateinit var mWaysNameTv: TextView
    private val resultTv: TextView
    init {
        setOrientation(LinearLayout.HORIZONTAL)
        dateTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 2f
            }
        }
        leagueTv = textView {
            textSize = 12f
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 2f
            }
        }

        // The nested row holds home name, score and away name; its weight 3 of the total 8 gives
        // it 3/8 of the row width.
        linearLayout {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 3f
            }
            mHomeNameTv = textView {
                // Right-aligning the home name and left-aligning the away name keeps both names
                // against the score between them.
                gravity = Gravity.RIGHT
                textSize = 12f
                horizontalPadding = 8.dp2Px
                verticalPadding = 8.dp2Px
                maxLines = 1
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textColor = 0xff333333.toInt()
            }.lparams(0, ViewGroup.LayoutParams.MATCH_PARENT) {
                weight = 1f
            }
            mVsConinTv = textView {
                gravity = Gravity.CENTER
                textSize = 12f
                padding = 8.dp2Px
                textColor = 0xff333333.toInt()
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mWaysNameTv = textView {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.LEFT
                textSize = 12f
                maxLines = 1
                horizontalPadding = 8.dp2Px
                verticalPadding = 8.dp2Px
                textColor = 0xff333333.toInt()
            }.lparams(0, ViewGroup.LayoutParams.MATCH_PARENT) {
                weight = 1f
            }
        }
        resultTv = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            horizontalPadding = 8.dp2Px
            verticalPadding = 8.dp2Px
            textColor = 0xff333333.toInt()

            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        }
    }


    fun bind(data: MatchBean,team:String?) {
        // A new listener is built on each bind so the click carries the bean now shown; passing
        // data twice means the listener's fid check covers the fid it opens.
        ViewClickHelper.setOnClickThrottle1500ms(this, MatchDetailClickListener(data,this,data))
        // matchdate must be non-null here, or the !! throws.
        dateTv.text = getMMDD(data.matchdate!!)
        leagueTv.text = data.simplegbname
        mVsConinTv.text = "${data.homescore}:${data.awayscore}"
        mHomeNameTv.text = data.homesxname
        mWaysNameTv.text = data.awaysxname
        // Both names go back to the default gray before highlighting, so a view bound again
        // doesn't keep an earlier match's highlight; if both names equal team, both are
        // highlighted.
        mHomeNameTv.textColor = 0xff333333.toInt()
        mWaysNameTv.textColor = 0xff333333.toInt()
        if(team!=null&&data.homesxname==team){
            mHomeNameTv.textColor = 0xffffaa00.toInt()
        } 
        if(team!=null&&data.awaysxname==team){
            mWaysNameTv.textColor = 0xffffaa00.toInt()
        }

        // The three strings mean win, loss and draw and are shown in red, blue and green; any
        // other value, null included, falls back to the default gray.
        resultTv.textColor = when (data.result1) {
            "胜" -> 0xffff1e13.toInt()
            "负" -> 0xff2d72ff.toInt()
            "平" -> 0xff1ace5b.toInt()
            else -> 0xff333333.toInt()
        }
        resultTv.text= data.result1
    }

    // Reformats a yyyy-MM-dd date and drops its first two characters.
    private fun getMMDD(date: String): String? {
        // Empty input returns null without parsing.
        if (TextUtils.isEmpty(date)) {
            return null
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        var formatted: String? = null
        // Formatting with the same pattern writes the year as four digits, so dropping two
        // characters leaves yy-MM-dd; formatted is only set after parsing succeeds, so a parse
        // failure logs and returns null.
        return try {
            val result = format.format(format.parse(date))
            formatted = result
            result.substring(2, result.length)
        } catch (e: Exception) {
            LogUtil.e("getMMDD() ")
            formatted
        }
    }

}
