/*
 * Contract for deciding whether a pull may start and for starting the refresh.
 */
package com.renrorio.util.view.pulltorefresh

import android.view.View

interface PtrHandler {

    fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean

    fun onRefreshBegin(frame: PtrFrameLayout)

}
