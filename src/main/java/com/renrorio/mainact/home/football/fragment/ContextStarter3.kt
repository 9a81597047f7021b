/*
 * Function object bound to a Context: calling it with an Intent forwards the Intent to that
 * Context's startActivity.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContextStarter3(context: Context) : FunctionReferenceImpl(1, context, Context::class.java, "startActivity", "startActivity(Landroid/content/Intent;)V", 0), Function1<@ParameterName(name = "intent") Intent, Unit> {

    override fun invoke(intent: Intent) {
        (this.receiver as Context).startActivity(intent);
    }


}
