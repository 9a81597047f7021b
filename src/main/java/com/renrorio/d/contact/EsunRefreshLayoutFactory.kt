/*
 * Builds a new EsunRefreshLayout per call; shared by both esunRefreshLayout builder overloads in
 * ViewDsl.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

internal object EsunRefreshLayoutFactory : (Context) -> EsunRefreshLayout {
    override fun invoke(ctx: Context): EsunRefreshLayout {
        return EsunRefreshLayout(ctx);
    }

}
