/*
 * Creates a ViewPagerNoScroll from a Context; viewPagerNoScroll invokes it directly instead of
 * through ankoView.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.mainact.home.view.ViewPagerNoScroll

internal object ViewPagerNoScrollFactory : (Context) -> ViewPagerNoScroll {
    override fun invoke(ctx: Context): ViewPagerNoScroll = ViewPagerNoScroll(ctx)
}
