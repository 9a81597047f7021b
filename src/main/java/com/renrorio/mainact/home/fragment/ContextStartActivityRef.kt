/*
 * Wraps a context as a function from Intent to Unit, so anything accepting such a function can
 * launch activities on that context.
 */
package com.renrorio.mainact.home.fragment

import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference to [Context.startActivity] on the given context.
 */
internal class ContextStartActivityRef(context: Context) : FunctionReferenceImpl(
    1,
    context,
    Context::class.java,
    "startActivity",
    "startActivity(Landroid/content/Intent;)V",
    0
), (Intent) -> Unit {
    /**
     * The receiver is always the context given to the constructor, so the cast holds.
     */
    override fun invoke(p1: Intent) {
        (receiver as Context).startActivity(p1)

    }
}
