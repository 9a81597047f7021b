/*
 * Toggles a channel subscription from the subscribe image. Logged-out users are routed to login
 * instead. Otherwise the image is disabled and faded out, a progress bar appears, and the request
 * asks for the opposite of the shared subscribed flag. The first callback flips the flag and
 * broadcasts the new state. The second callback hides the progress bar, redraws the button from
 * the flag and fades it back in.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.view.widget.ProgressBarRefreshView
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.click.ViewClickHelper
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class BindDataSubscribeClick(private val images: ImageView,
                             private val channelItemView: ChannelItemView,
                             private val channelId: String?,
                             private val isSubScribe: Ref.BooleanRef,
                             private val type: ChannelItemView.Type) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(view: View) {
        if (!UserSession.getInstance().isLoggedIn) {
            UrlRouter.openUrl("mesport://login", images.context, images.context::startActivity)
            return
        }

        // Disabled before the fade, so repeated taps cannot start a second request while one is
        // pending; it is re-enabled only at the end of the fade-in in the second callback.
        images.isEnabled = false
        images.alphaAnimate(false) {

            channelItemView.mSubScribeContainer.showProgressBar()
            // The request callbacks only hold weak references to the views
            val weakProgress =
                WeakReference<ProgressBarRefreshView<ImageView>>(channelItemView.mSubScribeContainer)
            val weakImage = WeakReference<ImageView>(images)
            ChannelRequests.subscribeChannel(
                channelId,
                !isSubScribe.element,
                {
                    // The flag flips only inside this callback, so a request that never reaches it
                    // leaves the old state. For example, false becomes true after a subscribe.
                    isSubScribe.element = !isSubScribe.element
                    // A null or empty channel id skips the broadcast, but the flag has already
                    // flipped.
                    channelId?.takeIf { it.isNotEmpty() }?.let {
                        val channelItemSubScribeStateChangedEvent =
                            ChannelItemView.ChannelItemSubScribeStateChangedEvent(channelId, isSubScribe.element)
                        val eventType = channelItemView.type2EventType(type)
                        EsunApplication.getLocalBroadcastManager()?.sendBroadcast(
                            Intent("channel_event_changed").putExtra("channel", channelItemSubScribeStateChangedEvent)
                                .putExtra("data", eventType))
                    }
                }, {
                    // The views may have been collected by now; each step runs only if its view
                    // still exists.
                    weakProgress.get()?.let {
                        it.hideProgressBar()
                    }
                    weakImage.get()?.let { c ->
                        applySubscribeButtonDrawable(c, isSubScribe)
                        c.alphaAnimate(true) {
                            c.isEnabled = true
                        }
                    }

                }
            )

        }


    }
}
