/*
 * Shows one game's odds list inside a fragment whose real layout is built only when a lazily
 * inflated AnkoViewStub is asked to inflate. onCreateView returns the stub, and inflation is
 * triggered once the fragment is visible, either at view creation or when the visible hint turns
 * true. Inflation runs initData, which sets up the list and adapter, attaches the observer in
 * subUi and then requests data for gameid. Each response replaces the list header with either a
 * title row plus the odds items or an empty-state view. It also rebuilds oddCidListData, which the
 * item click handler passes on to FootBallOddsActivity.
 */
package com.renrorio.mainact.home.football.view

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
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView

class ConcPointFragment : BaseFragment() {

    private val TAG:String = ConcPointFragment::class.java.simpleName
    /**
     * Built on first access and scoped to this fragment, using a repository over the client
     * returned by getEsunNetClient().
     */
    private val viewModel : ScoreFootBallDetailViewModel by viewModels{
        ScoreFootBallDetailViewModelFactory(
                MatchDetailRepository(
                        getEsunNetClient()
                )
        )
    }
    /**
     * Must be set before the stub inflates, because requestData skips the load entirely while it
     * is null.
     */
    var  gameid: String? = null

    private lateinit var mRecyclerView: LoadMoreListView

    private lateinit var mAdapter: OddAListAdapter
    private var mViewStub: AnkoViewStub? = null
    /**
     * Written only by the observer in subUi and read by the click handler when opening the odds
     * screen.
     */
    var oddCidListData = ArrayList<CidDatabean>()


    // The real layout is inflated lazily, once the stub is asked to inflate
    private fun Context.inflateView(): AnkoViewStub = customView<AnkoViewStub> {
        // Keeps the stub so onViewCreated and setUserVisibleHint can trigger inflation; it stays
        // null until onCreateView has run, and both callers skip the call while it is null.
        mViewStub = this
        // The block inflates the odds layout and wires it through initData, so none of the list
        // fields exist before this runs.
        onInflate {
            View.inflate(context, R.layout.odd_child_fragment_layout_style2, null).apply {
                initData(this, context)
            }
        }
    }

     /**
      * Runs from the stub's inflate block with the freshly inflated view; it assigns the lateinit
      * list and adapter fields, so nothing may touch them earlier.
      */
     fun initData(view: View, b: Context) {

        mRecyclerView = view.findViewById<LoadMoreListView>(R.id.data_recycler_view)
        mRecyclerView.setLoadTipsStr("")
        mRecyclerView.showLoadMoreView(100.dp2Px)
        mAdapter = OddAListAdapter(b);
        mAdapter.listener = (object :OddsItemClickListener{
            override fun onItemClick(item: String?) {
                // A click opens the odds screen only after a response has produced at least one
                // entry whose cid is not "-1".
                if (!oddCidListData.isNullOrEmpty()){
                   FootBallOddsActivity.start(b,"rang", gameid!!, oddCidListData,item!!)
                }
            }
        })
        mRecyclerView.setDividerColor(0xfff4f4f4.toInt())
        mRecyclerView.setDividerHeight(1)
        mRecyclerView.adapter = mAdapter
        // The observer is attached before the load request is issued.
        subUi()
        requestData(gameid)
    }

    private fun requestData(gameid: String?)  {
        if (gameid != null) {
            viewModel.loadEuropeOdds(gameid,"https://api.matchdata.example/meappscore/zq/game_rangqiuodds")
        }

    }

    private fun subUi() {
        val oddsLiveData = viewModel.oddsSecond
        // Tied to viewLifecycleOwner, so updates stop arriving once the fragment's view is
        // destroyed.
        oddsLiveData.observe(viewLifecycleOwner, Observer{ response->
            LogUtil.d(TAG, "response =" + response)
            // Called first on every response; each branch below then adds exactly one new header.
            mRecyclerView.removeHeaderView()
            // The data branch needs a non-null response, a non-null rangqiuodds and a non-empty
            // odds list; any of these missing falls through to the empty-state header.
            if(response?.rangqiuodds?.odds !=null && response?.rangqiuodds?.odds?.isEmpty()==false) {
                val header = OddTitleView(mRecyclerView.context)
                header.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.dp2Px)
                mRecyclerView.addHeaderView(header)

                mAdapter.setItems(response?.rangqiuodds?.odds);
                // Rebuilt from scratch so it reflects only the latest response; for odds with cids
                // "3", "-1" and "7", it ends up with two beans, for "3" and "7".
                oddCidListData.clear()
                response?.rangqiuodds?.odds?.forEach {
                    if (it.cid!="-1"){
                        val cidDatabean = CidDatabean()
                        cidDatabean.name=it.name
                        cidDatabean.cid=it.cid
                        cidDatabean.handicapline=it.handicapline
                        oddCidListData.add(cidDatabean)
                    }
                }
            }else{
                LogUtil.d(TAG,"no data")
                // In this branch oddCidListData is not cleared, so it keeps the entries from the
                // last response that had data.
                val header = ChannelErrorStubView(mRecyclerView.context)
                header.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                header.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mRecyclerView.addHeaderView(header)
            }


        })
    }


   override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Returns only the stub; the real content is inflated later through mViewStub.
        return context.inflateView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created, since
        // setUserVisibleHint may have run while mViewStub was still null.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // load data when visible
        if (isVisibleToUser) {
            // Inflates the content when the fragment becomes visible; this happens only once the
            // stub has been created in onCreateView.
            mViewStub?.tryInflate()
        }
    }



}
