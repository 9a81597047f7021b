/*
 * Shows a paged list of news items for one channel, with the channel id and type read from the
 * fragment arguments. onCreateView returns only a stub; when tryInflate runs (from onViewCreated
 * or setUserVisibleHint once visible), the onInflate block builds the list, attaches the page
 * observer and requests the first page. Each result from viewModel.page becomes an error header
 * with retry, an empty state, or items appended to channelNewsList and pushed to newsAdapter.
 * Every request asks for 10 items starting at mPageNum, and a result that arrives while mPageNum
 * is 0 clears the accumulated list first. A release broadcast reloads type "2" at once and sets
 * canRefresh so that type "1" reloads the next time it becomes visible.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.repository.ChannelPageLoader
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.channel.view.ChannelPageDefaultAndEmptySwitchView
import com.renrorio.mainact.home.channel.view.UpdateChannelHeadInterface
import com.renrorio.mainact.home.channel.viewmodel.ChannelPageViewModel
import com.renrorio.mainact.home.channel.viewmodel.ChannelPageViewModelFactory
import com.renrorio.mainact.home.model.request.ChannelPageReqBean
import com.renrorio.mainact.home.other.NewsChannelPage
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.matchParent

abstract class ChannelNewFragment : BaseFragment() {
    private val TAG = ChannelNewFragment::class.java.simpleName
    /**
     * Scoped to this fragment; the factory wraps a ChannelPageLoader built on esunNetClient.
     */
    internal val viewModel by viewModels<ChannelPageViewModel> { ChannelPageViewModelFactory(ChannelPageLoader(esunNetClient)) }
    /**
     * Set in onCreate from arguments and sent as channelid in every request.
     */
    var mChannelid: String? = null
    /**
     * Set in onCreate from arguments; "1" and "2" select different empty-state and refresh
     * behaviour, and any other value gets neither.
     */
    var mtype: String? = null
    /**
     * Receives data.channel and data.subuser from every non-null result.
     */
    var updateInterface: UpdateChannelHeadInterface? = null
    /**
     * Sent as the request start; reset to 0 for every fresh load and stepped back by one after a
     * failed load, never going below 0.
     */
    var mPageNum: Int = 0
    /**
     * Empty until the first result with content, then fixed; the empty check keeps it from being
     * rebuilt.
     */
    private var loadTipsStr = ""
    /**
     * Set by the release broadcast and cleared only after a type "1" reload in setUserVisibleHint.
     */
    private var canRefresh = false
    /**
     * Accumulates items across pages; the whole list is handed to the adapter after each
     * successful page.
     */
    private val channelNewsList: MutableList<ChannelItemBean> = ArrayList()
    /**
     * Must be assigned before the first result with content arrives, since the observer calls
     * setItems on it.
     */
    lateinit var newsAdapter: NewsChannelPage
    /**
     * Its infalted flag gates the page observer.
     */
    protected var mViewStub: AnkoViewStub? = null

    private val mDynamicReleaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.renrorio.release.dynanmic.ACTION") {
                LogUtil.d(
                    TAG,
                    "发布成功"
                )
                // Only type "2" reloads immediately; canRefresh below is set for every type but
                // consumed only for type "1".
                if (mtype == "2") {
                    mPageNum = 0
                    viewModel.loadChannelPage(ChannelPageReqBean().apply {
                        channelid = mChannelid
                        start = mPageNum.toString()
                        num = "10"
                        msgtype = mtype
                        url = "https://api.channelnews.example/memsgnews/msgnews/channel"
                    })
                }
                canRefresh = true
            }
        }
    }
    /**
     * When this is null, both registration and unregistration are skipped.
     */
    private val mLocalBroadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()

    private fun inflateView(context: Context): AnkoViewStub {
        return context.customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                it.constraintLayout {
                    backgroundColor = -723724
                    // Registered each time the stub inflates; removed only in onDestroy.
                    mLocalBroadcastManager?.registerReceiver(
                        mDynamicReleaseReceiver,
                        IntentFilter().apply {
                            addAction("com.renrorio.release.dynanmic.ACTION")
                        })
                    // The list must exist before subUi, because the observer drives it through
                    // mRecyclerView.
                    mRecyclerView = loadMoreListView(NewsListSetup(this@ChannelNewFragment)).lparams(matchParent, matchParent)
                    // The observer is attached before the first request is issued.
                    subUi()
                    mPageNum = 0
                    viewModel.loadChannelPage(ChannelPageReqBean().apply {
                        channelid = mChannelid
                        start = mPageNum.toString()
                        num = "10"
                        msgtype = mtype
                        url = "https://api.channelnews.example/memsgnews/msgnews/channel"
                    })
                }
            }
        }
    }

    private fun subUi() {
        // Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.page.observe(viewLifecycleOwner) { data ->
            LogUtil.d(TAG, "refreshUiWithData() enter infalted ${mViewStub?.infalted} mtype = $mtype")
            // results are ignored until the stub has been inflated
            if (mViewStub?.infalted != true) {
                return@observe
            }
            // Runs before the null check, so a failed load at page 0 still empties the accumulated
            // list.
            if (mPageNum == 0) {
                channelNewsList.clear()
            }
            // Ends any load-more spinner and drops the previous header before the new state is
            // chosen.
            mRecyclerView?.performLoadMoreCompleted()
            mRecyclerView?.removeHeaderView()
            // A null result is treated as a failed load.
            if (data == null) {
                // Undoes one page step so that a retry asks for the same start again: 3 becomes 2,
                // and 0 stays 0.
                if (mPageNum > 0) mPageNum--
                mRecyclerView?.apply {
                    // The error header's retry restarts from page 0, not from the page that
                    // failed.
                    addHeaderView(ChannelErrorStubView(requireContext()).apply {
                        setOnClickEventListener(object : ChannelErrorStubView.OnClickEventListener {
                            override fun onRefreshListener() {
                                mPageNum = 0
                                viewModel.loadChannelPage(ChannelPageReqBean().apply {
                                    channelid = mChannelid
                                    start = mPageNum.toString()
                                    num = "10"
                                    msgtype = mtype
                                    url = "https://api.channelnews.example/memsgnews/msgnews/channel"
                                })
                            }
                        })
                        // The error type depends on connectivity: online gives LoadFail, offline
                        // gives SoketError.
                        if (DeviceInfoUtil.isNetworkConnected()) {
                            applyState(ChannelErrorStubView.ErrorType.LoadFail)
                        } else {
                            applyState(ChannelErrorStubView.ErrorType.SoketError)
                        }
                    })
                }
                mRecyclerView?.hideNoResultView()
                return@observe
            }
            updateInterface?.refreshUI(data.channel, data.subuser)
            // A result is treated as empty only when it is the first load; an empty later page
            // falls to the else branch, adds nothing and turns load-more off.
            if (data.msgnews.isNullOrEmpty() && data.firstLoad) {
                if (mtype == "1") {
                    mRecyclerView?.apply {
                        addHeaderView(ChannelPageDefaultAndEmptySwitchView(requireContext()).apply {
                            showEmptyView()
                        })
                    }
                    mRecyclerView?.hideNoResultView()
                } else if (mtype == "2") {
                    mRecyclerView?.determineShowViewOrNot()
                }
            } else {
                mRecyclerView?.showLoadMoreView()
                // The creation-time tip is formatted from channel.addtime only once per fragment
                // instance.
                if (TextUtils.isEmpty(loadTipsStr)) {
                    loadTipsStr = getString(R.string.channel_create_time).format(data.channel?.addtime)
                    mRecyclerView?.setLoadTipsStr(loadTipsStr)
                }
                // Only a full page allows another load: 10 items keeps load-more on, 7 turns it
                // off, and null counts as 0.
                mRecyclerView?.setCanLoadMore((data.msgnews?.size ?: 0) >= 10)
                data.msgnews?.let { channelNewsList.addAll(it) }
                // The adapter always receives the whole accumulated list, not just the new page.
                data.let { newsAdapter.setItems(channelNewsList) }
                // A first load scrolls back to the top so fresh content is shown from its start.
                if (data.firstLoad) {
                    mRecyclerView?.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * 刷新
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d(TAG, "setUserVisibleHint() enter$isVisibleToUser")
        if (isVisibleToUser) {
            // Inflation is deferred until the fragment is first shown; mViewStub is null if this
            // arrives before onCreateView.
            mViewStub?.tryInflate()
        }
        // Consumes the flag set by the release broadcast, but only for type "1" and only while
        // visible.
        if (canRefresh && isVisibleToUser && mtype == "1") {
            mPageNum = 0
            viewModel.loadChannelPage(ChannelPageReqBean().apply {
                channelid = mChannelid
                start = mPageNum.toString()
                num = "10"
                msgtype = mtype
                url = "https://api.channelnews.example/memsgnews/msgnews/channel"
            })
            canRefresh = false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or keys leave both fields null, and null is then sent in requests.
        mChannelid = arguments?.getString("channelid")
        mtype = arguments?.getString("type")
        LogUtil.d(TAG, "mChannelid = $mChannelid ,mtype = $mtype")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated() enter")
        // Covers the case where the fragment is already visible when its view is created, since
        // the earlier visibility call found no stub.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.d(TAG, "onActivityCreated() enter")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns only the stub; the real content is built later by the onInflate block.
        return inflateView(inflater.context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made during stub inflation.
        mLocalBroadcastManager?.unregisterReceiver(mDynamicReleaseReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d(TAG, "onDestroyView() enter")
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.d(TAG, "onAttachFragment() enter")
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        LogUtil.d(TAG, "onAttachFragment() enter")
    }

    /**
     * Null until the stub inflates; every use is null-safe.
     */
    internal var mRecyclerView: LoadMoreListView? = null


}
