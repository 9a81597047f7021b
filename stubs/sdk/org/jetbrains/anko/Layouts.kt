/*
 * Stand-in for Anko's layout DSL (org.jetbrains.anko sdk25 views and _Layout classes), which no
 * registry serves. Each _Layout is the platform layout plus `lparams`, which gives a child view
 * layout params of that layout's type. The view builders add real platform views to the parent.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import org.jetbrains.anko.custom.ankoView

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        weight: Float = 0f,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun RelativeLayout.LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)

/** The factories that the builders below (and the code's hand-written builders) call. */
object `$$Anko$Factories$Sdk25View` {
    val VIEW = { ctx: Context -> View(ctx) }
    val TEXT_VIEW = { ctx: Context -> TextView(ctx) }
}

object `$$Anko$Factories$Sdk25ViewGroup` {
    val LINEAR_LAYOUT = { ctx: Context -> _LinearLayout(ctx) }
    val FRAME_LAYOUT = { ctx: Context -> _FrameLayout(ctx) }
}

inline fun ViewManager.view(init: View.() -> Unit = {}): View =
    ankoView(`$$Anko$Factories$Sdk25View`.VIEW, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView =
    ankoView(`$$Anko$Factories$Sdk25View`.TEXT_VIEW, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    ankoView(`$$Anko$Factories$Sdk25View`.TEXT_VIEW, 0) {
        // The text is set before init runs, so a text that init sets wins here; Anko runs init
        // first and sets the text argument last, so there the argument wins.
        setText(text)
        init()
    }

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0) {
        // The image is set before init runs, so an image that init sets wins here; Anko runs init
        // first and sets the imageResource argument last, so there the argument wins.
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}): CheckBox =
    ankoView({ CheckBox(it) }, 0, init)

inline fun ViewManager.radioGroup(init: RadioGroup.() -> Unit = {}): RadioGroup =
    ankoView({ RadioGroup(it) }, 0, init)

inline fun ViewManager.radioButton(init: RadioButton.() -> Unit = {}): RadioButton =
    ankoView({ RadioButton(it) }, 0, init)

inline fun ViewManager.viewStub(init: ViewStub.() -> Unit = {}): ViewStub =
    ankoView({ ViewStub(it) }, 0, init)

inline fun ViewManager.viewFlipper(init: ViewFlipper.() -> Unit = {}): ViewFlipper =
    ankoView({ ViewFlipper(it) }, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT, 0) {
        orientation = LinearLayout.VERTICAL
        init()
    }

inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT, 0) {
        orientation = LinearLayout.VERTICAL
        init()
    }

/** On an activity the layout becomes its content view. */
inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT, 0) {
        orientation = LinearLayout.VERTICAL
        init()
    }

inline fun Activity.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT, 0, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.FRAME_LAYOUT, 0, init)

inline fun Context.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView(`$$Anko$Factories$Sdk25ViewGroup`.FRAME_LAYOUT, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
    ankoView({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView =
    ankoView({ _HorizontalScrollView(it) }, 0, init)
