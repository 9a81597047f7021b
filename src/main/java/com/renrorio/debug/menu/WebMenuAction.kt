/*
 * Opens a debug menu for a WebView. On newer devices it first flashes the view red, then shows a
 * list dialog with four entries: copy title, copy URL, show cookies and reload. Each entry pairs a
 * label with one of the action classes, and PairAlertBuilder turns that list into the dialog.
 */
package com.renrorio.debug.menu

import org.jetbrains.anko.alert
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.webkit.WebView

internal class WebMenuAction(private val webView: WebView, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // View.foreground exists only from API 23, so older devices skip the flash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val foreground: Drawable? = webView.foreground
            val noticeForeground = ColorDrawable(Color.RED)
            webView.foreground = noticeForeground
            // 红色前景闪烁三次
            ValueAnimator.ofInt(0, 170, 0, 170, 0, 170, 0).run {
                addUpdateListener { noticeForeground.alpha = animatedValue as Int }
                addListener(ForegroundResetListener(webView, foreground))
                setDuration(6000).start()
            }
        }
        ArrayList<Pair<String, () -> Unit>>().apply {
            add("标题：${webView.title}" to CopyTitleAction(webView))
            add("当前Url：${webView.url}" to CopyUrlAction(webView))
            add("Cookies" to CookiesAction(activity, webView))
            add("刷新" to ReloadAction(webView))
        }.let { activity.alert(PairAlertBuilder(it)).show() }
    }
}
