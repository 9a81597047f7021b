/*
 * Builds and restyles one home tab for the caterpillar tab indicator. createView inflates the
 * layout and caches the title view, the indicator line and both colours, and updateView then
 * applies them. Until createView runs, updateView silently does nothing.
 */
package com.renrorio.mainact.home.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.mainact.home.view.CaterpillarTabIndicator
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mesportstore.R

class HomeTabViewHolder(context: Context, pageIndicator: TabPageIndicator<*>) : CaterpillarTabIndicator.CaterpillarDefaultViewHolder(context, pageIndicator) {
    private var titleView: TextView? = null
    private var indicatorView: View? = null
    private var activeColor = 0
    private var inactiveColor = 0
    /**
     * Hands the indicator the title view, and throws if createView has not run yet.
     */
    override fun caterpillarRelyOn(): View {
        return titleView!!
    }

    override fun createView(layoutInflater: LayoutInflater, index: Int): View {
        val view = layoutInflater.inflate(R.layout.home_tab_viewholder, null)
        titleView = view.findViewById(R.id.title_tv)
        indicatorView = view.findViewById(R.id.indicator_line)
        activeColor = ContextCompat.getColor(mContext, R.color.color_ffaa00)
        inactiveColor = ContextCompat.getColor(mContext, R.color.color_666a6c)
        return view
    }

    /**
     * A selected tab gets the active colour, 20sp text and a visible line. Other tabs get the
     * inactive colour, 15sp text and a line that is removed from the layout.
     */
    override fun updateView(title: String, selected: Boolean) {
        titleView?.text = title
        if (selected) {
            titleView?.setTextColor(activeColor)
            titleView?.textSize = 20.0f
            indicatorView?.visibility = View.VISIBLE
        } else {
            titleView?.setTextColor(inactiveColor)
            titleView?.textSize = 15.0f
            indicatorView?.visibility = View.GONE
        }
    }
}
