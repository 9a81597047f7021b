/*
 * Fresco drawee view that ignores requested alpha and stays fully opaque.
 */
package com.renrorio.util.view

import android.content.Context
import android.util.AttributeSet

class OpacityDraweeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    com.facebook.drawee.view.SimpleDraweeView(context, attributeSet) {


    override fun setAlpha(alpha: Float) {
        // For example, setAlpha(0.3f) still leaves the view at full opacity.
        super.setAlpha(1f)
    }

    override fun setAlpha(alpha: Int) {
        // The Int overload also sets the view's alpha to 1f.
        super.setAlpha(1f)
    }


}
