/*
 * Stand-in for Anko's internals (org.jetbrains.anko.internals.AnkoInternals), which no registry
 * serves: the helpers that the DSL and the code's hand-written builders call. See the mapping note
 * in ../Anko.kt for the obfuscated names (g.a.a.D.a).
 */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.view.ContextThemeWrapper
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.AnkoException
import java.io.Serializable

object AnkoInternals {

    fun noGetter(): Nothing = throw AnkoException("Property does not have a getter")

    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw AnkoException("$manager is the wrong parent")
    }

    fun <T : View> addView(ctx: Context, view: T) {
        AnkoContextImpl(ctx, ctx, false).addView(view, null)
    }

    /** The view becomes the activity's content view. */
    fun <T : View> addView(activity: Activity, view: T) {
        AnkoContextImpl(activity, activity, true).addView(view, null)
    }

    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw AnkoException("$manager is the wrong parent")
    }

    /** Theme 0 keeps the context; another theme wraps it unless it already carries that theme. */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0 && (ctx !is ContextThemeWrapper || ctx.themeResId != theme)) {
            ContextThemeWrapper(ctx, theme)
        } else {
            ctx
        }

    /** Builds a view of the given class through its (Context) or (Context, AttributeSet) constructor. */
    fun <T : View> initiateView(ctx: Context, viewClass: Class<T>): T {
        return try {
            viewClass.getConstructor(Context::class.java).newInstance(ctx)
        } catch (e: NoSuchMethodException) {
            try {
                viewClass.getConstructor(Context::class.java, android.util.AttributeSet::class.java).newInstance(ctx, null)
            } catch (e: NoSuchMethodException) {
                throw AnkoException("Can't initiate View of class ${viewClass.name}: can't find proper constructor")
            }
        }
    }

    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            // Short, Char and array values fall through to the Serializable branch in this stub;
            // Anko puts each of them with its own typed putExtra.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw AnkoException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }
}
