/*
 * Supplies the per-position tab data that VerticalTabLayout.setTabAdapter reads once for each
 * index below getCount().
 */
package com.renrorio.util.view.verticaltablayout.adapter

import com.renrorio.util.view.verticaltablayout.widget.ITabView

interface TabAdapter {
    fun getCount(): Int

    fun getBadge(position: Int): ITabView.TabBadge?

    fun getIcon(position: Int): ITabView.TabIcon?

    fun getTitle(position: Int): ITabView.TabTitle?

    /**
     * 0 表示没有背景
     */
    fun getBackground(position: Int): Int
}
