/*
 * Builds a header row of six grey 12sp labels with Anko, laid out by weight. The first label,
 * rangLabel, is the only one kept in a field. It starts out GONE and can be shown later through
 * setRangVisiable. The other five labels are fixed for the life of the view.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class RangOddsHeaderView(context: Context) : LinearLayout(context, null, 0) {

    private val rangLabel: TextView

    init {
        orientation = HORIZONTAL


        rangLabel = textView {
            // Starts out GONE, so by default the five visible columns share a total weight of 19:
            // each 3-weight column gets 3/19 of the width and the last column gets 7/19.
            visibility = View.GONE
            textSize = 12f
            text = "让球"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                // Once shown, this label adds 2 to the total weight, making it 21, so every other
                // column narrows slightly.
                weight = 2.0f
            }
        }

        textView {
            textSize = 12f
            text = "胜"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 3.0f
            }
        }
        textView {
            textSize = 12f
            text = "平"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 3.0f
            }
        }
        textView {
            textSize = 12f
            text = "负"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 3.0f
            }
        }
        textView {
            textSize = 12f
            text = "返还率"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                weight = 3.0f
            }
        }
        textView {
            textSize = 12f
            text = "更新时间"
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, matchParent).apply {
                // The last column has the largest weight, 7, giving it 7/21 of the width when
                // rangLabel is shown and 7/19 when it is GONE.
                weight = 7.0f
            }
        }
    }

    /**
     * Expects a View visibility constant: INVISIBLE keeps the label's 2/21 share of the width as
     * blank space, while GONE hands that space to the other columns.
     */
    fun setRangVisiable(visibility: Int) {
        rangLabel.visibility = visibility

    }


}
