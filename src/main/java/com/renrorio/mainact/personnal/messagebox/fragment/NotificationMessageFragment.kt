/*
 * Shows a paged message list inside a pull-to-refresh layout that is built through a view stub,
 * only once the page is visible to the user. The view model uses this fragment's own store and a
 * factory wrapping a network-backed page loader. subNotification observes its messages and drives
 * the adapter, the empty state, the two-state switch and the list's completion calls. onResume
 * shows the notification banner only while system notifications are off, and the url value is
 * carried across state saves.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.createViewModelLazy
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.personnal.message.MessagePageLoader
import com.renrorio.mainact.personnal.messagebox.adapter.MessageListAdapter
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView
import com.renrorio.mainact.personnal.viewmodel.NotificationViewModel
import com.renrorio.mainact.personnal.viewmodel.NotificationViewModelFactory
import com.renrorio.util.view.helper.refreshCompleted
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView

class NotificationMessageFragment : BaseFragment(){

    /**
     * The lateinit views below that this class does not assign must each be set before
     * subNotification's observer or onResume reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mListView : LoadMoreListView

    /**
     * The store comes from this fragment itself, so the view model lives as long as the fragment,
     * not its activity. The factory lambda runs only when no instance is stored yet.
     */
    internal val viewModel by createViewModelLazy(NotificationViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this@NotificationMessageFragment)), {
        NotificationViewModelFactory(MessagePageLoader(esunNetClient))
    })

    internal lateinit var mAdapter : MessageListAdapter

    private lateinit var mRefreshLayout : EsunRefreshLayout

    /**
     * Null until onCreateView runs; setUserVisibleHint uses it to inflate later if the page was
     * hidden at creation.
     */
    private var mViewStub : AnkoViewStub? = null

    internal lateinit var mNoDataView : ChannelErrorStubView

    internal lateinit var mOpenSystemNotificationView: OpenNotificationView

    internal lateinit var mSwitchView: SwitchView

    private var mUrl : String? = null

    private fun inflateView(context : Context) : AnkoViewStub {
        return context.customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                // The refresh layout is built only when the stub inflates, and it is kept in
                // mRefreshLayout for the observer to finish refreshes.
                val layout = it.esunRefreshLayout(RefreshLayoutInit(this@NotificationMessageFragment, it))
                mRefreshLayout = layout
                layout
            }
            // Inflates at once if the page is already visible; otherwise a later
            // setUserVisibleHint(true) does it.
            if(userVisibleHint) {
                tryInflate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is checked before arguments, so after recreation the value written in
        // onSaveInstanceState is used. The result is null if neither holds it.
        mUrl = (savedInstanceState ?: arguments)?.getString("url")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflateView(inflater.context)
    }

    internal fun subNotification(){
        viewModel.getMessages().observe(viewLifecycleOwner){
            // Both spinners stop before the null check, so even a null result ends refresh and
            // load-more.
            mRefreshLayout.performRefreshCompleted()
            mListView.performLoadMoreCompleted()
            if(it == null){
                return@observe
            }
            val list = it.msg_list
            // An empty page with an empty adapter shows the empty-state view. An empty page while
            // items are already listed falls through and keeps the list shown.
            if (list.isNullOrEmpty()) {
                if (mAdapter.mData.size < 1) {
                    mSwitchView.selected = 0
                    mNoDataView.applyState(ChannelErrorStubView.ErrorType.MessageEmpty)
                    return@observe
                }
            }
            mSwitchView.selected = 1
            if(it.loadMore){
                mAdapter.appendItems(list)
            }else{
                mAdapter.setItems(list)
                // new_msg_num is text: "3" dims from position 3, and null or non-numeric text
                // gives 0.
                mAdapter.setDimFromPosition(it.new_msg_num?.toIntOrNull() ?: 0)
            }
            // Passes true when the page holds at least 10 items: 10 gives true, while 7 or a null
            // list gives false.
            mListView.refreshCompleted((list?.size ?: 0) >= 10)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns before inflation so the lateinit banner field is not read early. The check
        // repeats on every resume, so the banner hides once notifications are turned on in system
        // settings and the user returns.
        if(mViewStub?.infalted != true) return
        val context = context ?: return
        mOpenSystemNotificationView.visibility = if(NotificationManagerCompat.from(context).areNotificationsEnabled())
            View.GONE else View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("url",mUrl)
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onCreateView, mViewStub is null and the call is skipped; inflation then happens
        // in inflateView if the hint is already set.
        if(isVisibleToUser) mViewStub?.tryInflate()
    }

}
