package com.renrorio.mainact.home.channel.view

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.d.contact.simpleDraweeView
import com.facebook.drawee.d.s
import com.facebook.drawee.generic.RoundingParams

import org.jetbrains.anko.constraint.layout._ConstraintLayout

/**
 * Builds a 24dp avatar image inside a constraint layout, through the simpleDraweeView builder,
 * with icon_no_avatar passed as a drawable and rounding applied through a RoundingParams with a
 * 2dp value. It is constrained on all four sides to id 0, which ConstraintLayout treats as the
 * parent, so the image is centred.
 */
class MemberItemView(context: Context):_ConstraintLayout(context){

    private val mAvatarIco = simpleDraweeView {

        hierarchy?.apply {
            val roundingParams: RoundingParams = RoundingParams()
            roundingParams.a(true)
            roundingParams.b(1f)
            roundingParams.c(2.dp2Px)
            setRoundingParams(roundingParams)
            b(R.drawable.icon_no_avatar, s.g)
            a(R.drawable.icon_no_avatar, s.g)

            setActualImageScaleType(s.g)
        }
    }.apply {
        layoutParams = ConstraintLayout.LayoutParams(24.dp2Px, 24.dp2Px).apply {
            leftToLeft = 0
            topToTop = 0
            rightToRight = 0
            bottomToBottom = 0
            // validate() is called last, after all four constraints are set.
            validate()
        }
    }

}
