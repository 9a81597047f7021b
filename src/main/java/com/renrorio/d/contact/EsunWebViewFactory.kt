/*
 * Constructs an EsunWebView bound to the given Context each time it is invoked.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.mainact.webview.EsunWebView

internal object EsunWebViewFactory : (Context) -> EsunWebView {
    override fun invoke(ctx: Context): EsunWebView = EsunWebView(ctx)

}
