/*
 * Builds the column header of an odds table: an empty 25dp strip on top, a row with a rounded-top
 * white background, and a 1px grey line below. The row has a fixed first column and, after a 1px
 * divider, a nested row of three equal columns. setHeaderTexts can replace the labels of those
 * three columns after construction.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class OddHeaderView(context: Context) : LinearLayout(context) {

    /**
     * These fields hold the three replaceable labels and are set during init, so setHeaderTexts
     * works on any constructed instance.
     */
    private var leftText: TextView? = null
    private var middleText: TextView? = null
    private var rightText: TextView? = null

    init {
        clipChildren = false
        orientation = LinearLayout.VERTICAL

        // Empty 25dp spacer above the header row.
        view {
            layoutParams = LinearLayout.LayoutParams(matchParent, 25.dp2Px)
        }
        linearLayout {
            backgroundResource = R.drawable.shape_score_topradius_white
            // Height 0 with weight 1 makes the row take the height left over after the spacer and
            // the bottom line.
            layoutParams = LinearLayout.LayoutParams(matchParent, 0).apply {
                weight = 1f
            }
            orientation = LinearLayout.HORIZONTAL

            textView {
                gravity = Gravity.CENTER
                textSize = 12f
                textColor = 0xFFA0A8AC.toInt()
                text = "公司"
            }.lparams(width = 0, height = matchParent) {
                // The outer weights are 3 and 7. The first column takes 30% of the width left
                // after the divider, and each inner column takes a third of the remaining 70%,
                // about 23%.
                weight = 3f
            }

            //分割符
            view {
                // Width 1 is one raw pixel, not dp, and the same holds for the bottom line's
                // height.
                backgroundColor = 0xFFF4F4F4.toInt()
            }.lparams(width = 1, height = matchParent)

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFFA0A8AC.toInt()
                    text = "主负"
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }.run { leftText = this }

                textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFFA0A8AC.toInt()
                    text = "主胜"
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }.run { middleText = this }

                textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    textColor = 0xFFA0A8AC.toInt()
                    text = "返还率"
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }.run { rightText = this }

            }.lparams(width = 0, height = matchParent) {
                weight = 7f
            }
        }

        view {
            backgroundColor = 0xFFF4F4F4.toInt()
            layoutParams = LinearLayout.LayoutParams(matchParent, 1)
        }
    }

    /**
     * Replaces only the three inner labels; the first column keeps its fixed label.
     */
    fun setHeaderTexts(
        leftStr: String,
        middleStr: String,
        rightStr: String
    ) {
        leftText?.text = leftStr
        middleText?.text = middleStr
        rightText?.text = rightStr
    }

}
