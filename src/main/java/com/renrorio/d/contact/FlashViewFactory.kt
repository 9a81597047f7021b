/*
 * A stateless Context-to-FlashView function; every invoke builds a new view and nothing is cached.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.mainact.home.main.FlashView

/**
 * Builds a FlashView, used by flashView.
 */
internal object FlashViewFactory : (Context) -> FlashView {
    override fun invoke(ctx: Context): FlashView = FlashView(ctx)
}
