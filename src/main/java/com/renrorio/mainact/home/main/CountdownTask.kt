/*
 * Timer task that logs when it fires, then on the UI thread dismisses the flash view unless the
 * user has already skipped it.
 */
package com.renrorio.mainact.home.main

import com.renrorio.util.log.LogUtil

import org.jetbrains.anko.runOnUiThread

import java.util.TimerTask

internal class CountdownTask(private val flashView: FlashView) : TimerTask() {
    override fun run() {
        LogUtil.e(FlashView::class.java.simpleName, "加载图片中跳过")
        flashView.context?.runOnUiThread {
            // Read on the UI thread, where a skip or image tap may already have set it.
            if (!flashView.skipped) {
                flashView.dismiss()
            }
        }
    }
}
