/*
 * Shows a message list with pull-to-refresh, load-more, an error or empty page, and a header
 * banner that prompts the user to turn on system notifications. The view tree sits inside an
 * AnkoViewStub and is built only when the stub inflates, once the fragment is visible; all
 * lateinit view fields are assigned during that inflation. Refresh, retry and load-more all go
 * through setZanNotifyEnabled. One LiveData observer, registered during inflation, turns each
 * result into list, empty or error state.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.d.contact.switchView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.personnal.message.ZanMessageLoader
import com.renrorio.mainact.personnal.messagebox.adapter.ZanMessageAdapter
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView
import com.renrorio.mainact.personnal.viewmodel.ZanMessageViewModel
import com.renrorio.mainact.personnal.viewmodel.ZanMessageViewModelFactory
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.helper.refreshCompleted
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.wrapContent

class ZanMessageFragment: BaseFragment() {

    /**
     * Child 0 is the error stub container and child 1 is the list; each result selects one of
     * them.
     */
    protected lateinit var mSwitchView: SwitchView
    private lateinit var mRefreshLayout: EsunRefreshLayout
    /**
     * Null until onCreateView; its infalted flag guards every use of the lateinit views.
     */
    private var mViewStub: AnkoViewStub? = null
    internal lateinit var mListView: LoadMoreListView
    internal lateinit var mNoDataView: ChannelErrorStubView
    internal lateinit var mAdapter: ZanMessageAdapter
    internal lateinit var mOpenSystemNotificationView: OpenNotificationView

    /**
     * Created lazily on first access, with a loader built on esunNetClient.
     */
    internal val viewModel: ZanMessageViewModel by viewModels {
        ZanMessageViewModelFactory(ZanMessageLoader(esunNetClient))
    }

    /**
     * Only the stub is created here; the onInflate block is built on tryInflate, either right away
     * if already visible or later from setUserVisibleHint.
     */
    private fun Context.inflateView(): AnkoViewStub = customView<AnkoViewStub> {
        mViewStub = this

        onInflate {
            it.esunRefreshLayout {

                switchView {
                    mSwitchView = this

                    nestedScrollView {

                        visibility = View.GONE

                        mNoDataView = ankoView(::ChannelErrorStubView, 0) {
                            setOnClickEventListener(RetryClickListener(this@ZanMessageFragment))
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, matchParent)

                    mListView = loadMoreListView {

                        mAdapter = ZanMessageAdapter(context)
                        setAdapter(mAdapter)

                        mOpenSystemNotificationView = OpenNotificationView(context)
                        with(mOpenSystemNotificationView) {
                            bind(
                                "请打开系统通知",
                                "否则无法收到推送",
                                "去设置",
                                NotificationSettingAction(it),
                                HideNoticeViewAction(this)
                            )
                        }

                        // The banner is a list header, so it scrolls with the messages; it starts
                        // hidden when notifications are already enabled.
                        mOpenSystemNotificationView.visibility =
                                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) View.GONE
                                else View.VISIBLE
                        addHeaderView(mOpenSystemNotificationView)

                        onLoadMore(ReloadAction(this@ZanMessageFragment))
                    }.lparams(matchParent, matchParent)
                }

                // Uses the receiver because also assigns mRefreshLayout only after this whole
                // block, doRefresh included, has run.
                onRefresh({
                    if (DeviceInfoUtil.isNetworkConnected()) {
                        viewModel.setZanNotifyEnabled(false)
                    } else {
                        this@esunRefreshLayout.performRefreshCompleted()
                        mSwitchView.selected = 0
                        mNoDataView.applyState(ChannelErrorStubView.ErrorType.SoketError)
                    }
                })
                // Subscribing before doRefresh registers the observer before the first load is
                // requested.
                subMessage()
                doRefresh(false)
            }.also { mRefreshLayout = it }
        }

        if (getUserVisibleHint()) {
            tryInflate()
        }
    }

    internal fun subMessage() {

        with(viewModel) {

            getZanMessages().observe(viewLifecycleOwner) { bean ->

                // Updates are ignored until the stub has inflated its content
                if (mViewStub?.infalted?.not() != false) {
                    return@observe
                }

                // Both completions run on every update, so whichever indicator started the request
                // stops.
                mRefreshLayout.performRefreshCompleted()
                mListView.performLoadMoreCompleted()

                // A null result counts as failure. The error page replaces the list only when the
                // adapter is empty: LoadFail when online, NetError when offline.
                if (bean == null) {
                    if (mAdapter.mData.size < 1) {

                        mSwitchView.selected = 0

                        val errorState =
                                if (DeviceInfoUtil.isNetworkConnected()) ChannelErrorStubView.ErrorType.LoadFail
                                else ChannelErrorStubView.ErrorType.NetError
                        mNoDataView.applyState(errorState)
                    }
                } else {
                    val list = bean.interactlist
                    // An empty or null batch shows MessageEmpty only when the adapter holds
                    // nothing; otherwise it continues to the list page.
                    if (list == null || list.isEmpty()) {

                        if (mAdapter.mData.size < 1) {

                            mSwitchView.selected = 0

                            mNoDataView.applyState(ChannelErrorStubView.ErrorType.MessageEmpty)
                            return@observe
                        }
                    }
                    mSwitchView.selected = 1

                    // loadMore results append; other results replace the items and set the unread
                    // boundary.
                    list?.let { itemList ->

                        if (bean.loadMore) {
                            with(mAdapter) {
                                appendItems(itemList)
                            }
                        } else {
                            with(mAdapter) {
                                setItems(itemList)
                                // newmsgnum is a string: "3" gives 3, while null or a non-number
                                // such as "x" gives 0.
                                setUnreadBoundary(bean.newmsgnum?.toIntOrNull() ?: 0)
                            }
                        }

                        // True only for at least 10 items: 12 gives true, 9 gives false; a null
                        // list passes false.
                        mListView.refreshCompleted(itemList.size >= 10)
                    } ?: mListView.refreshCompleted(false)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.context.inflateView()
    }

    override fun onResume() {
        super.onResume()

        // The banner exists only after inflation, so a resume before that does nothing.
        if (mViewStub?.infalted?.not() != false) {
            return
        }

        val context = context ?: return
        // Rechecked on each resume, so the banner follows a setting changed while paused; a
        // dismissed banner reappears if notifications are still off.
        mOpenSystemNotificationView.visibility =
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) View.GONE
                else View.VISIBLE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before onCreateView mViewStub is null, so this does nothing; onCreateView checks the
        // hint itself.
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }
}
