/*
 * Shows a home-win/draw/away-win poll for one football match, switching between a results panel
 * and a vote-prompt panel. onCreateView returns an AnkoViewStub whose inflate block builds the
 * layout, wires the three click listeners and, when gameid is set, starts observing and loading
 * the tallies. The stub is inflated from onViewCreated or setUserVisibleHint, whichever finds the
 * fragment visible once the stub exists. gameid and status are read from arguments in onCreate,
 * before the view is built. A vote response for the current user stores a per-user, per-game flag
 * in shared preferences and reloads, which makes the observer show results.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms as onClickThrottle
import com.renrorio.mainact.home.football.repository.MatchDetailRepository
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.support.v4.nestedScrollView

class TalkScoreFragment : BaseFragment() {

    private var mDrawTv: TextView? = null

    private var mWinTv: TextView? = null

    private var mLostTv: TextView? = null

    /**
     * The lateinit views are assigned only inside the inflate block, before subUi registers the
     * observer that reads them.
     */
    private lateinit var mTalked: ConstraintLayout

    private lateinit var mUnTalk: ConstraintLayout

    private lateinit var mUnTalkDesTv: TextView

    private lateinit var mTalkedDesTv: TextView

    private var mWinProgress: ProgressBar? = null

    /**
     * Read from the "gameid" argument. It is also appended to the user id to form the preference
     * key for the voted flag. When it is null, nothing is observed or loaded.
     */
    var gameid: String? = null

    /**
     * Any value other than "0", including null when the argument is missing, makes the observer
     * show results.
     */
    private var status: String? = null

    private var mDrawProgressBar: ProgressBar? = null

    private var mLostProgressBar: ProgressBar? = null

    private var mWinPTv: TextView? = null

    private var mDrawPTv: TextView? = null

    private var mLostPTv: TextView? = null

    /**
     * Scoped to this fragment and built over a MatchDetailRepository that uses getEsunNetClient().
     */
    val viewModel: ScoreFootBallDetailViewModel by viewModels {
        ScoreFootBallDetailViewModelFactory(
            MatchDetailRepository(
                getEsunNetClient()
            )
        )
    }

    private val TAG = TalkScoreFragment::class.java.simpleName

    /**
     * Null until onCreateView runs, so visibility callbacks that arrive earlier skip inflation.
     */
    private var mViewStub: AnkoViewStub? = null

    private fun inflateView(context: Context): AnkoViewStub {
        return context.customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                it.nestedScrollView {
                    val dd = this
                    // The scroll view is cleared before the inflated layout is added as its
                    // content.
                    dd.removeAllViews()
                    val view = View.inflate(dd.context, R.layout.talk_score_fragment_layout, null)
                    mUnTalk = view.findViewById(R.id.un_talk)
                    mUnTalkDesTv = view.findViewById(R.id.des_un_talk)
                    mTalkedDesTv = view.findViewById(R.id.des_talked)
                    mTalked = view.findViewById(R.id.talked)
                    mWinTv = view.findViewById(R.id.win_tv)
                    mLostProgressBar = view.findViewById(R.id.lost_progress)
                    mWinPTv = view.findViewById(R.id.win_ptv)
                    mDrawPTv = view.findViewById(R.id.draw_ptv)
                    mLostPTv = view.findViewById(R.id.lost_ptv)
                    mWinProgress = view.findViewById(R.id.win_progress)
                    mDrawTv = view.findViewById(R.id.draw_tv)
                    mDrawProgressBar = view.findViewById(R.id.draw_progress)
                    mLostTv = view.findViewById(R.id.lost_tv)

                    // Each listener gets the fragment and the inflated root view.
                    mWinTv!!.onClickThrottle(TalkScoreLoginClickListener(this@TalkScoreFragment, view))
                    mDrawTv!!.onClickThrottle(VoteUpClickListener(this@TalkScoreFragment, view))
                    mLostTv!!.onClickThrottle(VoteDownClickListener(this@TalkScoreFragment, view))

                    // subUi must run before loadTalkDetail so the observers are registered when
                    // the data arrives.
                    if (gameid != null) {
                        subUi()
                        viewModel.loadTalkDetail(gameid!!)
                    }
                    addView(view)
                }
            }
        }
    }

    private fun subUi() {
        viewModel.talkDetail.observe(viewLifecycleOwner) {
            LogUtil.d(
                TAG,
                "data = $it" + "local euid = ${UserSession.getInstance().getUserDetailInfoOrEmpty().euserid}"
            )
            // Results stay hidden only while status is "0" and the current user has not voted on this game
            if ((it?.euserid != null && SharePreferencesUtil.getBoolean(it.euserid!! + gameid, false, "client_preferences")) || status != "0") {
                try {
                    mTalked.visibility = View.VISIBLE
                    // A null count fails at !! and a non-numeric string fails in toInt. Both are
                    // caught below and logged, and the panel keeps whatever was already set.
                    val talkCount =
                        it?.hwinnum?.toInt()!! + it.hlostnum?.toInt()!! + it.drawnum?.toInt()!!
                    mTalkedDesTv.text = "你认为谁会获胜？（共" + talkCount + "人投票）"
                    // Rates are truncated to whole percent. With 1/1/1 votes each rate is 33. With
                    // zero votes, 0f/0 gives NaN and toInt gives 0, so every bar shows 0.
                    val winRate = (it.hwinnum?.toInt()?.toFloat()!! / (it.hwinnum?.toInt()!! + it.hlostnum?.toInt()!! + it.drawnum?.toInt()!!) * 100).toInt()
                    val drawRate = (it.drawnum?.toInt()?.toFloat()!! / (it.hwinnum?.toInt()!! + it.hlostnum?.toInt()!! + it.drawnum?.toInt()!!) * 100).toInt()
                    val lostRate = (it.hlostnum?.toInt()?.toFloat()!! / (it.hwinnum?.toInt()!! + it.hlostnum?.toInt()!! + it.drawnum?.toInt()!!) * 100).toInt()
                    mWinProgress?.progress = winRate
                    mWinPTv?.text = "主胜$winRate%"

                    // The branches give the truncation remainder to one bar so the shown
                    // percentages sum to 100. For example, win 0, draw 1, lost 2 gives draw 33 and
                    // away 67.
                    if (winRate == 0) {
                        mDrawProgressBar?.progress = drawRate
                        mDrawPTv?.text = "平局$drawRate%"
                        if (drawRate > 0) {
                            mLostProgressBar?.progress = 100 - drawRate
                            mLostPTv?.text = "客胜${100 - drawRate}%"
                        } else {
                            mLostProgressBar?.progress = lostRate
                            mLostPTv?.text = "客胜$lostRate%"
                        }
                    } else {
                        mDrawProgressBar?.progress = drawRate
                        mDrawPTv?.text = "平局$drawRate%"
                        if (drawRate > 0) {
                            // When no away votes exist, the remainder goes to draw. For example,
                            // 2/1/0 shows home 66, draw 34, away 0.
                            if ("0" == it.hlostnum) {
                                mDrawProgressBar?.progress = 100 - winRate
                                mDrawPTv?.text = "平局${100 - winRate}%"
                                mLostProgressBar?.progress = lostRate
                                mLostPTv?.text = "客胜$lostRate%"
                            } else {
                                // For example, 1/1/1 shows away 100 - 33 - 33 = 34.
                                mLostProgressBar?.progress = 100 - drawRate - winRate
                                mLostPTv?.text = "客胜${100 - drawRate - winRate}%"
                            }
                        } else {
                            // This also runs when there are draw votes whose rate truncates to 0.
                            // For example, 2/0/1 shows home 66 and away 34.
                            mLostProgressBar?.progress = 100 - winRate
                            mLostPTv?.text = "客胜${100 - winRate}%"
                        }
                    }

                } catch (e: Exception) {
                    LogUtil.e(TAG, "data exception")
                }
                // The prompt panel is hidden even if the calculation above threw.
                mUnTalk.visibility = View.GONE
            } else {
                // The prompt is hidden first and shown only after its text is set, so a failed
                // parse leaves it hidden.
                mUnTalk.visibility = View.GONE
                try {
                    val talkCount =
                        it?.hwinnum?.toInt()!! + it.drawnum?.toInt()!! + it.hlostnum?.toInt()!!
                    mUnTalkDesTv.text = "你认为谁会获胜？（投票后查看结果，共" + talkCount + "人投票）"
                    mUnTalk.visibility = View.VISIBLE
                } catch (e: Exception) {
                    LogUtil.e(TAG, "data exception")
                }
            }
        }
        viewModel.talkUp.observe(viewLifecycleOwner) {
            // Only a response whose euserid matches the logged-in user records the vote. It writes
            // the same key and file that the talkDetail observer reads, then reloads to switch to
            // the results panel.
            if (it?.euserid == UserSession.getInstance().getUserDetailInfoOrEmpty().euserid) {
                SharePreferencesUtil.putBoolean(it?.euserid!! + gameid, true, "client_preferences")
                viewModel.loadTalkDetail(gameid!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameid = arguments?.getString("gameid")
        status = arguments?.getString("status")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns only the stub; the real content is built when tryInflate runs.
        return inflateView(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This covers a fragment that is already visible when its view is created, since an
        // earlier setUserVisibleHint call found mViewStub null.
        if (userVisibleHint) {
            mViewStub?.let {
                it.tryInflate()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the fragment becomes visible later, for example in a pager, this inflates the
        // content.
        if (isVisibleToUser) {
            mViewStub?.let {
                it.tryInflate()
            }
        }
    }

}
