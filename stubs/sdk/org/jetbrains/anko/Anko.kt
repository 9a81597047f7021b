/*
 * Stand-in for Anko (org.jetbrains.anko: commons, layouts, sdk25, appcompat, support-v4, design,
 * constraint-layout), which no registry serves. Written from the calls in src/main/java: only the
 * members they use, building real Android views (platform and AndroidX classes on the class path).
 *
 * Obfuscated names in src/main/java and the stand-in member each stands for:
 *   g.a.a.D.a, g.a.a.D.a.a_4 (its instance), g.a.a.D.AnkoInternals
 *                               -> org.jetbrains.anko.internals.AnkoInternals
 *       .a(manager or activity, view) = addView    .b(ctx, Class, params) = createIntent
 *       .c(manager)                   = getContext .e(ctx, Class, params) = internalStartActivity
 *       .f(ctx, theme)                = wrapContextIfNeeded
 *   g.a.a.t          -> _LinearLayout            g.a.a.n -> _FrameLayout     g.a.a.v -> _RelativeLayout
 *   org.jetbrains.anko.constraint.layout.b_2 -> org.jetbrains.anko.constraint.layout._ConstraintLayout
 *   g.a.a.f, g.a.a.f_2 -> AnkoContext           g.a.a.g_2, g.a.a.AnkoContextImpl -> AnkoContextImpl
 *   g.a.a.h          -> AnkoException
 *   g.a.a.b.e(), g.a.a.b_2.e() -> `$$Anko$Factories$Sdk25View`.TEXT_VIEW   g.a.a.b_2.f() -> .VIEW
 *   g.a.a.a.a()      -> `$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT   g.a.a.c_2.a() -> .FRAME_LAYOUT
 *   g.a.a.E.a.nestedScrollView -> org.jetbrains.anko.support.v4.nestedScrollView
 *   imports org.jetbrains.anko.customView / org.jetbrains.anko.ankoView
 *                    -> org.jetbrains.anko.custom.customView / org.jetbrains.anko.custom.ankoView
 *   imports lib.ui.view.ext.leftPadding / rightPadding, base.ui.util.ext.alert, app.common.core.ext.alert
 *                    -> org.jetbrains.anko.leftPadding / rightPadding / alert
 *   view.dsl.core (JsonViewFragment): FrameContainer -> _FrameLayout, FrameParent -> AnkoContext,
 *       ViewBuildException -> AnkoException, internals.ContextHelper.wrapContext / getContext
 *       -> AnkoInternals.wrapContextIfNeeded / getContext;  f.a.a.A (HeadlineFragmentV413) -> _FrameLayout
 */
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.internals.AnkoInternals

class AnkoException(message: String = "") : RuntimeException(message)

/** A parent that holds one view: the root of a layout built outside a ViewGroup. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
            AnkoContextImpl(ctx, ctx, setContentView)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw AnkoException("$this can't have more than one child")
        myView = view
        // A context counts as an Activity here only if it is one itself; Anko also walks down
        // ContextWrapper base contexts to find the Activity, so a wrapped activity throws here but
        // not in Anko.
        if (setContentView) {
            (ctx as? Activity ?: throw IllegalStateException("$ctx is not an Activity, can't set content view"))
                .setContentView(view)
        }
    }
}

/** Builds a layout on this context; its callers take the built root view. */
fun Context.UI(init: AnkoContext<Context>.() -> Unit): View =
    AnkoContext.create(this).apply(init).view

// ---- dimensions

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

// ---- properties (the setters the code uses; the getters Anko never had throw)

var View.backgroundColor: Int
    get() = AnkoInternals.noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setBackgroundResource(v)

var View.backgroundColorResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setBackgroundColor(ContextCompat.getColor(context, v))

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

var TextView.textColor: Int
    get() = AnkoInternals.noGetter()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setTextColor(ContextCompat.getColor(context, v))

var ImageView.imageResource: Int
    get() = AnkoInternals.noGetter()
    set(v) = setImageResource(v)

var View.padding: Int
    get() = AnkoInternals.noGetter()
    set(v) = setPadding(v, v, v, v)

var View.horizontalPadding: Int
    get() = AnkoInternals.noGetter()
    set(v) = setPadding(v, paddingTop, v, paddingBottom)

var View.verticalPadding: Int
    get() = AnkoInternals.noGetter()
    set(v) = setPadding(paddingLeft, v, paddingRight, v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = AnkoInternals.noGetter()
    set(v) {
        topMargin = v
        bottomMargin = v
    }

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

// ---- intents and threads

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

// ---- dialogs

interface AlertBuilder<out D : DialogInterface> {
    fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit)
    fun show(): D
}

class AndroidAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit) {
        builder.setItems(items.toTypedArray()) { dialog, which -> onItemSelected(dialog, which) }
    }

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply(init)
