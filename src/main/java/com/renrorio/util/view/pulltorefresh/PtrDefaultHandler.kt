/*
 * Base PtrHandler whose refresh check allows a pull only while the content view cannot scroll
 * further up; subclasses still supply onRefreshBegin.
 */
package com.renrorio.util.view.pulltorefresh

import android.view.View

abstract class PtrDefaultHandler : PtrHandler {

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
    }

    companion object {

        fun canChildScrollUp(view: View): Boolean {
            // A negative direction asks whether the view can still scroll toward its top, so false
            // means the content is already at its start.
            return view.canScrollVertically(-1)
        }

        /**
         * Default implementation for check can perform pull to refresh
         */
        fun checkContentCanBePulledDown(frame: PtrFrameLayout, content: View, header: View): Boolean {
            return !PtrDefaultHandler.canChildScrollUp(content)
        }
    }
}
