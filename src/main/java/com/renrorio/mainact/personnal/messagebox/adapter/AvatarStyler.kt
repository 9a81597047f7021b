package com.renrorio.mainact.personnal.messagebox.adapter

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

internal object AvatarStyler : (SimpleDraweeView) -> Unit {
    override fun invoke(view: SimpleDraweeView) {
        view.id = MessageListAdapter.avatarId

        val hierarchy = GenericDraweeHierarchyBuilder(view.resources)
                .setRoundingParams(RoundingParams.fromCornersRadius(4.dp2Px.toFloat()))
                .setPlaceholderImage(R.drawable.icon_no_avatar)
                .build()

        view.hierarchy = hierarchy

    }
}
