/*
 * Creates a SwitchView from a Context; the switchView builder passes it to ankoView.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.esunlibrary.util.view.widget.SwitchView

internal object SwitchViewFactory : (Context) -> SwitchView {
    override fun invoke(ctx: Context): SwitchView = SwitchView(ctx)
}
