/*
 * Shows the basketball odds of one game as a list, fetched through a view model and built lazily
 * inside a view stub. onCreate reads the game id, onCreateView returns the stub, and the stub is
 * inflated from onViewCreated or setUserVisibleHint once the fragment is visible. Its inflate
 * callback runs initData, which sets up the list and adapter, subscribes to bigSmallOdds and then
 * requests data. Each emission replaces the list header and rebuilds oddCidListData, which item
 * clicks hand to the detail screen.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.adapter.OddsAdapter
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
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
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.internals.AnkoInternals

class BigSmallOddFragment : BaseFragment() {

    /**
     * Created through a factory around the repository singleton and scoped to this fragment, so it
     * outlives view recreation.
     */
    private val viewModel by viewModels<BasketViewModel> {
        BasketViewModelFactory(BasketOddMainRepository.instance)
    }

    /**
     * Stays null when the arguments have no "gameid", in which case requestData makes no request.
     */
    private var gameid: String? = null
    /**
     * Refilled on every non-empty emission with only the entries whose cid is not "-1", and passed
     * whole to the detail screen.
     */
    var oddCidListData=ArrayList<CidDatabean>()

    /**
     * Assigned inside inflateView so the visibility callbacks can trigger inflation; null until
     * onCreateView has run.
     */
    private var mViewStub: AnkoViewStub? = null
    /**
     * Assigned in initData, so it and mAdapter may only be touched after the stub has inflated.
     */
    private lateinit var mRecyclerView: LoadMoreListView
    private lateinit var mAdapter: OddsAdapter

    /**
     * Wraps the real layout in a stub whose onInflate callback inflates it and hands it to
     * initData.
     */
    private fun Context.inflateView(): AnkoViewStub {
        val viewStubView = AnkoInternals.initiateView(AnkoInternals.wrapContextIfNeeded(this, 0), AnkoViewStub::class.java).apply {
            mViewStub = this
            onInflate {
                View.inflate(context, R.layout.odd_child_fragment_layout_style2, null).apply {
                    initData(this, context)
                }
            }
        }
        // Register the stub as the root view of a standalone Anko context
        val manager: ViewManager = AnkoContextImpl(this, this, false)
        if (manager is ViewGroup) {
            manager.addView(viewStubView)
        } else {
            manager.addView(viewStubView, null)
        }
        return viewStubView
    }

    /**
     * Order matters: the adapter must exist before subUi's observer calls setItems, and the
     * observer is registered before the fetch is started.
     */
    fun initData(view: View, b: Context) {
        val olv: LoadMoreListView = view.findViewById(R.id.data_recycler_view)
        mRecyclerView = olv
        mRecyclerView.setLoadTipsStr("")
        mAdapter = OddsAdapter(b).apply {
            listener = (object : OddsItemClickListener {
                override fun onItemClick(cid: String?) {
                    LogUtil.d(WinLostOddFragment::class.java.simpleName, " cid  click")
                    // Navigation happens only when at least one entry had a usable cid.
                    if (oddCidListData.isNotEmpty()) {
                        FootBallOddsActivity.start(b, "basket_big", gameid!!, oddCidListData, cid!!)
                    }
                }
            })
        }
        mRecyclerView.adapter = mAdapter
        // The 100 dp height is converted to pixels by getDp2Px.
        mRecyclerView.showLoadMoreView(getDp2Px(100))
        mRecyclerView.setDividerColor(0xFFF4F4F4.toInt())
        mRecyclerView.setDividerHeight(1)

        subUi()
        requestData()

    }

    private fun subUi() {
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        viewModel.bigSmallOdds.observe(viewLifecycleOwner, Observer { data ->
            LogUtil.d(RangPointOddFragment::class.java.simpleName, "subUi() enter $data")
            // An empty or null result adds the empty-state view as a list header instead of the
            // odds header. Each emission first removes the header of the previous one.
            mRecyclerView.removeHeaderView()
            if (!data.isNullOrEmpty()) {
                OddHeaderView(mRecyclerView.context).apply {
                    setHeaderTexts("大分", "总分", "小分")
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(54))
                }.also {
                    mRecyclerView.addHeaderView(it)
                }
                // Example: rows with cids "12", "-1" and "30" all appear in the adapter, while
                // oddCidListData ends up holding only 12 and 30.
                mAdapter.setItems(data)
                oddCidListData.clear()
                for (bean in data) {
                    if (bean.cid != "-1") {
                        var cidDatabean = CidDatabean()
                        cidDatabean.name = bean.name
                        cidDatabean.cid = bean.cid
                        oddCidListData.add(cidDatabean)
                    }
                }

            } else {
                ChannelErrorStubView(mRecyclerView.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }.apply {
                    applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                }.also {
                    mRecyclerView.addHeaderView(it)
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameid = arguments?.getString("gameid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no attached context the fragment returns no view.
        return context?.let {
            it.inflateView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates at once if the fragment is already visible; otherwise inflation waits for
        // setUserVisibleHint(true).
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    fun requestData() {
        // The elvis return skips the fetch entirely when gameid is null; the network client comes
        // from BaseFragment.
        viewModel.fetchOdds(gameid ?: return, "zongfen", getEsunNetClient())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onCreateView mViewStub is null, so a visibility change that early does nothing
        // and onViewCreated performs the inflation instead.
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }
}
