/*
 * Handler that hands every message on the given looper to MonitorService.handleAction, printing
 * and swallowing any exception it throws.
 */
package com.renrorio.util.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message

class ActionHandler(private val service: MonitorService, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        try {
            service.handleAction(msg.what, msg.obj as? MonitorAction)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
