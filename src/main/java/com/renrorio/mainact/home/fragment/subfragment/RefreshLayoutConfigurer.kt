/*
 * Sets up the fragment's refresh layout. It stores the layout on the fragment, gives it a grey
 * background, wires pull-to-refresh to RefreshAction and builds the switch view inside it.
 */
package com.renrorio.mainact.home.fragment.subfragment

import com.renrorio.d.contact.switchView
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

internal class RefreshLayoutConfigurer(private val fragment: CommonSubFragment): (EsunRefreshLayout) -> Unit {
    override fun invoke(layout:EsunRefreshLayout) {
        fragment.refreshView = layout
        // 0xfff4f4f4 is a Long; toInt() keeps its low 32 bits, an opaque ARGB colour.
        layout.setBackgroundColor(0xfff4f4f4.toInt())
        layout.onRefresh(RefreshAction(fragment, layout))
        fragment.mSwitchView = layout.switchView(SwitchViewConfigurer(fragment))
    }
}
