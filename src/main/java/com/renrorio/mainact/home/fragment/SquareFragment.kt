/*
 * Shows a tab with a pull-to-refresh, load-more list of user-generated content posts, topped by a
 * header that is either a strip of top channels or an error or empty placeholder. onViewCreated
 * wires the list, adapter and callbacks, subscribes to the view model's content and top-channel
 * LiveData, shows the activity's dialog and starts a refresh. A refresh reloads the top channels
 * and the first page, and load-more asks for the next page. The content observer then chooses
 * between an error header, an empty header, replacing the items or appending them. Login and
 * logout broadcasts also trigger a refresh, through a receiver registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.renrorio.mainact.home.fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseFragment
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.detail.view.UgcContentAdapter
import com.renrorio.mainact.home.channel.dynamic.DynamicCreateActivity
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.channel.view.SquareHeadView
import com.renrorio.mainact.home.fragment.channel.UgcContentLoader
import com.renrorio.mainact.home.fragment.viewmodel.SquareViewModel
import com.renrorio.mainact.home.fragment.viewmodel.SquareViewModelFactory
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.renrorio.router.UrlRouter

class SquareFragment : BaseFragment(), TabClickListener {

    private lateinit var mAdapter: UgcContentAdapter
    private lateinit var mRefreshLayout: EsunRefreshLayout
    private lateinit var mRecyclerView: LoadMoreListView
    private lateinit var  mReleaseBt:ImageView

    private var mLoginAndLogoutReceiver: LoginChangedReceiver? = null

    /**
     * Evaluated once per instance; only on API 23 and above does the container get a top padding
     * equal to the stored status bar height.
     */
    private val isHighVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    /**
     * May be null, in which case the safe calls skip both registering and unregistering the
     * receiver.
     */
    private val localBroadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()

    /**
     * Created lazily on first access through a factory that wraps a UgcContentLoader built from
     * this fragment's net client.
     */
    private val viewModel: SquareViewModel by viewModels {
        val esunNetClient = getEsunNetClient()
        SquareViewModelFactory(UgcContentLoader(esunNetClient))
    }

    /**
     * Returns true only when the rabbit's params map "tab" to "community"; a missing key yields
     * null, which compares false.
     */
    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        return "community" == rabbit.getParamMap()["tab"]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.square_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar?.run {
            mTitleText?.apply {
                this.textSize = 18f
                this.setText(R.string.channel)
            }

            mBack?.isVisible = false
        }


        mRefreshLayout = view.findViewById(R.id.refresh_layout)
        mRecyclerView = view.findViewById(R.id.content_rv)
        mReleaseBt  = view.findViewById(R.id.dynamic_release_bt)

        // The 5 dp divider is converted to pixels before it is applied.
        mRecyclerView.setDividerHeight(5.getDp2Px())
        mRecyclerView.setDividerColor(
            ContextCompat.getColor(
                mRecyclerView.context,
                R.color.panel_bg
            )
        )
        // Stays hidden until a non-empty result makes the observer show it.
        mRecyclerView.hideLoadMoreView()

        // Item click logs the item, builds a commentdetail route from its msgid and hands it to
        // UrlRouter with the list context's startActivity.
        mAdapter = UgcContentAdapter(mRecyclerView.context) {
            LogUtil.d(SquareFragment::class.java.simpleName, it.toString())
            val ugcContentDetailUrl = "mesport://commentdetail?msgid=${it.msgid}"
            UrlRouter.openUrl(
                ugcContentDetailUrl,
                mRecyclerView.context,
                mRecyclerView.context::startActivity
            )
        }
        mRecyclerView.adapter = mAdapter

        // Passes true so the next page is requested; the observer reads loadMore on the response
        // to decide between appending and replacing.
        mRecyclerView.onLoadMore {
            viewModel.loadContent(true)
        }

        if (isHighVersion) {
            view.findViewById<LinearLayout>(R.id.container_layout)!!
                .setPadding(0, AppUtil2.getStoredStatusBarHeight(), 0, 0)
        }

        // Scrolls to the top, then reloads the header channels and the first content page (false =
        // not load-more).
        mRefreshLayout.onRefresh {
            mRecyclerView.scrollToPosition(0)
            viewModel.loadTopChannels()
            viewModel.loadContent(false)
        }


        // Observers are attached before the first refresh is triggered below.
        subUgc()
        (activity as BaseActivity).showDialog()
        mRefreshLayout.doRefresh(false)

        // Logged-in users open the post creation screen with null arguments, and others are routed
        // to login; both paths use mActivity!!, which throws if the fragment has no activity.
        ViewClickHelper.setOnClickThrottle1500ms(mReleaseBt, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
                if(UserSession.getInstance().isLoggedIn){
                    DynamicCreateActivity.launch(mActivity!!,null,null,null)
                }else{
                    UrlRouter.openUrl("mesport://login",mActivity!!,mActivity!!::startActivity)
                }
            }
        })


        initBroadCast()
    }

    /**
     * Releases the receiver that initBroadCast registered for this view, so each view registers it
     * once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mLoginAndLogoutReceiver?.let {
            localBroadcastManager?.unregisterReceiver(it)
        }
    }

    /**
     * Re-tapping the tab refreshes with true, whereas every other refresh in this class passes
     * false.
     */
    override fun onTabClick() {
        mRefreshLayout.doRefresh(true)
    }

    /**
     * Both login and logout trigger a full refresh, so the list is reloaded under the new session
     * state.
     */
    private fun initBroadCast() {
        mLoginAndLogoutReceiver =
            LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
                override fun onLogin(intent: Intent, isYouke: Boolean) {
                    mRefreshLayout.doRefresh(false)
                }

                override fun onLogout() {
                    mRefreshLayout.doRefresh(false)
                }
            })

        // Listens only to the login-success and logout-success actions.
        val mIntentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful").apply {
            addAction("com.renrorio.ui_panther.mainact.logout.successful")
        }
        localBroadcastManager?.registerReceiver(
            mLoginAndLogoutReceiver!!,
            mIntentFilter
        )
    }

    private fun subUgc() {
        viewModel.getContent()?.observe(viewLifecycleOwner) {
            // Ignores emissions that arrive after the fragment is detached.
            if (!isAdded) return@observe
            (activity as BaseActivity).dismissDialog()
            mRefreshLayout.performRefreshCompleted()
            mRecyclerView.performLoadMoreCompleted()
            // A null result means the load failed: connectivity picks LoadFail or NetError, the
            // old header is removed, and the error header's retry triggers a refresh.
            if (it == null) {
                if (DeviceInfoUtil.isNetworkConnected()) {
                    mRecyclerView.hideLoadMoreView()
                    mRecyclerView.removeHeaderView()
                    ChannelErrorStubView(mRecyclerView.context).also { errorView ->
                        errorView.setOnClickEventListener(
                            object : ChannelErrorStubView.OnClickEventListener {
                                override fun onRefreshListener() {
                                    mRefreshLayout.doRefresh(false)
                                }
                            })

                        errorView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                        mRecyclerView.addHeaderView(errorView)
                    }
                } else {
                    mRecyclerView.hideLoadMoreView()
                    mRecyclerView.removeHeaderView()
                    ChannelErrorStubView(mRecyclerView.context).also { errorView ->
                        errorView.setOnClickEventListener(
                            object : ChannelErrorStubView.OnClickEventListener {
                                override fun onRefreshListener() {
                                    mRefreshLayout.doRefresh(false)
                                }
                            })

                        errorView.applyState(ChannelErrorStubView.ErrorType.NetError)
                        mRecyclerView.addHeaderView(errorView)
                    }
                }
            } else {
                // A response with a null list is dropped only after the spinners have already been
                // stopped.
                if (it.ugc_msgs == null) return@observe
                // The empty placeholder appears only when the new page and the adapter are both
                // empty; an empty load-more page with existing items falls through to the else
                // branch instead.
                if (it.ugc_msgs.isEmpty() && mAdapter.mData.isEmpty()) {
                    mRecyclerView.hideLoadMoreView()
                    mRecyclerView.removeHeaderView()
                    ChannelErrorStubView(mRecyclerView.context).also { errorView ->
                        errorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                        mRecyclerView.addHeaderView(errorView)
                    }
                } else {
                    mRecyclerView.showLoadMoreView()
                    // Load-more stays enabled only when a page has at least 10 items: 10 enables
                    // it, while 9 or an empty page of 0 disables it.
                    mRecyclerView.setCanLoadMore(it.ugc_msgs.size >= 10)
                    if (it.loadMore) {
                        mAdapter.appendItems(it.ugc_msgs)
                    } else {
                        // A fresh first page replaces the items and scrolls the list back to the
                        // top.
                        mAdapter.setItems(it.ugc_msgs)
                        mRecyclerView.smoothScrollToPosition(0)
                    }
                }
            }
        }

        viewModel.getTopChannels()?.observe(viewLifecycleOwner) {
            if (!isAdded) return@observe
            // A null or empty channel list leaves the current header, for example an error
            // placeholder, untouched.
            if (it == null || it.isEmpty()) return@observe
            // Replaces the current header with a channel strip bound to the new list.
            mRecyclerView.removeHeaderView()
            SquareHeadView(requireContext()).also { head ->
                head.bindData(it)
                mRecyclerView.addHeaderView(head)
            }
        }
    }
}
