/*
 * Draws one row of an odds table: a name cell, a thin divider, and a block of two stacked lines,
 * each holding three cells. The upper line comes from the bean's first entry and the lower line
 * from its end entry. The init block builds the whole view tree with Anko and stores the six odds
 * TextViews in lateinit fields, which the two bind methods then fill. bindOddB reads home, handi
 * and away, while bindOddsBig reads big, handi and small; both color the lower cells from flag
 * strings. Numbers are shown with two decimals, and '-' replaces missing or unparsable values.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.mainact.home.football.model.response.OddBListBean
import com.renrorio.mainact.home.football.model.response.OddsBigListBean
import com.renrorio.click.ViewClickHelper
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.text.DecimalFormat

class OddsRowView2 (context: Context) : LinearLayout(context){
    private var nameTv: TextView // 名称

    /**
     * Left, middle and right cells of the upper line; the Down fields are the same cells in the
     * lower line. Both binders reuse these slots for different bean fields.
     */
    private lateinit var msUpTv: TextView
    private lateinit var pkUpTv: TextView   //中间的
    private lateinit var csS2UpTv: TextView

    private lateinit var msDownTv: TextView
    private lateinit var pkDownTv: TextView
    private lateinit var csS2DownTv: TextView

    init {
        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        orientation = HORIZONTAL

        // 名称
        nameTv = textView{
            textSize = 12f
            textColor = 0xFF333333.toInt()
            gravity = Gravity.CENTER
            // The name takes 2 of the 10 weight units and the odds block takes 8, so the width
            // left after the 1px divider is split 20/80. For example, a 301px row leaves 300px,
            // giving 60px and 240px.
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 2f
            }
        }

        // 分割线
        view {
            setBackgroundColor(0xFFF4F4F4.toInt())
            layoutParams = LinearLayout.LayoutParams(1, matchParent)
        }

        // 盘口赔率(上下， 左边，右边)
        linearLayout {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 8f
            }

            // 上面
            linearLayout {
                orientation =  LinearLayout.HORIZONTAL

                // 全场独赢-主队
                msUpTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFF333333.toInt()
                }.lparams(width = 0, height = matchParent, weight = 1f) {
                }

                // 盘口
                pkUpTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFF333333.toInt()
                }.lparams(width = 0, height = matchParent, weight = 1f) {
                }

                csS2UpTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFF333333.toInt()
                }.lparams(width = 0, height = wrapContent, weight = 1f) {
                }
            }.lparams(width = matchParent, height = 0) {
                // Both lines have height 0 and weight 1, so they share the block's height equally
                // on either side of the 1px middle line.
                weight = 1f
            }

            // 中间横线
            view {
                setBackgroundColor(0xFFF4F4F4.toInt())
            }.lparams(width = matchParent, height = 1)

            // 下面
            linearLayout{
                orientation =  LinearLayout.HORIZONTAL
                // 全场独赢-主队
                msDownTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFF333333.toInt()
                }.lparams(width = 0, height = matchParent, weight = 1f) {
                }

                // 盘口
                pkDownTv = textView {
                    gravity =  Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFF333333.toInt()
                }.lparams(width = 0, height = matchParent, weight = 1f) {
                }

                csS2DownTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFF333333.toInt()
                }.lparams(width = 0, height = wrapContent, weight = 1f) {
                }
            }.lparams(width = matchParent, height = 0) {
                weight = 1f
            }
        }

    }

    /***
     * 数据绑定
     */
    fun bindOddB(data: OddBListBean) {
        // The pattern 0.00 always prints two decimals, so "1.9" becomes 1.90. A null value reaches
        // format as null and throws, and a non-numeric string throws in toFloat; the catch turns
        // both into '-'.
        var df =  DecimalFormat("0.00")

        nameTv.text = data.name //名称

        // 上边
        if (data.first != null) {
            // 独赢主队
            try {
                // Reached only when first is non-null; otherwise the three upper cells keep
                // whatever text they had before.
                msUpTv.text = df.format(data.first!!.home?.toFloat())
            }catch (e: Exception) {
                msUpTv.text = "-"
            }

            // 盘口
            pkUpTv.text = if(data.first!!.handi?.isEmpty() == false) data.first!!.handi else "-"

            try{
                csS2UpTv.text = df.format(data.first!!.away?.toFloat())
            }catch (e: Exception) {
                csS2UpTv.text = "-"
            }

        }

        // 下边
        if(data.end != null) {
            // 独赢主队
            msDownTv.setTextColor(if (data.end!!.s1 == "-1") 0xFF1ACE5B.toInt() else if (data.end!!.s1 == "1") 0xFFFF1E13.toInt() else 0xFF333333.toInt())
            // The color was chosen from s1 just before this: "-1" and "1" each get their own
            // color, and any other value, null included, gets the default. The color is set even
            // when the number falls back to '-'.
            msDownTv.text = try {
                df.format(data.end!!.home?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            // 盘口
            pkDownTv.setTextColor(if (data.end!!.pk == "-1") 0xFF1ACE5B.toInt() else if (data.end!!.pk == "1") 0xFFFF1E13.toInt()  else 0xFF333333.toInt())
            // The handicap text is used only when it is non-null and non-empty; null and "" both
            // show '-'.
            pkDownTv.text = if(data.end!!.handi?.isEmpty() == false) data.end!!.handi else "-"

            // The right lower cell is colored by s2, using the same three-way rule as s1 and pk.
            csS2DownTv.setTextColor(if (data.end!!.s2 == "-1") 0xFF1ACE5B.toInt() else if (data.end!!.s2 == "1") 0xFFFF1E13.toInt()  else 0xFF333333.toInt())
            csS2DownTv.text = try {
                df.format(data.end!!.away?.toFloat())
            } catch (e: Exception) {
                "-"
            }
        }
        // Only bindOddB attaches this do-nothing throttled click handler to the whole row;
        // bindOddsBig does not touch the row's click handling.
        ViewClickHelper.setOnClickThrottle1500ms(this, EmptyClickListener())
    }

    /**
     * A click handler with an empty body, used only as the argument in bindOddB.
     */
    class EmptyClickListener internal constructor() : ViewClickHelper.OnThrottleClickListener {
        override fun onClick(v: View) {
        }
    }

    /***
     * 数据绑定
     */
    fun bindOddsBig(data: OddsBigListBean) {
        // Follows the same flow as bindOddB, with big and small in place of home and away, and
        // flags b, pk and s choosing the lower colors.
        var df =  DecimalFormat("0.00")

        nameTv.text = data.name //名称

        // 上边
        if (data.first != null) {
            try {
                msUpTv.text = df.format(data.first!!.big?.toFloat())
            }catch (e: Exception) {
                msUpTv.text = "-"
            }

            // 盘口
            pkUpTv.text = if(data.first!!.handi?.isEmpty() == false) data.first!!.handi else "-"

            try{
                csS2UpTv.text = df.format(data.first!!.small?.toFloat())
            }catch (e: Exception) {
                csS2UpTv.text = "-"
            }

        }

        // 下边
        if(data.end != null) {
            msDownTv.setTextColor(if (data.end!!.b == "-1") 0xFF1ACE5B.toInt() else if (data.end!!.b == "1") 0xFFFF1E13.toInt() else 0xFF333333.toInt())
            msDownTv.text = try {
                df.format(data.end!!.big?.toFloat())
            } catch (e: Exception) {
                "-"
            }

            // 盘口
            pkDownTv.setTextColor(if (data.end!!.pk == "-1") 0xFF1ACE5B.toInt() else if (data.end!!.pk == "1") 0xFFFF1E13.toInt()  else 0xFF333333.toInt())
            // Unlike the other handicap cells, this one shows handi as given with no '-'
            // substitute, so a null leaves the cell empty.
            pkDownTv.text = data.end!!.handi

            // 下边
            csS2DownTv.setTextColor(if (data.end!!.s == "-1") 0xFF1ACE5B.toInt() else if (data.end!!.s == "1") 0xFFFF1E13.toInt()  else 0xFF333333.toInt())
            csS2DownTv.text = try {
                df.format(data.end!!.small?.toFloat())
            } catch (e: Exception) {
                "-"
            }
        }
    }



}
