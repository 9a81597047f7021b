/*
 * An AppCompatTextView usable as an IJsonView that sets its text, color, size and gravity from
 * string key/value pairs; other keys are ignored.
 */
package com.renrorio.esunlibrary.jsonview.json.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

open class JsonTextView(context: Context): AppCompatTextView(context), IJsonView {
    override fun applyWith(key: String, value: String, bringBack: MutableMap<String, Any?>) {
        when(key) {
            "text" -> text = value
            "text_color" -> setTextColor(Color.parseColor(value))
            "text_size" -> textSize = value.toFloat()
            "gravity" -> {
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
}
