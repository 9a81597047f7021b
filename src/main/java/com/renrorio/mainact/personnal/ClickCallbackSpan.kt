/*
 * Span whose tap sets the tapped TextView's highlight to the app's transparent colour resource and
 * then runs the supplied callback.
 */
package com.renrorio.mainact.personnal

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.mesportstore.R

class ClickCallbackSpan(private val context: Context, private val callBack: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (widget is TextView) {
            widget.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        }

        // 执行传入的操作
        callBack.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so ClickableSpan's default link colour is not applied either and
        // the text keeps its own colour.
        ds.isUnderlineText = false
    }
}
