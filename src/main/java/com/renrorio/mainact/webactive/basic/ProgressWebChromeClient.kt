/*
 * Animates a WebView's progress bar and turns page JavaScript alert and confirm calls into native
 * dialogs. Progress updates retarget one reused ValueAnimator, whose ProgressAnimatorListener
 * hides the bar and saves cookies at 100. Dialog buttons and the back key resolve the JsResult, so
 * the script call gets an answer.
 */
package com.renrorio.mainact.webactive.basic

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.core.g.q

import com.renrorio.util.other.DialogUtil

/**
 * 添加进度条
 * 添加h5弹框
 */
class ProgressWebChromeClient(private val progressBar: ProgressBar?,
                              internal val activity: Activity?,
                              mWebView: BaseWebView) : WebChromeClient() {

    companion object {

        /**
         * Back on a confirm dialog counts as cancel; true consumes the key, other keys pass
         * through.
         */
        private fun handleCancelKey(result: JsResult, di: DialogInterface, i: Int, event: KeyEvent): Boolean {
            if (i == KeyEvent.KEYCODE_BACK) {
                result.cancel()
                di.dismiss()
                return true
            }
            return false
        }

        /**
         * Back on an alert resolves it as confirmed, since an alert offers no cancel choice.
         */
        private fun handleConfirmKey(result: JsResult, dif: Dialog?, di: DialogInterface, i: Int, event: KeyEvent): Boolean {
            if (i == KeyEvent.KEYCODE_BACK) {
                result.confirm()
                dif?.dismiss()
                return true
            }
            return false
        }
    }

    init {
        progressBar?.progress = 0
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Dialogs need a live, non-finishing activity window.
        if (activity != null && !activity.isFinishing)
        {
            val dif = DialogUtil.createSingleBtnDialog(activity,"",message,"确定", JsResultConfirmListener(result))
            dif?.setCancelable(false)
            dif?.setOnKeyListener { di, i, event -> handleConfirmKey(result, dif, di, i, event) }
            dif?.show()
        }
        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        if (activity != null && !activity.isFinishing)
        {
            val dif = DialogUtil.createDoubleBtnDialog(activity,"",message,"取消","确定", JsResultConfirmCancelListener(result))
            dif?.setCancelable(false)
            dif?.setOnKeyListener { di, i, event -> handleCancelKey(result, di, i, event) }
            dif?.show()
            return true
        }
        // False lets WebView apply its default confirm handling when no dialog is shown.
        return false
    }

    /**
     * Kept across updates so each one retargets a single animator instead of stacking new ones.
     */
    private var progressAnimator: ValueAnimator? = null

    override fun onProgressChanged(webView: WebView, i: Int) {
        val progBar = progressBar ?: return

        progBar.also {
            val startProgress = it.progress
            // A lower value, e.g. 100 then 10, jumps straight down without animating.
            if (i < startProgress) {
                it.progress = i
            } else {
                // Cancel and restart from the bar's current value: bar at 40 while heading to 60,
                // new report 80, animates 40 to 80.
                val animator = progressAnimator?.apply {
                    val currentProgress = progBar.progress
                    cancel()
                    setIntValues(currentProgress, i)
                } ?: ValueAnimator.ofInt(startProgress, i).also { newAnimator ->
                    progressAnimator = newAnimator
                    // Listeners are attached only when the animator is created, so reused runs
                    // keep them.
                    newAnimator.duration = 1000
                    newAnimator.addUpdateListener { animation ->
                        if (q.F(webView)) {
                            progBar.progress = animation.animatedValue as Int
                        }
                    }
                    newAnimator.interpolator = AccelerateDecelerateInterpolator()
                    newAnimator.addListener(ProgressAnimatorListener(progBar, this))
                }
                // Re-shows a bar hidden after an earlier load reached 100.
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
                animator.start()
            }
        }
    }

}
