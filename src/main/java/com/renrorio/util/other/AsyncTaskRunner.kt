/*
 * One shared instance posts every task to the main looper with the same 3000 ms delay. post and
 * execute behave the same. Nothing exposed here can cancel a task once it is handed in.
 */
package com.renrorio.util.other

import android.os.Handler
import android.os.Looper

/**
 * Runs short clean-up tasks later on the main thread: each task runs [DELAY_MS] after it was
 * handed in, so what it resets (the cached toast, a shown error, a shared client or bitmap) lives
 * that long.
 */
class AsyncTaskRunner private constructor() {
    /**
     * Bound to the main looper, so tasks run on the UI thread whichever thread hands them in.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun execute(task: Runnable) {
        handler.postDelayed(task, DELAY_MS)
    }

    fun post(task: Runnable) {
        execute(task)
    }

    companion object {
        private const val DELAY_MS = 3000L

        private val instance = AsyncTaskRunner()

        @JvmStatic
        fun getInstance(): AsyncTaskRunner = instance
    }
}
