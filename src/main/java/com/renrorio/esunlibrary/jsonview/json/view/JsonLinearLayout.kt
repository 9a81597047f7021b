/*
 * A vertical-by-default LinearLayout usable as an IJsonViewGroup. applyWith maps string key/value
 * pairs onto its own orientation and gravity. applyLayoutParametersWith sets a child's weight.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

open class JsonLinearLayout(context: Context): LinearLayout(context), IJsonViewGroup {

    init {
        // Stays vertical unless applyWith later receives an orientation key.
        orientation = VERTICAL
    }

    public override fun generateDefaultLayoutParams(): LayoutParams {
        return super.generateDefaultLayoutParams()
    }

    override fun applyLayoutParametersWith(
        key: String,
        value: String,
        layoutParams: ViewGroup.LayoutParams,
        bringBack: MutableMap<String, Any?>
    ): Boolean {
        // The cast throws ClassCastException for params of another type, and a non-numeric value
        // such as "half" throws NumberFormatException.
        if (key == "weight") {
            (layoutParams as LayoutParams).weight = value.toFloat()
        }
        // Returns false for every key, including weight.
        return false
    }

    override fun applyWith(key: String, value: String, bringBack: MutableMap<String, Any?>) {
        if (key == "orientation") {
            // Matching is exact, so "Horizontal" or any other value yields VERTICAL.
            orientation = when (value) {
                "horizontal" -> HORIZONTAL
                else -> VERTICAL
            }
        } else if (key == "gravity") {
            // left and right map to START and END, so they follow layout direction; unknown
            // strings give NO_GRAVITY.
            gravity = when (value) {
                "top" -> Gravity.TOP
                "start" -> Gravity.START
                "left" -> Gravity.START
                "end" -> Gravity.END
                "right" -> Gravity.END
                "bottom" -> Gravity.BOTTOM
                "center" -> Gravity.CENTER
                "center_vertical" -> Gravity.CENTER_VERTICAL
                "center_horizontal" -> Gravity.CENTER_HORIZONTAL
                else -> Gravity.NO_GRAVITY
            }
        }

    }
}
