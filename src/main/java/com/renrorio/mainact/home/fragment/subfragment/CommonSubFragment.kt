/*
 * Shows a paged news list for one tab type, read from the "tabtype" argument, inside a view stub
 * that builds its refresh layout only when tryInflate runs. obtainAdapter starts the first load
 * and fills the adapter from the preferences cache. subUI watches the view model's results and
 * sends each one to the list or to the empty state. A first page that parses to a non-empty list
 * replaces the items and is cached in preferences under a key per tab. A load-more page is
 * appended to the list. The lateinit views and adapter must be assigned before subUI's observer or
 * pullDataFromPreferences runs.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.alibaba.fastjson.JSON
import com.renrorio.basic.BaseFragment
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.fragment.channel.CommonSubLoader
import com.renrorio.mainact.home.fragment.viewmodel.CommonSubViewModel
import com.renrorio.mainact.home.fragment.viewmodel.CommonSubViewModelFactory
import com.renrorio.mainact.home.model.response.LotteryNewsResponseBean
import com.renrorio.mainact.home.other.LotteryNewsAdapter
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.customView

open class CommonSubFragment : BaseFragment(), TabClickListener {
    internal lateinit var mAdapter: BaseRecyclerAdapter<*, LotteryNewsResponseBean>
    /**
     * Set to 1 when a first page gives items and to 0 together with the empty-state call.
     */
    internal lateinit var mSwitchView: SwitchView
    internal var mViewStub: AnkoViewStub? = null
    internal var refreshView: EsunRefreshLayout? = null
    internal var lvContent: LoadMoreListView? = null
    private val ITEM_PER_PAGE = 15

    internal lateinit var mNoDataView: ChannelErrorStubView

    /**
     * A page with fewer than 15 items turns load-more off.
     */
    private val pageSize = ITEM_PER_PAGE

    private var pageNumber = 0

    /**
     * It becomes "" when there are no arguments and null when the bundle lacks "tabtype", so the
     * cache key for a missing entry ends in "null".
     */
    var tabType: String? = ""

    /**
     * Any parse exception becomes null, so callers treat malformed JSON like missing data.
     */
    protected fun parseResponse(response: String?): List<LotteryNewsResponseBean>? {
        return try {
            JSON.parseArray(response, LotteryNewsResponseBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Created on first access, through a factory that wraps a loader built on the fragment's
     * network client.
     */
    internal val viewModel: CommonSubViewModel by viewModels { CommonSubViewModelFactory(CommonSubLoader(getEsunNetClient())) }

    /**
     * Stores the tab type under "tabtype", the key that onCreate reads back.
     */
    fun getInstance(tabType: String?): CommonSubFragment {
        val fragment = CommonSubFragment()
        val bundle = Bundle()
        bundle.putString("tabtype", tabType)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabType = if (arguments == null) "" else arguments?.getString("tabtype")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflateView(inflater.context)
    }

    /**
     * Only the stub is returned here; the refresh layout inside it is built when the onInflate
     * block runs.
     */
    private fun inflateView(context: Context): AnkoViewStub =
        AnkoContext.create(context, context).customView<AnkoViewStub> {
            LogUtil.d(CommonSubFragment::class.java.simpleName, "inflateView() enter")
            // Kept so other methods can check infalted before touching views that exist only after
            // inflation.
            mViewStub = this
            onInflate {
                it.esunRefreshLayout(RefreshLayoutConfigurer(this@CommonSubFragment))
            }
        }

    /**
     * Starts the tabType load before building the adapter, and seeds the adapter with the cached
     * list so earlier items show while the request runs.
     */
    internal fun obtainAdapter(): BaseRecyclerAdapter<LotteryNewsAdapter.NewsItemType, LotteryNewsResponseBean> {
        viewModel.loadCommonData(tabType, false)
        return LotteryNewsAdapter(requireActivity(), this@CommonSubFragment, restoreFromPreferences())
    }

    override fun onTabClick() {
        // refreshView stays null until the stub has inflated, and refreshWithAnimation
        // dereferences it with !!.
        if (!isAdded || refreshView == null) {
            return
        }
        refreshWithAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null stub makes the comparison false, so nothing is inflated; an inflated stub is not
        // inflated again.
        if (mViewStub?.infalted == false) {
            mViewStub?.tryInflate()
        }
    }

    internal fun subUI() {
        // Bound to the view lifecycle, and each result first stops both the pull-refresh and
        // load-more indicators.
        viewModel.getCommonSubData().observe(viewLifecycleOwner, Observer {
            refreshView?.performRefreshCompleted()
            lvContent?.performLoadMoreCompleted()
            // With an empty list and no data the empty state is shown; a null result with items
            // already listed falls through and changes nothing.
            if (mAdapter.mData.size == 0 && it?.data == null) {
                mSwitchView.selected = 0
                mNoDataView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                return@Observer
            }
            if (it?.isLoadMore == false) {
                // Empty or unparseable first-page data gives null and leads to the empty state
                // below.
                val response = if (TextUtils.isEmpty(it?.data)) null else parseResponse(it!!.data)
                if (response != null) {
                    if (response.isEmpty() == false) {
                        mSwitchView.selected = 1
                        // Only a non-empty first page is cached, so the stored list is never
                        // replaced by an empty one.
                        storeToPreferences(it!!.data!!)
                        lvContent?.scrollToPosition(0)
                        mAdapter.setItems(response)
                    } else {
                        mSwitchView.selected = 0
                        mNoDataView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                    }
                    // Example: 15 items keep load-more on and 9 items turn it off; this line also
                    // runs for an empty list, whose size of 0 turns it off.
                    lvContent!!.setCanLoadMore(response.size >= pageSize)
                } else {
                    mSwitchView.selected = 0
                    mNoDataView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                }
            } else if (!TextUtils.isEmpty(it?.data)) {
                val response = parseResponse(it!!.data)
                if (response != null && response.isNotEmpty()) {
                    mAdapter.appendItems(response)
                }
                // A short page ends paging; a page that fails to parse leaves load-more unchanged.
                if (response != null && response.size < pageSize) {
                    lvContent!!.setCanLoadMore(false)
                }
            }
        })
    }

    /**
     * Returns null when nothing is stored; stored text that does not parse also gives null through
     * parseResponse.
     */
    private fun restoreFromPreferences(): List<LotteryNewsResponseBean>? {
        val data = SharePreferencesUtil.getString(getPreferencesKey(), "client_preferences")
        if (TextUtils.isEmpty(data)) {
            return null
        } else {
            return try {
                parseResponse(data)
            } catch (e: Throwable) {
                mutableListOf()
            }
        }
    }

    internal fun pullDataFromPreferences() {
        mAdapter.setItems(restoreFromPreferences())
    }

    protected fun storeToPreferences(data: String) {
        SharePreferencesUtil.putString(getPreferencesKey(), data, "client_preferences")
    }

    /**
     * For tabType "5" the key is "digital_lottery_news__5".
     */
    private fun getPreferencesKey() = "digital_lottery_news__" + tabType

    protected fun refreshComplete() {
        // Before inflation there is no refresh view to complete, so this returns early.
        if (mViewStub?.infalted != true) {
            return
        }
        refreshView?.performRefreshCompleted()
    }

    private fun autoRefresh() {
        if (lvContent != null && lvContent!!.adapter != null && lvContent!!.adapter!!.itemCount > 0) {
            lvContent!!.layoutManager?.scrollToPosition(0)
        }
        refreshView!!.doRefresh(false)
    }

    private fun refreshWithAnimation() {
        // The list jumps to the top first, so the refresh animation plays at the head of a list
        // that has items.
        if (lvContent != null && lvContent!!.adapter != null && lvContent!!.adapter!!.itemCount > 0) {
            lvContent!!.layoutManager?.scrollToPosition(0)
        }
        refreshView!!.doRefresh()
    }

    /**
     * Retry handler for the empty-state view, which starts a refresh only once the stub has
     * inflated.
     */
    internal val mListener = object : ChannelErrorStubView.OnClickEventListener {
        override fun onRefreshListener() {
            if (mViewStub?.infalted != true) {
                return
            }
            refreshView?.doRefresh(false)
        }
    }
}
