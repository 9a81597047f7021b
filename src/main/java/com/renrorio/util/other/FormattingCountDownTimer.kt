/*
 * Wraps a private CountDownTimer and routes its ticks and finish to the open onTick and onFinish,
 * which subclasses override. Only the base onTick updates remaining, so an override must call
 * super for format to stay current. cancel stops the wrapped timer without resetting remaining.
 */
package com.renrorio.util.other

import android.os.CountDownTimer

/**
 * 倒计时：每个间隔回调剩余时间。tickAtStart 为 true 时 start() 立即回调一次；
 * digits 为剩余时间格式化（见 format）时补足的位数。
 */
open class FormattingCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val tickAtStart: Boolean = false,
    private val digits: Int = 0
) {

    /** 剩余毫秒数 */
    var remaining: Long = millisInFuture
        private set

    private val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            this@FormattingCountDownTimer.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            // remaining is zeroed before onFinish runs, so a subclass formatting there sees 0,
            // shown as "00" with digits 2.
            remaining = 0
            this@FormattingCountDownTimer.onFinish()
        }
    }

    open fun onTick(millisUntilFinished: Long) {
        remaining = millisUntilFinished
    }

    open fun onFinish() {
    }

    /** 剩余整秒数，左侧补零到 digits 位 */
    fun format(): String = (remaining / 1000).toString().padStart(digits, '0')

    fun start(): FormattingCountDownTimer {
        // Runs before the wrapped timer starts, so with tickAtStart the first report is the whole
        // millisInFuture.
        if (tickAtStart) onTick(remaining)
        timer.start()
        return this
    }

    fun cancel() {
        timer.cancel()
    }
}
