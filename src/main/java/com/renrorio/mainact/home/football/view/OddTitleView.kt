/*
 * Builds a fixed header for the odds table, stacked vertically. It has a 25dp empty spacer, then a
 * white band of column labels filling the remaining height, then a 1px divider. In the band, the
 * first label sits against a nested layout holding six more labels, with a 1px vertical line
 * between them. All content is set once in init, and the view keeps no state.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class OddTitleView(context: Context) : LinearLayout(context) {
    init {
        clipChildren = false
        orientation = LinearLayout.VERTICAL

        view {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(25)
            )

        }

        linearLayout {
            setBackgroundResource(R.drawable.shape_score_topradius_white)
            // Height 0 with weight 1 gives this band all the height left after the 25dp spacer and
            // the 1px divider. The height given to the header therefore decides how tall the band
            // is.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
            orientation = LinearLayout.HORIZONTAL
            // This label takes weight 2 of the band's 10 (2 here plus 8 for the nested layout).
            // The 1px line takes fixed width outside the weights, so this label gets 2/10 of the
            // width minus 1px.
            textView {
                textSize = 12f
                setTextColor(0xFFA0A8AC.toInt())
                gravity = Gravity.CENTER
                text = "公司"
            }.lparams(0, ViewGroup.LayoutParams.MATCH_PARENT) { weight = 2f }

            view {
                setBackgroundColor(0xFFF4F4F4.toInt())
            }.lparams(1, ViewGroup.LayoutParams.MATCH_PARENT)

            // The nested layout takes 8/10 of the band. Inside it, the six labels weigh 2, 3, 3,
            // 3, 3 and 7, a total of 21.
            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                textView {
                    textSize = 12f
                    text = "让球"
                    setTextColor(0xFFA0A8AC.toInt())
                    gravity = Gravity.CENTER
                }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 2f }
                textView {
                    textSize = 12f
                    text = "胜"
                    setTextColor(0xFFA0A8AC.toInt())
                    gravity = Gravity.CENTER
                }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 3f }
                textView {
                    textSize = 12f
                    text = "平"
                    setTextColor(0xFFA0A8AC.toInt())
                    gravity = Gravity.CENTER
                }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 3f }
                textView {
                    textSize = 12f
                    text = "负"
                    setTextColor(0xFFA0A8AC.toInt())
                    gravity = Gravity.CENTER
                }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 3f }
                textView {
                    textSize = 12f
                    text = "返还率"
                    setTextColor(0xFFA0A8AC.toInt())
                    gravity = Gravity.CENTER
                }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 3f }
                // Weight 7 of the nested 21 gives this last label a third of the nested width.
                // That is 8/30 of the band's weighted width.
                textView {
                    textSize = 12f
                    text = "凯利"
                    setTextColor(0xFFA0A8AC.toInt())
                    gravity = Gravity.CENTER
                }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 7f }
            }.lparams(0, LayoutParams.MATCH_PARENT) { weight = 8f }

        }

        // The bottom divider uses the same light grey as the vertical line between the first two
        // columns.
        view {
            setBackgroundColor(0xFFF4F4F4.toInt())
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        }

    }
}
