/*
 * Shows one bookmaker's odds for a match as a list, in one of five odds kinds chosen by the
 * fragment arguments. onCreateView returns only an AnkoViewStub. The real layout is inflated the
 * first time the fragment is visible, from onViewCreated or setUserVisibleHint. That inflation
 * runs initData, which reads the arguments, wires the list and adapter, and calls requestData.
 * requestData subscribes the matching sub* observer to a view-model LiveData, then starts the
 * load; the observer swaps the list header and the adapter items, or shows the empty-state view.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.fragment.app.viewModels
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.repository.OddDetailRepository
import com.renrorio.mainact.home.football.view.OddsChangeFragment
import com.renrorio.mainact.home.football.view.OverUnderRowView
import com.renrorio.mainact.home.football.viewmodel.OddDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.OddDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implementing OddsChangeFragment lets a parent push a new odds kind and bookmaker id through
 * onRequestData without recreating this fragment.
 */
class OddsAisaStyleChangeFragment : BaseFragment(), OddsChangeFragment {
    private val TAG = OddsAisaStyleChangeFragment::class.java.simpleName
    /**
     * Assigned only in initData, so it cannot be touched before the stub inflates; the observers
     * are always registered after this assignment.
     */
    private lateinit var mRecyclerView: LoadMoreListView
    private lateinit var mAdapter: OddsAdapter
    /**
     * Every access goes through ?., so if no error view is found, the empty-state display is
     * simply skipped.
     */
    private var mErrorView: ChannelErrorStubView? = null
    /**
     * These four fields are filled from the arguments in initData; onRequestData later overwrites
     * cid and mType, while gameid and matchDate keep their argument values.
     */
    private var cid: String? = null
    private var mType: String? = null
    private var gameid: String? = null
    private var matchDate: String? = null


    /**
     * The viewModels delegate creates this lazily, scoped to the fragment, through a factory over
     * an OddDetailRepository built on esunNetClient.
     */
    private val viewModel: OddDetailViewModel by viewModels {
        OddDetailViewModelFactory(OddDetailRepository(esunNetClient))
    }

    /**
     * Null until inflateView runs; it is kept so that the visibility callbacks can inflate the
     * stub and onRequestData can check whether it has inflated.
     */
    private var mViewStub: AnkoViewStub? = null

    /**
     * Builds the stub through Anko internals rather than a DSL block. The onInflate lambda
     * inflates odd_child_fragment_layout, hands it to initData, and yields the inflated view
     * because apply returns its receiver.
     */
    private fun inflateView(context: Context): AnkoViewStub {
        val ankoView = AnkoInternals.initiateView(AnkoInternals.wrapContextIfNeeded(context, 0), AnkoViewStub::class.java)
        ankoView.apply {
            mViewStub = this
            // The real layout is only inflated once the stub is asked to inflate
            onInflate {
                View.inflate(ankoView.context, R.layout.odd_child_fragment_layout, null).apply {
                    initData(this, this.context)
                }

            }
        }

        // AnkoContextImpl is a ViewManager, not a ViewGroup, so the two-argument addView branch is
        // the one taken here; it registers the stub as the context's view.
        val manager: ViewManager = AnkoContextImpl(context, context, false)
        if (manager is ViewGroup) {
            manager.addView(ankoView)
        } else {
            manager.addView(ankoView, null)
        }
        return ankoView
    }

    /**
     * The arguments must contain "gameid" and "odd_cid". Both are unwrapped with !! in the
     * requestData call, so a missing one throws NullPointerException during inflation.
     */
    private fun initData(view: View, context: Context) {
        cid = arguments?.getString("odd_cid")
        mType = arguments?.getString("odd_type")
        gameid = arguments?.getString("gameid")
        matchDate = arguments?.getString("matchdate")
        LogUtil.d(TAG, "cid = ${cid},mType = ${mType},gameid = ${gameid}date = $matchDate")

        mRecyclerView = view.findViewById(R.id.data_recycler_view)
        mErrorView = view.findViewById(R.id.error_view)

        // A single bookmaker's rows are shown without paging, so the load-more footer is hidden.
        mRecyclerView.hideLoadMoreView()
        mAdapter = OddsAdapter(context)
        // 0xfff4f4f4 exceeds Int.MAX_VALUE, so Kotlin types the literal as Long; toInt keeps the
        // same 32 bits as an opaque ARGB colour.
        mRecyclerView.setDividerColor(0xfff4f4f4.toInt())
        mRecyclerView.setDividerHeight(1)

        mRecyclerView.adapter = mAdapter

        requestData(gameid!!, cid!!)
    }
    /**
     * Each branch subscribes before it loads, so a value posted by the load reaches an active
     * observer. The gameid and cid parameters go to the view model, while mType and matchDate are
     * read from the fields. A null or unknown mType matches no branch and leaves the list
     * untouched.
     */
    private fun requestData(gameid:String,cid:String){
        when(mType) {
            "asia" -> {
                subAsiaOdd()
                // The "asia" type pairs subAsiaOdd with loadAsiaSingleOdds, and "big" pairs
                // subOddBig with loadBigOdds; keep each pair together when changing one.
                viewModel.loadAsiaSingleOdds(
                    gameid,
                    cid,
                    "https://api.odds-service.example/meappscore/zq/game_asian_oneodds"
                )
            }
            "big" -> {
                subOddBig()
                viewModel.loadBigOdds(
                    gameid,
                    cid,
                    "https://api.odds-service.example/meappscore/zq/game_daxiaoqiu_oneodds"
                )
            }
            "basket_rang" -> {
                // All three basketball kinds share loadLqOdds and differ only by the kind string;
                // matchDate is passed as read from the arguments and may be null.
                subLqBig()
                viewModel.loadLqOdds(
                    gameid,
                    cid,
                    "rangqiu", matchDate
                )
            }
            "basket_big" -> {
                subLqRang()
                viewModel.loadLqOdds(
                    gameid,
                    cid,
                    "zongfen",matchDate
                )
            }
            "basket_euro" ->{
                subLqEuro()
                viewModel.loadLqOdds(
                    gameid,
                    cid,
                    "europe", matchDate
                )
            }
            else ->{
            }
        }

    }

