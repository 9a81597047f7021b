/*
 * Builds a basketball match statistics screen: per-period scores, total scores, two player tables,
 * best-performer rows and eleven team comparison rows drawn as paired progress bars. onCreateView
 * returns an AnkoViewStub, and onViewCreated or setUserVisibleHint inflates it once the fragment
 * is visible. Inflation either shows an error stub for certain status arguments or inflates the
 * layout and runs initData. initData registers the BasketViewModel observers, binds views and
 * adapters, seeds scores and names from the arguments, and then calls requestData. The memberSkill
 * observer then fills every section, writing each team's data into the views and adapters that
 * carry the other team's name.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.adapter.BasketScoreAdapter
import com.renrorio.mainact.home.basketball.adapter.BasketScoreAdapter2
import com.renrorio.mainact.home.basketball.adapter.MemberAdapter
import com.renrorio.mainact.home.basketball.adapter.MostSkillAdapter
import com.renrorio.mainact.home.basketball.adapter.SkillAdapter
import com.renrorio.mainact.home.basketball.data.BasQBean
import com.renrorio.mainact.home.basketball.data.HomeMostAwayBean
import com.renrorio.mainact.home.basketball.data.SkillBean
import com.renrorio.mainact.home.basketball.data.StatistReqBean
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.support.v4.nestedScrollView

/**
 * 篮球技术统计页面
 */
class BasketSaInfoFragment : BaseFragment() {
    /**
     * Holds the stub created in inflateView; both visibility callbacks call tryInflate on it, and
     * it stays null until onCreateView has run.
     */
    private var mViewStub: AnkoViewStub? = null
    /**
     * Comparison row views, one text and one bar per side for each of eleven statistics.
     * initStatics looks them all up and the team branch of the memberSkill observer writes them,
     * putting team.away values in the Home fields and team.home values in the Away fields.
     */
    private var mHomeBingRateTv: TextView? = null
    private var mAwayBingRateTv: TextView? = null
    private var mHomeBingProcessBar: ProgressBar? = null
    private var mAwayBingProcessBar: ProgressBar? = null
    private var mHomeThirdRateTv: TextView? = null
    private var mAwayThirdRateTv: TextView? = null
    private var mHomeThirdProcessBar: ProgressBar? = null
    private var mAwayThirdProcessBar: ProgressBar? = null
    private var mHomeFqRateTv: TextView? = null
    private var mAwayFqRateTv: TextView? = null
    private var mHomeFqProcessBar: ProgressBar? = null
    private var mAwayFqProcessBar: ProgressBar? = null
    private var mHomeLanBanCountTv: TextView? = null
    private var mAwayLanBanCountTv: TextView? = null
    private var mHomeLanBanCountProcessBar: ProgressBar? = null
    private var mAwayLanBanCountProcessBar: ProgressBar? = null
    private var mHomeDfBoundTv: TextView? = null
    private var mAwayDfBoundTv: TextView? = null
    private var mHomeDfBoundProcessBar: ProgressBar? = null
    private var mAwayDfBoundProcessBar: ProgressBar? = null
    private var mHomeFBoundTv: TextView? = null
    private var mAwayFBoundTv: TextView? = null
    private var mHomeFBoundProcessBar: ProgressBar? = null
    private var mAwayFBoundProcessBar: ProgressBar? = null
    private var mHomeAssistsTv: TextView? = null
    private var mAwayAssistsTv: TextView? = null
    private var mHomeAssistsProcessBar: ProgressBar? = null
    private var mAwayAssistsProcessBar: ProgressBar? = null
    private var mHomeStealsTv: TextView? = null
    private var mAwayStealsTv: TextView? = null
    private var mHomeStealsProcessBar: ProgressBar? = null
    private var mAwayStealsProcessBar: ProgressBar? = null
    private var mHomeBlockShotTv: TextView? = null
    private var mAwayBlockShotTv: TextView? = null
    private var mHomeBlockShotProcessBar: ProgressBar? = null
    private var mAwayBlockShotProcessBar: ProgressBar? = null
    private var mHomeMissTv: TextView? = null
    private var mAwayMissTv: TextView? = null
    private var mHomeMissProcessBar: ProgressBar? = null
    private var mAwayMissProcessBar: ProgressBar? = null
    private var mHomeFoulTv: TextView? = null
    private var mAwayFoulTv: TextView? = null
    private var mHomeFoulProcessBar: ProgressBar? = null
    private var mAwayFoulProcessBar: ProgressBar? = null

    /**
     * Container of the comparison rows and its empty-state text; staticNoData shows exactly one of
     * the two.
     */
    private var mProgressBarLinearLayout: LinearLayout? = null
    private var mStaticNoDataView: TextView? = null

    /**
     * The score list shows one BasQBean per period built by basQBean; the most list shows the five
     * best-performer rows.
     */
    private var mScoreRecyclerView: RecyclerView? = null
    private var mMostRecyclerView: RecyclerView? = null

    /**
     * Created in initData only when the matching RecyclerView is found, so every use goes through
     * a null-checked call.
     */
    private var mAdapter: BasketScoreAdapter2? = null
    private var mMostAdapter: MostSkillAdapter? = null

    /**
     * Team name and total score views; index 1 of the name and score pairs goes to the Home-named
     * views and index 0 to the Away-named ones.
     */
    private var mHomeName: TextView? = null
    private var mAwayName: TextView? = null
    private var mHomeScoreTv: TextView? = null
    private var mAwayScoreTv: TextView? = null
    /**
     * Each team section pairs a MemberAdapter for the player-name column with a SkillAdapter that
     * receives eleven column lists; the Home pair is filled from player.away and the Away pair
     * from player.home.
     */
    private var mHomeMemberAdapter: MemberAdapter? = null
    private var mHomeDataAdapter: SkillAdapter? = null
    private var mAwayMemberAdapter: MemberAdapter? = null
    private var mAwayDataAdapter: SkillAdapter? = null

    /**
     * Header of the best-performer block and its empty text, switched together by mostNoData.
     */
    private var mDataHeadView: LinearLayout? = null
    private var mMostNoDataTv: TextView? = null

    /**
     * Away player section, its empty text and divider, switched by awayNoData.
     */
    private var mAwayDataLayout: LinearLayout? = null
    private var mAwayNoData: TextView? = null
    private var mAwayLineView: View? = null

    /**
     * Home player section views, switched by homeNoData in the same way.
     */
    private var mHomeDataLayout: LinearLayout? = null
    private var mHomeNoData: TextView? = null
    private var mHomeLineView: View? = null

    /**
     * Arguments captured in onCreate; initData, requestData and the status switch in inflateView
     * all read from it, and a null value makes requestData skip the request.
     */
    private var bundle: Bundle? = null

    /* request statistic data param */
    private var fromcache: String = "1"

    /**
     * Expected to hold exactly two names; the naming code in initData does nothing for any other
     * size.
     */
    private var mNameData: List<String>? = null

    /**
     * Read from the team_logp argument and only written to the log here.
     */
    private var mLogoData: List<String>? = null

