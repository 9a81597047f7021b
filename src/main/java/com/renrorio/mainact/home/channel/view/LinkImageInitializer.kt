/*
 * Prepares the link-image SimpleDraweeView: hidden, given ChannelItemView.sLinkImagId, with
 * center-inside placeholder and failure drawables and a center-cropped loaded image.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.mesportstore.R
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.view.SimpleDraweeView

internal object LinkImageInitializer : (SimpleDraweeView) -> Unit {
    override fun invoke(view: SimpleDraweeView) {
        view.visibility = View.GONE
        view.id = ChannelItemView.sLinkImagId
        // A null hierarchy skips only the image setup; visibility and id are already applied.
        val hierarchy = view.hierarchy ?: return
        hierarchy.setPlaceholderImage(R.drawable.default_new_bg,ScaleType.CENTER_INSIDE)
        hierarchy.setFailureImage(R.drawable.link_img_default,ScaleType.CENTER_INSIDE)
        hierarchy.setActualImageScaleType(ScaleType.CENTER_CROP)
    }
}
