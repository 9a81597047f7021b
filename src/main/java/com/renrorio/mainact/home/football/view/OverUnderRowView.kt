/*
 * Builds a horizontal row of four 12sp grey text cells with Anko, weighted 2 : 3.5 : 2 : 5. Of the
 * 12.5 total weight, the cells take 16%, 28%, 16% and 40% of the width. Only the first three cells
 * are kept in fields, and callers rewrite them through setValues, setPktext or resetLabels. The
 * fourth cell is a fixed right-aligned label.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class OverUnderRowView(context: Context) : LinearLayout(context, null, 0) {

    private val leftText: TextView
    private val centerText: TextView
    private val rightText: TextView

    init {
        orientation = LinearLayout.HORIZONTAL

        leftText = textView {
            textSize = 12f
            text = "水"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            // A width of 0 lets the weight alone decide the cell's share of the row.
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 2.0f
            }
        }

        centerText = textView {
            textSize = 12f
            text = ""
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 3.5f
            }
        }

        rightText = textView {
            textSize = 12f
            text = "水"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 2.0f
            }
        }


        textView {
            textSize = 12f
            text = "更新时间"
            textColor = 0xffa0a8ac.toInt()
            // The two gravity flags use separate bits, so adding them gives the same value as
            // or-ing them: right-aligned and vertically centered.
            gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL
            rightPadding = 15.dp2Px
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 5.0f
            }
        }

    }

    /**
     * Swaps the initial left and right labels for other fixed labels and leaves the center text
     * unchanged.
     */
    fun resetLabels() {
        leftText.text = "大"
        rightText.text = "小"
    }

    /**
     * Overwrites all three editable cells at once, while setPktext below changes only the center
     * cell.
     */
    fun setValues(oneStr: String, twoStr: String, thirdStr: String) {
        leftText.text = oneStr
        centerText.text = twoStr
        rightText.text = thirdStr
    }

    public fun setPktext(text: String) {
        centerText.setText(text)
    }


}
