/*
 * Builds a header row for the reply detail screen entirely in code with Anko. It has a close
 * button at top left, a short grey bar centered on the same row, and a bold reply-count line
 * below. The reply-count line stays hidden until bindView is called. The close button finishes the
 * hosting activity, and the other views are positioned relative to its id.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class ContentDetailHeader : _ConstraintLayout {

    companion object {
        /**
         * These ids are generated once per process in the companion, so every header instance
         * reuses the same ids, and the constraints below refer to them.
         */
        private val sBarId = ViewCompat.generateViewId()
        private val sCloseId = View.generateViewId()
    }

    private lateinit var mReplyNumTv: TextView

    constructor(context: Context) : super(context) {
        constraintLayout {
            imageView {
                id = sCloseId
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                backgroundResource = R.drawable.default_btn_selector
                imageResource = R.drawable.head_close_black
                setOnClickListener {
                    // Only a BaseActivity host is finished; with any other context the tap does
                    // nothing.
                    val activity = context as? BaseActivity
                    activity?.finish()
                }
            }.lparams(44.getDp2Px(), 44.getDp2Px()) {
                // applies to the enclosing layout, not to the image view
                padding = 12.getDp2Px()
                leftToLeft = ConstraintSet.PARENT_ID
                topMargin = 0
                topToTop = ConstraintSet.PARENT_ID
                leftMargin = 3.getDp2Px()
            }

            view {
                id = sBarId

                backgroundResource = R.color.color_e1e2e2
            }.lparams(60.getDp2Px(),4.getDp2Px()){
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
                // Pinning both the top and the bottom to the close button centers the 4dp bar
                // vertically on that 44dp row.
                topToTop = sCloseId
                bottomToBottom = sCloseId
            }

            mReplyNumTv = textView {
                id = View.generateViewId()
                visibility = View.GONE
                // The literal exceeds the Int range, so it is a Long; toInt keeps its low 32 bits
                // as an opaque ARGB color.
                textColor = 0xFF333333.toInt()
                textSize = 16f
                paint.isFakeBoldText = true
            }.lparams(){
                topToBottom = sCloseId
                leftToLeft = ConstraintSet.PARENT_ID
                leftMargin = 15.getDp2Px()
                // applies to the enclosing layout, not to the text view
                setPadding(0, 8.getDp2Px(), 0, 8.getDp2Px())
            }

        }.lparams(width=matchParent) {

        }
    }

    fun bindView(replynum: String?) {
        mReplyNumTv.text = "回复详情·$replynum"
        mReplyNumTv.visibility = View.VISIBLE
    }

}
