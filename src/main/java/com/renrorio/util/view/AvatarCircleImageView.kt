/*
 * Shows an avatar as a circle with a thin border, scaled to fit, using the no-avatar drawable as
 * both the placeholder and the failure image. showImage falls back to that same drawable when the
 * URL is empty.
 */
package com.renrorio.util.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.renrorio.image.ImageLoader
import com.renrorio.mesportstore.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class AvatarCircleImageView: SimpleDraweeView {
    constructor(context: Context):super(context){
        initSetting()
    }

    constructor(context: Context,attrs: AttributeSet) : super(context,attrs){
        initSetting()
    }

    /**
     * Both constructors run this, so every instance starts with a 1-pixel border from a color
     * resource.
     */
    private fun initSetting(){
        val roundingParams = RoundingParams.asCircle()
        roundingParams.setBorderColor(ContextCompat.getColor(context,
                R.color.color_cfcfcf_B8))
        roundingParams.setBorderWidth(1f)
        hierarchy.setRoundingParams(roundingParams)
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        hierarchy.setPlaceholderImage(R.drawable.icon_no_avatar, ScalingUtils.ScaleType.FIT_CENTER)
        hierarchy.setFailureImage(R.drawable.icon_no_avatar, ScalingUtils.ScaleType.FIT_CENTER)
    }

    /**
     * colorId is a color resource ID resolved through ContextCompat; the width is in pixels. The
     * whole rounding setup is replaced, keeping the circle.
     */
    fun setBorderValue(colorId:Int,width:Int){
        val roundingParams = RoundingParams.asCircle()
        roundingParams.setBorderColor(ContextCompat.getColor(context,colorId))
        roundingParams.setBorderWidth(width.toFloat())
        hierarchy.setRoundingParams(roundingParams)
    }

    fun showImage(urlSrc: String){
        ImageLoader.loadUrl(this,if(TextUtils.isEmpty(urlSrc)) "res:///"+R.drawable.icon_no_avatar else urlSrc)
    }
}
