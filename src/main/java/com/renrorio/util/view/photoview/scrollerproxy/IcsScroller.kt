/*
 * Provides an ICE_CREAM_SANDWICH-targeted variant of GingerScroller whose scroll-offset step
 * delegates straight to the inherited mScroller.
 */
package com.renrorio.util.view.photoview.scrollerproxy

import android.annotation.TargetApi
import android.content.Context
import android.os.Build

/**
 * Google Ics Api Class.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
internal class IcsScroller(context: Context) : GingerScroller(context) {
    override fun computeScrollOffset(): Boolean {
        return this.mScroller.computeScrollOffset()
    }
}
