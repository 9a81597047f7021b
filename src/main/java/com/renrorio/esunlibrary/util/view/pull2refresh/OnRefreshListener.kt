/*
 * Receives drag progress, refresh start and completion events from AbstractPull2Refresh.
 */
package com.renrorio.esunlibrary.util.view.pull2refresh

interface OnRefreshListener {
    fun onRefresh()
    fun onDrag(progress: Float)
    fun onRefreshCompleted()
}
