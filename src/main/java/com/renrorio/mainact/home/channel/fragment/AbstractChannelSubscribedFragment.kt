/*
 * Base fragment for a channel feed whose content is built lazily by an AnkoViewStub, which is
 * inflated only once the fragment is visible. subContentUi ties four ChannelViewModel LiveData
 * streams to the views: the main news list, a hot-channel JSON message that is spliced into that
 * list, a recommended-channel list and recommended content. Most observers return early until the
 * stub reports it has inflated, because they then use lateinit view fields. A local login or
 * logout broadcast clears the list and triggers a refresh. Subclasses tune empty states, paging
 * and hot-channel handling through the open hooks.
 */
package com.renrorio.mainact.home.channel.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.detail.view.HotHeadView
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.model.response.HotChannelResponse
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.channel.view.ChannelRecommandStubView
import com.renrorio.mainact.home.fragment.channel.ChannelListPresenter
import com.renrorio.mainact.home.fragment.viewmodel.ChannelViewModel
import com.renrorio.mainact.home.fragment.viewmodel.ChannelViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.google.gson.Gson
import org.jetbrains.anko.custom.customView

abstract class AbstractChannelSubscribedFragment : BaseFragment() {

    /**
     * Readable everywhere, but only code in this module can assign it.
     */
    lateinit var mRefreshView: EsunRefreshLayout
        internal set
    var mHeadView: HotHeadView? = null
    internal lateinit var mListView: LoadMoreListView
    internal lateinit var mSwitchView: SwitchView
    internal lateinit var mAdapter: ChannelItemAdapter
    lateinit var mRecommandListView: LoadMoreListView
    lateinit var channelRecommandView: ChannelRecommandStubView
    internal lateinit var mNoDataView: ChannelErrorStubView
    internal lateinit var mRecommandAdapter: ChannelItemAdapter


    /**
     * Assigned in inflateView. While it is null, every `mViewStub?.infalted != true` guard treats
     * the stub as not inflated.
     */
    protected var mViewStub: AnkoViewStub? = null

    /**
     * A single placeholder item that carries the latest hot-channel JSON. The same instance is
     * inserted each time and found again with contains, so the list holds it at most once.
     */
    private val mHot = ChannelItemBean()

    /**
     * Stays true until the first hot-channel message has been handled. After that, the
     * later-message branch of the message observer takes over.
     */
    private var isFirstLoadHot = true
    /**
     * Created lazily on first access and scoped to this fragment. The factory wraps a presenter
     * that is built on the fragment's network client.
     */
    internal val viewModel by viewModels<ChannelViewModel> {
        ChannelViewModelFactory(ChannelListPresenter(getEsunNetClient()))
    }

