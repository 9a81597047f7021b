/*
 * Hides the page progress bar once an animation run ends at full progress, then writes WebView
 * cookies to storage, using CookieManager on API 21 and above and CookieSyncManager below.
 */
package com.renrorio.mainact.webactive.basic

import android.animation.Animator
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ProgressBar

class ProgressAnimatorListener(private val progressBar: ProgressBar,
                               private val webChromeClient: ProgressWebChromeClient) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * onAnimationEnd also fires after cancel, which each new progress update triggers, so the 100
     * check keeps the bar visible until it actually reaches 100.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (progressBar.progress >= 100) {
            progressBar.visibility = View.GONE
            // save cookies once the page has finished loading
            val activity = webChromeClient.activity!!
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush()
            } else {
                CookieSyncManager.createInstance(activity).sync()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
