/*
 * Shows one odds row: a name cell, a 1px divider, and a grid of two lines with three cells each.
 * The top line comes from a bean's first odds and the bottom line from its end odds. Each of the
 * three bind methods fills the same six cells but reads different fields for its bean type. Most
 * values are formatted to two decimals, and "-" appears when a value is absent or fails to
 * convert. Only the bottom line is recoloured, from hex strings on the bean, with a dark grey
 * fallback. Views are built once in init, and binding changes only text and colour.
 */
package com.renrorio.mainact.home.basketball.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.mainact.home.basketball.data.BigSmallOddBean
import com.renrorio.mainact.home.basketball.data.RangQiuOddBean
import com.renrorio.mainact.home.basketball.data.WinLostOddBean
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import java.math.BigInteger
import java.text.DecimalFormat

class OddsItemView(
    context: Context
) : LinearLayout(context, null, 0) {

    private val nameTv: TextView

    /**
     * Top line cells, filled from first odds. From left to right they hold lost/win/pay,
     * away/handi/home or big/handi/small, depending on which bind method ran.
     */
    private lateinit var mTopLostTv: TextView
    private lateinit var mTopWinTv: TextView
    private lateinit var mTopPayTv: TextView

    /**
     * Bottom line cells, in the same column order, filled from end odds. These are the only cells
     * whose colour the bind methods change.
     */
    private lateinit var mBottomLostTv: TextView
    private lateinit var mBottomWinTv: TextView
    private lateinit var mBottomPayTv: TextView

    init {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        orientation = HORIZONTAL
        nameTv = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            setTextColor(0xff333333.toInt())
            // Width 0 with weight 3, against the odds block's weight 7, splits the width left
            // after the 1px divider 30/70.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT).apply { weight = 3f }
        }
        view {
            setBackgroundColor(0xfff4f4f4.toInt())
            layoutParams = LinearLayout.LayoutParams(1, MATCH_PARENT)
        }
        linearLayout {
            orientation = VERTICAL
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT).apply { weight = 7f }

            // Both lines get height 0 and weight 1, so they share the height equally around the
            // 1px divider.
            linearLayout {
                orientation = HORIZONTAL
                // Each cell has width 0 and weight 2, so the three cells split the line into equal
                // thirds.
                mTopLostTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    setTextColor(0xff333333.toInt())
                }.lparams(width = 0, height = MATCH_PARENT) { weight = 2f }

                mTopWinTv = textView {
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setTextColor(0xff333333.toInt())
                }.lparams(width = 0, height = WRAP_CONTENT) { weight = 2f }

                mTopPayTv = textView {
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setTextColor(0xff333333.toInt())
                }.lparams(width = 0, height = WRAP_CONTENT) { weight = 2f }

            }.lparams(width = MATCH_PARENT, height = 0) { weight = 1f }

            view {
                setBackgroundColor(0xfff4f4f4.toInt())
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 1)
            }

            linearLayout {
                orientation = HORIZONTAL
                mBottomLostTv = textView {
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setTextColor(0xff333333.toInt())
                }.lparams(width = 0, height = MATCH_PARENT) { weight = 2f }

                mBottomWinTv = textView {
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setTextColor(0xff333333.toInt())
                }.lparams(width = 0, height = WRAP_CONTENT) { weight = 2f }

                mBottomPayTv = textView {
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setTextColor(0xff333333.toInt())
                }.lparams(width = 0, height = WRAP_CONTENT) { weight = 2f }

            }.lparams(width = MATCH_PARENT, height = 0) { weight = 1f }
        }
    }


    @SuppressLint("SetTextI18n")
    fun bindWinLostOdd(dataBean: WinLostOddBean) {
        // The pattern always shows two decimals, for example 1.9 becomes 1.90. Separators come
        // from the default locale.
        val format = DecimalFormat("0.00")
        nameTv.text = dataBean.name

        // When first is null the top cells are left untouched, so a reused view keeps the text
        // from its previous bind.
        dataBean.first?.let {
            mTopLostTv.text = try {
                // A null value makes DecimalFormat.format throw. That, or any failure in toFloat,
                // ends in "-".
                format.format(it.lost?.toFloat())
            } catch (e: Exception) {
                "-"
            }
            mTopWinTv.text = try {
                format.format(it.win?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            // Pay is shown as given, not reformatted; only null becomes "-".
            mTopPayTv.text = it.pay ?: "-"
        }

        // The bottom line is set only when end is present, and each colour is applied before its
        // text.
        dataBean.end?.let {

            mBottomLostTv.setTextColor(
                try {
                    // The hex string is parsed as a number and truncated to 32 bits as an ARGB
                    // int. "FF333333" gives opaque grey, but a six-digit "333333" leaves alpha 0
                    // and makes the text invisible. Missing or non-hex input throws and falls back
                    // to 0xFF333333.
                    BigInteger(dataBean.lost_color, 16).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0xFF333333.toInt()
                }
            )

            mBottomLostTv.text = try {
                format.format(it.lost?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mBottomWinTv.setTextColor(
                try {
                    BigInteger(dataBean.win_color, 16).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0xFF333333.toInt()
                }
            )

            mBottomWinTv.text = try {
                format.format(it.win?.toFloat())
            } catch (e: Exception) {
                "-"
            }
            // Pay on the bottom line is also shown raw, as on the top line.
            mBottomPayTv.text =  it.pay ?:"-"
        }
    }

    /**
     * Fills the cells left to right with away, handi and home. The bottom middle cell's colour is
     * never set here, so it keeps the colour from init or from an earlier bind.
     */
    @SuppressLint("SetTextI18n")
    fun bindRangQiuOdd(dataBean: RangQiuOddBean) {
        val format = DecimalFormat("0.00")
        nameTv.text = dataBean.name

        dataBean.first?.let {
            mTopLostTv.text = try {
                format.format(it.away?.toFloat())
            } catch (e: Exception) {
                "-"
            }
            mTopWinTv.text = try {
                format.format(it.handi?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mTopPayTv.text = try {
                format.format(it.home?.toFloat())
            } catch (e: Exception) {
                "-"
            }
        }

        dataBean.end?.let {

            mBottomLostTv.setTextColor(
                try {
                    BigInteger(dataBean.away_color, 16).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0xFF333333.toInt()
                }
            )

            mBottomLostTv.text = try {
                format.format(it.away?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mBottomWinTv.text = try {
                format.format(it.handi?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mBottomPayTv.setTextColor(
                try {
                    BigInteger(dataBean.home_color, 16).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0xFF333333.toInt()
                }
            )

            mBottomPayTv.text = try {
                format.format(it.home?.toFloat())
            } catch (e: Exception) {
                "-"
            }
        }
    }

    /**
     * Fills the cells with big, handi and small. As in the handicap variant, only the two outer
     * bottom cells take colours from the bean.
     */
    @SuppressLint("SetTextI18n")
    fun bindBigSmallOdd(dataBean: BigSmallOddBean) {
        val format = DecimalFormat("0.00")
        nameTv.text = dataBean.name

        dataBean.first?.let {
            mTopLostTv.text = try {
                format.format(it.big?.toFloat())
            } catch (e: Exception) {
                "-"
            }
            mTopWinTv.text = try {
                format.format(it.handi?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mTopPayTv.text =  try {
                format.format(it.small?.toFloat())
            } catch (e: Exception) {
                "-"
            }
        }

        dataBean.end?.let {

            mBottomLostTv.setTextColor(
                try {
                    BigInteger(dataBean.big_color, 16).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0xFF333333.toInt()
                }
            )


            mBottomLostTv.text = try {
                format.format(it.big?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            mBottomWinTv.text = try {
                format.format(it.handi?.toFloat())
            } catch (e: Exception) {
                "-"
            }
            mBottomPayTv.setTextColor(
                try {
                    BigInteger(dataBean.small_color, 16).toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0xFF333333.toInt()
                }
            )

            // As in every formatted cell here, a null small value shows "-" rather than 0.00.
            mBottomPayTv.text =   try {
                format.format(it.small?.toFloat())
            } catch (e: Exception) {
                "-"
            }
        }
    }

}
