/*
 * Shows one of three user lists: channel members when a channel id is passed, otherwise fans when
 * the style is "fans", otherwise follows. onCreate reads the launch extras, builds the layout with
 * Anko, subscribes to the one matching LiveData through subUi, then asks the refresh layout for a
 * first refresh. Pull-to-refresh, the error view's retry and load-more all use the same
 * channel/style test to choose a view-model loader, passing false for a first page and true for a
 * further page. Each observer replaces or appends adapter items, switches between the error page
 * and the list, and decides whether more pages may exist.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.ChannelUserAdapter
import com.renrorio.mainact.home.channel.repository.SocialListLoader
import com.renrorio.mainact.home.channel.viewmodel.ChannelMemberViewModel
import com.renrorio.mainact.home.channel.viewmodel.ChannelMemberViewModelFactory
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.d.contact.esunTitleBar
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.d.contact.switchView
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.helper.refreshCompleted
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout

/**
 * 频道成员列表、粉丝列表、关注列表
 */
class ChannelMemberActivity : BaseActivity() {
    /**
     * Built lazily on first access by a factory that wraps a SocialListLoader around
     * esunNetClient, so the same loader serves all three list types.
     */
    private val viewModel by viewModels<ChannelMemberViewModel> {
        ChannelMemberViewModelFactory(SocialListLoader(esunNetClient))
    }

    /**
     * One adapter is shared by all three list types; it is created inside the loadMoreListView
     * block in onCreate, so nothing may touch it before the layout is built.
     */
    private lateinit var mAadapter: ChannelUserAdapter
    /**
     * Dispatch rule used throughout: a non-empty mChannelId selects the member list; otherwise
     * mStyle equal to "fans" selects fans, and any other value, including null, selects follows.
     */
    private var mChannelId: String? = null
    private var mEuserId: String? = null
    private var mStyle: String? = null
    private lateinit var mRefreshLayout: EsunRefreshLayout
    private lateinit var mListView: LoadMoreListView
    /**
     * Index 0 shows the error view and index 1 shows the list, as set by the observers below.
     */
    private lateinit var mSwitchView: SwitchView//ListView的状态
    private lateinit var mErrorView: ChannelErrorStubView

    /**
     * 频道成员列表
     */
    private fun subChannelMember() {
        // A null emission means the load failed: with a network connection the error view shows
        // SoketError, without one LoadFail, and the early return skips refreshCompleted.
        viewModel.users.observe(this) { it ->
            dismissDialog()
            mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            val hasMore = when {
                it == null -> {
                    if (DeviceInfoUtil.isNetworkConnected()) {
                        mSwitchView.selected = 0
                        mErrorView.applyState(ChannelErrorStubView.ErrorType.SoketError)
                    } else {
                        mSwitchView.selected = 0
                        mErrorView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                    }
                    return@observe
                }
                else -> {
                    var hasMore = true
                    // A response without a user list is ignored, so the loading indicators are
                    // stopped but the list is left as it was.
                    val userlist = it.userlist ?: return@observe
                    // A further page is appended, while a first page replaces the items and
                    // switches to the list.
                    if (it.loadMore!!) {
                        // Keeps the total at 100: with 90 items held and a page of more than 10,
                        // only the first 10 are appended, e.g. 90 + 15 gives 100, not 105.
                        if (userlist.size > 10 && mAadapter.mData.size == 90) {
                            mAadapter.appendItems(userlist.subList(0, 10))
                        } else {
                            mAadapter.appendItems(userlist)
                        }
                    } else {
                        mSwitchView.selected = 1
                        mAadapter.setItems(userlist)
                    }
                    // A page of at least 15 counts as full, so more may follow only while the
                    // adapter holds fewer than 100; e.g. at 100 items hasMore is false and the
                    // 100-record tip is shown. A shorter page is treated as the last one.
                    if (userlist.size >= 15) {
                        hasMore = mAadapter.mData.size < 100//判断数据是否还有更多
                    } else {
                        hasMore = false
                    }
                    if (!hasMore) {
                        mListView.showLoadMoreView()
                        mListView.setLoadTipsStr("最多展示100条记录")
                    }
                    hasMore
                }
            }
            // The flag computed above is passed to the list helper after every successful
            // emission.
            mListView.refreshCompleted(hasMore)
        }
    }

    /**
     * 粉丝列表
     */
    private fun subFansList() {
        // Same failure handling as the member list, but with no 100-item cap: only the page size
        // decides whether more may follow.
        viewModel.fans.observe(this) { it ->
            dismissDialog()
            mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            val hasMore = when {
                it == null -> {
                    if (DeviceInfoUtil.isNetworkConnected()) {
                        mSwitchView.selected = 0
                        mErrorView.applyState(ChannelErrorStubView.ErrorType.SoketError)
                    } else {
                        mSwitchView.selected = 0
                        mErrorView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                    }
                    return@observe
                }
                else -> {
                    var hasMore = true
                    val fanslist = it.fanslist ?: return@observe
                    if (it.loadMore!!) {
                        mAadapter.appendItems(fanslist)
                    } else {
                        mSwitchView.selected = 1
                        mAadapter.setItems(fanslist)
                    }
                    // Fewer than 15 items means this was the last page, and the "no more" tip is
                    // set.
                    hasMore = fanslist.size >= 15//判断数据是否还有更多
                    mListView.performLoadMoreCompleted()
                    if (!hasMore) {
                        mListView.setLoadTips("没有更多了")
                    }
                    hasMore
                }
            }
            mListView.refreshCompleted(hasMore)
        }
    }

