/*
 * Sets up a hot-topic channel list on top of AbstractChannelSubscribedFragment, with a fixed
 * endpoint, no login check and no paging. It also keeps the shown items in step with channel state
 * changes broadcast through the local broadcast manager. The receiver is registered in onAttach
 * and unregistered in onDetach, so it only listens while the fragment is attached. Each event
 * either patches adapter items in place or, when the updater reports false, reloads the list.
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

/**
 * 热门
 */
class HomeChannelHotTopicFragment : AbstractChannelSubscribedFragment(), TabClickListener {
    override fun getUrl(): String =
        "https://api.newsfeed.example/memsgnews/msgnews/hotnews"
    override fun isNeedCheckLogin(): Boolean =
        false
    override fun currentIsHot(): Boolean = true
    override fun emptyViewLocation(): Int = 0
    //是否需要分页
    override fun isNeedPaging(): Boolean =
        false

    /**
     * A tab tap refreshes only while the fragment is added, so a tap before attach or after detach
     * does nothing.
     */
    override fun onTabClick() {
        if (isAdded) {
            mRefreshView.doRefresh()
        }
    }

    private val mChannelChangedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Events that arrive before the stub reports inflated are dropped, and a null stub
            // counts as not inflated.
            if (mViewStub?.infalted != true) return
            val eventTag = intent.getStringExtra("data")
            // Only the exact tag "normal" is skipped; a missing tag (null) still goes on to the
            // update.
            if (eventTag == "normal") return
            val eventBean = intent.getParcelableExtra<ChannelItemView.ChannelItemStateChangedEvent>("channel")
                    ?: return
            // The updater edits mAdapter.mData through the adapter; if its callback passes false,
            // the whole list is reloaded with doRefresh(false) instead.
            ChannelStateUpdater.updateItemState(eventBean, mAdapter.mData, mAdapter) {
                if (!it) {
                    mRefreshView.doRefresh(false)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Register and unregister use the same receiver instance, and both are skipped through
        // safe calls when the broadcast manager is null.
        EsunApplication.getLocalBroadcastManager()?.registerReceiver(mChannelChangedListener, IntentFilter("channel_event_changed"))
    }

    override fun onDetach() {
        super.onDetach()
        EsunApplication.getLocalBroadcastManager()?.unregisterReceiver(mChannelChangedListener)
    }
}
