/*
 * Stand-in for Anko's constraint-layout DSL (org.jetbrains.anko.constraint.layout), which no
 * registry serves: an AndroidX ConstraintLayout whose `lparams` gives a child
 * ConstraintLayout.LayoutParams; the callers set the constraints (leftToLeft = PARENT_ID, ...) on
 * them. Obfuscated name: org.jetbrains.anko.constraint.layout.b_2 = _ConstraintLayout.
 */
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    /** The params are validated once the init block has set the constraints. */
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ConstraintLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = ConstraintLayout.LayoutParams(width, height).apply {
            init()
            validate()
        }
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout =
    ankoView({ _ConstraintLayout(it) }, 0, init)

inline fun Context.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout =
    ankoView({ _ConstraintLayout(it) }, 0, init)
