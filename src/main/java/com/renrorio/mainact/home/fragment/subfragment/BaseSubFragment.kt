/*
 * Base fragment for a home tab that shows a paged list of lottery news, with pull-to-refresh and
 * load-more, and keeps a copy of the list in shared preferences. Subclasses supply the list
 * header, the request for a given page, the lottery type and the preferences key for that type.
 * When the view is created, the adapter is filled from the stored copy, a first-page request is
 * sent and a refresh is started. Refresh and load-more both reset or derive pageIndex and then
 * send through requestLotteryNewsData. The refresh indicator is closed only while
 * isAllDataRefreshComplete is true.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.renrorio.basic.BaseFragment
import com.renrorio.basic.BaseListAdapter
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.model.response.LotteryNewsResponseBean
import com.renrorio.mainact.home.other.HomeConfig
import com.renrorio.mainact.home.other.HomeTabListener
import com.renrorio.mainact.home.other.LotteryNewsAdapter
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.RequestBean
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.facebook.drawee.view.SimpleDraweeView

abstract class BaseSubFragment : BaseFragment(), HomeTabListener {

    /**
     * Saved state passed to initHeader; onViewStateRestored later overwrites it with the restored
     * bundle.
     */
    private var mLateInitBundle: Bundle? = null
    protected var mDoLateInitialize = true

    protected var refreshView: EsunRefreshLayout? = null
    protected var lvContent: LoadMoreListView? = null
    protected var ivFloatIcon: SimpleDraweeView? = null

    protected var mAdapter: BaseListAdapter<LotteryNewsAdapter.ViewHolder, LotteryNewsResponseBean>? = null

    /**
     * Zero-based page number handed to newRequest; reset to 0 on every refresh.
     */
    private var pageIndex = 0
    /**
     * Gate for refreshComplete; set true only when newRequest returns null and false whenever a
     * request is sent.
     */
    open var isAllDataRefreshComplete = false

    internal val pageSize = ITEM_PER_PAGE

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mLateInitBundle = savedInstanceState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.home_base_subfragment_layout, container, false)
        mLateInitBundle = savedInstanceState
        initView(root, mLateInitBundle)
        return root
    }

    protected abstract fun initHeader(contentView: View, savedInstanceState: Bundle?): View?

    private fun initView(view: View, savedInstanceState: Bundle?) {
        refreshView = view.findViewById(R.id.refreshview) as EsunRefreshLayout?
        lvContent = view.findViewById(R.id.content_lv) as LoadMoreListView?
        ivFloatIcon = view.findViewById(R.id.home_float_iv) as SimpleDraweeView?

        lvContent?.let {
            // The header is built before the adapter is set and is attached only when the subclass
            // returns one.
            var header = initHeader(it, savedInstanceState)
            it.addOnLoadMoreListener(LoadMoreHandler(this))
            // obtainAdapter also resets pageIndex and sends a first-page request, so
            // getCurrentLotteryType must already work here.
            mAdapter = obtainAdapter()
            lvContent!!.adapter = mAdapter
            if (header != null)
            {
                it.headerView = header
            }
            it.canLoadMore = true
            // Reloads the stored list into the adapter that was just built from the same stored
            // list.
            pullDataFromPreferences()
        }

        refreshView?.let {
            it.addOnRefreshListener(RefreshHandler(this))
            // Runs only when the layout has a refresh view, so the non-null assertion in
            // autoRefresh holds on this path.
            autoRefresh()
        }
    }

    private fun autoRefresh() {
        // scroll back to the top before refreshing
        lvContent?.let {
            if (it.adapter != null) {
                if (it.adapter!!.itemCount > 0) {
                    it.layoutManager?.scrollToPosition(0)
                }
            }
        }
        refreshView!!.doRefresh(false)
    }

    fun onRefreshWrapper() {
        pageIndex = 0
        requestLotteryNewsData(getCurrentLotteryType(), false)
        onRefresh()
    }

    open protected fun onRefresh() {
    }

    fun onLoadMoreDataWrapper() {
        // Integer division: 30 items with a page size of 15 give index 2, the next full page; 32
        // items also give 2, so the partly loaded page is requested again.
        pageIndex = mAdapter!!.itemCount / pageSize
        requestLotteryNewsData(getCurrentLotteryType(), true)
    }

    protected abstract fun getPreferencesKey(lotteryType: Int): String

    abstract protected fun newRequest(pageIndex: Int, pageSize: Int): RequestBean?

    private fun obtainAdapter(): BaseListAdapter<LotteryNewsAdapter.ViewHolder, LotteryNewsResponseBean> {
        pageIndex = 0
        requestLotteryNewsData(getCurrentLotteryType(), false)
        return LotteryNewsAdapter(activity!!, this, restoreFromPreferences())
    }

    private fun refreshWithAnimation() {
        lvContent?.let {
            if (it.adapter != null) {
                if (it.adapter!!.itemCount > 0)
                it.layoutManager?.scrollToPosition(0)
            }
        }
        refreshView!!.doRefresh()
    }

    override fun onTabClick() {
        // Skips the refresh if the fragment is detached or its view was never built.
        if (this.isAdded && refreshView != null) {
            refreshWithAnimation()
        }
    }

    protected fun isValidateLotteryType(responseLotteryType: Int): Boolean {
        // True only when a response's lottery type matches the type the tab currently shows.
        return responseLotteryType == getCurrentLotteryType()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    protected fun parseResponse(response: String): MutableList<LotteryNewsResponseBean>? {
        return JSON.parseArray(response, LotteryNewsResponseBean::class.java)
    }

    protected abstract fun getCurrentLotteryType(): Int

    protected fun refreshComplete() {
        refreshView?.let {
            // While a request is still marked as pending, the indicator stays open and
            // onRefreshComplete is not called.
            if (isAllDataRefreshComplete) {
                it.performRefreshCompleted()
                onRefreshComplete()
            }
        }
    }

    protected fun onRefreshComplete() {
    }

    protected fun loadMoreComplete() {
        lvContent?.let {
            it.performLoadMoreCompleted()
        }
    }

    protected fun pullDataFromPreferences() {
        mAdapter?.notifyDataSetChanged(restoreFromPreferences())
    }

    protected fun restoreFromPreferences(): MutableList<LotteryNewsResponseBean>? {
        val preferencesStorageStr = SharePreferencesUtil.getString(getPreferencesKey(getCurrentLotteryType()), "client_preferences")
        var newsList: MutableList<LotteryNewsResponseBean>?
        if (!TextUtils.isEmpty(preferencesStorageStr)) {
            try {
                newsList = parseResponse(preferencesStorageStr!!)
            } catch (e: Throwable) {
                newsList = ArrayList<LotteryNewsResponseBean>()
            }

        } else {
            newsList = HomeConfig.createNewsPreviews()
        }
        return newsList
    }

    protected fun requestLotteryNewsData(lotteryType: Int, isLoadMore: Boolean) {
        val newsRequest = newRequest(pageIndex, pageSize)
        // A null request means there is nothing to fetch, so the indicator for this mode is closed
        // at once.
        if (null == newsRequest) {
            isAllDataRefreshComplete = true
            if (isLoadMore) {
                loadMoreComplete()
            } else {
                refreshComplete()
            }
            return
        }

        isAllDataRefreshComplete = false
        // The lottery type is sent at request time so the callback can tell which type the
        // response belongs to.
        esunNetClient.send(newsRequest, NewsRequestCallback<BaseSubFragment>(this, isLoadMore, lotteryType))
    }

    protected fun storeToPreferences(arrayString: String, lotteryType: Int) {
        // Keyed by the type passed in, not the current one, so data for an earlier type is saved
        // under that type's own key.
        SharePreferencesUtil.putString(getPreferencesKey(lotteryType), arrayString, "client_preferences")
    }

    companion object {

        /**
         * Fixed page size of 15, copied once into pageSize.
         */
        private var ITEM_PER_PAGE = 15
    }
}
