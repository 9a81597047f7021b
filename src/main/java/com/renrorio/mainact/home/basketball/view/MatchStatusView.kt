/*
 * Builds a status marker once in init and never changes it: a 1dp-wide line down the full height,
 * a 6dp dot at the bottom left over that line, and a text label to the right of the dot, centred
 * on it vertically. Only the dot is kept in a field, because the label is constrained to its id.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class MatchStatusView(
    context: Context
) : ConstraintLayout(context, null, 0, 0) {

    private val dotView: View

    init {
        clipChildren = false
        clipToPadding = false

        view {
            id = ViewCompat.generateViewId()
            setBackgroundColor(0xFFF4F4F4.toInt())
            // Height 0 plus top and bottom constraints to the parent (id 0) stretch the line over
            // the full height.
            layoutParams = ConstraintLayout.LayoutParams(getDp2Px(1), 0).apply {
                topToTop = 0
                leftToLeft = 0
                bottomToBottom = 0
                leftMargin = getDp2Px(15)
            }
        }

        dotView = view {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(getDp2Px(6), getDp2Px(6)).apply {
                leftToLeft = 0
                bottomToBottom = 0
                // A 12dp margin plus half of the 6dp width puts the dot's centre at 15dp, the
                // line's left edge.
                leftMargin = getDp2Px(12)
            }
            bringToFront()
            setBackgroundResource(R.drawable.circle_normal_drawable)
        }

        textView {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                leftToRight = dotView.id
                leftMargin = getDp2Px(10)
                topToTop = dotView.id
                bottomToBottom = dotView.id
            }
            bringToFront()
        }
    }
}
