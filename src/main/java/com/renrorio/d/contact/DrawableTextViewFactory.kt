/*
 * Function object that constructs a DrawableTextView for the given Context, with no other setup.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.DrawableTextView

internal object DrawableTextViewFactory : Function1<Context, DrawableTextView> {
    override fun invoke(ctx: Context): DrawableTextView = DrawableTextView(ctx)
}
