/*
 * Flags a SkillRecyclerView once it reaches its end, checked after every scroll against the last
 * fully visible item.
 */
package com.renrorio.mainact.home.basketball.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SkillScrollListener(private val skillView: SkillRecyclerView): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleItemPosition = (skillView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        val itemCount = skillView.adapter?.itemCount
        // Example: with 10 items and position 9 fully visible this gives true. A null adapter
        // gives false.
        skillView.interceptParent = itemCount == lastVisibleItemPosition+1
    }
}
