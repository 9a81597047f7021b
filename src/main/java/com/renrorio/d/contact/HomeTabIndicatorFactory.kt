/*
 * Creates a HomeTabIndicator from a Context; homeTabIndicator hands it to ankoView to build and
 * attach.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.mainact.home.view.HomeTabIndicator

internal object HomeTabIndicatorFactory : (Context) -> HomeTabIndicator {
    override fun invoke(ctx: Context): HomeTabIndicator = HomeTabIndicator(ctx)
}
