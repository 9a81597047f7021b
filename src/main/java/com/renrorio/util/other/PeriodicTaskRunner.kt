/*
 * Forwards each timer tick to the owner's current listener, if one is set.
 */
package com.renrorio.util.other

import java.util.TimerTask

internal class PeriodicTaskRunner(private val owner: PeriodicTask) : TimerTask() {

    override fun run() {
        if (owner.listener != null) {
            owner.listener!!.onTimerTaskRun()
        }
    }
}
