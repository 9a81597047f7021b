/*
 * Factory object that builds an AvatarCircleImageView from a Context for the avatarCircleImageView
 * builder.
 */
package com.renrorio.d.contact

import android.content.Context

import com.renrorio.util.view.AvatarCircleImageView

internal object AvatarCircleImageViewFactory : Function1<Context, AvatarCircleImageView> {
    override operator fun invoke(ctx: Context): AvatarCircleImageView = AvatarCircleImageView(ctx)
}
