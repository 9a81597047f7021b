/*
 * Used as the setup function given to avatarCircleImageView in the adapter's row layout. It gives
 * each view it receives the shared avatar id that ZanViewHolder looks up, then sets fallback
 * drawables on the view's hierarchy.
 */
package com.renrorio.mainact.personnal.messagebox.adapter

import com.renrorio.mesportstore.R
import com.renrorio.util.view.AvatarCircleImageView

internal object AvatarInitializer : Function1<AvatarCircleImageView, Unit> {
    override fun invoke(imageView: AvatarCircleImageView) {
        imageView.id = ZanMessageAdapter.avatarViewId
        val hierarchy = imageView.hierarchy
        // default avatar drawable for two image slots of the hierarchy
        hierarchy.setPlaceholderImage(R.drawable.icon_no_avatar)
        hierarchy.setFailureImage(R.drawable.icon_no_avatar)
    }
}