    private val mStateChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Before inflation there are no views to reset. The first inflation will load the data
            // anyway.
            if (mViewStub?.infalted != true)
                return
            mAdapter.clear()
            mRefreshView.doRefresh(false)
        }
    }

    //页面初次进入
    var isFirstLoading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册登录/登出状态改变的监听广播
        EsunApplication.getLocalBroadcastManager()?.run {
            registerReceiver( mStateChangedReceiver,IntentFilter("com.renrorio.ui_panther.mainact.login.successful").apply {
                addAction("com.renrorio.ui_panther.mainact.logout.successful")
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateView(inflater.context)
    }

    /**
     * The stub reference is stored before onInflate is given the StubInflater, which will build
     * the refresh layout.
     */
    private fun inflateView(context: Context) = context.customView<AnkoViewStub> {
        mViewStub = this
        onInflate(StubInflater(this@AbstractChannelSubscribedFragment))
    }

    override fun onDestroy() {
        super.onDestroy()
        EsunApplication.getLocalBroadcastManager()?.unregisterReceiver(mStateChangedReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either this callback or setUserVisibleHint may come first. Before the view exists
        // mViewStub is null and the hint path does nothing, so this call covers a fragment that
        // was already visible.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }

    /**
     * Defaults to true. It decides both the empty-page handling and whether the hot-channel item
     * is inserted.
     */
    open fun currentIsHot(): Boolean = true

    /**
     * Must run after the view exists, because observing with viewLifecycleOwner throws an
     * IllegalStateException when there is no view.
     */
    fun subContentUi(){
        viewModel.getChannelList().observe(viewLifecycleOwner) {
            if (mViewStub?.infalted != true)
                return@observe

            LogUtil.d(
                AbstractChannelSubscribedFragment::class.java.simpleName,
                "onPlaceData() enter $it"
            )
            // Every result, failed or not, first ends the dialog, the pull-refresh and the
            // load-more indicators.
            mActivity?.dismissDialog()
            mRefreshView.performRefreshCompleted()
            mListView.performLoadMoreCompleted()

            // A null result counts as a load failure: index 0 is selected with the LoadFail state.
            if (it == null) {
                mSwitchView.selected = 0
                mNoDataView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                return@observe
            }

            // Null entries are dropped, and a missing list becomes empty.
            val contentList = if (it.isHot) {
                it.hostnews?.filterNotNull() ?: emptyList()
            } else {
                it.subnews?.filterNotNull() ?: emptyList()
            }


            // Only an empty first page counts as "no data". The hot feed shows an empty state,
            // while other feeds ask the view model to refresh instead.
            if (!it.loadMore && contentList.isEmpty()) {
                if (currentIsHot()) {
                    mSwitchView.selected = 0
                    mNoDataView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                } else {
                    viewModel.refresh()
                }
            } else {
                switchToListView()
            }

            mListView.showLoadMoreView()
            // Paging continues only while the hook allows it and the page is full. For example, 12
            // items keep loading on, but 7 items stop it.
            mListView.setCanLoadMore(isNeedPaging() && contentList.size >= 10)
            if (it.loadMore) {
                mAdapter.appendItems(contentList)
            } else {
                // 热门频道数据有效时插入到列表第三项
                if (currentIsHot()) {
                    // The hot item is inserted only when the stored JSON parses and both submost
                    // and sublatest are non-empty. With 5 items it goes to index 2, becoming the
                    // third item. With 1 item it is appended at index 1.
                    if (!mHot.hotchannels.isNullOrEmpty()) {
                        try {
                            val hotContent = Gson().fromJson(
                                mHot.hotchannels,
                                HotChannelResponse::class.java
                            )
                            if (!hotContent?.submost.isNullOrEmpty() && !hotContent?.sublatest.isNullOrEmpty()) {
                                val dearrayList = java.util.ArrayList<ChannelItemBean>()
                                dearrayList.addAll(contentList)
                                if (dearrayList.size > 2) {
                                    dearrayList.add(2, mHot)
                                } else {
                                    dearrayList.add(mHot)
                                }
                                mAdapter.setItems(dearrayList)
                            } else {
                                mAdapter.setItems(contentList)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        mAdapter.setItems(contentList)
                    }
                } else {
                    mAdapter.setItems(contentList)
                }

                mListView.scrollToPosition(0)
            }
        }

        // Stores the JSON in mHot first, so a later list load can insert it even while the adapter
        // is still empty.
        viewModel.getMessage().observe(viewLifecycleOwner) {
            if (currentIsHot()) {
                LogUtil.d(
                    AbstractChannelSubscribedFragment::class.java.simpleName,
                    "onHotChannel() enter $isFirstLoadHot"
                )
                mHot.hotchannels = it
                // First message: the item is inserted only when the list already has items and the
                // JSON validates. If it is already present, the list is left unchanged.
                if (mAdapter.mData.size > 0) {
                    if (!mHot.hotchannels.isNullOrEmpty() && isFirstLoadHot) {
                        try {
                            val hotContent = Gson().fromJson(
                                mHot.hotchannels,
                                HotChannelResponse::class.java
                            )
                            if (!hotContent?.submost.isNullOrEmpty() && !hotContent?.sublatest.isNullOrEmpty()) {
                                if (mAdapter.mData.contains(mHot)) {
                                    LogUtil.d(
                                        AbstractChannelSubscribedFragment::class.java.simpleName,
                                        "onHotChannel() enter 1 contian hot and do noting"
                                    )
                                } else {
                                    val list = java.util.ArrayList<ChannelItemBean>()
                                    list.addAll(mAdapter.mData)
                                    if (list.size > 2) {
                                        list.add(2, mHot)
                                    } else {
                                        list.add(mHot)
                                    }
                                    LogUtil.d(
                                        AbstractChannelSubscribedFragment::class.java.simpleName,
                                        "onHotChannel() enter later discontain hot and add hot"
                                    )
                                    mAdapter.setItems(list)
                                }
                                mListView.scrollToPosition(0)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                // Later messages skip the JSON check and insert the item whenever the text is
                // non-empty and absent. On the first message the flag is still true, so this block
                // does not run.
                if (!isFirstLoadHot && mAdapter.mData.size > 0) {  // 解决非第一次加载
                    if (!mHot.hotchannels.isNullOrEmpty() && !mAdapter.mData.contains(mHot)) {
                        val list = java.util.ArrayList<ChannelItemBean>()
                        list.addAll(mAdapter.mData)
                        if (list.size > 2) {
                            list.add(2, mHot)
                        } else {
                            list.add(mHot)
                        }
                        mAdapter.setItems(list)
                    }
                }

                // Cleared even when the first message arrived before any items. In that case the
                // insertion is left to the list observer.
                isFirstLoadHot = false //确保第二次加载
            }
        }

        viewModel.getRecommandList().observe(viewLifecycleOwner) {
            if (mViewStub?.infalted != true)
                return@observe

            mActivity?.dismissDialog()
            // The refresh indicator is completed here only for logged-out users.
            if (!UserSession.getInstance().isLoggedIn) {
                mRefreshView.performRefreshCompleted()
            }
            // A null or empty list shows LoadFail and moves to the subclass's empty-view index.
            // Otherwise the channels are shown at index 1.
            if (it == null || it.isEmpty()) {
                mNoDataView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                switchToEmptyDataView()
            } else {
                mSwitchView.selected = 1
                channelRecommandView.setRecommandChannels(it)
            }

            // Runs in both cases, requesting news for whatever channels the recommend view reports
            // as subscribed.
            viewModel.loadChannelNews(channelRecommandView.getSubCibeChannels(), false)


        }

        viewModel.getRecommandContent().observe(viewLifecycleOwner) {
            if (mViewStub?.infalted != true)
                return@observe

            mActivity?.dismissDialog()

            // A null response is a failure, shown at index 0 just as in the main list.
            if (it == null) {
                mSwitchView.selected = 0
                mNoDataView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                return@observe
            }

            val contentList = it.channelnews

            LogUtil.d(
                AbstractChannelSubscribedFragment::class.java.simpleName,
                "onPlaceRecommandContent() enter"
            )
            mRecommandListView.performLoadMoreCompleted()
            // Missing channelnews leaves the recommend list as it was, after its load-more
            // indicator has been completed.
            if (contentList == null) {
                return@observe
            }
            mRecommandListView.showLoadMoreView()

            // The same rule as the main list: paging needs at least 10 items on the page.
            mRecommandListView.setCanLoadMore(isNeedPaging() && contentList.size >= 10)

            if (it.loadMore) {
                mRecommandAdapter.appendItems(contentList)
            } else {
                mRecommandAdapter.setItems(contentList)
                mRecommandListView.scrollToPosition(0)
            }
        }
    }

    private fun switchToListView() {
        mSwitchView.selected = 2
    }

    /**
     * The index comes from emptyViewLocation, which defaults to 0.
     */
    fun switchToEmptyDataView() {
        mSwitchView.selected = emptyViewLocation()
    }

    open fun emptyViewLocation(): Int = 0

    open fun getUrl(): String = ""

    open fun isNeedPaging(): Boolean = true

    open fun isNeedCheckLogin(): Boolean = true

    /**
     * Retry clicks from the error view refresh only once the stub has inflated.
     */
    internal val mListener = object : ChannelErrorStubView.OnClickEventListener {
        override fun onRefreshListener() {
            if (mViewStub?.infalted != true)
                return
            mRefreshView.doRefresh(false)
        }
    }
}
