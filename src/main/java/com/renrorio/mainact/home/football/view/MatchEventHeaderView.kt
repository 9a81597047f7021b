/*
 * Builds, in code, a fixed header of two stacked labels: a bold title at the top left, and below
 * it a grey, centred label on a rounded background. The lower label is placed by a constraint to
 * the title's id, so the title must be created and given its id first; neither text changes after
 * construction.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class MatchEventHeaderView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    private val titleTv: TextView

    init {
        titleTv = textView {
            // The second label's topToBottom points at this id, so an id must be set here for that
            // constraint to have a view to attach to.
            id = ViewCompat.generateViewId()
            textSize = 12f
            textColor = 0xff333333.toInt()
            paint.isFakeBoldText = true
            text = "重要事件"
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = 15.dp2Px
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = 15.dp2Px
            }
        }

        textView {
            id = View.generateViewId()
            horizontalPadding = 25.dp2Px
            text = "开场"
            gravity = Gravity.CENTER
            textSize = 12f
            textColor = 0xffa0a8ac.toInt()
            backgroundResource = R.drawable.white_4radius_rectangle
            // Both side constraints with 15dp margins inset the label from the edges, and the
            // bottom-to-parent link makes it the last view in the vertical stack.
            layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = 15.dp2Px
                topToBottom = titleTv.id
                topMargin = 8.dp2Px
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = 15.dp2Px
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }
}
