/*
 * Shows a football match's live event page and builds it lazily. onCreateView returns only an
 * AnkoViewStub. The real content (event header, event list, stats view) is inflated the first time
 * the page is visible, either at view creation or when the user-visible hint turns on. Inflating
 * also starts observing the view model's scoreEvent and requests events for the game id from the
 * arguments. Each result fills the list and stats. While the status is "1" to "4" and the server
 * sends a positive frequency, it schedules the next request on the stub, which is cancelled before
 * each reschedule and in onDestroyView.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.football.repository.MatchDetailRepository
import com.renrorio.mainact.home.football.view.FootballStatsView
import com.renrorio.mainact.home.football.view.MatchEventHeaderView
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 赛况：重要事件时间轴（开场 → 各事件 → 比赛状态），其下为事件图例与技术统计；比赛进行中按下发的
 * 刷新频率重新请求。
 */
class ScoreTelevtionFragment : BaseFragment() {

    var mAdapter: ExchangePlayerAdapter? = null

    private var gameid: String? = null

    private var status: String? = null

    private var mStatsView: FootballStatsView? = null

    private var mViewStub: AnkoViewStub? = null

    /**
     * Seconds between reloads, taken from the last response. It is -1 when the field is missing or
     * not a number, and -1 stops reloading.
     */
    private var frequency: Long = -1L

    private val viewModel: ScoreFootBallDetailViewModel by viewModels {
        ScoreFootBallDetailViewModelFactory(MatchDetailRepository(getEsunNetClient()))
    }

    private val TAG = ScoreTelevtionFragment::class.java.simpleName

    // 按下发的刷新频率重新请求赛况
    private val runnable = Runnable {
        // Scheduled reloads pass "0" as the second argument, while the first load from inflation
        // passes null.
        viewModel.loadScoreEvents(gameid!!, "0")
    }

    private fun inflateView(context: Context): AnkoViewStub {
        return context.customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                it.nestedScrollView {
                    verticalLayout {
                        ankoView({ MatchEventHeaderView(it) }, 0) {}.lparams(matchParent, wrapContent)
                        ankoView({ LoadMoreListView(it) }, 0) {
                            ScoreTelevisionListInitializer(this@ScoreTelevtionFragment).invoke(this)
                            // With nested scrolling off, the surrounding NestedScrollView does the
                            // scrolling for the list, the header and the stats together.
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent)
                        mStatsView = ankoView({ FootballStatsView(it) }, 0) {}.lparams(matchParent, wrapContent)
                    }
                    // Without a game id nothing is observed or loaded, and the inflated page stays
                    // empty.
                    if (gameid != null) {
                        subUi()
                        viewModel.loadScoreEvents(gameid!!, null)
                    }
                }
            }
        }
    }

    private fun subUi() {
        viewModel.scoreEvent.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "events = $it")
            if (it == null) {
                return@observe
            }
            mAdapter?.setItems(it.eventlist ?: emptyList())
            // When the response has no status, the one passed in the arguments is shown instead.
            mStatsView?.bindStats(statusText(it.status ?: status), it.statistic)
            // 比赛进行中（状态 1～4）才继续刷新
            frequency = it.frequency?.toLongOrNull() ?: -1L
            // Removing before posting keeps at most one pending reload, even when responses arrive
            // close together. For example, frequency "30" with status "1" schedules a reload after
            // 30000 ms, while frequency "0" or status "0" schedules none.
            mViewStub?.removeCallbacks(runnable)
            if (frequency > 0 && it.status in listOf("1", "2", "3", "4")) {
                mViewStub?.postDelayed(runnable, frequency * 1000)
            }
        }
    }

    /**
     * Any value outside "0" to "3", including null, is shown as finished.
     */
    private fun statusText(status: String?): String = when (status) {
        "0" -> "未开始"
        "1", "3" -> "进行中"
        "2" -> "中场"
        else -> "完场"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameid = arguments?.getString("gameid")
        status = arguments?.getString("status")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateView(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUserVisibleHint can arrive before the view exists, while mViewStub is still null, so
        // the hint is checked again once the stub is in place.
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

    override fun onDestroyView() {
        // A pending reload is dropped together with the view, so it never fires after the view
        // lifecycle has ended.
        mViewStub?.removeCallbacks(runnable)
        super.onDestroyView()
    }
}
