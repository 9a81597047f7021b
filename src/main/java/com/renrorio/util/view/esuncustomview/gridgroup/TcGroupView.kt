/*
 * Builds a row with Anko's constraint-layout DSL: a bold 14sp title in the themed text colour
 * pinned to the parent's top-left with 10dp and 12dp margins, and a full-width divider along the
 * bottom edge. All content is created in init and has no inputs, so the row is the same every time
 * it is built. The class declares itself a click listener, but onClick has an empty body.
 */
package com.renrorio.util.view.esuncustomview.gridgroup

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.util.ext.themeTextColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TcGroupView(private val mContext: Context) : _ConstraintLayout(mContext), View.OnClickListener {
    private var checkBox: CheckBox?=null
    private var btnLink: TextView?=null
    init {
        id = R.id.gridgroup_tc_layout

        textView {
            id = R.id.gridgroup_tc_title_text
            text = "购彩须关联中国体育彩票账户"
            textSize = 14f
            themeTextColor(R.color.color_000000_A1)
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
        }.lparams(wrapContent, wrapContent){
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.gridgroup_tc_checkbox
            setMargins(10f.dp2Px, 12f.dp2Px, 0, 0)
        }
        // Passing null removes any click listener from the row itself.
        setOnClickListener(null)

        view {
            backgroundResource = R.color.color_e8e8e8_B10
        }.lparams(matchParent, 1){
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }



    override fun onClick(v: View) {
    }
}
