/*
 * Object TitleBarFactory creates an EsunTitleBar from a Context for the esunTitleBar builder.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.titlebar.EsunTitleBar

internal object TitleBarFactory : (Context) -> EsunTitleBar {
    override fun invoke(ctx: Context): EsunTitleBar = EsunTitleBar(ctx)
}
