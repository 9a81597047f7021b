/*
 * Shows the European odds list for one basketball game and builds it lazily: an AnkoViewStub
 * inflates the real layout only once the fragment is visible. Inflation sets up the list and
 * adapter, starts observing winLostOdds, and then requests odds for the game id read from the
 * arguments. Each result replaces the list header and rebuilds oddCidListData. An item click
 * passes oddCidListData, together with the game id, to FootBallOddsActivity.
 */
package com.renrorio.mainact.home.basketball

import org.jetbrains.anko.custom.customView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.adapter.OddsAdapter
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.data.WinLostOddBean
import com.renrorio.mainact.home.basketball.view.OddHeaderView
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory
import com.renrorio.mainact.home.channel.model.response.CidDatabean
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.FootBallOddsActivity
import com.renrorio.mainact.home.football.view.OddsItemClickListener
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

class WinLostOddFragment : BaseFragment() {

    private lateinit var mRecyclerView: LoadMoreListView
    /**
     * Kept so that both onViewCreated and setUserVisibleHint can trigger inflation; it stays null
     * until inflateView runs.
     */
    private var mViewStub: AnkoViewStub? = null
    private lateinit var mAdapter :OddsAdapter
    /**
     * Read from the arguments in onCreate; when it is absent, requestData sends nothing.
     */
    private var gameid :String? = null
    /**
     * Holds the name and cid of every odds row except rows with cid "-1"; it is rebuilt on each
     * result and passed to the odds detail screen.
     */
    var oddCidListData : ArrayList<CidDatabean> = ArrayList()

    /**
     * Scoped to this fragment and built by the factory over the odds repository instance.
     */
    private val viewModel : BasketViewModel by viewModels { BasketViewModelFactory(BasketOddMainRepository.instance) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            gameid = it.getString("gameid")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return context?.run {
            inflateView(this)
        }
    }

    /**
     * The stub's onInflate callback inflates the layout and runs initData, so the lateinit list
     * and adapter stay unset until the stub inflates.
     */
    private fun inflateView(context: Context):AnkoViewStub = context.customView<AnkoViewStub>(init = {
        mViewStub = this
        onInflate {
            View.inflate(context,R.layout.odd_child_fragment_layout_style2,null).apply {
                initData(this,this.context)
            }
        }
    })

    /**
     * Assigns mRecyclerView and mAdapter before subUi and requestData run, because the observer
     * writes to both as soon as odds arrive.
     */
    fun initData(view :View ,context : Context){
        mRecyclerView = view.findViewById(R.id.data_recycler_view)
        mRecyclerView.setLoadTipsStr("")
        mAdapter = OddsAdapter(context)
        mAdapter.listener = (object :OddsItemClickListener{
            override fun onItemClick(cid: String?) {
                LogUtil.d(WinLostOddFragment::class.java.simpleName," cid  click "+"$cid ")
                // Clicks do nothing until a result has filled oddCidListData; gameid and cid are
                // asserted non-null here.
                if (oddCidListData.isNotEmpty()) {
                    FootBallOddsActivity.start(
                        context,
                        "basket_euro",
                        gameid!!,
                        oddCidListData,
                        cid!!
                    )
                }
            }
        })
        mRecyclerView.adapter = mAdapter
        mRecyclerView.showLoadMoreView(100.getDp2Px())
        mRecyclerView.setDividerColor(0XFFF4F4F4.toInt())
        mRecyclerView.setDividerHeight(1)
        subUi()
        requestData()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates right away if the fragment was already marked visible before its view existed.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    private fun subUi(){
        viewModel.winLostOdds.observe(viewLifecycleOwner, object :
            Observer<List<WinLostOddBean>?> {
            override fun onChanged(t: List<WinLostOddBean>?) {
                LogUtil.d(WinLostOddFragment::class.java.simpleName,"subUi() enter "+"$t")
                // Each non-empty result adds a fresh header view, and each empty result adds an
                // error header; the header added by the previous result is removed first.
                mRecyclerView.removeHeaderView()
                // A null or empty list takes the else branch, which shows an empty-data error
                // header instead of an odds header.
                if(!t.isNullOrEmpty()) {
                    val  headerView = OddHeaderView(mRecyclerView.context)
                    headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.getDp2Px())
                    mRecyclerView.addHeaderView(headerView)
                    mAdapter.setItems(t)
                    oddCidListData.clear()
                    for (bean in t){
                        // Rows with cid "-1" still appear in the list but are left out of the
                        // click data.
                        if (bean.cid !="-1"){
                            oddCidListData.add( CidDatabean().run {
                                name = bean.name
                                cid = bean.cid
                                this
                            })
                        }
                    }
                }else{
                    oddCidListData.clear()
                    ChannelErrorStubView(mRecyclerView.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                        mRecyclerView.addHeaderView(this)
                    }
                }
            }
        })
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onCreateView the stub is null and nothing happens; onViewCreated covers that
        // case.
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }

    fun  requestData(){
        // Without a game id no request is made; the result reaches the observer in subUi through
        // winLostOdds.
        gameid?.run {
            viewModel.fetchOdds(this, "europe",esunNetClient)
        }
    }
}
