/*
 * Styles a Fresco SimpleDraweeView as the channel header avatar. It gives the view a new id and a
 * 73dp square size, centers it horizontally 45dp below the top of its ConstraintLayout parent, and
 * makes it a bordered circle. The header's default avatar shows while loading and on failure.
 */
package com.renrorio.mainact.home.channel

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

internal class AvatarStyler(private val headerView: ChannelPageHeaderView) :
    (SimpleDraweeView) -> Unit {
    override fun invoke(view: SimpleDraweeView) {
        // A generated id makes the view unique within the hierarchy, which ConstraintLayout relies
        // on when resolving constraints.
        view.id = androidx.core.view.ViewCompat.generateViewId()
        view.setBackgroundResource(R.color.transparent)

        val layoutParam = ConstraintLayout.LayoutParams(
            73.getDp2Px(),
            73.getDp2Px()
        )

        // Left and right are both tied to the parent, which centers the view horizontally; with
        // only a top constraint, the 45dp top margin fixes its vertical position.
        layoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParam.topMargin = 45.getDp2Px()

        view.layoutParams = layoutParam

        // If the hierarchy is null, only the size and position are applied, with no rounding or
        // fallback images.
        view.hierarchy?.let { hierarchy ->
            val roundingParams = RoundingParams()
            roundingParams.setRoundAsCircle(true)
            roundingParams.setBorderColor(ContextCompat.getColor(view.context, R.color.color_ffffff_A7_t70))
            roundingParams.setBorderWidth(2.getDp2Px().toFloat())
            // The 4dp padding leaves a gap between the 2dp border and the circular image.
            roundingParams.setPadding(4.getDp2Px().toFloat())

            roundingParams.let {
                hierarchy.roundingParams = it
            }

            // The placeholder and the failure image are the same drawable, so a failed load looks
            // like one that has not finished; CENTER_INSIDE keeps it from being cropped.
            hierarchy.setPlaceholderImage(
                headerView.defaultAvatar,
                ScaleType.CENTER_INSIDE
            )

            hierarchy.setFailureImage(
                headerView.defaultAvatar,
                ScaleType.CENTER_INSIDE
            )

            hierarchy.setActualImageScaleType(ScaleType.CENTER_INSIDE)
        }
    }
}
