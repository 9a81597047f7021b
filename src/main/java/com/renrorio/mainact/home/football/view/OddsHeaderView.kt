/*
 * Draws a fixed column header for an odds table; it takes no data once built. The vertical stack
 * is a transparent 25dp spacer, then a card with a rounded white top drawable, then a 1px line at
 * the bottom. Inside the card, a company label and a block of five odds labels share the width,
 * split by a 1px vertical divider.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class OddsHeaderView(context: Context)
    : LinearLayout(context, null, 0){
    init {
        clipChildren = false
        orientation = VERTICAL

        view {
            layoutParams = LinearLayout.LayoutParams(matchParent, 25.dp2Px)
        }
        linearLayout {
            backgroundResource = R.drawable.shape_score_topradius_white
            // When this view's height is fixed, the card takes whatever height remains after the
            // 25dp spacer and the 1px line below.
            layoutParams = LinearLayout.LayoutParams(matchParent, 0).apply {
                weight = 1f
            }
            orientation = HORIZONTAL

            textView {
                textSize = 12f
                textColor = 0xffa0a8ac.toInt()
                gravity = Gravity.CENTER
                text = "公司"
            }.lparams(width = 0, height = matchParent) {
                weight = 2f
            }

            view {
                backgroundColor = 0xfff4f4f4.toInt()
            }.lparams(width = 1, height = matchParent)

            linearLayout {
                orientation = HORIZONTAL
                textView {
                    textSize = 12f
                    textColor = 0xffa0a8ac.toInt()
                    gravity = Gravity.CENTER
                    text = "胜"
                }.lparams(width = 0, height = matchParent) {
                    weight = 2f
                }
                textView {
                    textSize = 12f
                    textColor = 0xffa0a8ac.toInt()
                    gravity = Gravity.CENTER
                    text = "平"
                }.lparams(width = 0, height = matchParent) {
                    weight = 2f
                }
                textView {
                    textSize = 12f
                    textColor = 0xffa0a8ac.toInt()
                    gravity = Gravity.CENTER
                    text = "负"
                }.lparams(width = 0, height = matchParent) {
                    weight = 2f
                }
                textView {
                    textSize = 12f
                    textColor = 0xffa0a8ac.toInt()
                    gravity = Gravity.CENTER
                    text = "返还率"
                }.lparams(width = 0, height = matchParent) {
                    weight = 2f
                }
                textView {
                    textSize = 12f
                    textColor = 0xffa0a8ac.toInt()
                    gravity = Gravity.CENTER
                    text = "凯利"
                }.lparams(width = 0, height = matchParent) {
                    // The five inner weights total 13, so this last label gets 5/13 of the block.
                    // With the 240px block above, that is about 92px, while each weight-2 label
                    // gets about 37px.
                    weight = 5f
                }
            }.lparams(width = 0, height = matchParent) {
                weight = 8f
            }
        }
        // A full-width 1px line, in the same light colour as the vertical divider, marks the
        // bottom edge of the header.
        view {
            backgroundColor = 0xfff4f4f4.toInt()
            layoutParams = LinearLayout.LayoutParams(matchParent, 1)
        }
    }
}
