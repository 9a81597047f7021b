/*
 * Function object that creates a RollAroundTextView for the given Context, with no further
 * configuration applied.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.RollAroundTextView

internal object RollAroundTextViewFactory : (Context) -> RollAroundTextView {
    override fun invoke(ctx: Context): RollAroundTextView = RollAroundTextView(ctx)

}
