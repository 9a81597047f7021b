/*
 * Setup for FlashView's full-screen splash image: makes it visible, center-crops it and sets the
 * bundled splash_start drawable.
 */
package com.renrorio.mainact.home.main

import android.view.View

import com.renrorio.mesportstore.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

internal object StartImageSetup: (SimpleDraweeView) -> Unit {
    override fun invoke(view: SimpleDraweeView) {
        view.visibility = View.VISIBLE
        view.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        view.setActualImageResource(R.drawable.splash_start)
    }
}
