/*
 * Shows a user's dynamics as a paged list, fetched ten items per page through a view model and
 * appended locally. The list layout sits behind a stub that is inflated only once the fragment is
 * visible, from onViewCreated or setUserVisibleHint. Inflation runs initView, which sets up the
 * list, subscribes to the view model's LiveData and requests page 1. Load-more bumps mPageNum
 * before requesting, and the observer merges each result into channelNewsList, rolling the page
 * back and showing an error header when the result is null. The user id must be supplied through
 * newInstance.
 */
package com.renrorio.mainact.home.fragment.dynamicfragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.model.response.UserDynamicResponse
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.socialsquare.personspace.UserDynamicAdapter
import com.renrorio.mainact.socialsquare.personspace.repository.UserDynamicRepository
import com.renrorio.mainact.socialsquare.personspace.viewmodel.UserDynamicViewModel
import com.renrorio.mainact.socialsquare.personspace.viewmodel.UserDynamicViewModelFactory
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView

class DynamicFragment : BaseFragment() {
    private val viewModel: UserDynamicViewModel by viewModels { UserDynamicViewModelFactory(
        UserDynamicRepository(getEsunNetClient())
    ) }
    internal var mRecyclerView: LoadMoreListView? = null
    /**
     * Read from the arguments in both onCreate and initView; a missing argument throws at the
     * non-null assertion.
     */
    private lateinit var euserId:String
    private lateinit var newsAdapter: UserDynamicAdapter
    private var mViewStub: AnkoViewStub? = null
    /**
     * Stays empty until the first non-null result, so the tips text is pushed to the list only
     * once.
     */
    private var loadTipsStr: String = ""
    /**
     * Accumulates items across pages and is cleared whenever a page-1 result arrives.
     */
    private var channelNewsList = ArrayList<UserDynamicResponse.UserDynamicBean>()
    /**
     * One-based page index, sent as a string with each request.
     */
    private var mPageNum = 1

    // The list layout is inflated lazily, the first time the stub is inflated.
    private fun Context.inflateView(): AnkoViewStub {
        return customView<AnkoViewStub> {
            // Kept so the visibility paths can trigger inflation later.
            mViewStub = this
            onInflate {
                View.inflate(context, R.layout.fragment_list, null).apply {
                    initView(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            euserId = it.getString(EUSER_ID)!!
        }
        mPageNum = 1
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context.
        return context?.let {
            it.inflateView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates right away only if already visible; otherwise setUserVisibleHint does it when
        // the fragment becomes visible.
        if (userVisibleHint)
            mViewStub?.tryInflate()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            mViewStub?.tryInflate()
    }

    fun initView(view: View?) {
        arguments?.let {
            euserId = it.getString(EUSER_ID)!!
        }

        mRecyclerView = view?.findViewById(R.id.recyclerView) as? LoadMoreListView
        mRecyclerView?.run {
            isFocusableInTouchMode = false
            setDividerColor(0xffe9e9e9.toInt())
            setDividerMarginLeft(15.getDp2Px());
            setDividerMarginRight(15.getDp2Px());
            setNoResultImageResource(R.drawable.empty_content)
            setNoResultText("暂无内容")
            setNoResultViewHeight(300.getDp2Px())
            newsAdapter = UserDynamicAdapter(context)
            setAdapter(newsAdapter)
            onLoadMore {
                // Incremented before the request, so after page 1 the call asks for "2"; the
                // observer undoes this on failure.
                mPageNum++
                LogUtil.e(DynamicFragment::class.java.simpleName,"加载更多")
                viewModel.loadDynamics(euserId, mPageNum.toString(),"10", false)
            }
        }
        // The observer is bound to the view lifecycle, so it stops with the view.
        subDynamic()
        // Only this first request passes true; load-more passes false.
        viewModel.loadDynamics(euserId, mPageNum.toString(), "10", true)
    }

    private fun subDynamic() {
        viewModel.dynamics.observe(viewLifecycleOwner, {
            // Clears any error header left by an earlier result.
            mRecyclerView?.removeHeaderView()
            if (it == null) {
                // Undoes the load-more increment without going below 1: a failed page 3 leaves
                // mPageNum at 2, so the next load-more asks for page 3 again.
                if (mPageNum > 1) mPageNum--
                mRecyclerView?.apply {
                    val errorStubView = ChannelErrorStubView(requireContext())
                    // A connected device gets the empty-data state and an offline one the network
                    // error.
                    if (DeviceInfoUtil.isNetworkConnected()) {
                        errorStubView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                    } else {
                        errorStubView.applyState(ChannelErrorStubView.ErrorType.NetError)
                    }
                    addHeaderView(errorStubView)
                }
            } else {
                val ugcmsgnewslist = it.ugcmsgnewslist
                if (mPageNum == 1) {
                    channelNewsList.clear()
                    // A null first-load page shows the empty view and leaves the adapter
                    // untouched.
                    if (it.isFirstLoad && ugcmsgnewslist == null) {
                        mRecyclerView?.determineShowViewOrNot()
                        return@observe
                    }
                }
                mRecyclerView?.performLoadMoreCompleted()
                mRecyclerView?.showLoadMoreView()
                if (TextUtils.isEmpty(loadTipsStr)) {
                    loadTipsStr = "没有更多了"
                    mRecyclerView?.setLoadTipsStr(loadTipsStr)
                }
                if (ugcmsgnewslist?.isEmpty() == true && it.isFirstLoad) {
                    mRecyclerView?.determineShowViewOrNot()
                    return@observe
                }
                // Only a full page enables load-more: 10 items allow another page, while 7 or a
                // null list stop it.
                mRecyclerView?.setCanLoadMore((ugcmsgnewslist?.size ?: 0) >= 10)
                channelNewsList.addAll(ugcmsgnewslist.orEmpty())
                // The adapter always receives the whole accumulated list, not just the new page.
                newsAdapter.setItems(channelNewsList)
                if (mPageNum == 1) {
                    // After a page-1 result the list returns to the top.
                    mRecyclerView?.scrollToPosition(0)
                }
            }
        })
    }

    companion object {

        fun newInstance(euserid: String) = DynamicFragment().apply {
            // Stores the id under EUSER_ID, where onCreate and initView read it back.
            arguments = Bundle().apply { putString(EUSER_ID, euserid) }
        }

        private const val EUSER_ID = "euserid"
    }
}
