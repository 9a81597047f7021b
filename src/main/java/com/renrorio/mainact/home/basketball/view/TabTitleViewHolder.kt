/*
 * Renders one tab title in an inflated TextView and restyles it as selected or unselected.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.mainact.home.view.TabIndicator
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

open class TabTitleViewHolder(private val context: Context) : TabIndicator.ViewHolderBase() {

    /**
     * createView sets this field, and updateView dereferences it with !!. createView must
     * therefore run first, and only the most recently created view is kept.
     */
    private var titleView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, position: Int): View {
        val view: View = layoutInflater.inflate(R.layout.tab_indictor_viewholder, null)
        titleView = view.findViewById(R.id.title_tv)
        titleView!!.setTextColor(ContextCompat.getColor(context, R.color.color_333333_A2))
        return view
    }

    override fun updateView(title: String, select: Boolean) {
        LogUtil.d(TabTitleViewHolder::class.java.simpleName, "$select ")
        titleView!!.text = title
        // Both the selected and the unselected state swap the background drawable and the text
        // colour together.
        if (select) {
            titleView!!.setBackgroundResource(R.drawable.lq_zhibo_tab_secletor)
            titleView!!.setTextColor(-22016)
        } else {
            titleView!!.setBackgroundResource(R.drawable.lq_zhibo_tab_drawable)
            titleView!!.setTextColor(-6248276)
        }
    }
}
