/*
 * Handles page callbacks for a WebView screen. JavaScript alert and confirm prompts and
 * geolocation requests become non-cancelable two-button dialogs, window close can finish the
 * hosting activity, and page progress drives an animated progress bar. The context, progress bar
 * and optional title view are held only through weak references, so each callback first checks
 * that they still exist and gives up otherwise. onReceivedTitle stores the latest page title. When
 * a progress animation ends at 100 or more, the bar fades out, cookies are synced, and that stored
 * title fills the title view if the view is still empty. A single ValueAnimator is created lazily
 * and reused for every later forward progress update.
 */
package com.renrorio.mainact.webview.conponent

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.renrorio.mainact.webview.WebChromeCallback
import com.renrorio.util.other.DialogUtil

import java.lang.ref.WeakReference

class WebChromeClientImpl @JvmOverloads constructor(
    context: Context?,
    progressBar: ProgressBar,
    private val finishOnClose: Boolean,
    titleView: TextView? = null
) :
    WebChromeCallback {
    /**
     * Weak so this client does not keep the bar and its view tree alive; get() may return null
     * once the screen is gone.
     */
    private val progressBarRef: WeakReference<ProgressBar> =
        WeakReference<ProgressBar>(progressBar)
    /**
     * Stays null when no context was passed, which disables the dialogs, window-close finishing
     * and cookie sync.
     */
    private var contextRef: WeakReference<Context?>? = null
    /**
     * Written by onReceivedTitle and read only by ProgressAnimatorListener when loading completes.
     */
    private var title: String? = null
    private var titleViewRef: WeakReference<TextView>? = null

    /**
     * Created on the first forward progress update; later updates cancel it and retarget it
     * instead of creating a new one.
     */
    private var progressAnimator: ValueAnimator? = null

    init {
        if (context != null) {
            contextRef = WeakReference(context)
        }
        if (titleView != null) {
            titleViewRef = WeakReference(titleView)
        }
    }

    /**
     * Returns false, leaving WebView's default alert handling, when the bar or context is gone.
     * Otherwise the dialog resolves the JsResult: the cancel button calls cancel and the confirm
     * button calls confirm. It returns true because the result will be settled by the dialog.
     */
    override fun onJsAlert(
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        val progressBar =
            progressBarRef.get() as? ProgressBar ?: return false
        val context =
            if (contextRef == null) null else contextRef!!.get()
        if (context == null) return false
        val dialog = DialogUtil.createDoubleBtnDialog(
            context,
            "",
            message,
            "取消",
            "确定",
            ConfirmCancelListener(result))
        dialog?.setCancelable(false)
        // setCancelable(false) stops Back from closing the dialog, so Back is handled here: it
        // cancels the JS result and dismisses the dialog. Any other key is passed on.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                result.cancel()
                dialog.dismiss()
                true
            } else {
                false
            }
        }
        dialog?.show()
        return true
    }

    /**
     * If the context is gone, no dialog is shown and the callback is not invoked. Otherwise the
     * left button denies and the right button grants, both with retain set to true.
     */
    override fun onGeolocationPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        val context =
            if (contextRef == null) null else contextRef!!.get()

        context?.let {
            DialogUtil.createDoubleBtnDialog(
            context,
            "提示",
            "是否允许" + origin + "获取您的地理位置?",
            "取消",
            "确定", GeoPermissionCallback(callback, origin)
        )?.apply {
                this.setCancelable(false)
            }?.show()
        }
    }

    /**
     * Finishes the host only when finishOnClose was set and the context is an Activity.
     */
    override fun onWindowClose(view: WebView) {
        if (finishOnClose) {
            val context =
                if (contextRef == null) null else contextRef!!.get()
            if (context != null && context is Activity) {
                (context as Activity).finish()
            }
        }
    }

    override fun onReceivedTitle(title: String) {
        this.title = title
    }

    /**
     * Shows the same dialog as onJsAlert. If the bar or context is gone, it returns true without
     * showing anything.
     */
    override fun onJsConfirm(
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        val progressBar = progressBarRef.get() as? ProgressBar
        val context =
            if (contextRef == null) null else contextRef!!.get()
        if (progressBar == null || context == null) return true
        val dialog = DialogUtil.createDoubleBtnDialog(
            context,
            "",
            message,
            "取消",
            "确定",
            ConfirmCancelListener(result))
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                result.cancel()
                dialog.dismiss()
                return@OnKeyListener true
            }
            false
        })
        dialog?.show()
        return true
    }

    /**
     * A lower value is set on the bar at once. A higher value is animated from the bar's current
     * value over 1 s. Example: bar at 30, update 80 animates 30→80. If update 90 arrives when the
     * bar shows 55, the animator is cancelled and restarted 55→90.
     */
    override fun onProgressChanged(progress: Int) {
        progressBarRef.get()?.let {
            val oldProgress = it.progress
            if (progress < oldProgress) {
                it.progress = progress
            } else {
                if (progressAnimator == null) {
                    progressAnimator =
                        ValueAnimator.ofInt(oldProgress, progress)
                            .setDuration(1000L)
                    progressAnimator?.apply {
                        // Each frame copies the animated int into the bar.
                        this.addUpdateListener { animation -> syncProgress(it, animation) }
                        this.interpolator = AccelerateDecelerateInterpolator()
                        // The listener is attached only once, when the animator is created, so it
                        // stays with the reused animator.
                        this.addListener(
                            ProgressAnimatorListener(it)
                        )
                    }
                } else {
                    // Reads the value the cancelled run reached, so the next run continues from
                    // there. Animator.cancel() also triggers onAnimationEnd, but that listener
                    // acts only at 100 or more.
                    val old = it.progress
                    progressAnimator?.apply {
                        this.cancel()
                        setIntValues(old, progress)
                    }
                }
                // The bar is INVISIBLE after an earlier fade-out. It is reset to transparent and
                // faded in over 300 ms, and made visible as the fade starts.
                if (it.visibility != View.VISIBLE) {
                    it.alpha = 0f
                    ViewCompat.animate(it).apply {
                        this.alpha(1f)
                        this.setDuration(300)
                        this.withStartAction (Runnable {
                            showProgressBar(it)
                        })
                    }.start()
                }
                progressAnimator?.start()
            }
        }
    }

    private fun syncProgress(progressBar: ProgressBar, animation: ValueAnimator) {
        val progress = animation.animatedValue as Int
        progressBar.progress = progress
    }

    private fun showProgressBar(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar(progressBar: ProgressBar) {
        progressBar.visibility = View.INVISIBLE
    }

    private inner class ProgressAnimatorListener(private val bar: ProgressBar) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * Runs when the progress animation ends, including after a cancel. The bar fades out over
         * 500 ms and then becomes INVISIBLE, keeping its layout space.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (bar.progress >= 100) {
                bar.alpha = 1f
                ViewCompat.animate(bar).apply {
                    this.alpha(0f)
                    this.setDuration(500)
                    this.withEndAction( Runnable { hideProgressBar(bar) })
                }.start()
                // 加载完成后同步 Cookie
                val context = contextRef?.get()
                if (context != null) {
                    // CookieManager.flush exists from API 21; older devices fall back to
                    // CookieSyncManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().flush()
                    } else {
                        CookieSyncManager.createInstance(context).sync()
                    }
                }
                // 标题栏为空时填入网页标题
                if (!title.isNullOrEmpty()) {
                    val titleView = titleViewRef?.get()
                    // Fills only an empty title view, so text the app already set is not replaced.
                    if (titleView != null && titleView.text.toString().isEmpty()) {
                        titleView.text = title
                    }
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }

    private class AlertConfirmListener(private val result: JsResult) :
        DialogUtil.SingleBtnListener {
        override fun onClick() {
            result.confirm()
        }

    }

    /**
     * Holds the WebView geolocation callback and origin until a dialog button is pressed.
     */
    private class GeoPermissionCallback(
        callback: GeolocationPermissions.Callback?,
        origin: String?
    ) :
        DialogUtil.DoubleBtnListener {
        private val callback: GeolocationPermissions.Callback?
        private val origin: String?

        init {
            this.callback = callback
            this.origin = origin
        }

        override fun leftBtnOnClickListener() {
            callback?.invoke(origin, false, true)
        }

        override fun rightBtnOnclickListener() {
            callback?.invoke(origin, true, true)
        }

    }

    /**
     * The left (cancel) button maps to JsResult.cancel and the right (confirm) button to confirm.
     * The page's JS call waits until one of them runs.
     */
    private class ConfirmCancelListener(private val result: JsResult) :
        DialogUtil.DoubleBtnListener {

        override fun leftBtnOnClickListener() {
            result.cancel()
        }

        override fun rightBtnOnclickListener() {
            result.confirm()
        }


    }
}
