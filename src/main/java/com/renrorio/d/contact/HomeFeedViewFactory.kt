package com.renrorio.d.contact

import android.content.Context

import com.renrorio.mainact.home.main.FlashView

/**
 * Named for the home feed but builds a FlashView, used by homeFeedView.
 */
internal object HomeFeedViewFactory : (Context) -> FlashView {
    override fun invoke(ctx: Context): FlashView = FlashView(ctx)
}