    /**
     * Returns only the light stub; the layout inflation and the first request wait for the
     * fragment to become visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateView(inflater.context)
    }


    /**
     * Ignored until the stub has inflated, because before then the list and adapter do not exist,
     * and initData will run requestData itself. The handicapline argument is not used.
     */
    override fun onRequestData(type: String, cid: String, handicapline: String?) {

        if(mViewStub?.infalted == true){
            this.mType = type
            this.cid  = cid
            LogUtil.d(TAG,"cid = ${cid},mType = ${mType}")
            // Pairs the gameid read from the arguments with the newly supplied cid.
            gameid?.let {
                requestData(it,cid)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a fragment that is already visible when its view is created; setUserVisibleHint
        // covers a fragment that becomes visible later.
        if(userVisibleHint){
            mViewStub?.tryInflate()
        }
    }

    /**
     * This may be called before onCreateView while mViewStub is still null; ?. then skips the
     * inflate, and onViewCreated handles it once the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            mViewStub?.tryInflate()
        }
    }

    /**
     * A null result shows the empty state and also reaches the else branch below, which sets the
     * same state again. A non-empty odds list hides the error view, replaces the header with a
     * fresh 29dp OverUnderRowView, and hands the odds to the adapter.
     */
    fun subAsiaOdd() {

        viewModel.oddsAsia.observe(viewLifecycleOwner, {
            LogUtil.d(TAG, "asiaOddResult() enter")
            if (it == null) {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)
            }

            if (it?.odds?.isEmpty() == false) {
                mErrorView?.setVisibility(View.GONE)
                // The previous header is removed before a new one is built, on every non-empty
                // emission.
                mRecyclerView.removeHeaderView()
                OverUnderRowView(mRecyclerView.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            29.getDp2Px()
                        )
                    setPktext("盘口")
                    mRecyclerView.addHeaderView(this)
                }

                // it.odds is non-null here, since the safe-call comparison can be false only for a
                // non-null list.
                mAdapter.setItems(it.odds)

            } else {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)
            }
        })

    }

    /**
     * Rendered for the "basket_rang" kind. It follows the same null, non-empty and empty branches
     * as subOddBig, but reads lqBig's indexdetail and sets three column labels through setValues.
     */
    fun subLqBig() {

        viewModel.lqBig.observe(viewLifecycleOwner, {
            LogUtil.d(TAG, "bigOddsResult() enter")
            if (it == null) {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)

            } else if (it.indexdetail?.isEmpty() == false) {
                mErrorView?.setVisibility(View.GONE)
                mRecyclerView.removeHeaderView()

                OverUnderRowView(mRecyclerView.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            29.getDp2Px()
                        )
                    setValues("客队", "让分", "主队")
                    mRecyclerView.addHeaderView(this)
                }

                mAdapter.setItems(it.indexdetail)


            } else {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)
            }

        })


    }

    /**
     * Rendered for the "basket_euro" kind, with three labels over lqOddEuro's indexdetail; null
     * and empty results both show the empty state.
     */
    fun subLqEuro() {

        viewModel.lqOddEuro.observe(viewLifecycleOwner, {
            LogUtil.d(TAG, "bigOddsResult() enter")
            if (it == null) {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)

            } else if (it.indexdetail?.isEmpty() == false) {
                mErrorView?.setVisibility(View.GONE)
                mRecyclerView.removeHeaderView()

                OverUnderRowView(mRecyclerView.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            29.getDp2Px()
                        )
                    setValues("主负", "主胜", "返还率")

                    mRecyclerView.addHeaderView(this)
                }

                mAdapter.setItems(it.indexdetail)

            } else {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)
            }

        })
    }

    /**
     * Rendered for the "basket_big" kind. It reads lqRangqiu's indexdetail and labels the three
     * columns through setValues.
     */
    fun subLqRang() {

        viewModel.lqRangqiu.observe(viewLifecycleOwner, {
            LogUtil.d(TAG, "bigOddsResult() enter")
            if (it == null) {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)

            } else if (it.indexdetail?.isEmpty() == false) {
                mErrorView?.setVisibility(View.GONE)
                mRecyclerView.removeHeaderView()

                OverUnderRowView(mRecyclerView.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            29.getDp2Px()
                        )
                    setValues("大分", "总分", "小分")
                    mRecyclerView.addHeaderView(this)
                }

                mAdapter.setItems(it.indexdetail)

            } else {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)
            }

        })


    }

    /**
     * Differs from subAsiaOdd in two ways: the else-if sets the empty state only once for a null
     * result, and the header also gets resetLabels after setPktext.
     */
    fun subOddBig() {

        viewModel.oddsBig.observe(viewLifecycleOwner, {
            LogUtil.d(TAG, "bigOddsResult() enter")
            if (it == null) {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)
            } else if (it.odds?.isEmpty() == false) {
                mErrorView?.setVisibility(View.GONE)
                mRecyclerView.removeHeaderView()

                OverUnderRowView(mRecyclerView.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            29.getDp2Px()
                        )

                    setPktext("盘口")
                    resetLabels()
                    mRecyclerView.addHeaderView(this)
                }

                mAdapter.setItems(it.odds)


            } else {
                mErrorView?.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView?.setVisibility(View.VISIBLE)

            }
        })
    }


}
