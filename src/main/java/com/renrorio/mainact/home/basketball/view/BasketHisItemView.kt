/*
 * Builds one row of a basketball head-to-head history list and fills it from a match record. The
 * constructor lays out six weighted text columns in a horizontal LinearLayout. bind then writes
 * the date, league, teams, score and result into those columns. It colours the team whose name
 * matches the given home name, colours the result text by win or loss, and sets a click listener.
 * Tapping a row whose record has an fid opens BasketOddActivity for that fid.
 */
package com.renrorio.mainact.home.basketball.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.BasketOddActivity
import com.renrorio.mainact.home.basketball.data.HistoryVsDataResponse
import com.renrorio.click.ViewClickHelper
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat

/**
 * getMMDD builds its SimpleDateFormat without a locale, and the annotation suppresses that lint
 * warning for the whole class.
 */
@SuppressLint("SimpleDateFormat")
class BasketHisItemView(context: Context) : LinearLayout(context) {

    /**
     * Column views are kept in fields so bind can rewrite them. The away, score and home columns
     * are lateinit vars because they are assigned inside run lambdas, where a val cannot be
     * assigned.
     */
    private val dateText: TextView
    private val leagueText: TextView
    private lateinit var awayText: TextView
    private lateinit var scoreText: TextView
    private lateinit var homeText: TextView
    private val resultText: TextView

    init {
        orientation = HORIZONTAL
        dateText = textView {
            textSize = 12f
            padding = 8.dp2Px
            gravity = Gravity.CENTER
            textColor = 0xFF333333.toInt()
            // Every column uses width 0, so the widths follow the weights alone. The weights sum
            // to 13.9 (2.7, 2, 2, 3.7, 2, 1.5), so the score column, for example, gets 3.7/13.9,
            // about 27% of the row.
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2.7f
            }
        }

        leagueText = textView {
            textSize = 12f
            padding = 8.dp2Px
            gravity = Gravity.CENTER
            textColor = 0xFF333333.toInt()
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }

        // Away team column; one line with an END ellipsis truncates a long name instead of
        // wrapping it.
        textView {
            gravity = Gravity.CENTER
            textSize = 12f
            padding = 8.dp2Px
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textColor = 0xFF333333.toInt()
            maxLines = 1
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }.run { awayText = this }

        // The score column has the largest weight and no line limit, so a long score string wraps
        // rather than being cut.
        textView {
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xFF333333.toInt()
            padding = 8.dp2Px
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 3.7f
            }
        }.run { scoreText = this }

        textView() {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            textSize = 12f
            maxLines = 1
            padding = 8.dp2Px
            textColor = 0xFF333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }.run { homeText = this }

        resultText = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            padding = 8.dp2Px
            textColor = 0xFF333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 1.5f
            }
        }

    }

    /**
     * Called for each record shown. homeName picks which team to highlight; if it is null, a team
     * is highlighted only when its own name is also null.
     */
    fun bind(data: HistoryVsDataResponse.BaseMatchRecordBean, homeName: String?) {
        LogUtil.d(BasketHisItemView::class.java.simpleName, "homeName = $homeName,$data")
        // A new listener capturing this record is set on every bind, so a tap acts on the record
        // most recently bound to this row.
        ViewClickHelper.setOnClickThrottle1500ms(
            this,
            HistoryItemClickListener(data, this@BasketHisItemView)
        )

        // date must not be null here, because the !! throws otherwise. An empty or unparseable
        // date yields null, which leaves the column blank.
        dateText.text = getMMDD(data.date!!)
        leagueText.text = data.simpleleague
        // Shows the away score first, then the home score, then the total in brackets: ascore 98,
        // hscore 105 and total 203 give 98-105(203).
        scoreText.text = "${data.ascore}-${data.hscore}(${data.total})"
        // Both team colours are reset to grey first, so a highlight from an earlier bind does not
        // carry over to this record.
        awayText.textColor = 0xFF333333.toInt()
        homeText.textColor = 0xFF333333.toInt()
        // Team names are set only for the "胜" and "负" results; any other result leaves both names
        // as the previous bind left them.
        resultText.textColor = when (data.result1) {
            "胜" -> {
                // The team whose name equals homeName is coloured red on a win and blue on a loss;
                // the other keeps the default grey set above.
                if (data.awaysxname == homeName) {
                    awayText.textColor = 0xFFFF1E13.toInt()
                }
                awayText.text = data.awaysxname
                if (data.homesxname == homeName) {
                    homeText.textColor = 0xFFFF1E13.toInt()
                }
                homeText.text = data.homesxname
                0xFFFF1E13.toInt()
            }
            "负" -> {
                if (data.awaysxname == homeName) {
                    awayText.textColor = 0xFF2D72FF.toInt()
                }
                awayText.text = data.awaysxname
                if (data.homesxname == homeName) {
                    homeText.textColor = 0xFF2D72FF.toInt()
                }
                homeText.text = data.homesxname
                0xFF2D72FF.toInt()
            }
            else -> 0xFF333333.toInt()
        }
        resultText.text = data.result1
    }

    // Turns "yyyy-MM-dd" into "yy-MM-dd"; null for an empty date or one that cannot be parsed
    private fun getMMDD(date: String): String? {
        if (TextUtils.isEmpty(date)) {
            return null
        }
        var result: String? = null
        val format = SimpleDateFormat("yyyy-MM-dd")
        try {
            // Parsing and re-formatting with the same pattern normalises the text: a one-digit
            // month or day comes back zero-padded, and parse ignores anything after the date.
            result = format.format(format.parse(date))
            // substring(2) drops the first two characters, which are the century digits of a
            // four-digit year.
            result = result.substring(2, result.length)
        } catch (e: Exception) {
            // A parse failure is only logged; result stays null, so the date column ends up blank.
            LogUtil.e("getMMDD() ")
        }
        return result
    }

    /**
     * Holds the record and its row so a click can start the detail screen with the row's context.
     */
    private class HistoryItemClickListener(
        private val bean: HistoryVsDataResponse.BaseMatchRecordBean,
        private val owner: BasketHisItemView
    ) :
        ViewClickHelper.OnThrottleClickListener {
        override fun onClick(v: View) {
            // Does nothing when fid is null; otherwise it starts BasketOddActivity for that fid.
            bean.fid?.apply {
                BasketOddActivity.start(owner.context, bean.fid!!)
            }
        }
    }

}
