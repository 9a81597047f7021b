/*
 * Lets a view's click listener fire at most once per 1500 or 3000 millisecond window. Each setter
 * subscribes to an Observable built from ClickEmitter, which installs a plain click listener on
 * the view. throttleFirst filters those events, and whatever passes calls the caller's listener
 * with the view.
 */
package com.renrorio.click

import android.annotation.SuppressLint
import android.view.View
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.TimeUnit

/**
 *
 * 处理Button的连续快速点击,对一个控件支持在1500或3000毫秒内只执行一次点击
 */
object ViewClickHelper {

    // 点击接口
    fun interface OnThrottleClickListener {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun onClick(v: View)
    }

    @SuppressLint("CheckResult")
    fun setOnClickThrottle1500ms(view: View, listener: OnThrottleClickListener?) {
        val delayInMilliSeconds: Long = 1500
        // throttleFirst passes the first click and drops the rest until the window ends. With
        // clicks at 0, 800 and 1600 ms, the clicks at 0 and 1600 reach the listener.
        Observable.create(ClickEmitter(view)).throttleFirst(delayInMilliSeconds, TimeUnit.MILLISECONDS).subscribe { s ->
            run {
                invokeClick(listener, view, s)
            }
        }
    }

    /**
     * The JvmName keeps this extension from clashing on the JVM with the two-argument function
     * above, since both compile to the same signature.
     */
    @JvmName("setOnClickThrottle1500msOnView")
    fun View.setOnClickThrottle1500ms(listener: OnThrottleClickListener?) = setOnClickThrottle1500ms(this, listener)

    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun invokeClick(listener: OnThrottleClickListener?, view: View, s: String?) {
        listener?.onClick(view)
    }

    @SuppressLint("CheckResult")
    fun setOnClickThrottle3000ms(view: View, listener: OnThrottleClickListener?) {
        val delayInMilliSeconds: Long = 3000
        Observable.create(ClickEmitter(view)).throttleFirst(delayInMilliSeconds,TimeUnit.MILLISECONDS).subscribe { s ->
            run {
                invokeClickDelayed(listener, view, s)
            }
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun invokeClickDelayed(listener: OnThrottleClickListener?, view: View, s: String?) {
        listener?.onClick(view)
    }

    private class ClickEmitter(private val view: View) : ObservableOnSubscribe<String> {
        override fun subscribe(emitter: ObservableEmitter<String>) {
            val listener: View.OnClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!emitter.isDisposed) {
                        emitter.onNext("")
                    }
                }
            }
            // Replaces any click listener already on the view, so calling either setter again on
            // the same view swaps in a new stream.
            view.setOnClickListener(listener)
        }

    }
}
