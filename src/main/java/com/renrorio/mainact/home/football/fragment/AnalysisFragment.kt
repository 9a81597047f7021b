/*
 * Shows a football match analysis page with cup standings, league standings, FIFA rankings,
 * head-to-head history, each team's recent results and each team's upcoming fixtures. The real
 * layout is built only when the page first becomes visible. At that point every section is hidden,
 * LiveData observers on the shared view model are registered, and one request per section is sent
 * for the match id taken from the fragment arguments. Each observer fills its adapter and reveals
 * its section only when the response has rows. The two head-to-head filter buttons keep their
 * state in boolean fields and reload only the history list after a 500 ms debounce.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseFragment
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.model.response.CupRankResponse
import com.renrorio.mainact.home.football.model.response.FifaRankResponse
import com.renrorio.mainact.home.football.model.response.FutureVsRecordResponse
import com.renrorio.mainact.home.football.model.response.HistorVsRecordResponse
import com.renrorio.mainact.home.football.model.response.LeagueRankResponse
import com.renrorio.mainact.home.football.model.response.RecentVsRecordResponse
import com.renrorio.mainact.home.football.repository.MatchDetailRepository
import com.renrorio.mainact.home.football.view.CupRankAdapter
import com.renrorio.mainact.home.football.view.FifaRankAdapter
import com.renrorio.mainact.home.football.view.LeagueRankAdapter
import com.renrorio.mainact.home.football.view.MatchListAdapter
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.support.v4.nestedScrollView

class AnalysisFragment : BaseFragment() {

    private val TAG = AnalysisFragment::class.java.simpleName
    private lateinit var mSameHaTv: TextView
    private lateinit var mUnionTv : TextView
    /**
     * Home/away filter flag for the head-to-head list. It is sent as "1" when true and "0" when
     * false, and flipped only by the mSameHaTv click handler.
     */
    private var isSameha = false
    /**
     * Same-league filter flag for the head-to-head list. It is encoded as "1"/"0" like isSameha
     * and flipped by the mUnionTv click handler.
     */
    private var isSameleague = false
    private lateinit var mCupRankTv: TextView
    private lateinit var mCupRankLinkTv: TextView
    private lateinit var mCupRankRecyclerView: RecyclerView
    private lateinit var mCupAdapter: CupRankAdapter

    private lateinit var mLeagueRankRecyclerView: RecyclerView
    private lateinit var mLeagueRankTv: TextView
    private lateinit var mLeagueRankLinkTv: TextView
    private lateinit var mLeagueAdapter: LeagueRankAdapter
    private lateinit var mLeaguaAllTv: TextView
    private lateinit var mLeagueHaTv: TextView
    private lateinit var mFifaLinkTv: TextView

    private lateinit var mFifaRankRecyclerView: RecyclerView
    private lateinit var mFifaRankTv: TextView
    private lateinit var mFifaAdapter: FifaRankAdapter
    private lateinit var mHistorMasterRecyclerView: RecyclerView
    private lateinit var mHistorMasterAdapter :MatchListAdapter
    private lateinit var mRecentMasterTv :TextView
    private lateinit var mRecentMaseterDesTv : TextView
    private lateinit var mHistorCustomRecyclerView: RecyclerView
    private lateinit var mHistorCustomAdapter :MatchListAdapter
    private lateinit var mRecentCustomTv :TextView
    private lateinit var mRecentCustomDesTv : TextView
    private lateinit var mFeatuerMaseterRecyclerView : RecyclerView
    private lateinit var mFeatuerMaseterAdapter :TopicAdapter2
    private lateinit var mFeatureCustomRecyclerView: RecyclerView
    private lateinit var  mFeatureCustomAdapter: TopicAdapter2
    private lateinit var mFetureMasterTv :TextView
    private lateinit var mFetureCustomTv : TextView
    private lateinit var mHistoryVsRecyclerView : RecyclerView
    private lateinit var mHistoryVsAdapter :MatchListAdapter
    private lateinit var mHistoryVsDesTv : TextView
    private lateinit var mHistoryEmptyTv : TextView
    private lateinit var mRecentMasterEmptyTv :TextView
    private lateinit var mFetureMasterEmptyTv :TextView
    private lateinit var mRecentCustomEmptyTv :TextView
    private lateinit var mFetureCustomEmptyTv :TextView
    private lateinit var mFifaLab :LinearLayout
    private lateinit var mCupLab :LinearLayout
    private lateinit var mLeagueLab :LinearLayout
    private lateinit var mHistoryLab :LinearLayout
    private lateinit var mRecentMasterLab :LinearLayout
    private lateinit var mRecentCustomLab :LinearLayout
    private lateinit var mFetureMasterLab : LinearLayout
    private lateinit var mFetureCustomLab :LinearLayout
    private lateinit var mViewLine :View
    private lateinit var mLineCup :View
    private lateinit var mLineFifa :View
    private lateinit var mHistoryLine :View
    private lateinit var mRecentMasterLine :View
    private lateinit var mFetureMasterLine :View
    private lateinit var mRecenCustomtLine :View
    private lateinit var mLineLeague :View
    private lateinit var mFetureCustomLine :View
    private lateinit var mFifaLinear: LinearLayout
    private lateinit var mCupLinear: LinearLayout
    private lateinit var mLeagueLinear: LinearLayout

    /**
     * All three are read from the arguments in onCreate. gameid is force-unwrapped in requestData
     * and in runnable, so a missing "gameid" argument throws once data is requested.
     */
    private var gameid: String? = null
    private var homeName: String? = null
    private var awayName: String? = null
    /**
     * Becomes true after the head-to-head list has shown rows at least once. After that, the
     * filter buttons stay visible when a later filtered result is null or empty, so a filter can
     * still be switched back.
     */
    private var isShowHis = false


    /**
     * Created lazily on first access and scoped to this fragment. The first access happens in
     * subUi, inside the inflate callback.
     */
    private val viewModel: ScoreFootBallDetailViewModel by viewModels {
        ScoreFootBallDetailViewModelFactory(MatchDetailRepository(esunNetClient))
    }


    /**
     * Copies the match id and both team names out of the arguments. The team names label rows,
     * adapters and summary text, and a missing name is concatenated as the text "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            gameid = getString("gameid")
            homeName = getString("home_team_name")
            awayName = getString("away_team_name")
        }

    }

    private var mViewStub :AnkoViewStub? = null
    /**
     * Returns only the lazy stub; the analysis layout itself is built later in the stub's
     * onInflate block.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.context.inflateView()
    }

    /**
     * setUserVisibleHint may run before the view exists, when mViewStub is still null and the call
     * does nothing. So visibility is checked again here once the stub has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint){
            mViewStub?.tryInflate()
        }
    }

    /**
     * Inflates the stub when the page becomes visible after the view already exists, for example
     * when the user swipes to this page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            mViewStub?.tryInflate()
        }
    }
    /**
     * Each filter button removes this runnable and posts it again with a 500 ms delay. A quick
     * series of taps on the same button therefore sends one reload carrying the final flag values.
     */
    private val runnable = Runnable {
        // Reloads only the history list using the current toggle flags ("1" on, "0" off); the recent
        // list is not refetched here. gameid!! throws if the fragment was created without a
        // "gameid" argument.
        viewModel.loadHistoryVs(gameid!! ,if (isSameleague) "1" else "0" ,if (isSameha) "1" else "0")
    }



    /**
     * Registers every LiveData observer. It needs viewLifecycleOwner, so it runs only inside the
     * inflate callback, after onViewCreated, and before requestData so that no result arrives
     * without an observer.
     */
    private fun subUi() {
        subCupRank()
        subLeagueRank()
        subFifaRankData()
        subHistoryData()
        subRecentData()
        subFutureData()
    }

    /**
     * Starts one load per section. History and recent records both begin unfiltered through the
     * "0" defaults of requestSameleagueHa.
     */
    private fun requestData() {
        viewModel.loadCupRank(gameid!!)
        viewModel.loadLeagueRank(gameid!!)
        viewModel.loadFifaRank(gameid!!)
        requestSameleagueHa(gameid!!)
        viewModel.loadFutureVs(gameid!!)
    }

    /**
     * Loads head-to-head history and recent records with the same filter values. Only the history
     * list is refetched later when the filter buttons are tapped.
     */
    private fun requestSameleagueHa(gameid: String ,sameleague: String = "0", sameha: String = "0"){
        viewModel.loadHistoryVs(gameid ,sameleague ,sameha)
        viewModel.loadRecentVs(gameid ,sameleague ,sameha)
    }

    /**
     * Shows or hides every view of the cup section together. Callers that show the section hide
     * the link afterwards when there is no URL, because this call makes it visible again.
     */
    private fun cupRandVisiable(visiable :Int){
        mCupRankTv.visibility = visiable
        mCupRankLinkTv.visibility = visiable
        mCupRankRecyclerView.visibility = visiable
        mCupLab.visibility = visiable
        mLineCup.visibility = visiable
        mCupLinear.visibility = visiable
    }

    /**
     * Applies one visibility to all league-section views, including the All and Home/Away tab
     * labels.
     */
    private fun leagueRankVisable(visiable :Int){
        mLeagueRankRecyclerView.visibility = visiable
        mLeagueRankTv.visibility = visiable
        mLeagueRankLinkTv.visibility = visiable
        mLeaguaAllTv.visibility = visiable
        mLeagueHaTv.visibility = visiable
        mViewLine.visibility = visiable
        mLeagueLab.visibility = visiable
        mLineLeague.visibility = visiable
        mLeagueLinear.visibility = visiable
    }

    private fun fifaRankVisiable(visiable: Int){
        mFifaRankRecyclerView.visibility = visiable
        mFifaRankTv.visibility = visiable
        mFifaLinkTv.visibility = visiable
        mFifaLab.visibility = visiable
        mLineFifa.visibility = visiable
        mFifaLinear.visibility = visiable
    }

    /**
     * Hides or shows the head-to-head views, including both filter buttons, while the empty-state
     * text takes the opposite state.
     */
    private fun historyVsVisiable(visiable :Int){

        // View.VISIBLE is 0, so the empty-state text appears only while the rest of the section is
        // hidden, and the reverse.
        mHistoryEmptyTv.visibility = if (visiable == 0) View.GONE else View.VISIBLE
        mSameHaTv.visibility = visiable
        mUnionTv.visibility = visiable
        mHistoryVsDesTv.visibility = visiable
        mHistoryLine.visibility = visiable
        mHistoryLab.visibility = visiable
        mHistoryVsRecyclerView.visibility = visiable
    }


    /**
     * Same inverse empty-text pattern for the away team's recent results. The list's RecyclerView
     * itself is not among the views switched here.
     */
    private fun customRecentVisible(visiable :Int){
        mRecentCustomEmptyTv.visibility = if (visiable == 0) View.GONE else View.VISIBLE
        mRecentCustomDesTv.visibility = visiable
        mRecentCustomLab.visibility = visiable
        mRecenCustomtLine.visibility = visiable
    }

    private fun masterRecentVisiable(visiable: Int){
        mRecentMasterEmptyTv.visibility = if (visiable == 0) View.GONE else View.VISIBLE
        mRecentMaseterDesTv.visibility = visiable
        mRecentMasterLab.visibility = visiable
        mRecentMasterLine.visibility = visiable
    }

    /**
     * Upcoming fixtures of the home team; only the label, divider and empty text are switched.
     */
    private  fun maseterFetueVisible(visiable :Int){
        mFetureMasterEmptyTv.visibility = if (visiable == 0) View.GONE else View.VISIBLE
        mFetureMasterLab.visibility = visiable
        mFetureMasterLine.visibility = visiable
    }

    private fun customFetureVisible(visiable: Int){
        mFetureCustomEmptyTv.visibility = if (visiable == 0) View.GONE else View.VISIBLE
        mFetureCustomLab.visibility = visiable
        mFetureCustomLine.visibility = visiable
    }
    //联赛杯赛榜
    private fun subCupRank() {
        // A null response hides the cup section. A response with an empty or missing cuprank list
        // changes nothing, so the section keeps its state from the last update, which is GONE
        // right after inflation.
        viewModel.cupRank.observe(viewLifecycleOwner, Observer<CupRankResponse?> { data ->
            LogUtil.d(TAG, "cupRankResult() data" + data?.toString())
            if (data == null) {
                cupRandVisiable(View.GONE)
            } else if (data.cuprank?.isNotEmpty() == true) {
                mCupRankTv.text = data.ranktitle
                ViewClickHelper.setOnClickThrottle1500ms(mCupRankLinkTv) {
                    //分发url
                    data.integralurl?.let { url ->
                        val fragmentContext = context!!
                        // Both force-unwraps throw if the tap arrives while the fragment is
                        // detached from its context.
                        val starterContext = context!!
                        UrlRouter.openUrl(url, fragmentContext) { intent -> starterContext.startActivity(intent) }
                    }

                }
                // Must come before the integralurl check, since this line makes the link visible
                // again.
                cupRandVisiable(View.VISIBLE)
                if (data.integralurl.isNullOrEmpty()) {
                    mCupRankLinkTv.visibility = View.GONE
                }

                mCupAdapter.setItems(data.cuprank)
            }

        })
    }

    //联赛排行
    private fun subLeagueRank() {
        // Builds two row lists per response, "all matches" and home/away split, and connects them
        // to the two tab labels. The All list is shown first.
        viewModel.leagueRank.observe(viewLifecycleOwner, Observer<LeagueRankResponse?> { data ->
            LogUtil.d(TAG, "leagueRankResult() data" + data?.toString())
            // Only a null response hides the league section; the early return below leaves
            // visibility as it was.
            if (data == null) {
                leagueRankVisable(View.GONE)
                return@Observer

            } else if (data.leaguerank == null || ((data.leaguerank?.awayteam == null  && data.leaguerank?.hometeam == null) && data.leaguerank?.awayteam?.home == null))
                // Reached when leaguerank is missing or both team entries are null. Nothing is
                // drawn and the section keeps its earlier visibility.
                return@Observer


            mLeagueRankTv.text = data.ranktitle
            ViewClickHelper.setOnClickThrottle1500ms(mLeagueRankLinkTv) {
                //分发url
                data.integralurl?.let { url ->
                    val fragmentContext = context!!
                    val starterContext = context!!
                    UrlRouter.openUrl(url, fragmentContext) { intent -> starterContext.startActivity(intent) }
                }
            }
            // Created on every emission, so each pair of tab click handlers below holds the lists
            // of the response that registered it.
            val dataList = ArrayList<LeagueRankResponse.BaseData>()
            val homeData :LeagueRankResponse.BaseData?
            val awayData :LeagueRankResponse.BaseData?
            dataList.clear()
            // The response objects are changed in place: each row gets the team name from the
            // arguments and its team's league name before it goes to the adapter.
            homeData = data.leaguerank?.hometeam?.all
            homeData?.name = homeName
            homeData?.leaguename = data.leaguerank?.hometeam?.leaguename
            if (homeData != null) {
                dataList.add(homeData)
            }
            awayData = data.leaguerank?.awayteam?.all
            awayData?.leaguename = data.leaguerank?.awayteam?.leaguename
            awayData?.name = awayName
            if (awayData != null) {
                dataList.add(awayData)
            }
            // Holds the home team's home-only row and the away team's away-only row, shown when
            // the Home/Away tab is tapped.
            val hanList = ArrayList<LeagueRankResponse.BaseData>()
            val homeHa = data.leaguerank?.hometeam?.home
            homeHa?.leaguename = data.leaguerank?.hometeam?.leaguename
            homeHa?.name = homeName
            if (homeHa != null) {
                hanList.add(homeHa)
            }
            val awayHa = data.leaguerank?.awayteam?.away
            awayHa?.leaguename = data.leaguerank?.awayteam?.leaguename
            awayHa?.name = awayName
            if (awayHa != null) {
                hanList.add(awayHa)
            }

            // The tapped tab gets the first color and the other tab the second color, then the
            // adapter swaps lists. The colors are not reset when a new response arrives.
            ViewClickHelper.setOnClickThrottle1500ms(mLeaguaAllTv) {
                mLeaguaAllTv.setTextColor(0xffffaa00.toInt())
                mLeagueHaTv.setTextColor(0xffa0a8ac.toInt())
                mLeagueAdapter.setItems(dataList)

            }
            ViewClickHelper.setOnClickThrottle1500ms(mLeagueHaTv) {
                mLeaguaAllTv.setTextColor(0xffa0a8ac.toInt())
                mLeagueHaTv.setTextColor(0xffffaa00.toInt())
                mLeagueAdapter.setItems(hanList)

            }
            // Opens on the All list. The section is shown only when at least one team had an "all"
            // row; otherwise it keeps its earlier visibility.
            mLeagueAdapter.setItems(dataList)
            if (dataList.size >= 1) {
                leagueRankVisable(View.VISIBLE)
            }

            // Runs after leagueRankVisable, which could have made the link visible again.
            if (data.integralurl.isNullOrEmpty()) {
                mLeagueRankLinkTv.visibility = View.GONE
            }
        })
    }

    private fun subFifaRankData() {
        // A null response hides the FIFA section, and a null fifarank returns with no change.
        // Otherwise home rows come first, then away rows, each renamed to the team name from the
        // arguments.
        viewModel.fifaRank.observe(viewLifecycleOwner, Observer<FifaRankResponse?> { data ->
            LogUtil.d(TAG, "fifaRankResult " + data?.toString())
            if (data == null) {
                fifaRankVisiable(View.GONE)
                return@Observer
            }
            if (data.fifarank == null)
                return@Observer
            mFifaRankTv.text = data.ranktitle
            // The link label shows the raw URL string. The click handler checks for a non-empty
            // URL itself, because this view stays tappable while it is visible.
            mFifaLinkTv.text = data.integralurl
            ViewClickHelper.setOnClickThrottle1500ms(mFifaLinkTv) {
                //分发url
                if (!data.integralurl.isNullOrEmpty())
                    data.integralurl?.let { url ->
                        val fragmentContext = context!!
                        val starterContext = context!!
                        UrlRouter.openUrl(url, fragmentContext) { intent -> starterContext.startActivity(intent) }
                    }
            }

            val dataList = ArrayList<FifaRankResponse.BaseData>()
            if (data.fifarank?.home != null) {
                for (item in data.fifarank?.home!!) {
                    item.name = homeName
                }
            }

            if (data.fifarank?.home != null)
                dataList.addAll(data.fifarank?.home!!)
            if (data.fifarank?.away != null) {
                for (item in data.fifarank?.away!!) {
                    item.name = awayName
                }
            }

            if (data.fifarank?.away != null)
                dataList.addAll(data.fifarank?.away!!)

            // Shows the section only when at least one row exists. An empty result leaves the
            // section as it was.
            if (dataList.size > 0){
                mFifaAdapter.setItems(dataList)
                fifaRankVisiable(View.VISIBLE)
                if (data.integralurl.isNullOrEmpty()) {
                    mFifaLinkTv.visibility = View.GONE
                }
            }

        })
    }

    private fun subHistoryData() {
        // Renders the head-to-head summary line, wires the two filter buttons and fills the match
        // list. It runs again for each reload posted by runnable.
        viewModel.historVsRecord.observe(viewLifecycleOwner, Observer<HistorVsRecordResponse?> { data ->
            LogUtil.d(TAG, "hisVsResult() data = " + data?.toString())
            // A null result hides the section. The filter buttons are shown again when rows were
            // shown before, so a filter that returned nothing can be undone.
            if (data == null) {
                historyVsVisiable(View.GONE)
                if (isShowHis){
                    mSameHaTv.visibility = View.VISIBLE
                    mUnionTv.visibility = View.VISIBLE
                }
                return@Observer
            }
            // The summary line is rebuilt only when all_matches is present. Otherwise the previous
            // summary text stays.
            if (data.historyrecord?.all_matches != null) {
                try {
                    val totalVs = data.historyrecord?.all_matches?.all_count
                    val winTotal = data.historyrecord?.all_matches?.win_count
                    val drawTotal = data.historyrecord?.all_matches?.draw_count
                    val lostTotal = data.historyrecord?.all_matches?.lost_count
                    val winRate = data.historyrecord?.all_matches?.win_rate
                    // Null counts or names appear as "null" through string concatenation. The span
                    // offsets below come from the same pieces, so they stay correct either way.
                    val txt = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜" + drawTotal + "平" + lostTotal + "负  胜率" + winRate + '%'
                    val builder = SpannableString(txt)
                    //前景色
                    val color = ForegroundColorSpan(-0xe1ed)
                    val color1 = ForegroundColorSpan(-0xe531a5)
                    val color2 = ForegroundColorSpan(-0xd28d01)
                    val start1 = "近" + totalVs + "场交战  " + homeName + "  "
                    val start = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜"
                    val start2 = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜" + drawTotal + "平"
                    val end = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜" + drawTotal + "平" + lostTotal + "负"

                    // Each span covers one count and its suffix character. Example: totalVs=10,
                    // homeName="A", counts 5/3/2 give prefix lengths 11, 13, 15 and 17, so the
                    // spans are [11,13), [13,15) and [15,17).
                    builder.setSpan(color, start1.length, start.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(color1, start.length, start2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(color2, start2.length, end.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mHistoryVsDesTv.text = builder
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            //联赛
            mUnionTv.setOnClickListener {
                // Colors and background are picked from the flag before it is flipped: an active
                // filter being turned off gets the outline style, an inactive one gets the solid
                // style. The listener is replaced on each emission, so the flag fields, not the
                // captured data, carry the state.
                mUnionTv.setTextColor(if (isSameleague) 0xffffaa00.toInt() else 0xffffffff.toInt() )
                mUnionTv.setBackgroundResource(
                        if (isSameleague)
                            R.drawable.ffaa00_rectangle_dp12
                        else
                            R.drawable.ffaa00_rectangle_dp12_solid)
                isSameleague = !isSameleague
                // Cancels any pending reload so that only the last tap in a 500 ms window triggers
                // one.
                mUnionTv.removeCallbacks(runnable)
                mUnionTv.postDelayed(runnable ,500)

            }
            //主客
            mSameHaTv.setOnClickListener {
                // Same toggle-and-debounce pattern as the league filter, for the home/away flag,
                // and it posts the same runnable.
                mSameHaTv.setTextColor(if (isSameha) 0xffffaa00.toInt() else 0xffffffff.toInt())
                mSameHaTv.setBackgroundResource(
                        if (isSameha)
                            R.drawable.ffaa00_rectangle_dp12
                        else
                            R.drawable.ffaa00_rectangle_dp12_solid)
                isSameha = !isSameha
                mSameHaTv.removeCallbacks(runnable)
                mSameHaTv.postDelayed(runnable, 500)

            }

            //判空
            if (data.historyrecord?.matches?.isNotEmpty() == true) {
                // Rows are shown only when matches is non-empty. The home team name is passed so
                // the adapter can mark that team in each row.
                mHistoryVsAdapter.setHighlightTeam(homeName)
                mHistoryVsAdapter.setItems(data.historyrecord?.matches)
                isShowHis = true
                historyVsVisiable(View.VISIBLE)
            } else {
                // Same handling as a null result: the section is hidden, but the filter buttons
                // are kept when history was shown before.
                historyVsVisiable(View.GONE)
                if (isShowHis){
                    mSameHaTv.visibility = View.VISIBLE
                    mUnionTv.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun subRecentData() {
        // Handles home and away recent records separately from one response. A null response hides
        // both blocks; otherwise each block is shown only when its matches list is non-empty.
        viewModel.recentVsRecord.observe(viewLifecycleOwner, Observer<RecentVsRecordResponse?> { data ->
            LogUtil.d(TAG, "recentVsResult() data = " + data?.toString())
            if (data == null) {
                customRecentVisible(View.GONE)
                masterRecentVisiable(View.GONE)
                return@Observer
            }
            // The titles are set on every non-null response, even when the blocks below stay
            // hidden.
            mRecentMasterTv.text = "近期战绩-"+homeName
            mRecentCustomTv.text = "近期战绩-"+awayName
            // Uses the same summary and span scheme as the head-to-head line, built from the home
            // team's counts and name.
            if (data.recentrecord?.home?.all_matches != null) {
                try {
                    val totalVs = data.recentrecord?.home?.all_matches?.all_count
                    val winTotal = data.recentrecord?.home?.all_matches?.win_count
                    val drawTotal = data.recentrecord?.home?.all_matches?.draw_count
                    val lostTotal = data.recentrecord?.home?.all_matches?.lost_count
                    val winRate = data.recentrecord?.home?.all_matches?.win_rate
                    val txt = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜" + drawTotal + "平" + lostTotal + "负  胜率" + winRate + '%'
                    val builder = SpannableString(txt)
                    //前景色
                    val color = ForegroundColorSpan(-0xe1ed)
                    val color1 = ForegroundColorSpan(-0xe531a5)
                    val color2 = ForegroundColorSpan(-0xd28d01)
                    val start1 = "近" + totalVs + "场交战  " + homeName + "  "
                    val start = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜"
                    val start2 = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜" + drawTotal + "平"
                    val end = "近" + totalVs + "场交战  " + homeName + "  " + winTotal + "胜" + drawTotal + "平" + lostTotal + "负"

                    builder.setSpan(color, start1.length, start.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(color1, start.length, start2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(color2, start2.length, end.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mRecentMaseterDesTv.text = builder
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // An empty or missing home list leaves the block in its earlier state instead of
            // hiding it.
            if (data.recentrecord?.home?.matches?.isNotEmpty() == true) {
                masterRecentVisiable(View.VISIBLE)
                mHistorMasterAdapter.setHighlightTeam(homeName)
                mHistorMasterAdapter.setItems(data.recentrecord?.home?.matches)
            }


            // The same summary built from the away team's counts, with the away team's name in the
            // text and in the span offsets.
            if (data.recentrecord?.away?.all_matches != null) {
                try {
                    val totalVs = data.recentrecord?.away?.all_matches?.all_count
                    val winTotal = data.recentrecord?.away?.all_matches?.win_count
                    val drawTotal = data.recentrecord?.away?.all_matches?.draw_count
                    val lostTotal = data.recentrecord?.away?.all_matches?.lost_count
                    val winRate = data.recentrecord?.away?.all_matches?.win_rate
                    val txt = "近" + totalVs + "场交战  " + awayName + "  " + winTotal + "胜" + drawTotal + "平" + lostTotal + "负  胜率" + winRate + '%'
                    val builder = SpannableString(txt)
                    //前景色
                    val color = ForegroundColorSpan(-0xe1ed)
                    val color1 = ForegroundColorSpan(-0xe531a5)
                    val color2 = ForegroundColorSpan(-0xd28d01)
                    val start1 = "近" + totalVs + "场交战  " + awayName + "  "
                    val start = "近" + totalVs + "场交战  " + awayName + "  " + winTotal + "胜"
                    val start2 = "近" + totalVs + "场交战  " + awayName + "  " + winTotal + "胜" + drawTotal + "平"
                    val end = "近" + totalVs + "场交战  " + awayName + "  " + winTotal + "胜" + drawTotal + "平" + lostTotal + "负"

                    builder.setSpan(color, start1.length, start.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(color1, start.length, start2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(color2, start2.length, end.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mRecentCustomDesTv.text = builder
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // The away list is highlighted with the away team name. Like the home block, it is
            // revealed only when it has rows.
            if (data.recentrecord?.away?.matches?.isNotEmpty() == true) {
                customRecentVisible(View.VISIBLE)
                mHistorCustomAdapter.setHighlightTeam(awayName)
                mHistorCustomAdapter.setItems(data.recentrecord?.away?.matches)
            }

        })
    }

    private fun subFutureData() {
        // Fills the upcoming-fixture lists of both teams from one response. A null response hides
        // both, and an empty side keeps its earlier visibility.
        viewModel.futureVsRecord.observe(viewLifecycleOwner, Observer<FutureVsRecordResponse?> { data ->
            LogUtil.d(TAG, "futureVsResult() data = " + data?.toString())
            if (data == null) {
                maseterFetueVisible(View.GONE)
                customFetureVisible(View.GONE)
                return@Observer
            }
            // Titles are prefixed with the team names from the arguments and are set before the
            // lists are checked.
            mFetureMasterTv.text = "未来赛事-"+homeName
            mFetureCustomTv.text = "未来赛事-"+awayName

            if (data.futurematch?.home?.isNotEmpty() == true) {
                mFeatuerMaseterAdapter.setOrder(homeName)
                mFeatuerMaseterAdapter.setItems(data.futurematch?.home)
                maseterFetueVisible(View.VISIBLE)
            }
            if (data.futurematch?.away?.isNotEmpty() == true) {
                mFeatureCustomAdapter.setOrder(awayName)
                mFeatureCustomAdapter.setItems(data.futurematch?.away)
                customFetureVisible(View.VISIBLE)

            }

        })
    }


    /**
     * Builds the lazy stub and keeps a reference in mViewStub, which onViewCreated and
     * setUserVisibleHint use to trigger inflation.
     */
    private fun Context.inflateView(): AnkoViewStub = customView<AnkoViewStub> {
        mViewStub = this
        // the real layout is only inflated once the page becomes visible
        onInflate {
            it.nestedScrollView {
                // Clears the scroll view before the inflated layout is added, so it ends up with
                // exactly one child.
                removeAllViews()
                // Every lateinit view and adapter is bound from this layout before subUi runs. An
                // observer firing earlier would throw on an uninitialised property.
                val view = View.inflate(context, R.layout.analysis_fragment_layout, null)
                view.apply {

                    mCupRankRecyclerView = findViewById(R.id.cup_vs_recycler)
                    mCupRankRecyclerView.apply {
                        mCupAdapter = CupRankAdapter(context)
                        adapter = mCupAdapter
                    }

                    mCupRankTv = findViewById(R.id.cuprank_id)

                    mCupRankLinkTv = findViewById(R.id.cuprank_tv)

                    mCupLab = findViewById(R.id.cup_rank_lab)

                    mLineCup = findViewById(R.id.line_cup)

                    //联赛杯赛
                    mCupLinear = findViewById<LinearLayout>(R.id.cup_rank_data)

                    // Each section is hidden right after its views are bound. Observers reveal a
                    // section only when its data has rows.
                    cupRandVisiable(View.GONE)

                    mLeagueRankRecyclerView = findViewById(R.id.league_vs_recycler)
                    mLeagueRankRecyclerView.apply {
                        mLeagueAdapter = LeagueRankAdapter(context)
                        adapter = mLeagueAdapter
                    }

                    mLeagueRankTv = findViewById(R.id.union_id)
                    mLeagueRankLinkTv = findViewById(R.id.league_link_tv)

                    mLeaguaAllTv = findViewById(R.id.all_rank)
                    mLeagueHaTv = findViewById(R.id.master_custom)

                    mViewLine = findViewById(R.id.line_master)
                    mLeagueLab = findViewById<LinearLayout>(R.id.league_lab)
                    mLineLeague = findViewById(R.id.line_league)
                    //联赛排名
                    mLeagueLinear = findViewById<LinearLayout>(R.id.union_rank_data)
                    leagueRankVisable(View.GONE)

                    mFifaRankRecyclerView = findViewById(R.id.fifa_vs_recycler)
                    mFifaRankRecyclerView.apply {
                        mFifaAdapter = FifaRankAdapter(context)
                        adapter = mFifaAdapter
                    }
                    mFifaRankTv = findViewById(R.id.fifa_rank_id)

                    mFifaLinkTv = findViewById(R.id.fifa_link)
                    mFifaLab = findViewById<LinearLayout>(R.id.fifa_lab)
                    mLineFifa = findViewById(R.id.line_fifa)
                    //FIFA世界排名
                    mFifaLinear = findViewById<LinearLayout>(R.id.fifa_rank_data)
                    fifaRankVisiable(View.GONE)


                    mHistoryVsRecyclerView = findViewById(R.id.history_vs_recycler)
                    mHistoryVsRecyclerView.run {
                        mHistoryVsAdapter = MatchListAdapter(context)
                        adapter = mHistoryVsAdapter
                    }

                    mHistoryVsDesTv = findViewById(R.id.history_data_des)
                    mHistoryLab = findViewById<LinearLayout>(R.id.history_lab)
                    mHistoryLine = findViewById(R.id.history_line)
                    mHistoryEmptyTv = findViewById(R.id.history_data_empty)
                    mSameHaTv = findViewById(R.id.commom_master_custom)
                    mUnionTv = findViewById(R.id.common_union)
                    historyVsVisiable(View.GONE)

                    mHistorMasterRecyclerView = findViewById(R.id.master_history_recyclerview)
                    mHistorMasterRecyclerView.run {
                        mHistorMasterAdapter = MatchListAdapter(context)
                        adapter = mHistorMasterAdapter
                    }

                    mRecentMasterTv = findViewById(R.id.history_master)
                    mRecentMaseterDesTv = findViewById(R.id.master_history_data_des)
                    mRecentMasterLab = findViewById<LinearLayout>(R.id.maste_recent_lab)
                    mRecentMasterLine = findViewById(R.id.master_recent_line)
                    mRecentMasterEmptyTv = findViewById(R.id.history_master_data_empty)
                    masterRecentVisiable(View.GONE)

                    mHistorCustomRecyclerView = findViewById(R.id.history_custom_recycler_view)
                    mHistorCustomRecyclerView.run {
                        mHistorCustomAdapter = MatchListAdapter(context)
                        adapter = mHistorCustomAdapter
                    }

                    mRecentCustomTv = findViewById(R.id.history_custom)
                    mRecentCustomDesTv = findViewById(R.id.custom_history_data_des)

                    mRecentCustomLab = findViewById<LinearLayout>(R.id.custom_recent_lab)
                    mRecenCustomtLine = findViewById(R.id.custom_recent_line)
                    mRecentCustomEmptyTv = findViewById(R.id.history_custom_data_empty)
                    customRecentVisible(View.GONE)

                    mFeatuerMaseterRecyclerView = findViewById(R.id.feature_master_recycler_view)
                    mFeatuerMaseterRecyclerView.run {
                        mFeatuerMaseterAdapter = TopicAdapter2(context)
                        adapter = mFeatuerMaseterAdapter
                    }

                    mFetureMasterTv = findViewById(R.id.feature_master)
                    mFetureMasterLab = findViewById<LinearLayout>(R.id.maste_feature_lab)
                    mFetureMasterLine = findViewById(R.id.master_feature_line)
                    mFetureMasterEmptyTv = findViewById(R.id.feature_master_data_empty)
                    maseterFetueVisible(View.GONE)

                    mFeatureCustomRecyclerView = findViewById(R.id.feature_custom_recycler_view)
                    mFeatureCustomRecyclerView.run {
                        mFeatureCustomAdapter = TopicAdapter2(context)
                        adapter = mFeatureCustomAdapter
                    }

                    mFetureCustomTv = findViewById(R.id.feature_custom)
                    mFetureCustomLab = findViewById<LinearLayout>(R.id.custom_feature_lab)
                    mFetureCustomLine = findViewById(R.id.custom_feature_line)
                    mFetureCustomEmptyTv = findViewById(R.id.feature_custom_data_empty)
                    customFetureVisible(View.GONE)

                    // Observers are registered before requests start, and both happen only after
                    // every view above has been bound.
                    subUi()
                    requestData()
                }
                // Adds the bound layout as the scroll view's only child.
                addView(view)
            }
        }
    }
}
