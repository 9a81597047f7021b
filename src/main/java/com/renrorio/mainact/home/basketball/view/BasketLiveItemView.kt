/*
 * Draws one entry of a vertical live-commentary timeline and fills it from a play record. The
 * constructor places a small dot, a thin line running from under the dot to the bottom, a
 * time-and-team label beside the dot, a description below that label and a score at the right.
 * ConstraintLayout constraints on generated ids tie these views together. bind sets the texts and
 * picks the dot drawable and label colours according to whether the entry sits at position 0.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.data.BasketLiveDataResponse
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class BasketLiveItemView(context: Context) : ConstraintLayout(context, null, 0, 0) {
    /**
     * The views are nullable fields assigned once in init, and bind reaches them through safe
     * calls.
     */
    private var dotView: View? = null
    private var dividerView: View? = null
    private var timeTeamText: TextView? = null
    private var descText: TextView? = null
    private var scoreText: TextView? = null

    init {
        // With clipChildren and clipToPadding off, children may draw beyond this view's bounds and
        // padding.
        clipChildren = false
        clipToPadding = false
        // dot marking the entry
        dotView = view {
            // Each child gets a generated id because the constraints of later views refer to
            // earlier views by id.
            id = ViewCompat.generateViewId()
            // A 6dp dot with a 12dp left margin spans 12dp to 18dp, so its centre sits at 15dp.
            layoutParams = ConstraintLayout.LayoutParams(6.dp2Px, 6.dp2Px).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = 12.dp2Px
            }
            bringToFront()
        }
        // vertical line below the dot
        dividerView = view {
            id = View.generateViewId()
            backgroundColor = 0xFFF4F4F4.toInt()
            // Height 0 with top and bottom constraints stretches the 1dp line from the dot's
            // bottom to the parent's bottom. Its 15dp left margin lines it up with the dot's
            // centre.
            layoutParams = ConstraintLayout.LayoutParams(1.dp2Px, 0).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = dotView!!.id
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = 15.dp2Px
            }
        }
        timeTeamText = textView {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Tying both top and bottom to the dot centres this label vertically on the dot.
                topToTop = dotView!!.id
                bottomToBottom = dotView!!.id
                leftToRight = dividerView!!.id
                leftMargin = 10.dp2Px
            }
            bringToFront()
        }
        scoreText = textView {
            id = View.generateViewId()
            textColor = 0xFFA0A8AC.toInt()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The score is centred vertically in the whole entry and kept 15dp from the right
                // edge.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = 15.dp2Px
            }
            text = ""
        }
        descText = textView {
            textColor = 0xFF333333.toInt()
            // Width 0 stretches the description from the label's left edge to 30dp short of the
            // score. maxLines resolves to the TextView's own property, since LayoutParams has
            // none, and caps the description at three lines.
            layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = timeTeamText!!.id
                leftToLeft = timeTeamText!!.id
                rightToLeft = scoreText!!.id
                rightMargin = 30.dp2Px
                topMargin = 5.dp2Px
                maxLines = 3
            }
        }
    }

    /**
     * Position 0 gets the highlighted dot drawable and orange label and score. Every other
     * position gets the normal dot and grey text, so a reused view is fully restyled each time.
     */
    fun bind(data: BasketLiveDataResponse.ZhiBoBean.InfoBean, position: Int) {
        // Time and team are separated by two spaces.
        timeTeamText?.text = "${data.time}  ${data.team}"
        if (position == 0) {
            dotView?.setBackgroundResource(R.drawable.lq_zhibo_last_drawable)
            timeTeamText?.textColor = 0xFFFFAA00.toInt()
            scoreText?.textColor = 0xFFFFAA00.toInt()
        } else {
            dotView?.setBackgroundResource(R.drawable.circle_normal_drawable)
            timeTeamText?.textColor = 0xFFA0A8AC.toInt()
            scoreText?.textColor = 0xFFA0A8AC.toInt()
        }
        descText?.text = data.desc
        // The score is wrapped in square brackets.
        scoreText?.text = buildString {
            append("[")
            append(data.score)
            append("]")
        }
    }
}
