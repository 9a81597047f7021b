/*
 * Runs the tick listener repeatedly on a Timer thread, after an initial delay and then at a fixed
 * period in milliseconds.
 */
package com.renrorio.util.other

import java.util.Timer
import java.util.TimerTask

class PeriodicTask(private val delay: Long, private val period: Long) {
    private var timer: Timer? = null
    private var task: TimerTask? = null
    var listener: TickListener? = null
        private set

    fun cancel() {
        if (timer != null) {
            timer!!.cancel()
        }
    }

    fun setTickListener(listener: TickListener) {
        this.listener = listener
    }

    /**
     * Cancels any earlier timer and task first because a cancelled Timer cannot be rescheduled, so
     * start may be called again after cancel.
     */
    fun start() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (task != null) {
            task!!.cancel()
            task = null
        }
        task = PeriodicTaskRunner(this)
        timer = Timer()
        timer!!.scheduleAtFixedRate(task, delay, period)
    }

    interface TickListener {
        fun onTimerTaskRun()
    }

}
