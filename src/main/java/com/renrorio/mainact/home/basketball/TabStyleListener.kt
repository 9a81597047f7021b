/*
 * Bolds a tab's title when it is selected and removes the bold when it is deselected, using
 * fake-bold on the tab_title TextView inside the tab's custom view. Tabs without that custom view
 * or TextView are left unchanged, and reselecting a tab does nothing.
 */
package com.renrorio.mainact.home.basketball

import android.widget.TextView
import com.renrorio.mesportstore.R
import com.google.android.material.tabs.TabLayout

class TabStyleListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        //字体加粗
        tab?.customView?.let {
            it.findViewById<TextView>(R.id.tab_title)?.paint?.isFakeBoldText = true
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        //取消字体加粗
        tab?.customView?.let {
            it.findViewById<TextView>(R.id.tab_title)?.paint?.isFakeBoldText = false
        }
    }

}
