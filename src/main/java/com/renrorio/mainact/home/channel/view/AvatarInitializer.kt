/*
 * Sets up an avatar SimpleDraweeView: gives it ChannelItemView.sAvatarId, rounds it as a circle
 * with a border width of 1, and shows the default channel avatar as placeholder.
 */
package com.renrorio.mainact.home.channel.view

import com.renrorio.mesportstore.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

internal object AvatarInitializer : (SimpleDraweeView) -> Unit {
    override fun invoke(it: SimpleDraweeView) {
        it.id = ChannelItemView.sAvatarId
        val hierarchy = it.hierarchy
        hierarchy.setRoundingParams(RoundingParams().apply { setRoundAsCircle(true);setBorderWidth(1f) })
        hierarchy.setPlaceholderImage(R.drawable.channel_default_avatar)
    }
}
