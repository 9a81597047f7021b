/*
 * Handles a tap on the report dialog's option: users who are not logged in are sent to the login
 * route, and logged-in users report the activity's current message.
 */
package com.renrorio.mainact.home.channel.detail

import android.content.DialogInterface
import android.widget.ImageView
import com.renrorio.router.UrlRouter
import com.renrorio.mainact.personnal.loginmodule.model.UserSession

class ReportDialogClickHandler(private val imageView: ImageView, private val activity: ChannelDetailActivity) : Function2<DialogInterface, Int, Unit> {
    /**
     * The tapped index is ignored, since ReportClickListener builds the dialog with a single item.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        if (!UserSession.getInstance().isLoggedIn()) {
            // The image view's context supplies both the router's context and the launcher passed
            // to it.
            UrlRouter.openUrl("mesport://login", imageView.context, ContextStartActivityRef(imageView.context))
        } else {
            // A logged-in user reports the current message id.
            activity.viewModel.reportNews(activity.mMessageId)
        }
    }
}
