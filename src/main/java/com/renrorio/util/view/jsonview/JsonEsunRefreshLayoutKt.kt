/*
 * Provides an Anko DSL builder. It creates a JsonEsunRefreshLayout through the factory, adds it to
 * the receiving ViewManager and runs init on it.
 */
package com.renrorio.util.view.jsonview

import android.content.Context
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

private val JsonEsunRefreshLayoutCreationFactory: (Context) -> JsonEsunRefreshLayout = { JsonEsunRefreshLayout(it) }

fun ViewManager.jsonEsunRefreshLayout(init:  (JsonEsunRefreshLayout).() -> Unit):   JsonEsunRefreshLayout {
        return ankoView(JsonEsunRefreshLayoutCreationFactory, 0) { init() }
    }
