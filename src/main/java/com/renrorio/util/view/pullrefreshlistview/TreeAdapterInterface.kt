package com.renrorio.util.view.pullrefreshlistview

import android.view.View

/**
 * Adapter callbacks used by TreeExpandableListView for its pinned group header.
 */
interface TreeAdapterInterface {
    /**
     * Returns one of the PINNED_HEADER_* values for the item at the top of the list; any other
     * value leaves the header as it was.
     */
    fun getTreeHeaderState(groupPosition: Int, childPosition: Int): Int
    fun configureTreeHeader(header: View, groupPosition: Int, childPosition: Int)
    /**
     * Called only when scrolling stops, with the first visible position and the top offset of its
     * row.
     */
    fun scrollStateChanged(scrollPostion: Int, scrollTop: Int)
    /**
     * 0 means the group is collapsed and 1 means it is expanded; other values are ignored by the
     * list.
     */
    fun getHeadViewClickStatus(groupPosition: Int): Int
    fun onHeadViewClick(groupPosition: Int, status: Int)

    companion object {
        /**
         * for pinned header, stand for header hidden
         */
        const val PINNED_HEADER_GONE = 0

        /**
         * for pinned header, stand for header pushed up
         */
        const val PINNED_HEADER_PUSHED_UP = 2

        /**
         * for pinned header, stand for header visible
         */
        const val PINNED_HEADER_VISIBLE = 1
    }
}
