/*
 * Builds a fixed header for an over/under odds table with Anko: an empty 25dp band on top, a
 * weighted row of column labels, and a 1px bottom divider. The label row splits its width 2 : 8
 * between the "公司" column and an inner block of three equal columns, with a 1px divider between
 * them. mBigTv and mSmallTv start as "水" and change only when resetLabels is called. Both are
 * assigned in init, so resetLabels can be called as soon as the view exists.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class OverUnderOddsView(context: Context) : LinearLayout(context, null, 0) {
    private lateinit var mBigTv: TextView
    private lateinit var mSmallTv: TextView

    init {
        // Lets children draw outside this view's bounds.
        clipChildren = false
        orientation = VERTICAL
        view {
            layoutParams = LinearLayout.LayoutParams(matchParent, getDp2Px(25))
        }
        linearLayout {
            backgroundResource = R.drawable.shape_score_topradius_white
            // Zero height with weight 1 makes this row take whatever height is left after the 25dp
            // band and the 1px divider.
            layoutParams = LinearLayout.LayoutParams(matchParent, 0).apply {
                weight = 1f
            }
            orientation = HORIZONTAL
            textView("公司") {
                textSize = 12f
                textColor = 0xFFA0A8AC.toInt()
                gravity = Gravity.CENTER
            }.lparams(width = 0, height = matchParent) {
                // Weights 2 and 8 split the width left after the 1px divider. On 301px, 60px go to
                // this label and 240px to the inner block, which is 80px for each of its columns.
                weight = 2f
            }

            view {
                backgroundColor = 0xFFF4F4F4.toInt()
            }.lparams(width = 1, height = matchParent)

            linearLayout {
                orientation = HORIZONTAL
                mBigTv = textView {
                    textSize = 12f
                    text = "水"
                    textColor = 0xFFA0A8AC.toInt()
                    gravity = Gravity.CENTER
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }
                textView {
                    textSize = 12f
                    text = "盘口"
                    textColor = 0xFFA0A8AC.toInt()
                    gravity = Gravity.CENTER
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }
                mSmallTv = textView {
                    textSize = 12f
                    text = "水"
                    textColor = 0xFFA0A8AC.toInt()
                    gravity = Gravity.CENTER
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }
            }.lparams(width = 0, height = matchParent) {
                weight = 8f
            }
        }
        view {
            backgroundColor = 0xFFF4F4F4.toInt()
            layoutParams = LinearLayout.LayoutParams(matchParent, 1)
        }
    }

    /**
     * Replaces the two "水" labels with "大" and "小". The "公司" and "盘口" labels keep the text set in
     * init.
     */
    fun resetLabels() {
        mBigTv.text = "大"
        mSmallTv.text = "小"
    }
}