    /**
     * 关注列表
     */
    private fun subFollowList() {
        // Follows use the same rules as fans: replace or append by loadMore, and more pages only
        // after a page of 15 or more.
        viewModel.follows.observe(this) { it ->
            dismissDialog()
            mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            val hasMore = when {
                it == null -> {
                    if (DeviceInfoUtil.isNetworkConnected()) {
                        mSwitchView.selected = 0
                        mErrorView.applyState(ChannelErrorStubView.ErrorType.SoketError)
                    } else {
                        mSwitchView.selected = 0
                        mErrorView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                    }
                    return@observe
                }
                else -> {
                    var hasMore = true
                    val followlist = it.followlist ?: return@observe
                    if (it.loadMore!!) {
                        mAadapter.appendItems(followlist)
                    } else {
                        mSwitchView.selected = 1
                        mAadapter.setItems(followlist)
                    }
                    hasMore = followlist.size >= 15//判断数据是否还有更多
                    mListView.performLoadMoreCompleted()
                    if (!hasMore) {
                        mListView.setLoadTips("没有更多了")
                    }
                    hasMore
                }
            }
            mListView.refreshCompleted(hasMore)
        }
    }

    /**
     * 按页面类型订阅列表数据
     */
    private fun subUi() {
        // Only one observer is registered per screen, chosen by the same rule as the title and
        // loaders. It is called after every view it touches is assigned, because an observer may
        // run as soon as it is registered.
        when {
            mChannelId.isNullOrEmpty() -> when (mStyle == "fans") {
                true -> subFansList()
                else -> subFollowList()
            }
            else -> subChannelMember()
        }
    }

    companion object {
        /**
         * Only non-empty arguments become extras, and the keys "channelid", "persionid" and
         * "member_style" must match the ones onCreate reads.
         */
        fun actionStart(context: Context, channelid: String? = null, euserid: String? = null
                        , style: String? = null) {
            val intent = Intent(context, ChannelMemberActivity::class.java)
            if (!TextUtils.isEmpty(channelid))
                intent.putExtra("channelid", channelid)

            if (!TextUtils.isEmpty(euserid))
                intent.putExtra("persionid", euserid)

            if (!TextUtils.isEmpty(style))
                intent.putExtra("member_style", style)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChannelId = intent?.getStringExtra("channelid")
        mEuserId = intent?.getStringExtra("persionid")
        mStyle = intent?.getStringExtra("member_style")
        LogUtil.d(ChannelMemberActivity::class.java.simpleName, "mChannelId = $mChannelId,mEuserId = $mEuserId,mStyle = $mStyle")
        // With none of the three extras the activity closes before building any UI. A user id with
        // no style opens the follow list.
        if (mChannelId.isNullOrEmpty() && mEuserId.isNullOrEmpty() && mStyle.isNullOrEmpty()) {
            finish()
            return
        }
        swipeLayout?.setBackgroundColor(0xfff4f4f4.toInt())
        verticalLayout {
            esunTitleBar {
                ViewCompat.setElevation(this, sMaxElevation)

                // The title uses the same dispatch rule as the loaders, so title and content
                // always match.
                mTitleText?.text = when {
                    mChannelId.isNullOrEmpty() -> {
                        when (mStyle == "fans") {
                            true -> "粉丝列表"
                            else -> "关注列表"
                        }
                    }
                    else -> "频道成员列表"
                }

                mBack?.setOnClickListener { onBackPressed() }
            }
            mRefreshLayout = esunRefreshLayout {
                // Pull-to-refresh always requests a first page (false), so the observer replaces
                // the list rather than appending.
                onRefresh {
                    when {
                        mChannelId.isNullOrEmpty() -> when (mStyle == "fans") {
                            true -> viewModel.loadFans(mEuserId, false)
                            else -> viewModel.loadFollows(mEuserId, false)
                        }
                        else -> mChannelId?.let { viewModel.loadUsers(it, false) }
                    }
                }
                mSwitchView = switchView {
                    nestedScrollView {
                        mErrorView = ankoView({ ChannelErrorStubView(it) }, theme = 0) {
                            setOnClickEventListener(object : ChannelErrorStubView.OnClickEventListener {
                                // Retry from the error page repeats exactly the pull-to-refresh
                                // load.
                                override fun onRefreshListener() {
                                    when {
                                        mChannelId.isNullOrEmpty() -> when (mStyle == "fans") {
                                            true -> viewModel.loadFans(mEuserId, false)
                                            else -> viewModel.loadFollows(mEuserId, false)
                                        }
                                        else -> mChannelId?.let { viewModel.loadUsers(it, false) }
                                    }
                                }
                            })
                        }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    mListView = loadMoreListView {
                        mAadapter = ChannelUserAdapter(this@ChannelMemberActivity)
                        adapter = mAadapter
                        // Load-more passes true, so the observer appends the page and applies the
                        // caps above.
                        onLoadMore {
                            when {
                                mChannelId.isNullOrEmpty() -> when (mStyle == "fans") {
                                    true -> viewModel.loadFans(mEuserId, true)
                                    else -> viewModel.loadFollows(mEuserId, true)
                                }
                                else -> mChannelId?.let { viewModel.loadUsers(it, true) }
                            }
                        }
                    }
                }
                // The dialog is shown before the first load and is dismissed by whichever observer
                // gets the first emission, success or failure. The observer is registered before
                // doRefresh so the first result is not missed.
                showDialog()
                subUi()
                doRefresh(false)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


}
