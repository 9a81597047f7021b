/*
 * Shows a game's European odds in a list that is built only once the fragment first becomes
 * visible. onCreateView returns an AnkoViewStub, and tryInflate runs from onViewCreated or
 * setUserVisibleHint(true), whichever first finds the stub present and the fragment visible.
 * Inflation runs initData, which sets up the list and adapter, subscribes to viewModel.oddsFirst
 * and then requests odds for gameid. Each response replaces the list header and rebuilds
 * oddCidListData, which item clicks pass on to FootBallOddsActivity.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.model.response.CidDatabean
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.FootBallOddsActivity
import com.renrorio.mainact.home.football.repository.MatchDetailRepository
import com.renrorio.mainact.home.football.view.FootballOddAListAdapter
import com.renrorio.mainact.home.football.view.OddsHeaderView
import com.renrorio.mainact.home.football.view.OddsItemClickListener
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

class EuroFragment : BaseFragment() {
    private val TAG = EuroFragment::class.java.simpleName
    /**
     * Must be set before the stub inflates: when null no request is sent, and an item click
     * force-unwraps it.
     */
    var gameid: String? = null
    private lateinit var mRecyclerView: LoadMoreListView
    /**
     * Rebuilt on every response; item clicks are ignored while it is empty.
     */
    var oddCidListData = ArrayList<CidDatabean>()
    private val viewModel by viewModels<ScoreFootBallDetailViewModel> {
        ScoreFootBallDetailViewModelFactory(MatchDetailRepository(getEsunNetClient()))
    }

    private lateinit var mAdapter: FootballOddAListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateView(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where the hint turned true before onCreateView, when mViewStub was still
        // null and setUserVisibleHint could not inflate.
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
     * Null until onCreateView runs, so tryInflate calls before then do nothing.
     */
    private var mViewStub: AnkoViewStub? = null
    private fun inflateView(context: Context): AnkoViewStub {
        return AnkoViewStub(context).also {
            mViewStub = it
        }.apply {
            onInflate {
                // The layout's root is returned from this block as the view the stub shows.
                val itemView = View.inflate(context, R.layout.odd_child_fragment_layout_style2,null)
                initData(itemView, itemView.context)
                itemView
            }
        }

    }

    /**
     * The observer is registered before the request is sent, so the odds response reaches subUi's
     * handler.
     */
    fun initData(view: View, context: Context) {
        mRecyclerView = view.findViewById(R.id.data_recycler_view)
        mRecyclerView.setLoadTipsStr("")
        mRecyclerView.showLoadMoreView(100.dp2Px)
        mAdapter = FootballOddAListAdapter(context).apply {
            itemClickListener = (object : OddsItemClickListener {
                override fun onItemClick(OddId: String?) {
                    if (oddCidListData.isNotEmpty()) {
                        // Opens the odds screen in "euro" mode with all selectable companies and
                        // the clicked entry's id, which must be non-null.
                        FootBallOddsActivity.start(context, "euro", gameid!!, oddCidListData, OddId!!)
                    }
                }
            })
        }

        this.mRecyclerView.run {
            setDividerColor(0xFFF4F4F4.toInt())
            setDividerHeight(1)
            adapter = this@EuroFragment.mAdapter
        }
        subUi()
        requestData(gameid)
    }
    private fun requestData(gameid: String?){
        gameid?.let {
            viewModel.loadEuropeOdds(it,"https://api.matchdata.example/meappscore/zq/game_europeodds")
        }
    }
    private fun subUi() {
        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed.
        viewModel.oddsFirst.observe(viewLifecycleOwner, Observer {
            LogUtil.d(TAG, "response =" + it)
            // Drops the header added for the previous response before this one adds its own.
            mRecyclerView.removeHeaderView()
            if (!it?.europeodds?.odds.isNullOrEmpty()) {
                val headerView = OddsHeaderView(mRecyclerView.context)
                headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.dp2Px)
                mRecyclerView.addHeaderView(headerView)

                mAdapter.setItems(it?.europeodds?.odds)

                // The adapter shows every entry, but only selectable ones are kept here: for
                // entries with cids "1", "-1" and "3", the list keeps "1" and "3".
                oddCidListData.clear()
                it?.europeodds?.odds?.forEach {
                    // Entries with cid "-1" are not selectable odds companies
                    if (it.cid != "-1") {
                        val databean = CidDatabean()
                        databean.name = it.name
                        databean.cid = it.cid
                        oddCidListData.add(databean)

                    }
                }
            } else {
                // Shown when the response, its europeodds or its odds list is null or empty.
                val headerView = ChannelErrorStubView(mRecyclerView.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    applyState(2)
                }
                mRecyclerView.addHeaderView(headerView)
            }
        })

    }

}