    /**
     * Scoped to this fragment, so its LiveData outlives a view recreation; the factory receives
     * the BasketOddMainRepository singleton instance.
     */
    private val viewModel: BasketViewModel by viewModels { BasketViewModelFactory(BasketOddMainRepository.instance) }

    /**
     * Found in initData; each RecyclerView gets its adapter only if the lookup succeeds.
     */
    private var mAwayMemverRecycler: RecyclerView? = null
    private var mHomeMemberRecycler: RecyclerView? = null
    private var mAwaySkillRecyclerView: RecyclerView? = null
    private var mHomeSkillRecyclerView: RecyclerView? = null

    /**
     * Section titles set to a fixed prefix plus the team name from nameData.
     */
    private var mAwayStTv: TextView? = null
    private var mHomeStTv: TextView? = null

    /**
     * Name captions above the best-performer list: nameData[1] here and nameData[0] in
     * mMostAwayNameTv.
     */
    private var mMostHomeNameTv: TextView? = null

    private var mMostAwayNameTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the arguments for later, because the view is only built when the stub inflates,
        // which can be well after onCreate.
        bundle = arguments
    }

    /* update the UI data according to ins1,ins2 */
    private fun initData(view: View, context: Context) {
        /* start observing view model */
        observeUi()

        // observeUi has already run at this point. Every view access inside the observers is a
        // null-checked call, so an update that arrives before a field below is assigned leaves
        // that view untouched.
        mScoreRecyclerView = view.findViewById(R.id.score_recycler)
        // q_score is expected to hold two per-period score strings; index 0 is passed to basQBean
        // as hscore and index 1 as ascore.
        val ins1 = bundle?.getStringArrayList("q_score")
        mNameData = bundle?.getStringArrayList("name")
        mLogoData = bundle?.getStringArrayList("team_logp")
        val ins2 = bundle?.getStringArrayList("score")
        LogUtil.d(BasketSaInfoFragment::class.java.simpleName, "$ins1 ,$mLogoData ,$mNameData,$ins2")

        mHomeScoreTv = view.findViewById(R.id.home_total_score)
        mAwayScoreTv = view.findViewById(R.id.away_total_score)

        mHomeName = view.findViewById(R.id.home_logo)
        mAwayName = view.findViewById(R.id.away_logo)

        mMostHomeNameTv = view.findViewById(R.id.home_most_name)
        mMostAwayNameTv = view.findViewById(R.id.away_most_name)

        // The adapter is created only when the RecyclerView exists, so otherwise mAdapter stays
        // null and the setItems calls are skipped.
        mScoreRecyclerView?.let {
            mAdapter = BasketScoreAdapter2(context)
            it.adapter = mAdapter
        }
        // update recycle item
        if (ins1 != null && ins1.size == 2) {
            // Any other list size, including null, leaves the score list empty until sectionNames
            // delivers a pair.
            val tempL = basQBean(ins1[0], ins1[1])
            mAdapter?.setItems(tempL)

            /* 数据过多可以滚动 */
            if (tempL.size > 1) mScoreRecyclerView?.scrollToPosition(tempL.size - 1)
        }
        // update title score
        if (ins2 != null && ins2.size == 2) {
            // Total scores from the arguments: index 1 goes to the Home view and index 0 to the
            // Away view, with null or empty shown as a dash. The tagNames observer later
            // overwrites these with the same mapping.
            mHomeScoreTv?.text = if (ins2[1].isNullOrEmpty()) "-" else ins2[1]
            mAwayScoreTv?.text = if (ins2[0].isNullOrEmpty()) "-" else ins2[0]
        }

        /* 球员数据 */
        mHomeStTv = view.findViewById(R.id.home_num_skill)

        // Home-named player section: names go to the member list and the eleven stat columns go to
        // the skill list.
        mHomeMemberRecycler = view.findViewById(R.id.home_member_list)
        mHomeSkillRecyclerView = view.findViewById(R.id.home_data_list)
        mHomeMemberRecycler?.let {
            mHomeMemberAdapter = MemberAdapter(context)
            it.adapter = mHomeMemberAdapter
        }
        mHomeSkillRecyclerView?.let {
            mHomeDataAdapter = SkillAdapter(context)
            // Skill columns are spaced 15 dp apart, converted to pixels by getDp2Px;
            // SpaceItemDecoration also pads the right side of the last column.
            it.addItemDecoration(SpaceItemDecoration(getDp2Px(15)))
            it.adapter = mHomeDataAdapter
        }

        mAwaySkillRecyclerView = view.findViewById(R.id.away_data_list)
        mAwayMemverRecycler = view.findViewById(R.id.away_member_list)
        mAwayMemverRecycler?.let {
            mAwayMemberAdapter = MemberAdapter(context)
            it.adapter = mAwayMemberAdapter
        }
        mAwaySkillRecyclerView?.let {
            mAwayDataAdapter = SkillAdapter(context)
            it.addItemDecoration(SpaceItemDecoration(getDp2Px(15)))
            it.adapter = mAwayDataAdapter
        }

        mAwayStTv = view.findViewById(R.id.away_num_skill)

        // Runs only for exactly two names; with one or three entries every title keeps its layout
        // text.
        mNameData?.let { nameData ->
            if (nameData.size == 2) {
                // home
                mHomeStTv?.text = "球员统计-${nameData[1]}"
                // away
                mAwayStTv?.text = "球员统计-${nameData[0]}"
                mMostHomeNameTv?.text = nameData[1]
                mMostAwayNameTv?.text = nameData[0]

                // The Home-named view gets nameData[1] unchanged, while the Away-named view below
                // gets nameData[0] plus the (主) suffix.
                mHomeName?.text = nameData[1]
                mAwayName?.text = "${nameData[0]}(主)"
            }
        }

        // MVP/最佳数据
        mMostRecyclerView = view.findViewById(R.id.mvp_recycler)
        // The best-performer list gets its adapter here; mostNoData toggles its visibility later.
        mMostRecyclerView?.let {
            mMostAdapter = MostSkillAdapter(context)
            it.adapter = mMostAdapter
        }

        /* 球队统计项 */
        initStatics(view)

        // Player-section views used by homeNoData and awayNoData; they are bound before
        // requestData is called.
        mHomeLineView = view.findViewById(R.id.home_line)
        mHomeDataLayout = view.findViewById(R.id.home_data)
        mHomeNoData = view.findViewById(R.id.home_data_empty)

        mAwayLineView = view.findViewById(R.id.away_line)
        mAwayDataLayout = view.findViewById(R.id.away_data)
        mAwayNoData = view.findViewById(R.id.away_data_empty)

        // Best-performer header and empty text, used by mostNoData.
        mDataHeadView = view.findViewById(R.id.most_data_header)
        mMostNoDataTv = view.findViewById(R.id.most_data_empty)

        // Comparison container and empty text, used by staticNoData.
        mProgressBarLinearLayout = view.findViewById(R.id.progress_span)
        mStaticNoDataView = view.findViewById(R.id.statics_data_empty)

        // Runs last, after every view and adapter that the observers touch has been assigned.
        requestData()
    }

    /**
     * Looks up the 44 comparison-row views, four per statistic in the order home text, away text,
     * home bar, away bar. An id missing from the inflated layout leaves its field null, and the
     * observer then skips that view.
     */
    private fun initStatics(view: View) {
        mHomeBingRateTv = view.findViewById(R.id.h_bing_go_rate)
        mAwayBingRateTv = view.findViewById(R.id.a_bing_go_rate)
        mHomeBingProcessBar = view.findViewById(R.id.h_bing_progress)
        mAwayBingProcessBar = view.findViewById(R.id.a_bing_progress)
        mHomeThirdRateTv = view.findViewById(R.id.h_third_rate)
        mAwayThirdRateTv = view.findViewById(R.id.a_third_rate)
        mHomeThirdProcessBar = view.findViewById(R.id.h_third_progressbar)
        mAwayThirdProcessBar = view.findViewById(R.id.a_third_progressbar)
        mHomeFqRateTv = view.findViewById(R.id.h_fq_rate)
        mAwayFqRateTv = view.findViewById(R.id.a_fq_rate)
        mHomeFqProcessBar = view.findViewById(R.id.h_fq_progressbar)
        mAwayFqProcessBar = view.findViewById(R.id.a_fq_progressbar)
        mHomeLanBanCountTv = view.findViewById(R.id.h_lanban_count)
        mAwayLanBanCountTv = view.findViewById(R.id.a_lanban_count)
        mHomeLanBanCountProcessBar = view.findViewById(R.id.h_lanban_progressbar)
        mAwayLanBanCountProcessBar = view.findViewById(R.id.a_lanban_progressbar)
        mHomeDfBoundTv = view.findViewById(R.id.h_df_bount)
        mAwayDfBoundTv = view.findViewById(R.id.a_df_bount)
        mHomeDfBoundProcessBar = view.findViewById(R.id.h_df_bount_progressbar)
        mAwayDfBoundProcessBar = view.findViewById(R.id.a_df_bount_progressbar)
        mHomeFBoundTv = view.findViewById(R.id.h_fbound)
        mAwayFBoundTv = view.findViewById(R.id.a_fbound)
        mHomeFBoundProcessBar = view.findViewById(R.id.h_fbound_preogressbar)
        mAwayFBoundProcessBar = view.findViewById(R.id.a_fbound_preogressbar)
        mHomeAssistsTv = view.findViewById(R.id.h_assists)
        mAwayAssistsTv = view.findViewById(R.id.a_assists)
        mHomeAssistsProcessBar = view.findViewById(R.id.h_assists_progressbar)
        mAwayAssistsProcessBar = view.findViewById(R.id.a_assists_progressbar)
        mHomeStealsTv = view.findViewById(R.id.h_steals_count)
        mAwayStealsTv = view.findViewById(R.id.a_steals_count)
        mHomeStealsProcessBar = view.findViewById(R.id.h_steals_progressbar)
        mAwayStealsProcessBar = view.findViewById(R.id.a_steals_progressbar)
        mHomeBlockShotTv = view.findViewById(R.id.h_block_shot)
        mAwayBlockShotTv = view.findViewById(R.id.a_block_shot)
        mHomeBlockShotProcessBar = view.findViewById(R.id.h_block_shot_progressbar)
        mAwayBlockShotProcessBar = view.findViewById(R.id.a_block_shot_progressbar)
        mHomeMissTv = view.findViewById(R.id.h_miss)
        mAwayMissTv = view.findViewById(R.id.a_miss)
        mHomeMissProcessBar = view.findViewById(R.id.h_miss_progressbar)
        mAwayMissProcessBar = view.findViewById(R.id.a_miss_progressbar)
        mHomeFoulTv = view.findViewById(R.id.h_foul)
        mAwayFoulTv = view.findViewById(R.id.a_foul)
        mHomeFoulProcessBar = view.findViewById(R.id.h_foul_progressbar)
        mAwayFoulProcessBar = view.findViewById(R.id.a_foul_progressbar)
    }

    /* 获取cache数据 */
    private fun requestData() {
        // Without arguments no request is sent, and every section keeps its initial layout state.
        val bundle = bundle ?: return
        val requestData = StatistReqBean()
        // Only argument values that are present overwrite the StatistReqBean fields; absent ones
        // keep whatever the bean starts with.
        bundle.getString("gameid")?.let { requestData.gameid = it }
        bundle.getString("homeid")?.let { requestData.homeid = it }
        bundle.getString("awayid")?.let { requestData.awayid = it }
        // fromcache is never reassigned in this class, so every request carries the value 1.
        requestData.fromcache = fromcache
        // Results come back through the LiveData registered in observeUi, not as a return value.
        viewModel.fetchSkillStatistics(requestData,getEsunNetClient())
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop receiving once the view is destroyed
     * and are registered again on the next inflation. This needs onCreateView to have returned a
     * view, which holds because initData runs only from inside the inflated stub.
     */
    private fun observeUi() {
        // score
        viewModel.tagNames.observe(viewLifecycleOwner, Observer {
            // tagNames carries the two total scores; null or sizes other than two are ignored and
            // the previous text stays.
            LogUtil.d(BasketSaInfoFragment::class.java.simpleName, "observeUi() enter $it")
            if (it != null && it.size == 2) {
                mHomeScoreTv?.text = if (it[1].isNullOrEmpty()) "-" else it[1]
                mAwayScoreTv?.text = if (it[0].isNullOrEmpty()) "-" else it[0]
            }
        })

        // section names
        viewModel.sectionNames.observe(viewLifecycleOwner, Observer {
            LogUtil.d(BasketSaInfoFragment::class.java.simpleName, "observeUi() enter $it")

            // sectionNames uses the same pair layout as q_score: index 0 is passed as hscore and
            // index 1 as ascore to basQBean.
            if (it != null && it.size == 2) {
                val tempL = basQBean(it[0], it[1])
                // With more than one period, the list then scrolls to the last entry so the latest
                // period is in view.
                mAdapter?.setItems(tempL)

                /* 数据过多可以滚动 */
                if (tempL.size > 1) mScoreRecyclerView?.scrollToPosition(tempL.size - 1)
            }
        })

        // 球员数据统计
        viewModel.memberSkill.observe(viewLifecycleOwner, Observer { todayBasketStatistic ->
            LogUtil.d(BasketSaInfoFragment::class.java.simpleName, "observeUi() enter $todayBasketStatistic")
            // The home player block goes to the away section (the one labelled "(主)"), and a
            // null block shows that section's no-data view. The away block below feeds the home
            // section in the same way.
            if (todayBasketStatistic?.statistic?.player?.home == null) {
                // No data
                awayNoData(View.VISIBLE)
            } else {
                // Reveals the section before its adapters are filled.
                awayNoData(View.GONE)

                // Index 0 of the name column and of every stat column is a header cell, so player
                // i sits at index i + 1 in all twelve lists and the rows stay aligned.
                val tempHome = ArrayList<SkillBean>()
                tempHome.add(SkillBean().apply { content = "球员" })
                val homeT1 = ArrayList<SkillBean>()
                homeT1.add(SkillBean().apply { content = "时间" })
                val homeT2 = ArrayList<SkillBean>()
                homeT2.add(SkillBean().apply { content = "得分" })
                val homeT3 = ArrayList<SkillBean>()
                homeT3.add(SkillBean().apply { content = "篮板(前/后)" })
                val homeT4 = ArrayList<SkillBean>()
                homeT4.add(SkillBean().apply { content = "助攻" })
                val homeT5 = ArrayList<SkillBean>()
                homeT5.add(SkillBean().apply { content = "抢断" })
                val homeT6 = ArrayList<SkillBean>()
                homeT6.add(SkillBean().apply { content = "盖帽" })
                val homeT7 = ArrayList<SkillBean>()
                homeT7.add(SkillBean().apply { content = "总投篮" })
                val homeT8 = ArrayList<SkillBean>()
                homeT8.add(SkillBean().apply { content = "三分" })
                val homeT9 = ArrayList<SkillBean>()
                homeT9.add(SkillBean().apply { content = "罚球" })
                val homeT10 = ArrayList<SkillBean>()
                homeT10.add(SkillBean().apply { content = "失误" })
                val homeT11 = ArrayList<SkillBean>()
                homeT11.add(SkillBean().apply { content = "犯规" })

                // Entries in the sf list are added first, each with a showFlag; tb entries follow
                // without one.
                val homeSf = todayBasketStatistic.statistic?.player?.home?.sf
                // A null sf list gives size 0, and the let below skips the loop anyway.
                val size1 = homeSf?.size ?: 0
                homeSf?.let {
                    var i = 0
                    while (i < size1) {
                        // Sets sf to 1 on the bean held in the LiveData value itself before
                        // copying it into showFlag, so every sf row carries the flag 1.
                        homeSf[i].sf = "1"
                        val player = homeSf[i].player
                        val sf = homeSf[i].sf
                        val bean = SkillBean().apply {
                            content = player
                            showFlag = sf
                        }
                        val t1 = homeSf[i].time// 时间
                        tempHome.add(bean)
                        homeT1.add(SkillBean().apply {
                            content = t1
                        })
                        homeT2.add(SkillBean().apply { content = homeSf[i].score })
                        // The rebound column joins the offensive and defensive counts with a
                        // slash; for example, 3 and 7 become 3/7.
                        homeT3.add(SkillBean().apply { content = homeSf[i].offensiverebound + "/" + homeSf[i].defensiverebound })
                        homeT4.add(SkillBean().apply { content = homeSf[i].assists })
                        homeT5.add(SkillBean().apply { content = homeSf[i].steals })
                        homeT6.add(SkillBean().apply { content = homeSf[i].block_shot })
                        homeT7.add(SkillBean().apply { content = homeSf[i].shoot })
                        homeT8.add(SkillBean().apply { content = homeSf[i].third })
                        homeT9.add(SkillBean().apply { content = homeSf[i].penalty_kick })
                        homeT10.add(SkillBean().apply { content = homeSf[i].fehlpass })
                        homeT11.add(SkillBean().apply { content = homeSf[i].foul })
                        i++
                    }
                }

                // 替补
                todayBasketStatistic.statistic?.player?.home?.tb?.let {
                    for (tb in it) {
                        // 姓名
                        tempHome.add(SkillBean().apply { content = tb.player })
                        homeT1.add(SkillBean().apply { content = tb.time })// 时间
                        homeT2.add(SkillBean().apply { content = tb.score })
                        homeT3.add(SkillBean().apply { content = tb.offensiverebound + "/" + tb.defensiverebound })
                        homeT4.add(SkillBean().apply { content = tb.assists })
                        homeT5.add(SkillBean().apply { content = tb.steals })
                        homeT6.add(SkillBean().apply { content = tb.block_shot })
                        homeT7.add(SkillBean().apply { content = tb.shoot })
                        homeT8.add(SkillBean().apply { content = tb.third })
                        homeT9.add(SkillBean().apply { content = tb.penalty_kick })
                        homeT10.add(SkillBean().apply { content = tb.fehlpass })
                        homeT11.add(SkillBean().apply { content = tb.foul })
                    }

                }
                // Column order T1 to T11 matches the header cells, and every list has the same
                // length as tempHome.
                val dataList = arrayListOf(homeT1, homeT2, homeT3, homeT4, homeT5, homeT6, homeT7, homeT8, homeT9, homeT10, homeT11)
                mAwayMemberAdapter?.setItems(tempHome)
                mAwayDataAdapter?.setItems(dataList)
            }

            (todayBasketStatistic?.statistic?.player?.away).let {
                // it is the player.away block; null shows the Home section's empty text and leaves
                // its adapters holding any earlier items.
                if (it == null) {
                    // No data
                    homeNoData(View.VISIBLE)
                } else {
                    homeNoData(View.GONE)

                    val tempAway = ArrayList<SkillBean>()
                    tempAway.add(SkillBean().apply { content = "球员" })
                    val awayT1 = ArrayList<SkillBean>()
                    awayT1.add(SkillBean().apply { content = "时间" })
                    val awayT2 = ArrayList<SkillBean>()
                    awayT2.add(SkillBean().apply { content = "得分" })
                    val awayT3 = ArrayList<SkillBean>()
                    awayT3.add(SkillBean().apply { content = "篮板(前/后)" })
                    val awayT4 = ArrayList<SkillBean>()
                    awayT4.add(SkillBean().apply { content = "助攻" })
                    val awayT5 = ArrayList<SkillBean>()
                    awayT5.add(SkillBean().apply { content = "抢断" })
                    val awayT6 = ArrayList<SkillBean>()
                    awayT6.add(SkillBean().apply { content = "盖帽" })
                    val awayT7 = ArrayList<SkillBean>()
                    awayT7.add(SkillBean().apply { content = "总投篮" })
                    val awayT8 = ArrayList<SkillBean>()
                    awayT8.add(SkillBean().apply { content = "三分" })
                    val awayT9 = ArrayList<SkillBean>()
                    awayT9.add(SkillBean().apply { content = "罚球" })
                    val awayT10 = ArrayList<SkillBean>()
                    awayT10.add(SkillBean().apply { content = "失误" })
                    val awayT11 = ArrayList<SkillBean>()
                    awayT11.add(SkillBean().apply { content = "犯规" })

                    val awaySf = todayBasketStatistic.statistic?.player?.away?.sf

                    awaySf?.let {
                        val size = awaySf.size
                        var i = 0
                        while (i < size) {
                            // As in the home loop, sf is set to 1 on the source bean before being
                            // copied into showFlag.
                            awaySf[i].sf = "1"
                            val player = awaySf[i].player
                            val sf = awaySf[i].sf
                            val bean = SkillBean().apply {
                                content = player
                                showFlag = sf
                            }
                            val t1 = awaySf[i].time// 时间
                            tempAway.add(bean)
                            awayT1.add(SkillBean().apply { content = t1 })
                            awayT2.add(SkillBean().apply { content = awaySf[i].score })
                            awayT3.add(SkillBean().apply { content = awaySf[i].offensiverebound + "/" + awaySf[i].defensiverebound })
                            awayT4.add(SkillBean().apply { content = awaySf[i].assists })
                            awayT5.add(SkillBean().apply { content = awaySf[i].steals })
                            awayT6.add(SkillBean().apply { content = awaySf[i].block_shot })
                            awayT7.add(SkillBean().apply { content = awaySf[i].shoot })
                            awayT8.add(SkillBean().apply { content = awaySf[i].third })
                            awayT9.add(SkillBean().apply { content = awaySf[i].penalty_kick })
                            awayT10.add(SkillBean().apply { content = awaySf[i].fehlpass })
                            awayT11.add(SkillBean().apply { content = awaySf[i].foul })
                            i++
                        }
                    }
                    // 替补
                    todayBasketStatistic.statistic?.player?.away?.tb?.let {
                        // tb entries come after the sf entries, without a showFlag.
                        for (tb in it) {
                            // 姓名
                            tempAway.add(SkillBean().apply { content = tb.player })
                            awayT1.add(SkillBean().apply { content = tb.time })// 时间
                            awayT2.add(SkillBean().apply { content = tb.score })
                            awayT3.add(SkillBean().apply { content = tb.offensiverebound + "/" + tb.defensiverebound })
                            awayT4.add(SkillBean().apply { content = tb.assists })
                            awayT5.add(SkillBean().apply { content = tb.steals })
                            awayT6.add(SkillBean().apply { content = tb.block_shot })
                            awayT7.add(SkillBean().apply { content = tb.shoot })
                            awayT8.add(SkillBean().apply { content = tb.third })
                            awayT9.add(SkillBean().apply { content = tb.penalty_kick })
                            awayT10.add(SkillBean().apply { content = tb.fehlpass })
                            awayT11.add(SkillBean().apply { content = tb.foul })
                        }

                    }
                    val dataList = arrayListOf(awayT1, awayT2, awayT3, awayT4, awayT5, awayT6, awayT7, awayT8, awayT9, awayT10, awayT11)
                    // The player.away block fills the Home-named adapters.
                    mHomeMemberAdapter?.setItems(tempAway)
                    mHomeDataAdapter?.setItems(dataList)
                }
            }

            (todayBasketStatistic?.statistic?.most).let {
                // A null most block hides the header and list and shows the empty text.
                if (it == null) {
                    mostNoData(View.VISIBLE)
                } else {
                    mostNoData(View.GONE)

                    // Five rows in the fixed order of the numbered comments below. Unlike the
                    // player and team sections, most.home fills the home fields of each row and
                    // most.away the away fields.
                    val tempHomeList = ArrayList<HomeMostAwayBean>()
                    val homeStr1 = todayBasketStatistic.statistic?.most?.home
                    val awayStr1 = todayBasketStatistic.statistic?.most?.away

                    // If either side is missing, the list is not updated. mostNoData(GONE) above
                    // has already made the header and list visible, so they show the adapter's
                    // earlier items or none.
                    if (homeStr1 != null && awayStr1 != null) {

                        // 1,得分
                        tempHomeList.add(HomeMostAwayBean().apply {
                            // Each slash in the player string becomes a line break, so A/B shows
                            // as two lines.
                            homeMemStr = homeStr1.score_player?.replace("/", "\n")
                            homeScore = homeStr1.score
                            awayMemStr = awayStr1.score_player?.replace("/", "\n")
                            awayScore = awayStr1.score
                            // Labels are padded with two spaces on each side.
                            description = "  得分  "
                        })

                        // 2.篮板
                        tempHomeList.add(HomeMostAwayBean().apply {
                            homeMemStr = homeStr1.rebounds_player?.replace("/", "\n")
                            awayMemStr = awayStr1.rebounds_player?.replace("/", "\n")

                            homeScore = homeStr1.rebounds
                            awayScore = awayStr1.rebounds
                            description = "  篮板  "
                        })

                        // 3.助攻
                        tempHomeList.add(HomeMostAwayBean().apply {
                            homeMemStr = homeStr1.assists_player?.replace("/", "\n")
                            awayMemStr = awayStr1.assists_player?.replace("/", "\n")

                            homeScore = homeStr1.assists
                            awayScore = awayStr1.assists
                            description = "  助攻  "
                        })

                        // 4.抢断
                        tempHomeList.add(HomeMostAwayBean().apply {
                            homeMemStr = homeStr1.steals_player?.replace("/", "\n")
                            awayMemStr = awayStr1.steals_player?.replace("/", "\n")
                            homeScore = homeStr1.steals
                            awayScore = awayStr1.steals
                            description = "  抢断  "
                        })
                        // 5.盖帽
                        tempHomeList.add(HomeMostAwayBean().apply {
                            homeMemStr = homeStr1.block_shot_player?.replace("/", "\n")
                            awayMemStr = awayStr1.block_shot_player?.replace("/", "\n")

                            homeScore = homeStr1.block_shot
                            awayScore = awayStr1.block_shot
                            description = "  盖帽  "
                        })
                        mMostAdapter?.setItems(tempHomeList)
                    }
                }
            }

            /* 球队统计 */
            (todayBasketStatistic?.statistic?.team).let {
                // A null team block hides the comparison rows and shows the empty text.
                if (it == null) {
                    staticNoData(View.VISIBLE)
                } else {
                    staticNoData(View.GONE)
                    val dataHome = todayBasketStatistic.statistic?.team?.home
                    val dataAway = todayBasketStatistic.statistic?.team?.away

                    // Both sides are needed; if either is null, the rows become visible but keep
                    // their previous values.
                    if (dataHome != null && dataAway != null) {
                        // Home-named views take team.away values and Away-named views take
                        // team.home, the same crossing as in the player tables; null or empty
                        // shows a dash.
                        mHomeBingRateTv?.text = if (dataAway.shoot.isNullOrEmpty()) "-" else dataAway.shoot
                        mAwayBingRateTv?.text = if (dataHome.shoot.isNullOrEmpty()) "-" else dataHome.shoot
                        // Index 0 holds the team.away number drawn in the Home bar and index 1 the
                        // team.home number; text that fails to parse counts as 0.
                        val result2 = HPreAndAPre(dataAway.shoot, dataHome.shoot)
                        // When both are 0, including when both fail to parse, both bars are set to
                        // 0 and keep their current drawables, which avoids division by zero below.
                        if (result2[0] + result2[1] == 0) {
                            mHomeBingProcessBar?.progress = 0
                            mAwayBingProcessBar?.progress = 0
                        } else {
                            // The Home bar gets its share of 50 and the Away bar the rest, so the
                            // two assigned values always add up to 50. With 45% and 55%: 45 / 100
                            // × 50 = 22.5, truncated to 22, so the Home bar gets 22 and the Away
                            // bar 28.
                            val progress1: Int = (result2[0] / (result2[0] + result2[1]).toFloat() * 50).toInt()

                            // The larger side gets the plain drawable and the smaller side the low
                            // variant. A greater index 0 pairs lq_away_jishu with
                            // lq_home_low_jishu, a smaller one pairs lq_away_lowe_jishu with
                            // lq_home_jishu, and a tie uses both plain drawables.
                            if (result2[0] > result2[1]) {
                                mHomeBingProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayBingProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (result2[0] < result2[1]) {
                                mHomeBingProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayBingProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeBingProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayBingProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }
                            mHomeBingProcessBar?.progress = progress1
                            mAwayBingProcessBar?.progress = 50 - progress1
                        }

                        /* 3分命中率 */
                        mHomeThirdRateTv?.text = if (dataAway.third.isNullOrEmpty()) "-" else dataAway.third
                        mAwayThirdRateTv?.text = if (dataHome.third.isNullOrEmpty()) "-" else dataHome.third
                        // The three-point row repeats the shooting-row steps: parse, zero check,
                        // share of 50, drawable choice. With 12 and 8: 12 / 20 × 50 = 30, so the
                        // bars get 30 and 20 and the Home bar takes lq_away_jishu_drawable.
                        val result3 = HPreAndAPre(dataAway.third, dataHome.third)
                        if (result3[0] + result3[1] == 0) {
                            mHomeThirdProcessBar?.progress = 0
                            mAwayThirdProcessBar?.progress = 0
                        } else {
                            val progress3: Int = (result3[0] / (result3[0] + result3[1]).toFloat() * 50).toInt()
                            if (result3[0] > result3[1]) {
                                mHomeThirdProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayThirdProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (result3[0] < result3[1]) {
                                mHomeThirdProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayThirdProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeThirdProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayThirdProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }
                            mHomeThirdProcessBar?.progress = progress3
                            mAwayThirdProcessBar?.progress = 50 - progress3
                        }

                        /* 罚球 */
                        mHomeFqRateTv?.text = if (dataAway.penalty_kick.isNullOrEmpty()) "-" else dataAway.penalty_kick
                        mAwayFqRateTv?.text = if (dataHome.penalty_kick.isNullOrEmpty()) "-" else dataHome.penalty_kick
                        // Free-throw row. With 80% and 80%: 80 / 160 × 50 = 25, both bars get 25,
                        // and the tie branch gives both sides the plain drawables.
                        val resultFq = HPreAndAPre(dataAway.penalty_kick, dataHome.penalty_kick)
                        if (resultFq[0] + resultFq[1] == 0) {
                            mHomeFqProcessBar?.progress = 0
                            mAwayFqProcessBar?.progress = 0
                        } else {
                            val progressFq: Int = (resultFq[0] / (resultFq[0] + resultFq[1]).toFloat() * 50).toInt()

                            if (resultFq[0] > resultFq[1]) {
                                mHomeFqProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayFqProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultFq[0] < resultFq[1]) {
                                mHomeFqProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayFqProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeFqProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayFqProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeFqProcessBar?.progress = progressFq
                            mAwayFqProcessBar?.progress = 50 - progressFq
                        }

                        /* 篮板 */
                        mHomeLanBanCountTv?.text = if (dataAway.rebs.isNullOrEmpty()) "-" else dataAway.rebs
                        mAwayLanBanCountTv?.text = if (dataHome.rebs.isNullOrEmpty()) "-" else dataHome.rebs
                        // Rebound row from the rebs fields. With 40 and 35: 40 / 75 × 50 = 26.67,
                        // truncated to 26, leaving 24 for the Away bar.
                        val resultLanBan = HPreAndAPre(dataAway.rebs, dataHome.rebs)
                        if (resultLanBan[0] + resultLanBan[1] == 0) {
                            mHomeLanBanCountProcessBar?.progress = 0
                            mAwayLanBanCountProcessBar?.progress = 0
                        } else {
                            val progressLanBan: Int = (resultLanBan[0] / (resultLanBan[0] + resultLanBan[1]).toFloat() * 50).toInt()

                            if (resultLanBan[0] > resultLanBan[1]) {
                                mHomeLanBanCountProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayLanBanCountProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultLanBan[0] < resultLanBan[1]) {
                                mHomeLanBanCountProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayLanBanCountProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeLanBanCountProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayLanBanCountProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeLanBanCountProcessBar?.progress = progressLanBan
                            mAwayLanBanCountProcessBar?.progress = 50 - progressLanBan
                        }
                        /* 后篮板 defensiverebound */
                        mHomeDfBoundTv?.text = if (dataAway.defensiverebound.isNullOrEmpty()) "-" else dataAway.defensiverebound
                        mAwayDfBoundTv?.text = if (dataHome.defensiverebound.isNullOrEmpty()) "-" else dataHome.defensiverebound
                        // Defensive rebound row. A value such as 30.5 fails toInt and counts as 0;
                        // if the other side is non-zero, it alone gets the full 50.
                        val resultDfBound = HPreAndAPre(dataAway.defensiverebound, dataHome.defensiverebound)
                        if (resultDfBound[0] + resultDfBound[1] == 0) {
                            mHomeDfBoundProcessBar?.progress = 0
                            mAwayDfBoundProcessBar?.progress = 0
                        } else {
                            val progressDfBound: Int = (resultDfBound[0] / (resultDfBound[0] + resultDfBound[1]).toFloat() * 50).toInt()
                            if (resultDfBound[0] > resultDfBound[1]) {
                                mHomeDfBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayDfBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultDfBound[0] < resultDfBound[1]) {
                                mHomeDfBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayDfBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeDfBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayDfBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeDfBoundProcessBar?.progress = progressDfBound
                            mAwayDfBoundProcessBar?.progress = 50 - progressDfBound
                        }

                        /* 前篮板 offensiverebound */
                        mHomeFBoundTv?.text = if (dataAway.offensiverebound.isNullOrEmpty()) "-" else dataAway.offensiverebound
                        mAwayFBoundTv?.text = if (dataHome.offensiverebound.isNullOrEmpty()) "-" else dataHome.offensiverebound
                        // Offensive rebound row. With 0 and 9: 0 / 9 × 50 = 0, so the Home bar
                        // gets 0 and the Away bar 50, and the less-than branch picks the low
                        // drawable for the Home bar.
                        val resultFBound = HPreAndAPre(dataAway.offensiverebound, dataHome.offensiverebound)
                        if (resultFBound[0] + resultFBound[1] == 0) {
                            mHomeFBoundProcessBar?.progress = 0
                            mAwayFBoundProcessBar?.progress = 0
                        } else {
                            val progressFBound: Int = (resultFBound[0] / (resultFBound[0] + resultFBound[1]).toFloat() * 50).toInt()

                            if (resultFBound[0] > resultFBound[1]) {
                                mHomeFBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayFBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultFBound[0] < resultFBound[1]) {
                                mHomeFBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayFBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeFBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayFBoundProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeFBoundProcessBar?.progress = progressFBound
                            mAwayFBoundProcessBar?.progress = 50 - progressFBound
                        }

                        /* 助攻 */
                        mHomeAssistsTv?.text = if (dataAway.assists.isNullOrEmpty()) "-" else dataAway.assists
                        mAwayAssistsTv?.text = if (dataHome.assists.isNullOrEmpty()) "-" else dataHome.assists
                        // Assists row. With 25 and 15: 25 / 40 × 50 = 31.25, truncated to 31,
                        // leaving 19.
                        val resultAssists = HPreAndAPre(dataAway.assists, dataHome.assists)
                        if (resultAssists[0] + resultAssists[1] == 0) {
                            mHomeAssistsProcessBar?.progress = 0
                            mAwayAssistsProcessBar?.progress = 0
                        } else {
                            val progressAssists: Int = (resultAssists[0] / (resultAssists[0] + resultAssists[1]).toFloat() * 50).toInt()

                            if (resultAssists[0] > resultAssists[1]) {
                                mHomeAssistsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayAssistsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultAssists[0] < resultAssists[1]) {
                                mHomeAssistsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayAssistsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeAssistsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayAssistsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeAssistsProcessBar?.progress = progressAssists
                            mAwayAssistsProcessBar?.progress = 50 - progressAssists
                        }

                        /* 抢断 */
                        mHomeStealsTv?.text = if (dataAway.steals.isNullOrEmpty()) "-" else dataAway.steals
                        mAwayStealsTv?.text = if (dataHome.steals.isNullOrEmpty()) "-" else dataHome.steals
                        // Steals row. An empty or null text shows a dash and parses as 0.
                        val resultSteals = HPreAndAPre(dataAway.steals, dataHome.steals)
                        if (resultSteals[0] + resultSteals[1] == 0) {
                            mHomeStealsProcessBar?.progress = 0
                            mAwayStealsProcessBar?.progress = 0
                        } else {
                            val progressSteals: Int = (resultSteals[0] / (resultSteals[0] + resultSteals[1]).toFloat() * 50).toInt()

                            if (resultSteals[0] > resultSteals[1]) {
                                mHomeStealsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayStealsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultSteals[0] < resultSteals[1]) {
                                mHomeStealsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayStealsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeStealsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayStealsProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeStealsProcessBar?.progress = progressSteals
                            mAwayStealsProcessBar?.progress = 50 - progressSteals
                        }

                        /* 盖帽 */
                        mHomeBlockShotTv?.text = if (dataAway.block_shot.isNullOrEmpty()) "-" else dataAway.block_shot
                        mAwayBlockShotTv?.text = if (dataHome.block_shot.isNullOrEmpty()) "-" else dataHome.block_shot
                        // Block row. With 3 and 6: 3 / 9 × 50 = 16.67, truncated to 16, leaving
                        // 34.
                        val resultBlockShot = HPreAndAPre(dataAway.block_shot, dataHome.block_shot)
                        if (resultBlockShot[0] + resultBlockShot[1] == 0) {
                            mHomeBlockShotProcessBar?.progress = 0
                            mAwayBlockShotProcessBar?.progress = 0
                        } else {
                            val progressBlockShot: Int = (resultBlockShot[0] / (resultBlockShot[0] + resultBlockShot[1]).toFloat() * 50).toInt()

                            if (resultBlockShot[0] > resultBlockShot[1]) {
                                mHomeBlockShotProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayBlockShotProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultBlockShot[0] < resultBlockShot[1]) {
                                mHomeBlockShotProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayBlockShotProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeBlockShotProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayBlockShotProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeBlockShotProcessBar?.progress = progressBlockShot
                            mAwayBlockShotProcessBar?.progress = 50 - progressBlockShot
                        }

                        /* 失误 */
                        mHomeMissTv?.text = if (dataAway.fehlpass.isNullOrEmpty()) "-" else dataAway.fehlpass
                        mAwayMissTv?.text = if (dataHome.fehlpass.isNullOrEmpty()) "-" else dataHome.fehlpass
                        // Turnover row from the fehlpass fields, with the same steps. With 13 and
                        // 17: 13 / 30 × 50 = 21.67, truncated to 21, leaving 29.
                        val resultMiss = HPreAndAPre(dataAway.fehlpass, dataHome.fehlpass)
                        if (resultMiss[0] + resultMiss[1] == 0) {
                            mHomeMissProcessBar?.progress = 0
                            mAwayMissProcessBar?.progress = 0
                        } else {
                            val progressMiss: Int = (resultMiss[0] / (resultMiss[0] + resultMiss[1]).toFloat() * 50).toInt()

                            if (resultMiss[0] > resultMiss[1]) {
                                mHomeMissProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayMissProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultMiss[0] < resultMiss[1]) {
                                mHomeMissProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayMissProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeMissProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayMissProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }

                            mHomeMissProcessBar?.progress = progressMiss
                            mAwayMissProcessBar?.progress = 50 - progressMiss
                        }

                        /* 犯规 */
                        mHomeFoulTv?.text = if (dataAway.foul.isNullOrEmpty()) "-" else dataAway.foul
                        mAwayFoulTv?.text = if (dataHome.foul.isNullOrEmpty()) "-" else dataHome.foul
                        // Foul row, the last of the eleven. With 18 and 22: 18 / 40 × 50 = 22.5,
                        // truncated to 22, leaving 28.
                        val resultFoul = HPreAndAPre(dataAway.foul, dataHome.foul)
                        if (resultFoul[0] + resultFoul[1] == 0) {
                            mHomeFoulProcessBar?.progress = 0
                            mAwayFoulProcessBar?.progress = 0
                        } else {
                            val progressFoul: Int = (resultFoul[0] / (resultFoul[0] + resultFoul[1]).toFloat() * 50).toInt()

                            if (resultFoul[0] > resultFoul[1]) {
                                mHomeFoulProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayFoulProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_low_jishu_drawable)
                            } else if (resultFoul[0] < resultFoul[1]) {
                                mHomeFoulProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_lowe_jishu_drawable)
                                mAwayFoulProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            } else {
                                mHomeFoulProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_away_jishu_drawable)
                                mAwayFoulProcessBar?.progressDrawable = resources.getDrawable(R.drawable.lq_home_jishu_drawable)
                            }
                            mHomeFoulProcessBar?.progress = progressFoul
                            mAwayFoulProcessBar?.progress = 50 - progressFoul
                        }
                    }
                }
            }
        })
    }


    /* --------------------------------------- internal methods starts -------------------------------------------*/

    private fun Context.inflateView(): AnkoViewStub {
        // Creates the AnkoViewStub in the receiver context. Its content is supplied lazily through
        // onInflate, so nothing inside runs until tryInflate is called.
        return customView<AnkoViewStub> {
            // Stored so that onViewCreated and setUserVisibleHint can trigger inflation later.
            mViewStub = this
            onInflate {
                it.nestedScrollView {
                    // A NestedScrollView may hold only one direct child, so the builder clears it
                    // before adding the single branch view.
                    removeAllViews()
                    // Status 0, 1 or 12 shows the error stub; any other value, including a missing
                    // status or a null bundle, inflates the statistics layout.
                    when (bundle?.getString("status")) {
                        "0", "1", "12" -> {
                            // applyState receives 2. Neither initData nor requestData runs in this
                            // branch, so no observers are registered and no request is sent.
                            addView(ChannelErrorStubView(context).apply {
                                applyState(2)
                            })
                        }
                        else -> {
                            addView(View.inflate(context, R.layout.sai_info_fragment_layout, null).apply {
                                // initData runs on the freshly inflated layout before it is added
                                // to the scroll view; findViewById works on the detached tree.
                                initData(this, context)
                            })
                        }
                    }
                }
            }
        }
    }

    /* 创建对象 BasQBean */
    private fun basQBean(hscore: String?, ascore: String?): List<BasQBean> {
        // Builds the period list from two score strings whose periods are separated by - or /,
        // pairing entries by position.
        val tempBasQ = ArrayList<BasQBean>()
        LogUtil.d(BasketScoreAdapter::class.java.simpleName, "比分有效 ?$hscore ,$ascore")
        // Either string null gives an empty list.
        if (hscore == null || ascore == null) {
            return tempBasQ
        }

        // Both strings must start with a digit, because contains with a ^ anchor checks only the
        // first character; otherwise the list is empty.
        if (hscore.contains("^[0-9]".toRegex()) && ascore.contains("^[0-9]".toRegex())) {
            // The ascore argument feeds homeS and the hscore argument feeds awayA, and homeS
            // values become each bean's hscore. With hscore 20-25-18-30 and ascore 22-19-27-24,
            // the Q1 bean gets hscore 22 and ascore 20.
            val homeS = ascore.split("-", "/")
            val awayA = hscore.split("-", "/")

            LogUtil.d(BasketScoreAdapter::class.java.simpleName, "$homeS, $awayA")
            // Period counts must match; a mismatch such as four against five gives an empty list.
            if (homeS.size == awayA.size) {
                for (i in homeS.indices) {
                    // Indices 0 to 3 become Q1 to Q4 and 4 to 7 become OT1 to OT4; a ninth or
                    // later period falls to else and is dropped.
                    when (i) {
                        0 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "Q1"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        1 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "Q2"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        2 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "Q3"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        3 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "Q4"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        4 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "OT1"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        5 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "OT2"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        6 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "OT3"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        7 -> {
                            tempBasQ.add(BasQBean().apply {
                                qstr = "OT4"
                                this.hscore = homeS[i]
                                this.ascore = awayA[i]
                            })
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        return tempBasQ
    }

    /* 主队球员统计项目 */
    private fun homeNoData(visiable: Int) {
        // View.VISIBLE shows the empty text and hides the data layout and divider, View.GONE does
        // the reverse, and any other value changes nothing.
        when (visiable) {
            View.VISIBLE -> {
                mHomeNoData?.visibility = View.VISIBLE
                mHomeDataLayout?.visibility = View.GONE
                mHomeLineView?.visibility = View.GONE
            }

            View.GONE -> {
                mHomeNoData?.visibility = View.GONE
                mHomeDataLayout?.visibility = View.VISIBLE
                mHomeLineView?.visibility = View.VISIBLE
            }
        }
    }

    /* 客队球员统计项目 */
    private fun awayNoData(visiable: Int) {
        // Same switching for the Away section views.
        when (visiable) {
            View.VISIBLE -> {
                mAwayNoData?.visibility = View.VISIBLE
                mAwayDataLayout?.visibility = View.GONE
                mAwayLineView?.visibility = View.GONE
            }

            View.GONE -> {
                mAwayNoData?.visibility = View.GONE
                mAwayDataLayout?.visibility = View.VISIBLE
                mAwayLineView?.visibility = View.VISIBLE
            }
        }
    }

    /* 最佳数据 */
    private fun mostNoData(visiable: Int) {
        // The header is hidden together with the list, so column titles never appear without rows.
        when (visiable) {
            View.VISIBLE -> {
                mDataHeadView?.visibility = View.GONE
                mMostNoDataTv?.visibility = View.VISIBLE
                mMostRecyclerView?.visibility = View.GONE
            }

            View.GONE -> {
                mDataHeadView?.visibility = View.VISIBLE
                mMostNoDataTv?.visibility = View.GONE
                mMostRecyclerView?.visibility = View.VISIBLE
            }
        }
    }

    /* 球队次数比率统计 */
    private fun staticNoData(visiable: Int) {
        // Switches between the comparison-row container and its empty text; values other than
        // VISIBLE and GONE are ignored.
        when (visiable) {
            View.VISIBLE -> {
                mProgressBarLinearLayout?.visibility = View.GONE
                mStaticNoDataView?.visibility = View.VISIBLE
            }

            View.GONE -> {
                mProgressBarLinearLayout?.visibility = View.VISIBLE
                mStaticNoDataView?.visibility = View.GONE
            }
        }
    }

    /**
     * 解析两个数字（如：3,2，或者30%，55%），解析失败记为 0
     */
    private fun HPreAndAPre(hData: String?, aData: String?): IntArray {
        /**
         * 求百分率的值
         */
        fun num100Rate(s: String): Int {
            // A trailing percent sign is cut at its first occurrence, so 45% parses as 45; text
            // without it, such as 3, is parsed directly.
            if (s.endsWith("%")) {
                val i = s.indexOf("%")
                val s1 = s.substring(0, i)
                return s1.toInt()
            }
            // Decimals such as 45.5% or 3.5 and empty text throw NumberFormatException here, which
            // the caller turns into 0.
            return s.toInt()
        }

        LogUtil.d(BasketSaInfoFragment::class.java.simpleName, "HPreAndAPre() enter $hData,$aData")

        // Starts as two zeros, so a null or unparsable side stays 0.
        val tempArray = IntArray(2)
        try {
            // Index 0 always comes from hData and index 1 from aData. Each side is parsed and
            // defaulted on its own, so one bad value does not affect the other.
            tempArray[0] = if (hData == null) 0 else try {
                num100Rate(hData)
            } catch (e: Exception) {
                0
            }
            try {
                tempArray[1] = if (aData == null) 0 else try {
                    num100Rate(aData)
                } catch (e: Exception) {
                    0
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }

        return tempArray
    }

    /* --------------------------------------- internal methods stop -------------------------------------------*/

    /**
     * Adds the spacing to the left of every item and to the right of the last one.
     */
    class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * Sets per-item offsets for the skill columns: every item gets the spacing on its left,
         * and only the last adapter position also gets it on its right. With 15 dp and three
         * columns, each column is inset 15 dp on the left and the third another 15 dp on the
         * right.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.right = spacing
            }
        }
    }

    /**
     * Returns the stub from inflateView, or null when the fragment has no context; the statistics
     * layout is added only later, when the stub inflates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = context?.inflateView()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a fragment that was marked visible before its view existed.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers a fragment that becomes visible after its view was created. Before onCreateView,
        // mViewStub is null and this call does nothing, leaving inflation to onViewCreated.
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }
}
