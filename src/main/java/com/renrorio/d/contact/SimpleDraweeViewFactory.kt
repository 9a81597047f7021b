/*
 * Builds a Fresco SimpleDraweeView from a Context for the simpleDraweeView builder function.
 */
package com.renrorio.d.contact

import android.content.Context

import com.facebook.drawee.view.SimpleDraweeView

internal object SimpleDraweeViewFactory : (Context) -> SimpleDraweeView {
    override fun invoke(ctx: Context): SimpleDraweeView = SimpleDraweeView(ctx)
}
