/*
 * Builds an odds list for one match only once the fragment is visible, then loads one of two odds
 * feeds, chosen by whether mTag is set. onCreateView returns an AnkoViewStub. onViewCreated or
 * setUserVisibleHint calls tryInflate on it, and its onInflate callback inflates the layout and
 * runs initData. initData wires the list and adapter, then calls requestData, which observes one
 * of the view model's LiveData and asks it to load. Each result replaces the list header, fills
 * the adapter and rebuilds oddCidListData, which the item click handler passes to
 * FootBallOddsActivity.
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
import com.renrorio.mainact.home.channel.model.response.CidDatabean
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.FootBallOddsActivity
import com.renrorio.mainact.home.football.repository.MatchDetailRepository
import com.renrorio.mainact.home.football.view.OddsItemClickListener
import com.renrorio.mainact.home.football.view.OddsListAdapter
import com.renrorio.mainact.home.football.view.OverUnderOddsView
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView

class AsiaFragment : BaseFragment() {
    /**
     * Assigned only in initData, so any access before the stub inflates throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: LoadMoreListView
    private lateinit var mAdapter: OddsListAdapter
    var mTag: String? = null //key != null 大小球  key == null 亚盘

    /**
     * Rebuilt on every observer emission and handed to FootBallOddsActivity on click; clicks do
     * nothing while it is empty.
     */
    var oddCidListData: ArrayList<CidDatabean> = ArrayList()
    /**
     * Must be set before inflation, because requestData reads it once from initData and skips
     * loading when it is null.
     */
    var gameid: String? = null

    /**
     * Captured inside the customView builder so that both visibility callbacks can call tryInflate
     * on it later.
     */
    private var mViewStub: AnkoViewStub? = null


    /**
     * The layout is inflated only inside onInflate, so initData and the network request are
     * deferred until tryInflate runs.
     */
    private fun inflateView(context: Context): AnkoViewStub {

        return context.customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                View.inflate(
                    this@customView.context,
                    R.layout.odd_child_fragment_layout_style2,
                    null
                ).apply {
                    initData(this, this.context)
                }
            }
        }
    }

    internal fun initData(view: View, context: Context) {
        mRecyclerView = view.findViewById(R.id.data_recycler_view)
        mRecyclerView.apply {
            setLoadTipsStr("")
            showLoadMoreView(100.dp2Px)

            mAdapter = OddsListAdapter(context).apply {
                itemClickListener = (object : OddsItemClickListener {
                    override fun onItemClick(url: String?) {
                        // When mTag is non-null the activity opens with "big", otherwise with
                        // "asia"; in both cases gameid and url must be non-null, or the !!
                        // operators throw.
                        if (oddCidListData.isNotEmpty()) {
                            LogUtil.d(AsiaFragment::class.java.simpleName, "mTag = " + mTag)
                            if (mTag != null) {
                                FootBallOddsActivity.start(
                                    context,
                                    "big",
                                    gameid!!,
                                    oddCidListData, url!!
                                )
                            } else {
                                FootBallOddsActivity.start(
                                    context,
                                    "asia",
                                    gameid!!,
                                    oddCidListData, url!!
                                )
                            }


                        }

                    }
                })
            }
            setDividerColor(0xFFF4F4F4.toInt())
            setDividerHeight(1)
            setAdapter(mAdapter)
        }

        // Called after mAdapter is assigned, because the observers registered here call
        // mAdapter.setItems.
        requestData(gameid)

    }

    /**
     * Created lazily on first access and scoped to this fragment; the factory builds the
     * repository from esunNetClient.
     */
    private val viewModel: ScoreFootBallDetailViewModel by viewModels {
        ScoreFootBallDetailViewModelFactory(
            MatchDetailRepository(esunNetClient)
        )
    }

    /**
     * Both branches call loadAsiaOdds and differ only in the endpoint and in which LiveData they
     * observe, so mTag decides both; a null gameid means no observer and no request.
     */
    private fun requestData(gameid: String?) {
        if (gameid != null) {
            if (mTag == null) {
                subAsiaUi()
                viewModel.loadAsiaOdds(
                    gameid,
                    "https://api.matchdata.example/meappscore/zq/game_asianodds"
                )
            } else {
                subBigUi()
                viewModel.loadAsiaOdds(
                    gameid,
                    "https://api.matchdata.example/meappscore/zq/game_daxiaoqiuodds"
                )
            }
        }
    }

    private fun subAsiaUi() {
        viewModel.asiaOddsFirst.observe(
            viewLifecycleOwner
        ) {
            // Removing the header first keeps headers from stacking across repeated emissions.
            mRecyclerView.removeHeaderView()

            // This is true only when the response, asianodds and odds are all non-null and odds is
            // non-empty; a null at any level shows the empty-data stub instead.
            if (it?.asianodds?.odds?.isEmpty() == false) {
                val headerView = OverUnderOddsView(this.requireContext()).apply {
                    this.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.dp2Px)

                }
                mRecyclerView.addHeaderView(headerView)
                mAdapter.setItems(it.asianodds?.odds)
                oddCidListData.clear()
                // Entries whose cid is "-1" still appear in the list but are left out of the click
                // data; for example, cids "1", "-1" and "5" produce two beans.
                it.asianodds?.odds?.forEach { odds ->
                    if (odds.cid != "-1") {
                        val bean = CidDatabean()
                        bean.name = odds.name
                        bean.cid = odds.cid
                        oddCidListData.add(bean)
                    }
                }

            } else {
                mRecyclerView.addHeaderView(ChannelErrorStubView(mRecyclerView.context).apply {
                    this.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    this.applyState(
                        ChannelErrorStubView.ErrorType.NoramlDataEmpty
                    )
                })
            }
        }
    }

    /**
     * Mirrors subAsiaUi for asiaOddsSecond, except that the header calls resetLabels and no cid is
     * filtered out, so every odds entry becomes a bean.
     */
    private fun subBigUi() {
        viewModel.asiaOddsSecond.observe(
            viewLifecycleOwner
        ) {
            mRecyclerView.removeHeaderView()
            if (it?.daxiaoqiuodds?.odds?.isEmpty() == false) {
                val headerView = OverUnderOddsView(this.requireContext()).apply {
                    this.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.dp2Px)
                    resetLabels()
                }
                mRecyclerView.addHeaderView(headerView)
                mAdapter.setItems(it.daxiaoqiuodds?.odds)
                oddCidListData.clear()
                it.daxiaoqiuodds?.odds?.forEach { odds ->
                    val bean = CidDatabean()
                    bean.name = odds.name
                    bean.cid = odds.cid
                    oddCidListData.add(bean)
                }
            } else {
                mRecyclerView.addHeaderView(ChannelErrorStubView(mRecyclerView.context).apply {
                    this.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    this.applyState(
                        ChannelErrorStubView.ErrorType.NoramlDataEmpty
                    )
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val tabCtx = inflater.context
        return inflateView(tabCtx)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inflates at once if the fragment is already visible; otherwise it waits for
        // setUserVisibleHint.
        if (userVisibleHint)
            mViewStub?.tryInflate()

    }

    /**
     * This can run before onCreateView, while mViewStub is still null; the safe call then does
     * nothing, and onViewCreated inflates later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            mViewStub?.tryInflate()
    }


}
