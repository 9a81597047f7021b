/*
 * Shows a one-game odds list inside a view stub that is inflated only once the fragment is visible
 * to the user. onCreateView builds the stub, and either onViewCreated or setUserVisibleHint
 * inflates it. Inflation runs initData, which reads the arguments, sets up the list and calls
 * requestData. requestData picks the euro or rang endpoint from the type argument, subscribes to
 * the matching LiveData and starts the load. Each emission goes through updateUi. onRequestData
 * lets the host query again with a new cid and handicapline, but only after inflation; gameid,
 * cid, mtype and mHandicapline are shared across all these steps.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.repository.OddDetailRepository
import com.renrorio.mainact.home.football.view.OddsChangeFragment
import com.renrorio.mainact.home.football.model.response.OddsEuroSingleResponse
import com.renrorio.mainact.home.football.view.RangOddsHeaderView
import com.renrorio.mainact.home.football.viewmodel.OddDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.OddDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView

class OddEuroStyleChangeFragment : BaseFragment(), OddsChangeFragment {

    private val TAG = OddEuroStyleChangeFragment::class.java.simpleName
    private lateinit var mAdapter: OddsSingleItemAdapter
    private lateinit var mRecyclerView: LoadMoreListView
    private var mErrorView: ChannelErrorStubView? = null
    private var gameid: String? = null
    private var cid: String? = null
    private var mtype: String? = null
    private var mHandicapline: String? = null
    private var mViewStub: AnkoViewStub? = null

    /**
     * The view model is scoped to this fragment and built over a repository that uses
     * esunNetClient.
     */
    private val viewModel: OddDetailViewModel by viewModels {
        OddDetailViewModelFactory(
            OddDetailRepository(esunNetClient)
        )
    }

    // The content layout is inflated only once the stub is shown
    private fun Context.inflateView(): AnkoViewStub = customView<AnkoViewStub> {
        // The stub is kept so that onViewCreated, setUserVisibleHint and onRequestData can inflate
        // it or check whether it has been inflated.
        mViewStub = this
        onInflate {
            View.inflate(context, R.layout.odd_child_fragment_layout, null).apply {
                initData(this, context)
            }
        }
    }

    /**
     * Each field is assigned even when its argument is missing, so a missing key leaves it null.
     * No request is made unless both gameid and cid are present.
     */
    internal fun initData(view: View, context: Context) {
        arguments?.getString("gameid").apply { gameid = this }
        arguments?.getString("odd_cid").apply { cid = this }
        arguments?.getString("odd_type").apply { mtype = this }
        arguments?.getString("handicapline").apply { mHandicapline = this }
        mErrorView = view.findViewById(R.id.error_view)

        mRecyclerView = view.findViewById<LoadMoreListView>(R.id.data_recycler_view).apply {
            hideLoadMoreView()
            mAdapter = OddsSingleItemAdapter(context)
            setDividerColor(-723724)
            setDividerHeight(1)
            setAdapter(mAdapter)
        }

        LogUtil.d(TAG, "gameid = $gameid,cid = $cid" + "mtype = $mtype" + "mHandicapline = $mHandicapline")
        if (gameid != null && cid != null) {
            requestData(gameid!!, cid!!)
        }
    }


    private fun requestData(gameid: String, cid: String) {
        // Any other type, or "rang" without a handicapline, requests nothing. The list then stays
        // empty and the error view is not shown.
        if (mtype == "euro") {
            subEuroUi()
            viewModel.loadSingleOdds(gameid, cid, url = "https://api.scores.example/meappscore/zq/game_europe_oneodds")

        } else if (mtype == "rang" && mHandicapline != null) {
            subRangUi()
            viewModel.loadSingleOdds(gameid, cid, mHandicapline, url = "https://api.scores.example/meappscore/zq/game_rangqiu_oneodds")
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    private fun subEuroUi() = viewModel.oddsEuro.observe(viewLifecycleOwner) {
        updateUi(it)
    }

    private fun subRangUi() = viewModel.oddsRangqiu.observe(viewLifecycleOwner) {
        updateUi(it)
    }

    private fun updateUi(data: OddsEuroSingleResponse?) {
        LogUtil.d(TAG, "euroStyleResult() enter")

        // The header is rebuilt on every update, and removeHeaderView runs first so that only one
        // header is ever attached. A handicapline makes the rang column visible; otherwise the
        // header keeps its default visibility.
        mHandicapline?.let {
            mRecyclerView.run {
                removeHeaderView()
                val headerView = RangOddsHeaderView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 29.dp2Px)
                    setRangVisiable(View.VISIBLE)
                }
                addHeaderView(headerView)
            }
        } ?: mRecyclerView.run {
            removeHeaderView()
            val header = RangOddsHeaderView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 29.dp2Px)
            }
            addHeaderView(header)
        }

        // The test is true only when odds is non-null and non-empty. A null response, null odds or
        // an empty list all show the empty-data state.
        if (data != null && data.odds?.isEmpty() == false) {
            mErrorView?.visibility = View.GONE
            data.odds?.run {
                mHandicapline?.let {
                    // The loop walks from the last index down to 0 and stamps the current
                    // handicapline on every item. For example, a size of 3 sets indices 2, 1 and
                    // then 0, so rows show the line that was requested.
                    var size = size
                    if (size > 0) {
                        do {
                            get(size - 1).handicapline = it
                            --size
                        } while(size >= 1)
                    }

                    mAdapter.setItems(data.odds)
                } ?: mAdapter.setItems(data.odds)
            }

        } else {
            mErrorView?.run {
                applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                visibility = View.VISIBLE
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.context.run { inflateView() }

    override fun onRequestData(type: String, cid: String, handicapline: String?) {
        // Before inflation, mRecyclerView and mAdapter are unset lateinit fields, so the call is
        // ignored. The type parameter is only logged, and mtype keeps its argument value.
        if (mViewStub?.infalted == true) {
            this.cid = cid
            this.mHandicapline = handicapline
            LogUtil.d(TAG, "gameid = $gameid,cid = $cid" + "mtype = $type" + "handicapline = $handicapline")
            if (gameid != null)
                requestData(gameid!!, cid)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUserVisibleHint can run before the view exists, while mViewStub is still null. This
        // check inflates the stub in that case.
        if(userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        when (isVisibleToUser) {
            true -> mViewStub?.tryInflate()
            else -> {}
        }
    }
}
