package com.renrorio.mainact.home.channel

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import com.facebook.drawee.d.r
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Styles the channel header avatar. It is applied as a function to a SimpleDraweeView, and the
 * default image comes from the given header view.
 */
internal class AvatarStyler(private val headerView: ChannelPageHeaderView) :
    (SimpleDraweeView) -> Unit {
    override fun invoke(view: SimpleDraweeView) {
        view.id = androidx.core.g.q.h()
        view.setBackgroundResource(R.color.transparent)

        // The avatar is a fixed 73dp square, pinned to the parent and 45dp below its top edge.
        val layoutParam = ConstraintLayout.LayoutParams(
            73.getDp2Px(),
            73.getDp2Px()
        )

        layoutParam.d = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParam.g = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParam.h = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParam.topMargin = 45.getDp2Px()

        view.layoutParams = layoutParam

        // The rounding and placeholder setup only runs when the view has a hierarchy. Without one,
        // only the size and position are applied.
        view.hierarchy?.let { hierarchy ->
            val roundingParams = RoundingParams()
            roundingParams.q(true)
            roundingParams.l(ContextCompat.getColor(view.context, R.color.color_ffffff_A7_t70))
            roundingParams.m(2.getDp2Px().toFloat())
            roundingParams.p(4.getDp2Px().toFloat())

            roundingParams.let {
                hierarchy.roundingParams = it
            }

            // The same default avatar is set for two image states with one scale type, so
            // whichever state shows, the fallback looks the same.
            hierarchy.u(
                ChannelPageHeaderView.getDefaultAvatarRes(headerView),
                r.f
            )

            hierarchy.s(
                ChannelPageHeaderView.getDefaultAvatarRes(headerView),
                r.f
            )

            hierarchy.setActualImageScaleType(r.f)
        }
    }
}
