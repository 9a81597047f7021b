package com.renrorio.util.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.content.a
import com.renrorio.image.ImageLoader
import com.renrorio.mesportstore.R
import com.facebook.drawee.d.r
import com.facebook.drawee.e.e_2
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Avatar view whose placeholder and failure images are both icon_no_avatar.
 */
class AvatarCircleImageView: SimpleDraweeView {
    constructor(context: Context):super(context){
        initSetting()
    }

    constructor(context: Context,attrs: AttributeSet) : super(context,attrs){
        initSetting()
    }

    private fun initSetting(){
        val roundingParams = e_2.a()
        roundingParams.l(a.b(context,
                R.color.color_cfcfcf_B8))
        roundingParams.m(1f)
        hierarchy.w(roundingParams)
        hierarchy.p(r.c)
        hierarchy.u(R.drawable.icon_no_avatar, r.c)
        hierarchy.s(R.drawable.icon_no_avatar, r.c)
    }

    fun setBorderValue(colorId:Int,width:Int){
        // Builds fresh rounding params on each call instead of changing those set in initSetting.
        val roundingParams = e_2.a()
        roundingParams.l(a.b(context,colorId))
        roundingParams.m(width.toFloat())
        hierarchy.w(roundingParams)
    }

    fun showImage(urlSrc: String){
        ImageLoader.loadUrl(this,if(TextUtils.isEmpty(urlSrc)) "res:///"+R.drawable.icon_no_avatar else urlSrc)
    }
}
