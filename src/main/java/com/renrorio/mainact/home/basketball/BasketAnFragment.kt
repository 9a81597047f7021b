/*
 * Shows the pre-match analysis for one basketball game: league ranking rows, the head-to-head
 * record, each team's recent results and each team's upcoming fixtures. The team names, league
 * name and game id come from the fragment arguments read in onCreate. The layout is built lazily
 * inside an AnkoViewStub that is inflated once the fragment is visible to the user. Inflation
 * binds every view field, puts each section into its empty state and then calls requestData, which
 * registers LiveData observers on a BasketViewModel and starts the fetches. Each observer fills an
 * adapter and switches its section visible when data arrives, and the league name picks either the
 * NBA or the non-NBA ranking path.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.basketball.adapter.HistoryVsAdapter
import com.renrorio.mainact.home.basketball.adapter.RankAdapter
import com.renrorio.mainact.home.basketball.data.BasketBaseReqBean
import com.renrorio.mainact.home.basketball.data.BasketNoNbaRankResponse
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.data.BasketRankResponse
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory
import com.renrorio.mainact.home.football.fragment.TopicAdapter2
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.router.UrlRouter
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.support.v4.nestedScrollView

//篮球Tab明细赛 界面
class BasketAnFragment : BaseFragment() {

    /**
     * Stub created in inflateView. It is null until onCreateView has run, so a visibility callback
     * that comes earlier does nothing and onViewCreated performs the inflation instead.
     */
    private var mViewStub: AnkoViewStub? = null
    /**
     * Arguments captured in onCreate. requestData returns without fetching or observing anything
     * when this is null, so every section stays in its empty state.
     */
    private var bundle: Bundle? = null
    private lateinit var mHistoryVsDesTv: TextView //历史交战 统计数据描述

    private lateinit var mCupRankTv: TextView //排名标题

    private lateinit var mShenCTv: TextView //得分/失分
    private lateinit var mStatusTv: TextView //状态描述

    //杯赛战报
    private lateinit var mCupLab: LinearLayout //表头
    private lateinit var mEemptyCupTv: TextView //空数据提示
    private lateinit var mCupLinear: LinearLayout //内容

    // 杯赛球队
    private lateinit var mCupAdapter: RankAdapter

    private lateinit var mRecentMasterEmptyTv: TextView
    private lateinit var mRecentCustomEmptyTv: TextView
    private lateinit var mFetureMasterEmptyTv: TextView //主队空数据
    private lateinit var mFetureCustomEmptyTv: TextView //客队空数据
    private lateinit var mHistoryEmptyTv: TextView //空数据提示
    private lateinit var mLineCup: View
    private lateinit var mCupRankRecyclerView: RecyclerView
    private lateinit var mCupRankLinkTv: TextView //更多数据链接
    // 历史交战
    private lateinit var mHistoryVsRecyclerView: RecyclerView
    private lateinit var mHistoryVsAdapter: HistoryVsAdapter
    /**
     * Fed with the away team's recent list (recentrecord.alist) by the recentMatches observer,
     * despite the master naming.
     */
    private lateinit var mHistorMasterAdapter: HistoryVsAdapter
    private lateinit var mHistorMasterRecyclerView: RecyclerView
    /**
     * Fed with the home team's recent list (recentrecord.hlist).
     */
    private lateinit var mHistorCustomAdapter: HistoryVsAdapter
    private lateinit var mHistorCustomRecyclerView: RecyclerView
    /**
     * Receives futurematch.home, the home team's upcoming games.
     */
    private lateinit var mFeatuerMaseterAdapter: TopicAdapter2
    private lateinit var mFeatuerMaseterRecyclerView: RecyclerView
    /**
     * Receives futurematch.away, the away team's upcoming games.
     */
    private lateinit var mFeatureCustomAdapter: TopicAdapter2
    private lateinit var mFeatureCustomRecyclerView: RecyclerView
    private lateinit var mHistoryLab: LinearLayout //历史交战 表头
    private lateinit var mHistoryLine: View
    //近期战绩 控件
    private lateinit var mRecentMasterLab: LinearLayout
    private lateinit var mRecentCustomLab: LinearLayout
    private lateinit var mRecentMaseterDesTv: TextView
    private lateinit var mRecentCustomDesTv: TextView
    private lateinit var mRecentCustomTv: TextView
    private lateinit var mRecentMasterTv: TextView
    private lateinit var mRecentMasterLine: View
    private lateinit var mRecenCustomtLine: View


    private lateinit var mFetureMasterLab: LinearLayout
    private lateinit var mFetureCustomLab: LinearLayout
    private lateinit var mFetureCustomLine: View
    private lateinit var mFetureMasterLine: View
    private lateinit var mFetureMasterTv: TextView
    private lateinit var mFetureCustomTv: TextView

    /**
     * Defaults to "-" unless the arguments carry exactly two names. It is read when titles and
     * summaries are built, so its value at inflation time is what the future-match titles show.
     */
    private  var homeName: String = "-"
    private  var awayName: String = "-"

    /**
     * Toggles one section between data and empty state. The empty-tip view always takes the
     * opposite of the passed value, so GONE or INVISIBLE shows the tip, and only VISIBLE hides it.
     * The recycler itself is not touched here.
     */
    private fun masterRecentVisiable(visiable: Int) {
        mRecentMasterEmptyTv.visibility = if (visiable == View.VISIBLE) View.GONE else View.VISIBLE   //GONE显示数据
        mRecentMaseterDesTv.visibility = visiable
        mRecentMasterLab.visibility = visiable
        mRecentMasterLine.visibility = visiable
    }

    private fun customRecentVisible(visiable: Int) {
        mRecentCustomEmptyTv.visibility = if (visiable == View.VISIBLE) View.GONE else View.VISIBLE//GONE显示数据
        mRecentCustomDesTv.visibility = visiable
        mRecentCustomLab.visibility = visiable
        mRecenCustomtLine.visibility = visiable
    }

    /**
     * Same data/empty toggle, but this one also shows or hides the head-to-head recycler.
     */
    private fun historyVsVisiable(visiable: Int) {
        mHistoryEmptyTv.visibility = if (visiable == View.VISIBLE) View.GONE else View.VISIBLE//GONE显示数据
        mHistoryVsDesTv.visibility = visiable
        mHistoryLine.visibility = visiable
        mHistoryLab.visibility = visiable
        mHistoryVsRecyclerView.visibility = visiable
    }

    /**
     * The future-match toggles leave their recyclers and titles alone; only the header row, the
     * divider and the empty tip change.
     */
    private fun customFetureVisible(visiable: Int) {
        mFetureCustomEmptyTv.visibility = if (visiable == View.VISIBLE) View.GONE else View.VISIBLE//GONE显示数据
        mFetureCustomLab.visibility = visiable
        mFetureCustomLine.visibility = visiable
    }

    private fun maseterFetueVisible(visiable: Int) {
        mFetureMasterEmptyTv.visibility = if (visiable == View.VISIBLE) View.GONE else View.VISIBLE//GONE显示数据
        mFetureMasterLab.visibility = visiable
        mFetureMasterLine.visibility = visiable
    }

    /**
     * Reads the "name" string list. Only a list of exactly two entries is used, with index 0 as
     * home and index 1 as away. A missing list or any other size keeps both names at "-".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bundle = arguments
        var teamNameList = bundle?.getStringArrayList("name")
        if (teamNameList!=null&&teamNameList!!.size==2){
            homeName= teamNameList!!.get(0)
            awayName= teamNameList!!.get(1)
            LogUtil.d(BasketAnFragment::class.java.simpleName,"${homeName} ,${awayName}")
        }

    }

    /**
     * Returns only the empty stub; the real layout is built later by the stub's onInflate block.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return context.inflateView()
    }


    /**
     * Covers the case where the fragment is already visible when its view is created.
     * setUserVisibleHint may have fired while mViewStub was still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    /**
     * Covers later visibility changes, such as swiping to this tab after the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }


    /**
     * Builds the AnkoViewStub and keeps a reference to it in mViewStub. The onInflate block
     * creates a NestedScrollView, inflates basket_an_fragment into it and binds every lateinit
     * field. Any helper called before this block runs would throw
     * UninitializedPropertyAccessException.
     */
    private fun Context.inflateView(): AnkoViewStub {
        return customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                it.nestedScrollView {
                    // Clears the scroll view before adding the freshly inflated layout, so at most
                    // one copy of the layout sits inside it.
                    removeAllViews()
                    // Inflated with a null parent and attached explicitly by addView at the end of
                    // this block.
                    var view = View.inflate(context, R.layout.basket_an_fragment, null)
                    with(context) {
                        mCupRankRecyclerView = view.findViewById(R.id.cup_vs_recycler)
                        mCupRankRecyclerView.clipChildren = false   //允许child部分或完全在父容器之外

                        with(mCupRankRecyclerView) {
                            mCupAdapter = RankAdapter(context)
                            adapter = mCupAdapter
                        }
                        mCupRankTv = view.findViewById(R.id.cuprank_id)
                        mCupRankLinkTv = view.findViewById(R.id.cuprank_tv)
                        mCupLab = view.findViewById(R.id.cup_rank_lab)//表头
                        mLineCup = view.findViewById(R.id.line_cup)
                        mCupLinear = view.findViewById(R.id.cup_rank_data)//内容

                        mShenCTv = view.findViewById(R.id.shengcha_des)
                        mStatusTv = view.findViewById(R.id.status_des)

                        mEemptyCupTv = view.findViewById(R.id.cpu_data_empty)

                        // Ranking section starts hidden and is shown only by the NBA or non-NBA
                        // observer once rows are available.
                        cupRandVisiable(View.GONE)

                        //历史交战
                        mHistoryVsRecyclerView = view.findViewById(R.id.history_vs_recycler)
                        with(mHistoryVsRecyclerView) {
                            mHistoryVsAdapter = HistoryVsAdapter(context)
                            adapter = mHistoryVsAdapter
                        }
                        mHistoryVsDesTv = view.findViewById(R.id.history_data_des)
                        mHistoryLab = view.findViewById(R.id.history_lab)
                        mHistoryLine = view.findViewById(R.id.history_line)
                        mHistoryEmptyTv = view.findViewById(R.id.history_data_empty)
                        historyVsVisiable(View.GONE)

                        mHistorMasterRecyclerView = view.findViewById(R.id.master_history_recyclerview)
                        with(mHistorMasterRecyclerView) {
                            mHistorMasterAdapter = HistoryVsAdapter(context)
                            adapter = mHistorMasterAdapter
                        }
                        mRecentMasterTv = view.findViewById(R.id.history_master)
                        mRecentMaseterDesTv = view.findViewById(R.id.master_history_data_des)
                        mRecentMasterLab = view.findViewById(R.id.maste_recent_lab)
                        mRecentMasterLine = view.findViewById(R.id.master_recent_line)
                        mRecentMasterEmptyTv = view.findViewById(R.id.history_master_data_empty)

                        masterRecentVisiable(View.GONE)

                        mHistorCustomRecyclerView = view.findViewById(R.id.history_custom_recycler_view)
                        with(mHistorCustomRecyclerView) {
                            mHistorCustomAdapter = HistoryVsAdapter(context)
                            adapter = mHistorCustomAdapter
                        }
                        mRecentCustomTv = view.findViewById(R.id.history_custom)
                        mRecentCustomDesTv = view.findViewById(R.id.custom_history_data_des)
                        mRecentCustomLab = view.findViewById(R.id.custom_recent_lab)
                        mRecenCustomtLine = view.findViewById(R.id.custom_recent_line)
                        mRecentCustomEmptyTv = view.findViewById(R.id.history_custom_data_empty)

                        customRecentVisible(View.GONE)

                        //未来比赛 主队
                        mFeatuerMaseterRecyclerView = view.findViewById(R.id.feature_master_recycler_view)
                        with(mFeatuerMaseterRecyclerView) {
                            mFeatuerMaseterAdapter = TopicAdapter2(context)
                            adapter = mFeatuerMaseterAdapter
                        }
                        mFetureMasterTv = view.findViewById(R.id.feature_master)
                        mFetureMasterLab = view.findViewById(R.id.maste_feature_lab)
                        mFetureMasterLine = view.findViewById(R.id.master_feature_line)
                        mFetureMasterEmptyTv = view.findViewById(R.id.feature_master_data_empty)

                        // Title text is fixed here from homeName, so it reflects the names read in
                        // onCreate.
                        mFetureMasterTv.text="未来赛事-${homeName}"
                        maseterFetueVisible(View.GONE)
                        //未来比赛 客队
                        mFeatureCustomRecyclerView = view.findViewById(R.id.feature_custom_recycler_view)
                        with(mFeatureCustomRecyclerView) {
                            mFeatureCustomAdapter = TopicAdapter2(context)
                            adapter = mFeatureCustomAdapter
                        }
                        mFetureCustomTv = view.findViewById(R.id.feature_custom)
                        mFetureCustomTv.text="未来赛事-${awayName}"
                        mFetureCustomLab = view.findViewById(R.id.custom_feature_lab)
                        mFetureCustomLine = view.findViewById(R.id.custom_feature_line)
                        mFetureCustomEmptyTv = view.findViewById(R.id.feature_custom_data_empty)

                        customFetureVisible(View.GONE)
                        // Must run after every view above is bound, because the observers it
                        // registers write to these fields.
                        requestData()

                    }
                    // Attaches the inflated layout to the NestedScrollView only after all bindings
                    // and the request have been set up.
                    addView(view)
                }
            }
        }
    }



    /**
     * Registers the head-to-head, recent and future observers for every league, then chooses the
     * ranking observer and fetch by league name. All four fetches share one request bean built
     * from "gameid".
     */
    private fun requestData() {
        if (bundle == null)
            return
        subVsHistory()  //交战数据
        LogUtil.d(BasketAnFragment::class.java.simpleName, bundle!!.getString("simpleleague"))
        // Comparison ignores case, so "nba" also matches. A missing "simpleleague" gives null,
        // which does not equal "NBA" and so takes the non-NBA branch.
        if (bundle!!.getString("simpleleague").equals("NBA",true)) {
            LogUtil.d(BasketAnFragment::class.java.simpleName,"获取NBA排名")
            subUiNba()  //NBA排名
            // gameid is assigned only when the argument exists; otherwise the bean keeps its own
            // default value.
            val req = BasketBaseReqBean().apply {
                bundle!!.getString("gameid")?.let {
                    gameid = it
                }
            }
            viewModel.fetchRecentGames(req, getEsunNetClient())
            viewModel.fetchFutureGames(req, getEsunNetClient())
            viewModel.fetchHeadToHead(req, getEsunNetClient())
            viewModel.fetchNbaRank(req, getEsunNetClient())
        } else {
            LogUtil.d(BasketAnFragment::class.java.simpleName,"获取非NBA排名")
                subUiNoNBA() //非NBA排名

            val req = BasketBaseReqBean().apply {
                bundle!!.getString("gameid")?.let {
                    gameid = it
                }
            }
            // The non-NBA branch asks the league's standings through fetchOtherLeagueRank, which
            // fills noNbaRank.
            viewModel.fetchRecentGames(req, getEsunNetClient())
            viewModel.fetchFutureGames(req, getEsunNetClient())
            viewModel.fetchHeadToHead(req, getEsunNetClient())
            viewModel.fetchOtherLeagueRank(req, getEsunNetClient())
        }
    }

    /**
     * Renders the NBA ranking. Title and link are updated first. Rows are shown only when a home
     * entry with a team exists; otherwise the observer returns and leaves the section as it was.
     */
    private fun subUiNba() {
        viewModel.rankInfo.observe(viewLifecycleOwner) {
            LogUtil.d(BasketAnFragment::class.java.simpleName,"subUiNba() 加载完成 $it ")
            if (it == null) {
                cupRandVisiable(View.GONE)
                return@observe
            }
            if (it.ranktitle.isNullOrEmpty()) {
                mCupRankTv.visibility = View.GONE
                mCupRankTv.text = ""
            } else {
                mCupRankTv.visibility = View.VISIBLE
                mCupRankTv.text = it.ranktitle.toString()
            }
            // The link view is made visible only when a URL exists. A null URL does not hide it
            // again.
            it.rankurl?.let {
                mCupRankLinkTv.visibility = View.VISIBLE
                mCupRankLinkTv.setOnClickListener { v->
                    UrlRouter.openUrl(it,requireContext(),context!!::startActivity)
                }
            }
            if (it.leaguerank?.home == null || it.leaguerank?.home!!.team == null) {
                return@observe
            }

            // Rows are ordered away first, then home. When the away entry is missing, the list has
            // one item, so an empty RankBaseBean is appended to keep two rows, leaving the second
            // row blank.
            ArrayList<BasketRankResponse.RankBaseBean>().apply {
                if (it.leaguerank?.away != null && it.leaguerank?.away!!.team != null)
                    add(it.leaguerank?.away!!)
                add(it.leaguerank?.home!!)
                if (size < 2)
                    add(BasketRankResponse.RankBaseBean())
                mCupAdapter.setItems(this)
            }
            cupRandVisiable(View.VISIBLE)
        }
    }



    /**
     * Non-NBA ranking. A null leaguerank returns before the title is touched, and an empty list
     * returns after the title and link are set. In both cases the section keeps its previous
     * visibility.
     */
    private fun subUiNoNBA() {
        viewModel.noNbaRank.observe(viewLifecycleOwner) {
            LogUtil.d(BasketAnFragment::class.java.simpleName, " subUiNoNBA() 加载完成  $it")
            if (it == null) {
                cupRandVisiable(View.GONE)
                return@observe
            }
            if (it.leaguerank == null)
                return@observe
            if (it.ranktitle.isNullOrEmpty()) {
                mCupRankTv.visibility = View.GONE
                mCupRankTv.text = ""
            } else {
                mCupRankTv.visibility = View.VISIBLE
                mCupRankTv.text = it.ranktitle.toString()
            }
            it.rankurl?.let {
                mCupRankLinkTv.visibility = View.VISIBLE
                mCupRankLinkTv.setOnClickListener { v->
                    UrlRouter.openUrl(it,requireContext(),context!!::startActivity)
                }
            }
            if (it.leaguerank!!.isEmpty())
                 return@observe
            // Works on a copy of the rows. With one row, a padding row named after the home team
            // is added; for example [row(team "-")] becomes [row(team "-"), row(homeName)].
            ArrayList<BasketNoNbaRankResponse.RankBean>().apply {
                addAll(it.leaguerank!!)
                if(size<2){
                    add(BasketNoNbaRankResponse.RankBean().apply {
                        team = homeName
                    })
                }
                // Blank or "-" team names fall back by position: row 0 to awayName and row 1 to
                // homeName. In the example above, row 0 becomes awayName. The rows are the same
                // objects the response holds, so their team fields change in place.
                if(get(0).team=="" || get(0).team=="-"){
                    get(0).team = awayName
                }
                if(get(1).team=="" || get(1).team=="-"){
                    get(1).team = homeName
                }

                (mShenCTv.layoutParams as LinearLayout.LayoutParams).weight=2f
                // Reassigning the same params object applies the changed weight, since
                // setLayoutParams triggers a relayout.
                mShenCTv.layoutParams= mShenCTv.layoutParams
                // Header labels are switched for non-NBA tables before the rows are handed to the
                // adapter.
                mShenCTv.text="得分/失分"
                mStatusTv.text="分差"
                mCupAdapter.setItems(this)
            }

            cupRandVisiable(View.VISIBLE)

        }
    }


    //交战数据
    private fun subVsHistory() {
        // A null value hides the head-to-head section. A non-null value writes the summary text
        // and shows the list only when matches is non-null. A non-null value without matches
        // leaves the section hidden from its initial state.
        viewModel.historyVs.observe(viewLifecycleOwner) {
            LogUtil.d(BasketAnFragment::class.java.simpleName,"交战数据")
            if (it == null) {
                historyVsVisiable(View.GONE)
            } else {
                it.eachotherrecord?.let { it ->
                    try {
                        // Summary is told from the home team's side: match count, wins, losses,
                        // win rate, then average points scored and conceded and the big/small
                        // score counts.
                        var str = "近${it.all_count}场  ${homeName}  ${it.win_count}胜${it.lost_count}负  胜率${it.winrate}%\n场均得分${it.avar_get}分,  场均失分${it.avar_lost}分,  大分${it.big_ball}次,  小分${it.small_ball}次"
                        var mstr = SpannableString(str).apply {
                            // Span bounds are the lengths of string prefixes, so they track the
                            // names and numbers. With all_count 10, homeName "-", win_count 6 and
                            // lost_count 4, the prefix "近10场  -  " is 9 characters long, which
                            // gives a first span of [9,11) over "6胜" and a second span of [11,13)
                            // over "4负". The flag 33 is passed as is.
                            setSpan(ForegroundColorSpan(0xffff1e13.toInt()), "近${it.all_count}场  ${homeName}  ".length, "近${it.all_count}场  ${homeName}  ${it.win_count}胜".length, 33)
                            setSpan(ForegroundColorSpan(0xff2d72ff.toInt()), "近${it.all_count}场  ${homeName}  ${it.win_count}胜".length, "近${it.all_count}场  ${homeName}  ${it.win_count}胜${it.lost_count}负".length, 33)

                        }
                        mHistoryVsDesTv.setText(mstr)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }

                if (it.eachotherrecord != null && it.eachotherrecord?.matches != null) {
                    historyVsVisiable(View.VISIBLE)
                    with(mHistoryVsAdapter) {
                        setType(homeName)
                        setItems(it.eachotherrecord?.matches)
                    }
                }

            }
        }


        // Sets both section titles on every emission, then fills each team's summary and list
        // independently, so one side can show data while the other stays empty.
        viewModel.recentMatches.observe(viewLifecycleOwner) {
            LogUtil.d(BasketAnFragment::class.java.simpleName, "近期交战数据 $it")
            // The custom title gets homeName and the master title gets awayName, which matches the
            // lists below: hlist goes to the custom views and alist to the master views.
            mRecentCustomTv.text = "近期战绩-${homeName}"
            mRecentMasterTv.text = "近期战绩-${awayName}"
            it?.recentrecord?.alist?.let {
                try {
                    // Same layout and span arithmetic as the head-to-head summary, with awayName
                    // in the prefix.
                    var str = "近${it.all_count}场  ${awayName}  ${it.win_count}胜${it.lost_count}负  胜率${it.winrate}%\n场均得分${it.avar_get}分,  场均失分${it.avar_lost}分,  大分${it.big_ball}次,  小分${it.small_ball}次"
                    var mstr = SpannableString(str).apply {
                        setSpan(ForegroundColorSpan(0xffff1e13.toInt()), "近${it.all_count}场  ${awayName}  ".length, "近${it.all_count}场  ${awayName}  ${it.win_count}胜".length, 33)
                        setSpan(ForegroundColorSpan(0xff2d72ff.toInt()), "近${it.all_count}场  ${awayName}  ${it.win_count}胜".length, "近${it.all_count}场  ${awayName}  ${it.win_count}胜${it.lost_count}负".length, 33)
                    }
                    mRecentMaseterDesTv.text=mstr
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            it?.recentrecord?.hlist?.let {
                try {
                    var str = "近${it.all_count}场  ${homeName}  ${it.win_count}胜${it.lost_count}负  胜率${it.winrate}%\n场均得分${it.avar_get}分,  场均失分${it.avar_lost}分,  大分${it.big_ball}次,  小分${it.small_ball}次"
                    var mstr = SpannableString(str).apply {
                        setSpan(ForegroundColorSpan(0xffff1e13.toInt()), "近${it.all_count}场  ${homeName}  ".length, "近${it.all_count}场  ${homeName}  ${it.win_count}胜".length, 33)
                        setSpan(ForegroundColorSpan(0xff2d72ff.toInt()), "近${it.all_count}场  ${homeName}  ${it.win_count}胜".length, "近${it.all_count}场  ${homeName}  ${it.win_count}胜${it.lost_count}负".length, 33)
                    }
                    mRecentCustomDesTv.text=mstr
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            // The section is switched visible only when matches is non-null. A later emission
            // without matches does not hide it again.
            if (it?.recentrecord?.alist != null && it?.recentrecord?.alist!!.matches != null) {
                masterRecentVisiable(View.VISIBLE)
                with(mHistorMasterAdapter) {
                    setType(awayName)
                    setItems(it?.recentrecord?.alist!!.matches)
                }
            }

            if (it?.recentrecord?.hlist != null && it?.recentrecord?.hlist!!.matches != null) {
                customRecentVisible(View.VISIBLE)
                with(mHistorCustomAdapter) {
                    setType(homeName)
                    setItems(it?.recentrecord?.hlist!!.matches)
                }
            }

        }

        // Each side becomes visible only when its list is non-empty. Null or empty lists leave
        // that side in its current state.
        viewModel.featureInfo.observe(viewLifecycleOwner) {
            LogUtil.d(BasketAnFragment::class.java.simpleName, "未来赛事 $it")
            //主队最新未来赛事
            if (it?.futurematch != null && !it?.futurematch!!.home.isNullOrEmpty()) {
                mFeatuerMaseterAdapter.setItems(it.futurematch!!.home)
                maseterFetueVisible(View.VISIBLE)
            }
            //客队最新未来赛事
            if (it?.futurematch != null && !it?.futurematch!!.away.isNullOrEmpty()) {
                mFeatureCustomAdapter.setItems(it.futurematch!!.away)
                customFetureVisible(View.VISIBLE)
            }

        }

    }


    /**
     * Shows or hides the whole ranking block together: list, header, divider and content
     * container. The empty-tip view mEemptyCupTv is not changed here.
     */
    private fun cupRandVisiable(visiable: Int) {
        mCupRankRecyclerView.visibility = visiable
        mCupLab.visibility = visiable
        mLineCup.visibility = visiable
        mCupLinear.visibility = visiable
    }

    /**
     * Created lazily on first access, which happens in requestData, and scoped to this fragment.
     * The factory is given BasketOddMainRepository.instance.
     */
    private val viewModel by viewModels<BasketViewModel> { BasketViewModelFactory(BasketOddMainRepository.instance) }
}
