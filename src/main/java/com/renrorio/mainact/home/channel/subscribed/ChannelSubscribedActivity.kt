/*
 * Shows the user's subscribed channels in a pull-to-refresh list with paging and per-row
 * unsubscribe. inflateView builds the title bar, the refresh layout and a two-page switch view,
 * then wires refresh, load-more and the adapter's unsubscribe callback to the view model.
 * subSubChannel observes two view model results. Loaded pages fill or replace the adapter, or show
 * the empty page. Unsubscribe results remove the row and broadcast the change. onCreate builds the
 * views and then sets the title text.
 */
package com.renrorio.mainact.home.channel.subscribed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.d.contact.esunTitleBar
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.d.contact.switchView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.repository.SubscribedChannelLoader
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.channel.viewmodel.ChannelSubscribedViewModel
import com.renrorio.mainact.home.channel.viewmodel.ChannelSubscribedViewModelFactory
import com.renrorio.util.view.helper.refreshCompleted
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChannelSubscribedActivity : BaseActivity(){

    private lateinit var mRefreshLayout: EsunRefreshLayout
    protected lateinit var mSwitchView: SwitchView
    private lateinit var mListView: LoadMoreListView

    /**
     * Created lazily on first access; the factory hands the view model a SubscribedChannelLoader
     * built on the activity's esunNetClient.
     */
    private val viewModel by viewModels<ChannelSubscribedViewModel>{
        ChannelSubscribedViewModelFactory(SubscribedChannelLoader(esunNetClient))
    }

    private fun inflateView(){
        verticalLayout {

            esunTitleBar {
                ViewCompat.setElevation(this,sMaxElevation)
                // mBack is nullable, so the back handler is attached only when the title bar
                // provides that view.
                mBack?.setOnClickListener {
                    finish()
                }
            }.lparams(matchParent, EsunTitleBar.TITLE_BAR_HEIGHT)

            mRefreshLayout = esunRefreshLayout {
                onRefresh {
                    // Refresh calls loadChannelList(false), and the result replaces the adapter
                    // items instead of appending.
                    viewModel.loadChannelList(false)
                }
                mSwitchView = switchView {
                    // page 0: empty state, page 1: subscribed channel list
                    nestedScrollView {
                        visibility = View.GONE
                        mNoDataView = ankoView({ ChannelErrorStubView(it) }, 0) {}
                                .lparams(matchParent, wrapContent)
                    }.lparams(matchParent, matchParent)

                    mListView = loadMoreListView {
                        // The load-more footer starts hidden.
                        hideLoadMoreView()
                        onLoadMore {
                            // Load-more is routed through loadChannelList(true); the observer below
                            // tells a loaded page from a refresh by the result's loadMore flag.
                            viewModel.loadChannelList(true)
                        }
                        // The callback shows a dialog before asking the view model to unsubscribe;
                        // the unsubscribed observer dismisses it whether the result is a bean or
                        // null.
                        adapter = ChannelSubscribedAdapter(context) {
                            showDialog()
                            viewModel.unsubscribe(it)
                        }.also { mAdapter = it }
                    }
                }
                // Called only after mListView, mNoDataView and mAdapter are assigned above,
                // because the observers it registers read these lateinit fields.
                subSubChannel()

                // Starts the first load only after the observers are registered.
                doRefresh(false)

            }.lparams(matchParent, matchParent)

        }
    }

    lateinit var mAdapter: ChannelSubscribedAdapter
    lateinit var mNoDataView:ChannelErrorStubView

    /**
     * Registers the observers that turn view model results into list, empty-page and dialog
     * updates.
     */
    fun subSubChannel(){
        viewModel.subscribed.observe(this){
            // Both the refresh and the load-more indicators are stopped on every emission,
            // including null ones, before the result is inspected.
            this.mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            if (it != null) {
                val map = it.channels
                // The empty page is shown only when the result has no channels and the adapter is
                // also empty; an empty page after earlier data keeps the list visible and returns
                // early without touching the adapter.
                if (map.isNullOrEmpty() && mAdapter.mData.size < 1) {
                    mSwitchView.selected = 0
                    this.mNoDataView.applyState(ChannelErrorStubView.ErrorType.SubcibeChannelEmpty)
                } else {
                    mSwitchView.selected = 1
                    if (map.isNullOrEmpty()) {
                        return@observe
                    }
                    val isLoadMore = it.loadMore
                    if (isLoadMore) {
                        mAdapter.appendItems(map)
                    } else {
                        mAdapter.setItems(map)
                    }
                    // Passes true when the page held at least 10 channels, so 10 gives true and 7
                    // gives false.
                    mListView.refreshCompleted(map.size >= 10)
                }
            }
        }

        viewModel.unsubscribed.observe(this){
            dismissDialog()
            // A null result leaves the list unchanged and only moves focus upward.
            if (it == null) {
                mListView.requestFocus(View.FOCUS_UP)
            } else {
                // After the row is removed, its channelId is broadcast with subscribed state false
                // under the action channel_event_changed; nothing is sent when the id is blank or
                // the local broadcast manager is null.
                mAdapter.removeItem(it)
                if (!it.channelId.isNullOrEmpty()) {
                    val event =  ChannelItemView.ChannelItemSubScribeStateChangedEvent(it.channelId , false)
                    EsunApplication.getLocalBroadcastManager()?.let { application ->
                        application.sendBroadcast(
                                Intent("channel_event_changed")
                                        .also {intent ->
                                            intent.putExtra("channel", event)
                                            intent.putExtra("data", "explore")
                                        }
                        )
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeLayout?.setBackgroundColor(0xFFF4F4F4.toInt())
        // Views are built after super.onCreate and the background color are set, and the title
        // text is set only after that.
        inflateView()
        titleBar.apply {
            mTitleText?.text = "已订阅频道"
        }
    }
}
