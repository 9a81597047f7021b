/*
 * Builds one table row in code with Anko: a name cell on the left, a 1-pixel divider, and a column
 * holding two stacked rows of six cells each, split by another divider. The cell TextViews are
 * kept in fields during construction so that bindData can later fill them from an OddAListBean,
 * with its first bean going to the upper row and its end bean to the lower row. Each numeric
 * string is parsed to a float and formatted, and a value that is null or fails to parse is shown
 * as "-". Only the lower row gets per-value text colours, picked by matching flag fields against
 * "-1" and "1".
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.mainact.home.football.model.response.OddAListBean
import com.renrorio.mainact.home.football.model.response.OddsABean
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import java.text.DecimalFormat

class FootballOddsRowView(context: Context) : LinearLayout(context, null, 0) {

    /**
     * The name cell can be a val because init assigns it directly; the other cells are lateinit
     * because they are assigned inside nested Anko builder lambdas, and a val cannot be assigned
     * from inside a lambda.
     */
    private val nameTv: TextView
    /**
     * Upper-row cells are filled from data.first; the lower-row set below mirrors them one for one
     * and is filled from data.end.
     */
    private lateinit var mTopConPointTv: TextView
    private lateinit var mTopWinTv: TextView
    private lateinit var mTopPingTv: TextView
    private lateinit var mTopFailed: TextView
    private lateinit var mTopReturnlvTv: TextView
    private lateinit var mTopKailTv: TextView

    private lateinit var mBottomConPointTv: TextView
    private lateinit var mBottomWinTv: TextView
    private lateinit var mBottomPingTv: TextView
    private lateinit var mBottomFailed: TextView
    private lateinit var mBottomReturnlvTv: TextView
    private lateinit var mBottomKailTv: TextView

    init {

        // The row fills its parent on both axes, so its height comes from the container, and the
        // two inner rows then split that height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        orientation = LinearLayout.HORIZONTAL

        // Weight 2 against the column's weight 8 gives the name cell about a fifth of the width
        // left after the 1-pixel divider.
        nameTv = textView {

            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 2f
            }

            gravity = Gravity.CENTER

            textSize = 12f
            textColor = 0xff333333.toInt()

        }

        // The divider has a fixed 1-pixel width, so it takes no share of the weighted space.
        view {
            backgroundColor = 0xfff4f4f4.toInt()
            layoutParams = LayoutParams(1, LayoutParams.MATCH_PARENT)
        }

        // This column holds the upper row, a horizontal divider and the lower row, and takes
        // weight 8 of the total 10.
        linearLayout {
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 8f
            }

            linearLayout {

                // Height 0 with weight 1 gives both rows equal halves of the column's height after
                // the 1-pixel divider.
                lparams(width = LayoutParams.MATCH_PARENT ,height = 0) {
                    weight = 1f
                }

                orientation = LinearLayout.HORIZONTAL

                // Cell weights in each row are 2, 3, 3, 3, 3 and 7, a total of 21, so the last
                // cell takes a third of the row width; the lower row repeats the same weights so
                // its cells line up under these.
                mTopConPointTv = textView {

                    lparams(width = 0 ,height = LayoutParams.MATCH_PARENT) {
                        weight = 2f
                    }
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                }

                mTopWinTv = textView {

                    lparams(width = 0 ,height = LayoutParams.MATCH_PARENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()

                }

                mTopPingTv = textView {

                    lparams(width = 0 ,height = LayoutParams.WRAP_CONTENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()

                }

                mTopFailed = textView {

                    lparams(width = 0 ,height = LayoutParams.WRAP_CONTENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()

                }

                mTopReturnlvTv = textView {

                    lparams(width = 0 ,height = LayoutParams.MATCH_PARENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()

                }

                mTopKailTv = textView {

                    lparams(width = 0 ,height = LayoutParams.MATCH_PARENT) {
                        weight = 7f
                    }


                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()

                }
            }

            // Here lparams is applied to the view the builder returns; height 1 makes it a
            // horizontal line across the column.
            view {
                backgroundColor = 0xfff4f4f4.toInt()
            }.lparams(width = LayoutParams.MATCH_PARENT ,height = 1)


            linearLayout {

                lparams(width = LayoutParams.MATCH_PARENT ,height = 0) {
                    weight = 1f
                }

                orientation = LinearLayout.HORIZONTAL

                mBottomConPointTv = textView {

                    lparams(width = 0 ,height = LayoutParams.MATCH_PARENT) {
                        weight = 2f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()


                }

                mBottomWinTv = textView {

                    lparams(width = 0  ,height = LayoutParams.MATCH_PARENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()


                }

                mBottomPingTv = textView {

                    lparams(width = 0 ,height = LayoutParams.WRAP_CONTENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()


                }

                mBottomFailed = textView {

                    lparams(width = 0 ,height = LayoutParams.WRAP_CONTENT) {
                        weight = 3f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()


                }


                mBottomReturnlvTv = textView {

                    lparams(width = 0  ,height = LayoutParams.MATCH_PARENT) {
                        weight = 3f
                    }


                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()


                }

                mBottomKailTv = textView {

                    lparams(width = 0  ,height = LayoutParams.MATCH_PARENT) {
                        weight = 7f
                    }

                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xff333333.toInt()


                }
            }

        }



    }

    /**
     * Fills both rows from one bean. If first or end is null, its let block is skipped and that
     * row's cells keep whatever text they already had.
     */
    fun bindData(data: OddAListBean) {


        // A single "0.00" formatter is shared by the two-decimal cells, so "1.8" becomes "1.80".
        val decimalFormat = DecimalFormat("0.00")

        nameTv.text = data.name

        // A null or empty handicapline shows "-" in the upper row.
        data.first?.let { oddsABean ->
            mTopConPointTv.text = if (oddsABean.handicapline?.isNotEmpty() == true) oddsABean.handicapline else "-"

            // Each value is formatted in its own try so one bad field does not blank the others. A
            // non-numeric string makes toFloat throw NumberFormatException, and a null value
            // passes null to DecimalFormat.format, which throws IllegalArgumentException; both
            // land in the catch.
            try {
                mTopWinTv.text = decimalFormat.format(oddsABean.win?.toFloat())
            } catch (e: Exception) {
                mTopWinTv.text = "-"
            }

            try {
                mTopPingTv.text = decimalFormat.format(oddsABean.draw?.toFloat())
            } catch (e: Exception) {
                mTopPingTv.text = "-"
            }
            try {
                mTopFailed.text = decimalFormat.format(oddsABean.lost?.toFloat())
            } catch (e: Exception) {
                mTopFailed.text = "-"

            }
            try {
                // The "0" pattern drops the decimals and a percent sign is appended, so "95.3"
                // shows as "95%".
                mTopReturnlvTv.text = "${DecimalFormat("0").format(oddsABean.pay?.toFloat())}%"
            } catch (e: Exception) {
                mTopReturnlvTv.text = "-"
            }
            try {
                // All three values share one cell, separated by single spaces, as in "1.80 3.40
                // 4.20"; if any one of them fails, the catch rebuilds the text value by value.
                mTopKailTv.text = "${decimalFormat.format(oddsABean.winkl?.toFloat())} ${decimalFormat.format(oddsABean.drawkl?.toFloat())} ${decimalFormat.format(oddsABean.lostkl?.toFloat())}"

            } catch (e: Exception) {
                // Fall back to "- " for each value that fails to format
                val winklStr = try { "${decimalFormat.format(oddsABean.winkl?.toFloat())} " } catch (e2: Exception) {"- "}
                val drawklStr = try { "${decimalFormat.format(oddsABean.drawkl?.toFloat())} " } catch (e2: Exception) {"- "}
                val lostklStr = try { "${decimalFormat.format(oddsABean.lostkl?.toFloat())} " } catch (e2: Exception) {"- "}

                mTopKailTv.text = "$winklStr$drawklStr$lostklStr"

            }

        }

        // The lower row also sets a text colour on each value cell from its matching flag field.
        // This happens on every bind, so a colour from an earlier bind does not stay.
        data.end?.let { oddsABean ->

            mBottomConPointTv.text = oddsABean.handicapline
            // The colour is chosen by exact string match: "-1" and "1" each get their own colour,
            // and anything else, including null, gets the default text colour 0xff333333.
            mBottomWinTv.textColor = when (oddsABean.w) {
                "-1" -> 0xff1ace5b.toInt()
                "1" -> 0xffff1e13.toInt()
                else -> 0xff333333.toInt()
            }
            // The try is used as an expression, so the catch's "-" becomes the cell text directly.
            mBottomWinTv.text = try {
                decimalFormat.format(oddsABean.win?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mBottomPingTv.textColor = when(oddsABean.d){
                "-1" -> 0xff1ace5b.toInt()
                "1" -> 0xffff1e13.toInt()
                else -> 0xff333333.toInt()
            }
            mBottomPingTv.text = try {
                decimalFormat.format(oddsABean.draw?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mBottomFailed.textColor = when(oddsABean.l) {
                "-1" -> 0xff1ace5b.toInt()
                "1" -> 0xffff1e13.toInt()
                else -> 0xff333333.toInt()
            }
            mBottomFailed.text = try {
                decimalFormat.format(oddsABean.lost?.toFloat())
            } catch (e: Exception) {
                "-"
            }
            mBottomReturnlvTv.text = try {
                "${DecimalFormat("0").format(oddsABean.pay?.toFloat())}%"
            } catch (e: Exception) {
                "-"
            }
            // The text is built first and then one colour span is laid over each value. A format
            // failure in any value skips all of the spans.
            try {
                val winklStr =  "${decimalFormat.format(oddsABean.winkl?.toFloat())} "
                val drawklStr = "${decimalFormat.format(oddsABean.drawkl?.toFloat())} "
                val lostklStr = "${decimalFormat.format(oddsABean.lostkl?.toFloat())}"
                val allStr = "$winklStr$drawklStr$lostklStr"
                // The setSpan offsets are character indices into allStr, taken from the lengths of
                // the parts rather than found by searching.
                val spannableString = SpannableString(allStr)

                // Each of the three values is coloured by its own flag
                val winkFlagColor = when (oddsABean.wkl) {
                    "-1" -> 0xff1ace5b.toInt()
                    "1" -> 0xffff1e13.toInt()
                    else -> 0xff333333.toInt()
                }
                val winklSpannableString = ForegroundColorSpan(winkFlagColor)
                // The first span covers winklStr including its trailing space; for "1.80 3.40
                // 4.20" the three spans are [0,5), [5,10) and [10,14).
                spannableString.setSpan(winklSpannableString, 0, winklStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val drawkFlagColor = when (oddsABean.dkl) {
                    "-1" -> 0xff1ace5b.toInt()
                    "1" -> 0xffff1e13.toInt()
                    else -> 0xff333333.toInt()
                }
                val drawklSpannableString = ForegroundColorSpan(drawkFlagColor)
                spannableString.setSpan(drawklSpannableString, winklStr.length, "$winklStr$drawklStr".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val lostkFlagColor = when (oddsABean.lkl) {
                    "-1" -> 0xff1ace5b.toInt()
                    "1" -> 0xffff1e13.toInt()
                    else -> 0xff333333.toInt()
                }
                val lostklSpannableString = ForegroundColorSpan(lostkFlagColor)
                // This span ends at the full string length. SPAN_EXCLUSIVE_EXCLUSIVE means text
                // later inserted at either edge would not take the span's colour.
                spannableString.setSpan(lostklSpannableString, "$winklStr${drawklStr}".length  , "$winklStr$drawklStr$lostklStr".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Assigning the SpannableString keeps the per-value colours; the spans cover every
                // character, so the cell's own text colour does not show.
                mBottomKailTv.text = spannableString
            } catch (e: Exception) {
                // The fallback assigns a plain string without spans, so whenever a value fails,
                // this cell shows no flag colours at all.
                val winklStr = try { "${decimalFormat.format(oddsABean.winkl?.toFloat())} " } catch (e2: Exception) {"- "}
                val drawklStr = try { "${decimalFormat.format(oddsABean.drawkl?.toFloat())} " } catch (e2: Exception) {"- "}
                val lostklStr = try { "${decimalFormat.format(oddsABean.lostkl?.toFloat())} " } catch (e2: Exception) {"- "}
                mBottomKailTv.text = "$winklStr$drawklStr$lostklStr"
            }
        }
    }
}
