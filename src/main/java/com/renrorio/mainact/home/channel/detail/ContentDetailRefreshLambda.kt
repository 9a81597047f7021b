/*
 * Reloads replies for the activity's current comment id through its view model, passing true.
 */
package com.renrorio.mainact.home.channel.detail

internal class ContentDetailRefreshLambda(private val activity: ContentDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.loadReplies(activity.mCommentId, true)
    }
}
