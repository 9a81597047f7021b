/*
 * Creates an EsunLogoView from a Context; esunLogoView passes it to ankoView.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.EsunLogoView

internal object EsunLogoViewFactory : (Context) -> EsunLogoView {
    override fun invoke(ctx: Context): EsunLogoView = EsunLogoView(ctx)
}
