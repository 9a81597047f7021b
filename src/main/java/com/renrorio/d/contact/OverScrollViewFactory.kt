/*
 * Constructs an OverScrollView from a Context; the overScrollView builder uses it through ankoView
 * with theme 0.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.esunlibrary.util.view.material.OverScrollView

internal object OverScrollViewFactory : (Context) -> OverScrollView {
    override fun invoke(ctx: Context): OverScrollView = OverScrollView(ctx)
}
