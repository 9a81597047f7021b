/*
 * Shows one four-column row of odds history, with column weights 2, 3.5, 2 and 5. The last column
 * is right-aligned with 15dp of right padding. The constructor builds the cells once, and each
 * bind method maps a different odds bean onto the same four cells, so the caller picks the method
 * that matches its data. Basketball beans carry colors as hex strings, while the two football
 * single-item beans carry change codes "-1" and "1" that pick fixed colors. Every bind method puts
 * the bean's time, unchanged, in the fourth column.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.data.LqBigResponse
import com.renrorio.mainact.home.basketball.data.LqOddEuroResponse
import com.renrorio.mainact.home.basketball.data.LqRangqiuResponse
import com.renrorio.mainact.home.football.model.response.OddsAsiaSingleItemBean
import com.renrorio.mainact.home.football.model.response.OddsBigSingleItemBean
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import java.math.BigInteger
import java.text.DecimalFormat

class OddsMultiRowView(context: Context) : LinearLayout(context) {

    private val firstColumn: TextView
    private val secondColumn: TextView
    private val thirdColumn: TextView
    private val fourthColumn: TextView

    init {

        orientation = HORIZONTAL

        firstColumn = textView {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 2f }
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xff333333.toInt()
        }

        secondColumn = textView {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 3.5f }
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xff333333.toInt()
        }

        thirdColumn = textView {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 2f }
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xff333333.toInt()
        }

        fourthColumn = textView {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 5f }
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            textSize = 12f
            rightPadding = 15.dp2Px
            textColor = 0xffa0a8ac.toInt()
        }
    }


    fun bindBig(data: LqBigResponse.OddBean) {
        LogUtil.d(OddsMultiRowView::class.java.simpleName, data.toString())
        val decimalFormat = DecimalFormat("0.00")
        // Colors arrive as hex strings; the default text color is used when parsing fails
        firstColumn.textColor = try {
            BigInteger(data.acolor, 16).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0xff333333.toInt()
        }
        // A null a or non-numeric text makes format or toFloat throw, and the cell shows "-".
        // Otherwise the value gets two decimals, so "1.9" shows as "1.90".
        firstColumn.text = try {
            decimalFormat.format(data.a?.toFloat())
        } catch (e: Exception) {
            "-"
        }

        // The handicap is shown as received, not reformatted, with "-" for null or empty.
        // secondColumn's color is not set here and keeps whatever it last had.
        secondColumn.text = if (data.handi.isNullOrEmpty()) "-" else data.handi
        thirdColumn.textColor = try {
            BigInteger(data.hcolor, 16).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0xff333333.toInt()
        }

        thirdColumn.text = try {
            decimalFormat.format(data.h?.toFloat())
        } catch (e: Exception) {
            "-"
        }

        fourthColumn.text = data.time

    }

    /**
     * Lays out lost, then win, then pay. thirdColumn's color is not set and stays as it was.
     */
    fun bindEuro(data: LqOddEuroResponse.OddBean) {
        val decimalFormat = DecimalFormat("0.00")
        firstColumn.textColor = try {
            BigInteger(data.lost_color, 16).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0xff333333.toInt()
        }

        firstColumn.text = try {
            decimalFormat.format(data.lost?.toFloat())
        } catch (e: Exception) {
            "-"
        }

        secondColumn.textColor = try {
            BigInteger(data.win_color, 16).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0xff333333.toInt()
        }
        // win is shown verbatim, unlike lost, which is reformatted to two decimals.
        secondColumn.text = if (data.win.isNullOrEmpty()) "-" else data.win

        // Only null becomes "-" here; an empty pay string leaves the cell empty.
        thirdColumn.text = data.pay ?: "-"
        fourthColumn.text = data.time
    }

    fun bindRangqiu(data: LqRangqiuResponse.OddBean) {
        LogUtil.d(OddsMultiRowView::class.java.simpleName, data.toString())
        val decimalFormat = DecimalFormat("0.00")
        firstColumn.textColor = try {
            BigInteger(data.big_color, 16).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0xff333333.toInt()
        }
        firstColumn.text = try {
            decimalFormat.format(data.big?.toFloat())
        } catch (e: Exception) {
            "-"
        }

        // Here the handicap is reformatted, so "215.5" shows as "215.50". bindBig, by contrast,
        // shows it as received.
        secondColumn.text = try {
            decimalFormat.format(data.handi?.toFloat())
        } catch (e: Exception) {
            "-"
        }
        thirdColumn.textColor = try {
            BigInteger(data.small_color, 16).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0xff333333.toInt()
        }

        // small is shown verbatim, with "-" for null or empty.
        thirdColumn.text = if (data.small.isNullOrEmpty()) "-" else data.small
        fourthColumn.text = data.time
    }


    fun bindAsiaSingle(data: OddsAsiaSingleItemBean) {
        val decimalFormat = DecimalFormat("0.00")
        // Change codes "-1" and "1" each choose a fixed color. Any other value, null included,
        // resets to the default, so colors never carry over between binds of this kind.
        firstColumn.textColor = when(data.s1) {
            "-1" -> 0xff1ace5b.toInt()
            "1" -> 0xffff1e13.toInt()
            else -> 0xff333333.toInt()
        }

        firstColumn.text = try {
            decimalFormat.format(data.home?.toFloat())
        } catch (e: Exception) {
            "-"
        }

        secondColumn.textColor = when(data.pk) {
            "-1" -> 0xff1ace5b.toInt()
            "1" -> 0xffff1e13.toInt()
            else -> 0xff333333.toInt()
        }
        // handi has no "-" fallback, so a null value leaves the cell empty.
        secondColumn.text = data.handi

        thirdColumn.textColor = when(data.s2) {
            "-1" -> 0xff1ace5b.toInt()
            "1" -> 0xffff1e13.toInt()
            else -> 0xff333333.toInt()
        }

        thirdColumn.text = try {
            decimalFormat.format(data.away?.toFloat())
        } catch (e: Exception) {
            "-"
        }
        fourthColumn.text = data.time
    }


    /**
     * Same mapping as bindAsiaSingle, using big, handi and small with the codes b, pk and s. The
     * one difference is that a null or empty handi shows "-".
     */
    fun bindBigSingle(data: OddsBigSingleItemBean) {
        val decimalFormat = DecimalFormat("0.00")

        firstColumn.textColor = when(data.b) {
            "-1" -> 0xff1ace5b.toInt()
            "1" -> 0xffff1e13.toInt()
            else -> 0xff333333.toInt()
        }

        firstColumn.text = try {
            decimalFormat.format(data.big?.toFloat())
        } catch (e: Exception) {
            "-"
        }

        secondColumn.textColor = when(data.pk) {
            "-1" -> 0xff1ace5b.toInt()
            "1" -> 0xffff1e13.toInt()
            else -> 0xff333333.toInt()
        }

        secondColumn.text = if (data.handi.isNullOrEmpty()) "-" else data.handi

        thirdColumn.textColor = when(data.s) {
            "-1" -> 0xff1ace5b.toInt()
            "1" -> 0xffff1e13.toInt()
            else -> 0xff333333.toInt()
        }

        thirdColumn.text = try {
            decimalFormat.format(data.small?.toFloat())
        } catch (e: Exception) {
            "-"
        }
        fourthColumn.text = data.time
    }


}
