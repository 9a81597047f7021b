/*
 * Shows one row of odds history as six weighted text cells built in code with Anko: an optional
 * handicap line, three prices, a payout rate and an update time. The constructor builds the cells
 * once, and bindData2 fills them from an OddsingleItemBean, so the same row view can be bound
 * again with new data. Each price cell's text color comes from its matching change code. Any value
 * that is missing or not a number is shown as "-".
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.mainact.home.football.model.response.OddsingleItemBean
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import java.text.DecimalFormat

class OddsChangeRowView(context: Context) : LinearLayout(context) {

    /**
     * Has weight 2 and starts GONE, so it takes no width until shown. The row's weights sum to 19
     * without it and 21 with it.
     */
    private val handicapView: TextView

    private val winView: TextView
    private val drawView: TextView
    private val lostView: TextView
    private val payRateView: TextView
    private val updateTimeView: TextView

    init {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = HORIZONTAL

        // Hidden until a handicap line is bound
        handicapView = textView {
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 2f }
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xFF333333.toInt()
        }

        winView = textView {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 3f }
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xFF333333.toInt()
        }

        drawView = textView {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 3f }
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xFF333333.toInt()
        }

        lostView = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            textColor = 0xFF333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 3f }
        }

        payRateView = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            textColor = 0xFF333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 3f }
        }

        updateTimeView = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            // The update time uses its own color, and its weight of 7 gives it 7/19 of the width
            // while the handicap cell is hidden.
            textColor = 0xFFA0A8AC.toInt()
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 7f }
        }

    }

    fun bindData2(data: OddsingleItemBean) {
        LogUtil.d(OddsChangeRowView::class.java.simpleName, "bindData() enter" + data)

        // Shared by the three price cells, so prices always show two decimals: "1.8" becomes
        // "1.80".
        val df = DecimalFormat("0.00")


        // Only a non-null line makes the cell visible. Nothing here hides it again or clears its
        // text when a later item has no line.
        if (data.handicapline != null) {
            var handicapStr: String
            try {
                val handicapFormat = DecimalFormat("0")
                // DecimalFormat rounds half-even by default, so "2.5" shows as "2" and "-0.75" as
                // "-1". An unparsable string makes toFloat throw, and the cell then shows "-".
                handicapStr = handicapFormat.format(data.handicapline?.toFloat())
            } catch (e: Exception) {
                handicapStr = "-"
            }

            handicapView.text = handicapStr
            handicapView.visibility = View.VISIBLE
        }

        // Change codes "-1" and "1" each pick their own color. Any other value, null included,
        // restores the default text color, so a rebound row does not keep an old highlight.
        winView.textColor = when (data.win_change) {
            "-1" -> 0xFF1ACE5B.toInt()
            "1" -> 0xFFFF1E13.toInt()
            else -> 0xFF333333.toInt()
        }

        var winStr: String
        try {
            // A null win passes null to format, which throws. Missing and non-numeric values
            // therefore both end up as "-".
            winStr = df.format(data.win?.toFloat())
        } catch (e: Exception) {
            winStr = "-"
        }
        winView.text = winStr


        drawView.textColor = when (data.draw_change) {
            "-1" -> 0xFF1ACE5B.toInt()
            "1" -> 0xFFFF1E13.toInt()
            else -> 0xFF333333.toInt()
        }


        var drawStr: String
        try {
            drawStr =  df.format(data.draw?.toFloat())
        } catch (e: Exception) {
            drawStr = "-"
        }
        drawView.text = drawStr

        lostView.textColor = when (data.lost_change) {
            "-1" -> 0xFF1ACE5B.toInt()
            "1" -> 0xFFFF1E13.toInt()
            else -> 0xFF333333.toInt()
        }


        var lostStr: String
        try {
            lostStr = df.format(data.lost?.toFloat())
        } catch (e: Exception) {
            lostStr = "-"
        }

        lostView.text = lostStr

        var payStr: String
        try {
            // Shows a whole-number percentage with half-even rounding, so "93.5" becomes "94%".
            payStr = DecimalFormat("0").format(data.pay_rate?.toFloat()) + "%"
        } catch (e: Exception) {
            payStr = "-"
        }
        payRateView.text = payStr

        // The time is shown as received, with no formatting.
        updateTimeView.text = data.updatetime
    }

}
