/*
 * Sets up the subscribe ProgressBarRefreshView: gives it ChannelItemView.sSubScribeId, builds a
 * center-cropped ImageView through Anko internals, stores that ImageView in itemView.mSubScribe,
 * and installs it as the refresh view's actualView.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import com.renrorio.esunlibrary.util.view.widget.ProgressBarRefreshView
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.internals.AnkoInternals

internal class SubscribeViewInitializer(private val context: Context, private val itemView: ChannelItemView) : (ProgressBarRefreshView<ImageView>) -> Unit {
    override fun invoke(refreshView: ProgressBarRefreshView<ImageView>) {
        refreshView.id = ChannelItemView.sSubScribeId
        val temp = AnkoInternals.initiateView(AnkoInternals.wrapContextIfNeeded(context, 0), ImageView::class.java)
        itemView.mSubScribe = temp
        temp.scaleType = ImageView.ScaleType.CENTER_CROP
        val manager: ViewManager = AnkoContextImpl(context, context, false)
        if (manager is ViewGroup) {
            manager.addView(temp)
        } else {
            manager.addView(temp, null)
        }
        // The -1 arguments are MATCH_PARENT, so the image fills the refresh view in both width and
        // height.
        refreshView.actualView = with(refreshView) { temp.lparams(-1, -1) }
    }
}
