/*
 * Supplies the tab views for OddTabIndicator, inflating message_tab_viewholder and restyling its
 * title text and bar by selection state. createView must run first: it caches both views and
 * resolves both colors, and until then the fields are null or zero. Before that, updateView
 * changes nothing and caterpillarRelyOn returns null.
 */
package com.renrorio.util.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.mainact.home.football.view.OddTabIndicator
import com.renrorio.mesportstore.R

open class OddTabViewHolder : OddTabIndicator.TabViewHolder {

    private var mTitleMessageView: TextView? = null
    private var mIndicatorBackGround: View? = null
    private var mSelectedTabColor: Int = 0
    private var mNorMalTextColor: Int = 0


    constructor(context: Context, parent: OddTabIndicator) : super(context, parent)

    constructor(context: Context, parent: OddTabIndicator, typeface: Typeface) : super(context, parent, typeface)


    /**
     * Gives the indicator the title view, or null if createView has not run yet.
     */
    override fun caterpillarRelyOn(): View? {
        return mTitleMessageView
    }

    override fun createView(layoutInflater: LayoutInflater, position: Int): View {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here.
        val ret = layoutInflater.inflate(R.layout.message_tab_viewholder, null)
        mTitleMessageView = ret.findViewById(R.id.message_title_tv)
        mIndicatorBackGround = ret.findViewById(R.id.message_tab_bar)
        // Resolved once per created view and reused on every updateView call.
        mSelectedTabColor = ContextCompat.getColor(mContext, R.color.white)
        mNorMalTextColor = ContextCompat.getColor(mContext, R.color.color_ffaa00)

        return ret
    }

    override fun updateView(title: String, fontSelected: Boolean) {
        mTitleMessageView?.text = title
        // Selected tabs get white text and the gradient bar, and unselected tabs get color_ffaa00
        // text.
        if (fontSelected) {
            mTitleMessageView?.setTextColor(mSelectedTabColor)
            mIndicatorBackGround?.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.gradient_shape_message))
        } else {
            mTitleMessageView?.setTextColor(mNorMalTextColor)
            // A null drawable clears the bar, so only the selected tab shows the gradient.
            mIndicatorBackGround?.setBackgroundDrawable(null)
        }
    }


}
