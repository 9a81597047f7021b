/*
 * Setup for FlashView's top image. It starts the image hidden and gives it the splashview_ivtop id
 * that the bottom image and skip label anchor to. It also center-crops the image and shows a color
 * placeholder until a flash loads.
 */
package com.renrorio.mainact.home.main

import android.view.View

import com.renrorio.mesportstore.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

internal object TopImageSetup :(SimpleDraweeView)->Unit  {
    override fun invoke(view: SimpleDraweeView) {
        view.visibility = View.GONE
        view.id = R.id.splashview_ivtop
        view.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        view.hierarchy?.setPlaceholderImage(R.color.color_ffffff_A7)
    }

}
