/*
 * Image load listener for a flash image. On failure it stops the fallback timer and dismisses the
 * view on the UI thread. On success it replaces that timer with FlashView's visible per-second
 * countdown, shows the skip label, and may play a zoom animation. It reads the shared timer, skip
 * label and animation settings directly from the FlashView it is built with.
 */
package com.renrorio.mainact.home.main

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View


import com.renrorio.image.ImageLoadListener
import com.renrorio.mainact.home.model.response.Flash
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.view.DraweeView
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator

import org.jetbrains.anko.runOnUiThread

import com.renrorio.util.log.LogUtil

internal class FlashLoadCallback(private val flashView: FlashView,
                                 private val flash: Flash,
                                 private val imageView: SimpleDraweeView?) : ImageLoadListener() {
    override fun onFail(controller: DraweeView<*>?, message: String?, throwable: Throwable?) {
        flashView.context?.runOnUiThread {
            LogUtil.d(FlashView::class.java.simpleName, "load failed")
            flashView.timer.cancel()
            flashView.dismiss()
        }
    }

    override fun onSuccess(controller: DraweeView<*>?, bitmap: Bitmap?) {
        // Cancels the fallback CountdownTask scheduled in loadFlash; from here the countdown in
        // startCountdown decides when to dismiss.
        flashView.timer.cancel()
        flashView.skipText.text = "跳过${flash.time}"
        flashView.skipText.visibility = View.VISIBLE
        // flash.time is in seconds, so "5" gives 5000 ms. A missing or non-numeric time gives 0,
        // which makes startCountdown dismiss at once if no countdown is running.
        flashView.startCountdown((flash.time?.toLongOrNull() ?: 0) * 1000)
        // The skip label stays visible only when flash.skip is non-empty and not "0"; this
        // overrides the VISIBLE set just above.
        flashView.setSkipTextVisible(!TextUtils.isEmpty(flash.skip) && "0" != flash.skip)
        // The zoom runs only when an image view was given and the flash names the one animation
        // type FlashView supports.
        if (!TextUtils.isEmpty(flash.animation) && imageView != null && flashView.animationType == flash.animation) {
            var duration = (flash.time?.toIntOrNull() ?: 0)  // 毫秒
            if (duration <= 0) {
                duration = flashView.animationDuration
            }
            // Scales X and Y together to 1.06 over the same duration. A missing, non-numeric or
            // non-positive parsed time falls back to FlashView's 1500.
            val animatorSet = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.06f)
            scaleX.setDuration(duration.toLong())
            val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.06f)
            scaleY.setDuration(duration.toLong())
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.start()
        }
    }
}
