/*
 * Home follow tab built on the subscribed-channel base fragment, set up as non-hot, paged and with
 * no login check. While attached, it listens on the application's local broadcast manager for
 * "channel_event_changed" intents. A subscription change reloads the whole list, and other
 * item-state events are patched into the current adapter data. The receiver is registered in
 * onAttach and removed in onDetach, so it gets events only while the fragment is attached.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.renrorio.EsunApplication
import com.renrorio.mainact.home.channel.ChannelStateUpdater
import com.renrorio.mainact.home.channel.fragment.AbstractChannelSubscribedFragment
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.util.log.LogUtil

/**
 * Home 关注页fragment
 */
class HomeChannelFollowFragment : AbstractChannelSubscribedFragment(), TabClickListener {


    override fun currentIsHot(): Boolean {
        return false
    }

    override fun getUrl(): String {
        return "https://api.newsfeed.example/memsgnews/msgnews/subnews"
    }

    override fun isNeedCheckLogin(): Boolean {
        return false
    }

    override fun isNeedPaging(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (EsunApplication.getLocalBroadcastManager())?.registerReceiver(mChannelChangedListener, IntentFilter("channel_event_changed"))
    }

    override fun onDetach() {
        super.onDetach()
        (EsunApplication.getLocalBroadcastManager())?.unregisterReceiver(mChannelChangedListener)
    }

    override fun onTabClick() {
        // Ignored while detached, because mRefreshView belongs to an attached view.
        if (isAdded)
            mRefreshView.doRefresh()
    }

    /**
     * Events that arrive before the stub inflates, that carry "subscribed" as data, or that have
     * no "channel" parcel are dropped.
     */
    private val mChannelChangedListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (mViewStub?.infalted != true) {
                return
            }
            LogUtil.d(HomeChannelFollowFragment::class.java.simpleName, "onReceive() enter ")
            if ("subscribed" == intent.getStringExtra("data")) {
                return
            }
            val changedEvent: ChannelItemView.ChannelItemStateChangedEvent? =
                intent.getParcelableExtra("channel")
            if (changedEvent == null) {
                return
            }
            if (changedEvent is ChannelItemView.ChannelItemSubScribeStateChangedEvent) {
                // A subscription change reloads the list rather than patching one item.
                mRefreshView.doRefresh(false)
                return
            }

            // Any other state change updates the matching items in mAdapter.mData in place and
            // passes null as the last argument.
            ChannelStateUpdater.updateItemState(changedEvent, mAdapter.mData, mAdapter, null)
        }

    }

}
