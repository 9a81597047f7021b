/*
 * Shows football match lists for one of six tabs, picked by the string in mTitleTag. The view is
 * built lazily: onViewCreated inflates the stub, and its onInflate block creates the views and
 * calls initView, which creates the adapter and calls subUi. requestData then asks the view model
 * to load data, and the tab's observer updates the error view and the list, rebuilds the league
 * filter, date and issue data, and re-posts the polling runnable using the server-supplied
 * frequency in seconds. Pop panels (calendar, issue numbers, league filter) open through
 * mScoreClickInterface; a date or issue choice triggers a new request, while a league choice
 * filters mAllMatchData locally.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrorio.click.ViewClickHelper
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.response.CalendarDayBean
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.mainact.home.football.model.response.MatchResBean
import com.renrorio.mainact.home.football.model.response.NumBean
import com.renrorio.mainact.home.football.model.response.ScoreItemBean
import com.renrorio.mainact.home.football.view.AdapterItemListener
import com.renrorio.mainact.home.football.view.FootballCalendarView
import com.renrorio.mainact.home.football.view.NumPopView
import com.renrorio.mainact.home.football.view.NumSelectPanel
import com.renrorio.mainact.home.football.view.ScoreItemView
import com.renrorio.mainact.home.football.viewmodel.FootballMatchViewModel
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.net.util.DateStringUtil
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView
import java.lang.ref.WeakReference
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Tab page that owns the polling loop. The loop is one Runnable posted on mViewStub; every
 * observer, onResume, pull-to-refresh and canAutoRefresh removes it before re-posting, so at most
 * one tick is pending at a time.
 */
class ScoreLabFragment : BaseFragment(), TabClickListener {

    val TAG = ScoreLabFragment::class.java.simpleName
    /**
     * Dates fed to the calendar panel by dateData(). refreshDateList fills it with either every
     * day from the oldest to the latest expect date, or the sorted expect list itself.
     */
    private val mDateDataList = ArrayList<String>()
    /**
     * League filter entries shaped "league(count)", built by selectData from the latest list. The
     * calendar and issue panels clear it when the period changes.
     */
    private val mUnionDataList = ArrayList<NumBean>()
    /**
     * Issue numbers from expect_list, used only by the bjdcmatch and sfcmatch observers; numData()
     * turns them into panel rows.
     */
    private val mSelectNumList = ArrayList<String>()
    /**
     * Scratch map from league name to match count, rebuilt by each selectData call. Being a
     * HashMap, its iteration order (and so the filter entry order) is not the order in which
     * leagues appear in the list.
     */
    private val mapUnion = HashMap<String, Int>()
    /**
     * Latest full match list from a non-empty response. selectedMatches filters it, and
     * onSoketFailed shows the failure page only while it is empty, so a failed refresh keeps the
     * old list on screen.
     */
    private val mAllMatchData = ArrayList<ScoreItemBean>()
    /**
     * Receives the expect dates, sorted oldest first, in refreshDateList; it is handed to the
     * calendar view as its list of effective dates.
     */
    private var mEffectDateList = ArrayList<String>()
    /**
     * curr_expect from the latest date-based response, passed to the calendar view along with the
     * selected date.
     */
    private var mExCurrentData: String? = null
    /**
     * Date picked in the calendar panel, or null until one is picked. It is passed as the expect
     * argument of requestData by the timer, the retry button and onResume.
     */
    private var mCurrentSeeBackDate: String? = null
    /**
     * Issue number for the bjdcmatch and sfcmatch tabs. It is set from curr_expect when a response
     * has expect_list, and from the issue panel; the loaders for those two tabs read this field
     * instead of requestData's expect argument.
     */
    private var mCurrentSeeBackNum: String? = null
    /**
     * Size of the last list counted by selectData, including matches with no league name. It is
     * reset to 0 when the date or issue changes and is shown in the filter panel.
     */
    private var mTotalMatchNum: Int = 0
    /**
     * Index of the match located by scrollToLocalMatch; -1 means none has been located yet.
     * onTabClick resets it so the next response can locate the match again.
     */
    private var locatioPostion: Int? = -1
    /**
     * Tab tag that chooses the LiveData in subUi, the loader in requestData and the adapter's
     * pageTag. It must be set before the stub inflates, because initView reads it.
     */
    var mTitleTag: String? = null
    /**
     * Whether the last requestData call was silent. Observers use it with locatioPostion to decide
     * whether to touch the scroll position.
     */
    private var autoRefresh: Boolean = false
    /**
     * League labels chosen in the filter panel; null means no filter. The date and issue panels
     * reset it to null, and observers re-apply it to every refreshed list.
     */
    private var mSelectUnionList: List<String>? = null
    /**
     * fiveleague from the latest response that carries one, handed to the filter panel.
     */
    private var m5UnMatchList: List<String>? = null
    /**
     * Set true when the timer fires, and set false by most observers. onResume reads it to choose
     * between refreshing now and waiting a full interval.
     */
    private var isLoading: Boolean = false
    /**
     * Host callbacks. onSelectCleared is called whenever a panel choice resets or replaces the
     * filter; onJumpToTab is called from the empty prompt on the followed tab.
     */
    var selectResultInterface: SelectResultListener? = null

    /**
     * Text placed in the followed tab's empty prompt, right after the "go follow" wording.
     */
    var mTitleTabGo: String? = ""
    /**
     * Polling interval in seconds from the server's frequency field. It stays -1 until a response
     * carries a positive value, and zero or negative values are ignored.
     */
    private var frequency: Long = -1
    /**
     * True until any observer has run. While true, onResume makes the first request with a dialog
     * and fromcache "1" instead of using the timer.
     */
    private var isFirstLoad: Boolean = true

    /**
     * Assigned inside the stub's onInflate. The observers use it directly, which is fine only
     * because they are subscribed from initView, after this assignment.
     */
    private lateinit var mErrorView: ChannelErrorStubView
    /**
     * Overlay that holds one panel at a time, and the panel always has the id popId. Its tag holds
     * the button string ("回查" or "筛选") that built the current content.
     */
    var mPopView: ViewGroup? = null
    /**
     * Set in onCreate by casting the host activity; dialogs are shown and dismissed through it
     * only while the activity is still reachable.
     */
    private lateinit var activityWeak: WeakReference<BaseActivity>
    /**
     * Enter and exit animations for the panel inside mPopView. The mVisPop and mGonePop animations
     * below are for mPopView itself and change its visibility through their listeners.
     */
    private var mVisAnimation: Animation? = null
    private var mGoneAnimation: Animation? = null

    private var mVisPopAnimation: Animation? = null
    private var mGonePopAnimation: Animation? = null

    /**
     * Holds the inflated stub. It also acts as the Handler for the polling runnable, through
     * View.post, postDelayed and removeCallbacks.
     */
    private var mViewStub: AnkoViewStub? = null
    var mParentScore: ConstraintLayout? = null
    var mAdapter: ScoreAdapter? = null

    var mRecyclerView: LoadMoreListView? = null
    var topLinearLayout: LinearLayout? = null
    var esunRreshLayout: EsunRefreshLayout? = null

    /**
     * Fragment-scoped view model created with NewInstanceFactory, which needs
     * FootballMatchViewModel to have a no-argument constructor.
     */
    val viewModel: FootballMatchViewModel by viewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    /**
     * Turning this on cancels any pending tick and posts one right away. Turning it off only
     * cancels; the runnable also checks the flag when it runs.
     */
    var canAutoRefresh: Boolean = true
        set(value) {
            field = value
            LogUtil.d(this::class.java.simpleName, "set canAutoRefresh() $value")
            if (value) {
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.post(runnable)
            } else {
                mViewStub?.removeCallbacks(runnable)
            }
        }

    /**
     * One polling tick: a silent request for the current date. The tick does not re-post itself.
     * Each observer posts the next tick after frequency seconds, so the loop goes on only while
     * responses carry a positive frequency; for example "30" gives a 30 000 ms delay.
     */
    private val runnable = Runnable {
        LogUtil.d(TAG, "执行刷新 $mTitleTag  ,canAutoRefresh =$canAutoRefresh")
        if (canAutoRefresh) {
            isLoading = true
            requestDataTimer()
        } else {
            esunRreshLayout?.performRefreshCompleted()
        }
    }

    /**
     * 关注赛事界面
     */
    private val conCernObserver = Observer<MatchResBean> { concernMatch ->
        esunRreshLayout?.performRefreshCompleted()
        // The refresh spinner and the dialog are closed before anything else, so a null or empty
        // response still ends the loading state.
        activityWeak.get()?.dismissDialog()
        isFirstLoad = false
        // A null result counts as a failed request; the failure page appears only if no matches
        // have been shown yet.
        if (null == concernMatch) {
            onSoketFailed()
            return@Observer
        }


        LogUtil.d(TAG, "responseConcernMatch() frequency =${concernMatch.frequency}")
        try {
            // The frequency arrives as text. A non-numeric value is logged and polling is not
            // rescheduled, and a null value or a value of 0 or less also leaves no new tick
            // posted.
            val f = concernMatch.frequency?.toLong()
            if (f != null && f > 0) {
                frequency = f
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.postDelayed(runnable, frequency * 1000)
                LogUtil.d(TAG, "responseConcernMatch() frequency =${concernMatch.frequency}")
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        }
        activityWeak.get()?.dismissDialog()

        // A response without matchlist leaves the current screen as it is.
        if (concernMatch.matchlist == null) return@Observer

        // No followed matches: the list and the clear-all bar are hidden, and the error view shows
        // a two-colour prompt whose tap asks the host to switch to the jczqmatch tab.
        if (concernMatch.matchlist?.isEmpty() == true) {

            mErrorView.visibility = View.VISIBLE
            val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
            mErrorView.applyState(2)
            val sourceKey = "\n去关注${mTitleTabGo}足球比赛>"
            mErrorView.setErrorSpan(buildSpan("您还没有关注任何比赛", sourceKey)) {
                selectResultInterface?.onJumpToTab("mesport://zqscorelist?tabtype=jczqmatch")
            }
            topLinearLayout?.visibility = View.GONE
            mRecyclerView?.visibility = View.GONE
            return@Observer

        }
        mErrorView.visibility = View.GONE
        topLinearLayout?.visibility = View.VISIBLE
        mRecyclerView?.visibility = View.VISIBLE
        LogUtil.d(TAG, "autoRefresh = $autoRefresh,locatioPostion =$locatioPostion")
        // Scrolling is skipped only for a silent refresh after a match has already been located,
        // so polling never moves the user's position. Any other response goes through
        // scrollToLocalMatch, which scrolls to the top once a match has been located before.
        if (!(autoRefresh && locatioPostion != -1)) scrollToLocalMatch(concernMatch, concernMatch.matchlist)
        // The followed tab does not fill the league filter data and always shows the full list.
        mAdapter?.setItems(concernMatch.matchlist)
    }


    /**
     * 当前赛事界面
     */
    private val currentObserver = Observer<MatchResBean> { currentMatch ->
        esunRreshLayout?.performRefreshCompleted()
        activityWeak.get()?.dismissDialog()
        isLoading = false
        isFirstLoad = false
        // On null the response is treated as a failure; isLoading was cleared above, so onResume
        // will refresh at once.
        if (null == currentMatch) {
            onSoketFailed()
            return@Observer
        }


        try {
            val f = currentMatch.frequency?.toLong()
            if (f != null && f > 0) {
                frequency = f
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.postDelayed(runnable, frequency * 1000)
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        }
        // The date and expect data are refreshed before the list, so an empty list still updates
        // the calendar.
        mExCurrentData = currentMatch.curr_expect
        // refreshDateList indexes the first and last entries, so it is only called with a
        // non-empty list.
        if (null != currentMatch.expect_list && currentMatch.expect_list!!.isNotEmpty()) {
            refreshDateList(currentMatch.expect_list!!)
        }


        if (currentMatch.matchlist != null) {

            if (currentMatch.matchlist!!.isEmpty()) {
                LogUtil.e(TAG, "responseCurrentMatch() empty")
                val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                mErrorView.applyState(2)
                mErrorView.setErrorTextView("暂无赛事")

                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
                return@Observer

            }

            mErrorView.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            //全部比赛下拉菜单上的值
            mUnionDataList.clear()
            // Filter entries are rebuilt from the full list before any filter is applied, so their
            // counts always describe all matches.
            mUnionDataList.addAll(selectData(currentMatch.matchlist!!))
            //实现定位
            if (!(autoRefresh && locatioPostion != -1)) scrollToLocalMatch(currentMatch, currentMatch.matchlist)

            // mAllMatchData must be replaced before selectedMatches runs below, because that
            // method filters this field and not the response.
            mAllMatchData.clear()
            mAllMatchData.addAll(currentMatch.matchlist!!)

            // With a filter active, the new list is narrowed to the chosen leagues; if none of
            // them remain, the empty state is shown rather than an empty list.
            if (mSelectUnionList == null) {
                mAdapter?.apply {
                    setItems(currentMatch.matchlist)
                }
            } else {
                val selectedList = selectedMatches(mSelectUnionList!!)
                if (selectedList.size == 0) {
                    val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                    mErrorView.applyState(2)
                    mErrorView.setErrorTextView("暂无赛事")
                    mErrorView.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                    return@Observer

                }

                mErrorView.visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
                mAdapter?.apply {
                    setItems(selectedList)
                }

            }
        }

        // The five-league list is kept only when present, so a response without it keeps the
        // previous value.
        if (currentMatch.fiveleague != null){ m5UnMatchList = currentMatch.fiveleague }
    }


    /**
     * 重要赛事界面
     */
    private val zyObserver = Observer<MatchResBean> { allMatch ->
        esunRreshLayout?.performRefreshCompleted()
        // Same flow as the current-match observer, except that scrolling is decided after
        // mAllMatchData is refilled; the scroll only uses the response list.
        activityWeak.get()?.dismissDialog()
        isFirstLoad = false
        isLoading = false
        if (null == allMatch) {
            onSoketFailed()
            return@Observer
        }


        try {
            val f = allMatch.frequency?.toLong()
            if (f != null && f > 0) {
                frequency = f
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.postDelayed(runnable, frequency * 1000)
                LogUtil.d(TAG, "responseSfcMatch() frequency =${allMatch.frequency}")
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        } catch (e2: java.lang.Exception) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        }
        mExCurrentData = allMatch.curr_expect
        if (null != allMatch.expect_list && allMatch.expect_list!!.isNotEmpty()) {
            refreshDateList(allMatch.expect_list!!)
        }

        // let runs only for a non-null list, and the return@Observer calls inside it leave the
        // whole observer, so the fiveleague update at the end is skipped for an empty list.
        allMatch.matchlist?.let {
            if (it.isEmpty()) {
                val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                mErrorView.applyState(2)
                mErrorView.setErrorTextView("暂无赛事")
                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
                return@Observer
            }

            mErrorView.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            //全部比赛下拉菜单上的值
            mUnionDataList.clear()
            mUnionDataList.addAll(selectData(it))

            mAllMatchData.clear()
            mAllMatchData.addAll(it)


            LogUtil.d(TAG, "autoRefresh = $autoRefresh,locatioPostion =$locatioPostion")
            // For example, a silent refresh after the focused match was found at index 5 leaves
            // the scroll position alone, while a refresh with a dialog jumps back to the top.
            if (!(autoRefresh && locatioPostion != -1)) scrollToLocalMatch(allMatch, it)

            if (mSelectUnionList == null) {
                mAdapter?.apply {
                    setItems(it)
                }
            } else {
                val selectedList = selectedMatches(mSelectUnionList!!)
                if (selectedList.size == 0) {
                    val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                    mErrorView.applyState(2)
                    mErrorView.setErrorTextView("暂无赛事")
                    mErrorView.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                    return@Observer
                }

                mErrorView.visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
                mAdapter?.apply {
                    setItems(selectedList)
                }

            }
        }

       if (allMatch.fiveleague != null){  m5UnMatchList = allMatch.fiveleague }
    }

    /**
     * 竞彩足球界面
     */
    private val jczqObserver = Observer<MatchResBean> { jczqMatch ->
        esunRreshLayout?.performRefreshCompleted()
        // Same flow as the current-match observer for the jczqmatch tab: frequency, date data,
        // league filter, then the list.
        activityWeak.get()?.dismissDialog()
        isFirstLoad = false
        isLoading = false
        if (null == jczqMatch) {
            onSoketFailed()
            return@Observer
        }



        try {
            val f = jczqMatch.frequency?.toLong()
            if (f != null && f > 0) {
                frequency = f
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.postDelayed(runnable, frequency * 1000)
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        }
        mExCurrentData = jczqMatch.curr_expect
        if (null != jczqMatch.expect_list && jczqMatch.expect_list!!.isNotEmpty()) {
            refreshDateList(jczqMatch.expect_list!!)
        }

        if (jczqMatch.matchlist != null) {

            if (jczqMatch.matchlist!!.isEmpty()) {
                val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                mErrorView.applyState(2)
                mErrorView.setErrorTextView("暂无赛事")
                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
                return@Observer

            }

            mErrorView.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            mUnionDataList.clear()
            mUnionDataList.addAll(selectData(jczqMatch.matchlist!!))
            mAllMatchData.clear()
            mAllMatchData.addAll(jczqMatch.matchlist!!)

            // Here the scroll runs after mAllMatchData is replaced; the order does not change the
            // result, since the scroll only reads the response.
            if (!(autoRefresh && locatioPostion != -1)) scrollToLocalMatch(jczqMatch, jczqMatch.matchlist)
            if (mSelectUnionList == null) {
                mAdapter?.apply {
                    setItems(jczqMatch.matchlist)
                }
            } else {
                val selectedList = selectedMatches(mSelectUnionList!!)
                if (selectedList.size == 0) {

                    val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                    mErrorView.applyState(2)
                    mErrorView.setErrorTextView("暂无赛事")
                    mErrorView.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                    return@Observer

                }

                mErrorView.visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
                mAdapter?.apply {
                    setItems(selectedList)
                }

            }
        }

        if (jczqMatch.fiveleague != null){ m5UnMatchList = jczqMatch.fiveleague }

    }

    /**
     * bjdcmatch 赛事界面
     */
    private val pjdcObserver = Observer<MatchResBean> { pjdcMatch ->

        esunRreshLayout?.performRefreshCompleted()
        // Observer for the bjdcmatch tab. Its expect_list holds issue numbers, not dates, so it
        // fills mSelectNumList and mCurrentSeeBackNum instead of the calendar data.
        activityWeak.get()?.dismissDialog()
        isFirstLoad = false
        isLoading = false
        if (null == pjdcMatch) {
            onSoketFailed()
            return@Observer
        }

        try {
            val f = pjdcMatch.frequency?.toLong()
            if (f != null && f > 0) {
                frequency = f
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.postDelayed(runnable, frequency * 1000)
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        }
        // curr_expect becomes the selected issue only when expect_list is present; otherwise the
        // previously chosen issue stays in place.
        if (null != pjdcMatch.expect_list) {
            mSelectNumList.clear()
            mSelectNumList.addAll(pjdcMatch.expect_list!!)
            mCurrentSeeBackNum = pjdcMatch.curr_expect
        }
        if (pjdcMatch.matchlist != null) {

            if (pjdcMatch.matchlist!!.isEmpty()) {
                val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                mErrorView.applyState(2)
                mErrorView.setErrorTextView("暂无赛事")
                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
                return@Observer

            }

            mErrorView.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            mUnionDataList.clear()
            mUnionDataList.addAll(selectData(pjdcMatch.matchlist!!))
            if (!(autoRefresh && locatioPostion != -1)) scrollToLocalMatch(pjdcMatch, pjdcMatch.matchlist)

            mAllMatchData.clear()
            mAllMatchData.addAll(pjdcMatch.matchlist!!)

            if (mSelectUnionList == null) {
                mAdapter?.apply {
                    setItems(pjdcMatch.matchlist)
                }
            } else {
                val selectedList = selectedMatches(mSelectUnionList!!)
                if (selectedList.size == 0) {

                    val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                    mErrorView.applyState(2)
                    mErrorView.setErrorTextView("暂无赛事")
                    mErrorView.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                    return@Observer

                }

                mErrorView.visibility = View.GONE
                mRecyclerView?.visibility = View.VISIBLE
                mAdapter?.apply {
                    setItems(selectedList)
                }

            }
        }

        if (pjdcMatch.fiveleague != null){ m5UnMatchList = pjdcMatch.fiveleague }


    }


    /**
     * 足彩赛事界面
     */
    private val zcObserver = Observer<MatchResBean> { zcMatch ->
        esunRreshLayout?.performRefreshCompleted()
        // Observer for the sfcmatch tab. It is like the bjdcmatch observer, but it also tags the
        // adapter with the current issue.
        activityWeak.get()?.dismissDialog()
        isFirstLoad = false
        isLoading = false
        if (null == zcMatch) {
            onSoketFailed()
            return@Observer
        }

        try {
            val f = zcMatch.frequency?.toLong()
            if (f != null && f > 0) {
                frequency = f
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.postDelayed(runnable, frequency * 1000)
            }
        } catch (e: NumberFormatException) {
            LogUtil.e(TAG, "刷新频率字段非数字")
        }
        if (null != zcMatch.expect_list) {
            mSelectNumList.clear()
            mSelectNumList.addAll(zcMatch.expect_list!!)
            mCurrentSeeBackNum = zcMatch.curr_expect
        }
        if (zcMatch.matchlist != null) {

            if (zcMatch.matchlist!!.isEmpty()) {
                val type = ChannelErrorStubView.ErrorType.NoramlDataEmpty
                mErrorView.applyState(2)
                mErrorView.setErrorTextView("暂无赛事")
                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
                return@Observer

            }

            mErrorView.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE

            mUnionDataList.clear()
            mUnionDataList.addAll(selectData(zcMatch.matchlist!!))
            if (!(autoRefresh && locatioPostion != -1)) scrollToLocalMatch(zcMatch, zcMatch.matchlist)

            mAllMatchData.clear()
            mAllMatchData.addAll(zcMatch.matchlist!!)

            // The adapter gets the current issue through sourceTag before the items are set.
            mAdapter?.sourceTag = zcMatch.curr_expect
            if (mSelectUnionList == null) {
                mAdapter?.apply {
                    setItems(zcMatch.matchlist)
                }
            } else {
                // Unlike the other tabs, an empty filtered list is passed to the adapter as is,
                // with no empty state shown.
                val selectedList = selectedMatches(mSelectUnionList!!)
                mAdapter?.apply {
                    setItems(selectedList)
                }
            }
        }

       if (zcMatch.fiveleague != null){ m5UnMatchList = zcMatch.fiveleague }

    }
    /**
     * Maps each chosen label back to its league by taking the text before the first "(", for
     * example "A(3)" becomes "A", and collects the matches of mAllMatchData with that
     * simpleleague. The result follows the order of the chosen labels, then the list order. Labels
     * are expected to contain "(", which the selectData format always adds.
     */
    private fun selectedMatches(list: List<String>): ArrayList<ScoreItemBean> {
        val tempBackList = ArrayList<ScoreItemBean>()
        for (i in list) {
            val outoff = i.indexOf("(")
            val pattern = i.substring(0, outoff)
            mAllMatchData.forEach {
                if (it.simpleleague == pattern) {
                    tempBackList.add(it)
                }
            }
        }
        return tempBackList
    }

    //订阅绑定UI
    fun subUi() {
        // Subscribes the observer that matches this tab. It uses viewLifecycleOwner, so it must
        // run after the view exists; it is called from initView during the stub's inflation. An
        // unknown tag subscribes only the follow observer.
        when (mTitleTag) {

            "mesport://zqscorelist?tabtype=sfcmatch" -> {
                subZcMatch()
            }

            "mesport://zqscorelist?tabtype=importantmatch" -> {
                subZyMatch()
            }

            "mesport://zqscorelist?tabtype=bjdcmatch" -> {
                subPjDcMatch()
            }

            "mesport://zqscorelist?tabtype=concernmatch" -> {
                subConcernMatch()
            }

            "mesport://zqscorelist?tabtype=currentmatch" -> {
                subCurrentMatch()
            }

            "mesport://zqscorelist?tabtype=jczqmatch" -> {
                subJczqMatch()
            }

        }

        // Follow and unfollow results are observed on every tab, so rows update wherever the
        // follow button is pressed.
        viewModel.followedMatch.observe(viewLifecycleOwner, followObserver)
    }

    private fun subJczqMatch() {
        viewModel.jczqMatches.observe(viewLifecycleOwner, jczqObserver)
    }

    private fun subCurrentMatch() {
        viewModel.liveMatches.observe(viewLifecycleOwner, currentObserver)
    }

    private fun subConcernMatch() {
        viewModel.scheduleMatches.observe(viewLifecycleOwner, conCernObserver)
    }

    private fun subPjDcMatch() {
        viewModel.bjdcMatches.observe(viewLifecycleOwner, pjdcObserver)
    }

    private fun subZyMatch() {
        viewModel.recommendMatches.observe(viewLifecycleOwner, zyObserver)
    }
    private fun subZcMatch() {
        viewModel.sfcMatches.observe(viewLifecycleOwner, zcObserver)
    }



    /**
     * Builds two coloured runs: the optional prefix in one colour, then the value in another. For
     * example, the followed tab's empty prompt colours its sentence and the "go follow" link
     * separately; a null prefix leaves only the value.
     */
    private fun buildSpan(prefix: String?, value: String): SpannableStringBuilder {
        val create = SpannableStringBuilder()
        val start = create.length
        prefix?.let {
            create.append(prefix)
            create.setSpan(
                ForegroundColorSpan(-6248276),
                start,
                create.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val start2 = create.length
        create.append(value)
        create.setSpan(
            ForegroundColorSpan(-22016),
            start2,
            create.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return create
    }

    /**
     * Once a match has been located (locatioPostion is not -1), every later call just scrolls to
     * the top. Otherwise it searches for the first item whose fid equals the response's localid
     * and brings it into view.
     */
    private fun scrollToLocalMatch(currentMatch: MatchResBean, matchList: List<ScoreItemBean>?) {
        if (locatioPostion != -1) {
            mRecyclerView?.scrollToPosition(0)
            return
        }
        var i = 0
        val matchListSize = matchList?.size ?:0
        while (i < matchListSize) {
            if (currentMatch.localid == matchList!![i].fid) {
                mRecyclerView?.let { recyclerView ->
                    val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    recyclerView.scrollToPosition(i)
                    // For i = 3 the layout manager puts adapter position 4 at the top edge, while
                    // index 0 goes to position 0. If no item matches, locatioPostion stays -1 and
                    // the next response searches again.
                    if (i > 0) {
                        linearLayoutManager?.scrollToPositionWithOffset(i + 1, 0)
                    } else {
                        linearLayoutManager?.scrollToPositionWithOffset(0, 0)
                    }
                }
                locatioPostion = i
                break
            }
            ++i
        }
    }

    /**
     * Parses "yyyy-MM-dd" and returns the current time for anything unparseable, so a bad entry
     * sorts as "now" in refreshDateList.
     */
    private fun parseDateOrNow(date: String): Date = kotlin.runCatching {
        val format = SimpleDateFormat("yyyy-MM-dd")
        format.parse(date)!!
    }.getOrNull() ?: Date()

    /**
     * Moves a "yyyy-MM-dd" date by whole days, counting 86 400 000 ms per day. An empty input
     * returns null, and a parse failure returns today's date unshifted.
     */
    private fun shiftDate(date: String, days: Int): String? {
        if (TextUtils.isEmpty(date)) return null
        val format = SimpleDateFormat(
            "yyyy-MM-dd"
        )
        var shifted = Date()
        try {
            shifted = format.parse(date)!!
            shifted.time += days * (1000 * 60 * 60 * 24L)
        } catch (e: Exception) {
        }
        return format.format(shifted)
    }

    /**
     * Returns the short weekday name for the date in the default locale, or null for empty or
     * unparseable input. A failed parse gives a null Date, and setting it on the Calendar throws,
     * which the catch turns into null.
     */
    private fun daySenOf(currentSeeBackDate: String?): String? {

        if (TextUtils.isEmpty(currentSeeBackDate)) {
            return null
        }
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date = format.parse(currentSeeBackDate, ParsePosition(0))
            val calendar = Calendar.getInstance()
            calendar.time = date
            val sdf = SimpleDateFormat("E")
            sdf.format(calendar.time)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Sorts the expect dates oldest first, and appends them to mEffectDateList.
     */
    private fun refreshDateList(expectList: List<String>) {
        mDateDataList.clear()
        val effectList = expectList.sortedWith { expect2, expect1 ->
            parseDateOrNow(expect2).time.compareTo(parseDateOrNow(expect1).time)
        }
        mEffectDateList.addAll(effectList)
        //effectList最后一个最新，第一个最早
        val latest = effectList[effectList.size - 1]
        val oldest = effectList[0]
        val days: Int = if (TextUtils.isEmpty(latest) || TextUtils.isEmpty(oldest)) 0 else kotlin.runCatching {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date1 = format.parse(latest)!!
            val date2 = format.parse(oldest)!!
            ((date1.time - date2.time) / (1000 * 60 * 60 * 24L)).toInt()
        }.getOrDefault(0)
        val totalDays = days + 1
        if (totalDays > effectList.size) {
            val now = ArrayList<String>()
            for (i in 0 until totalDays) {
                // shiftDate cannot return null here, because the oldest entry was non-empty when
                // days was computed; if it was empty, days is 0 and the loop runs once.
                now.add(shiftDate(effectList[0], i)!!)
            }
            mDateDataList.addAll(now)
        } else {
            mDateDataList.addAll(effectList)
        }

    }

    /**
     * Inserts, at the front of the list, a greyed-out day that is index days before anchor, with
     * the same field layout as dateData's beans, so the calendar can start its first row earlier.
     */
    private fun prependShiftedDay(
        dateList: ArrayList<CalendarDayBean>,
        anchor: String,
        index: Int,
    ) {
        val bean1 = CalendarDayBean()
        bean1.sourceDate = shiftDate(anchor, -index)
        bean1.isSelect = false
        bean1.canClickable = false
        bean1.dayData = DateStringUtil.splitDate(bean1.sourceDate!!)!![2]
        bean1.daySen = daySenOf(bean1.sourceDate!!)
        dateList.add(0, bean1)

    }

    /**
     * Turns mDateDataList into clickable calendar cells, then pads the front with disabled days so
     * the first cell falls on a Monday. The weekday check compares the short names with the
     * Chinese forms, so under another locale the else branch applies and nothing is padded. A
     * single day is never padded.
     */
    private fun dateData(): java.util.ArrayList<CalendarDayBean> {
        val dateList = java.util.ArrayList<CalendarDayBean>()
        LogUtil.d(TAG, "dateData() $mDateDataList")
        for (i in 0 until mDateDataList.size) {
            val bean = CalendarDayBean()
            bean.sourceDate = mDateDataList[i]
            bean.dayData = DateStringUtil.splitDate(mDateDataList[i])!![2]
            bean.daySen = daySenOf(mDateDataList[i])
            bean.isSelect = false
            bean.canClickable = true
            dateList.add(bean)
        }
        LogUtil.d(TAG, "dateData() $dateList")
        if (dateList.size > 1) {
            val newDateSen = dateList[0].daySen
            when (newDateSen) {
                "周一" -> {}//无需补齐
                "周二" -> {
                    val anchor = dateList[0].sourceDate!!
                    // anchor stays the original first date while each padding day is inserted at
                    // index 0. For a Thursday, i = 1..3 inserts Wednesday, then Tuesday ahead of
                    // it, then Monday ahead of that, which leaves them in ascending order.
                    prependShiftedDay(dateList, anchor, 1)
                }

                "周三" -> {
                    val anchor = dateList[0].sourceDate!!
                    for (i in 1..2) prependShiftedDay(dateList, anchor, i)
                }

                "周四" -> {
                    val anchor = dateList[0].sourceDate!!
                    for (i in 1..3) prependShiftedDay(dateList, anchor, i)
                }

                "周五" -> {
                    val anchor = dateList[0].sourceDate!!
                    for (i in 1..4) prependShiftedDay(dateList, anchor, i)
                }

                "周六" -> {
                    val anchor = dateList[0].sourceDate!!
                    for (i in 1..5) prependShiftedDay(dateList, anchor, i)
                }

                "周日" -> {
                    val anchor = dateList[0].sourceDate!!
                    for (i in 1..6) prependShiftedDay(dateList, anchor, i)
                }
                else -> {}
            }
        }
        return dateList
    }


    /**
     * Builds the issue-number rows and marks only the row equal to mCurrentSeeBackNum as selected.
     */
    private fun numData(): java.util.ArrayList<NumBean> {
        val dateList = java.util.ArrayList<NumBean>()
        for (i in mSelectNumList) {
            val bean = NumBean()
            bean.numberStr = i
            bean.isSelect = i == mCurrentSeeBackNum
            dateList.add(bean)
        }
        return dateList
    }

    /**
     * Counts matches per simpleleague and returns entries labelled "league(count)", none selected.
     * Matches with no league are counted in mTotalMatchNum but get no entry. An empty list gives 0
     * and no entries.
     */
    private fun selectData(backBean: List<ScoreItemBean>): ArrayList<NumBean> {

        mTotalMatchNum = backBean.size
        val dateList = java.util.ArrayList<NumBean>()
        mapUnion.clear()
        for (bean in backBean) {
            if (bean.simpleleague != null) {
                val masterLeague = bean.simpleleague

                if (masterLeague == null || mapUnion[masterLeague] == null) {
                    mapUnion[masterLeague!!] = 1
                } else {
                    mapUnion[masterLeague] = mapUnion[masterLeague]!! + 1
                }
            }
        }

        mapUnion.forEach {
            val bean = NumBean()
            bean.numberStr = "${it.key}(${it.value})"
            bean.isSelect = false
            dateList.add(bean)
        }
        return dateList
    }

    /**
     * Shows the load-failure page only when no matches have been shown yet; otherwise the last
     * list stays. Its retry button cancels the timer and makes a non-silent request for the
     * selected date.
     */
    private fun onSoketFailed() {
        if (mAllMatchData.isNullOrEmpty()) {
            mErrorView.visibility = View.VISIBLE
            mErrorView.setOnClickEventListener(object : ChannelErrorStubView.OnClickEventListener {
                override fun onRefreshListener() {
                    mViewStub?.removeCallbacks(runnable)
                    requestData(mCurrentSeeBackDate, false)
                }
            })
            val type = ChannelErrorStubView.ErrorType.LoadFail

            mErrorView.applyState(6)
            topLinearLayout?.visibility = View.GONE
            mRecyclerView?.visibility = View.GONE
        }
    }

    /**
     * Adds a calendar panel to mPopView, filled with the current date data. Picking a day hides
     * the overlay at once without animation, drops the league filter and its counts, stores the
     * first picked date, and reloads it with a dialog after cancelling the pending tick.
     */
    private fun popScoreCalendarView() {
        val p = mPopView ?: return
        val calendarView = FootballCalendarView(requireContext())
        calendarView.setOnClickListener {
            LogUtil.d(TAG, "popScoreCalendarView() onclick")
        }
        calendarView.id = popId
        calendarView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        calendarView.setAdapterItemInterface(object : AdapterItemListener {
            override fun onItemSelected(dateStr: MutableList<String>?) {
                LogUtil.d(TAG, "当前选择$dateStr")
                mPopView?.visibility = View.GONE
                //已选联赛置为空
                mSelectUnionList = null
                mUnionDataList.clear()
                mTotalMatchNum = 0
                selectResultInterface?.onSelectCleared()
                if (mCurrentSeeBackDate != dateStr!![0]) {
                    mCurrentSeeBackDate = dateStr[0]
                }
                mViewStub?.removeCallbacks(runnable)
                requestData(mCurrentSeeBackDate, false)
            }

        })

        calendarView.mExCurrentData = mExCurrentData
        calendarView.mCurrentDate = mCurrentSeeBackDate
        calendarView.mEffectDateList = mEffectDateList
        calendarView.setDateData(dateData())

        p.addView(calendarView)
    }

    /**
     * Adds the issue-number panel. A pick plays the exit animations, whose listener hides the
     * overlay at the end. It then drops the league filter, stores the first picked issue and
     * reloads with a dialog.
     */
    private fun popScoreNumView() {
        val popView = mPopView ?: return
        val numView = NumPopView(requireContext())
        numView.setOnClickListener {
            LogUtil.d(TAG, "popScoreNumView() onclick")
        }
        numView.id = popId
        numView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        numView.mCurrentNum = mCurrentSeeBackNum
        numView.setAdapterItemInterface(object : AdapterItemListener {
            override fun onItemSelected(dateStr: MutableList<String>?) {
                LogUtil.d(TAG, "当前选择$dateStr")
                mPopView?.clearAnimation()
                mPopView?.findViewById<View>(popId)?.clearAnimation()
                mPopView?.findViewById<View>(popId)?.startAnimation(mGoneAnimation)
                mPopView?.startAnimation(mGonePopAnimation)
                mSelectUnionList = null
                mUnionDataList.clear()
                selectResultInterface?.onSelectCleared()
                if (mCurrentSeeBackNum != dateStr!![0]) {
                    mCurrentSeeBackNum = dateStr[0]
                }
                mViewStub?.removeCallbacks(runnable)
                requestData(mCurrentSeeBackNum, false)
            }

        })

        numView.setDateData(numData())
        popView.addView(numView)
    }

    /**
     * Adds the league filter panel, which fills the overlay. A non-empty pick becomes the active
     * filter and is applied locally to mAllMatchData with no request; an empty pick only closes
     * the panel and keeps the earlier filter.
     */
    private fun popScoreSelectView() {
        val popView = mPopView ?: return
        val selectPanel = NumSelectPanel(requireContext())
        selectPanel.setOnClickListener {
            LogUtil.d(TAG, "popScoreSelectView() onclick")
        }
        selectPanel.id = popId
        selectPanel.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPanel.setAdapterItemInterface(object : AdapterItemListener {
            override fun onItemSelected(dateStr: MutableList<String>?) {
                LogUtil.d(TAG, "当前选择$dateStr")
                mPopView?.clearAnimation()
                mPopView?.findViewById<View>(popId)?.clearAnimation()
                mPopView?.findViewById<View>(popId)?.startAnimation(mGoneAnimation)
                mPopView?.startAnimation(mGonePopAnimation)
                selectResultInterface?.onSelectCleared()
                if (!dateStr.isNullOrEmpty()) {
                    mSelectUnionList = dateStr
                    val selectedList = selectedMatches(dateStr)
                    mAdapter?.apply {
                        setItems(selectedList)
                    }
                }
            }

        })

        selectPanel.mTotalMatchNum = mTotalMatchNum
        selectPanel.m5UnMatchList = m5UnMatchList
        selectPanel.mSelectList = mSelectUnionList
        selectPanel.setDateData(mUnionDataList)
        popView.addView(selectPanel)
    }


    /**
     * autoRefresh 为 false 时显示加载框，否则静默刷新
     */
    private fun requestData(expect: String? = null, autoRefresh: Boolean? = true, fromcache: String? = "0") {
        // The parameter autoRefresh shadows the field. Only false shows a dialog and marks the
        // request as not silent; true and null are both treated as silent. The sfcmatch and
        // bjdcmatch loaders always receive mCurrentSeeBackNum instead of expect, and an unknown
        // tag does nothing.
        LogUtil.d(TAG, "requestData() mTitleTage $mTitleTag")
        when (mTitleTag) {

            "mesport://zqscorelist?tabtype=sfcmatch" -> {
                if (autoRefresh == false) {
                    this@ScoreLabFragment.autoRefresh = false
                    activityWeak.get()?.showDialog()
                } else {
                    this@ScoreLabFragment.autoRefresh = true
                }
               viewModel.loadSfcMatches(mCurrentSeeBackNum, autoRefresh, fromcache)
            }

            "mesport://zqscorelist?tabtype=importantmatch" -> {
                if (autoRefresh == false) {
                    this@ScoreLabFragment.autoRefresh = false
                    activityWeak.get()?.showDialog()
                } else {
                    this@ScoreLabFragment.autoRefresh = true
                }
                viewModel.loadRecommendMatches(expect, autoRefresh, fromcache)
            }

            "mesport://zqscorelist?tabtype=bjdcmatch" -> {
                if (autoRefresh == false) {
                    this@ScoreLabFragment.autoRefresh = false
                    activityWeak.get()?.showDialog()
                } else {
                    this@ScoreLabFragment.autoRefresh = true
                }
                viewModel.loadBjdcMatches(mCurrentSeeBackNum, autoRefresh, fromcache)
            }

            "mesport://zqscorelist?tabtype=concernmatch" -> {
                // The followed tab needs a logged-in user. Otherwise it ends any loading state,
                // hides the list and shows the not-logged-in state, with no request and no new
                // tick.
                if (UserSession.getInstance().isLoggedIn) {
                    if (autoRefresh == false) {
                        this@ScoreLabFragment.autoRefresh = false
                        activityWeak.get()?.showDialog()
                    } else {
                        this@ScoreLabFragment.autoRefresh = true
                    }

                    // The followed list is reloaded with only the silent flag; no date or cache
                    // flag is passed.
                    viewModel.refreshMatches(autoRefresh)

                } else {
                    esunRreshLayout?.performRefreshCompleted()
                    activityWeak.get()?.dismissDialog()
                    mRecyclerView?.visibility = View.GONE
                    val type = ChannelErrorStubView.ErrorType.NotLogin
                    mErrorView.applyState(5)
                    mErrorView.visibility = View.VISIBLE
                }
            }

            "mesport://zqscorelist?tabtype=currentmatch" -> {
                if (autoRefresh == false) {
                    this@ScoreLabFragment.autoRefresh = false
                    activityWeak.get()?.showDialog()
                } else {
                    this@ScoreLabFragment.autoRefresh = true
                }
                viewModel.loadLiveMatches(expect, autoRefresh, fromcache)
            }

            "mesport://zqscorelist?tabtype=jczqmatch" -> {
                if (autoRefresh == false) {
                    this@ScoreLabFragment.autoRefresh = false
                    activityWeak.get()?.showDialog()
                } else {
                    this@ScoreLabFragment.autoRefresh = true
                }
                viewModel.loadJczqMatches(expect, autoRefresh, fromcache)
            }

            else -> {

            }
        }
    }


    /**
     * The timer's silent request for the selected date. On the issue-based tabs the issue comes
     * from mCurrentSeeBackNum inside requestData.
     */
    private fun requestDataTimer() {
        requestData(mCurrentSeeBackDate, true)
    }

    /**
     * Receives the top-bar button text: "回查" opens the period panel and "筛选" opens the league
     * filter, while null closes the overlay. Tapping the button that built the current panel again
     * refreshes that panel with the latest data and slides it in only if hidden; a different
     * button rebuilds the overlay content.
     */
    val mScoreClickInterface: TextCallback = object :
        TextCallback {
        override fun onResult(string: String?) {
            if (null == string) {
                mPopView?.visibility = View.GONE
                return
            }
            if (null == mPopView) {
                return
            }
            // Same button as last time. While the overlay is visible nothing happens; while it is
            // hidden, the existing panel found by popId is refreshed in place before the enter
            // animations.
            if (string == mPopView?.tag) {
                LogUtil.d(TAG, "string = $string" + "tag = ${mPopView?.tag}")
                if (mPopView?.visibility == View.GONE) {
                    when (string) {
                        "回查" -> {
                            when (mTitleTag) {
                                "mesport://zqscorelist?tabtype=importantmatch", "mesport://zqscorelist?tabtype=currentmatch", "mesport://zqscorelist?tabtype=jczqmatch" -> {
                                    mTotalMatchNum = 0
                                    val calendarView: FootballCalendarView? =
                                        mPopView?.findViewById<FootballCalendarView>(popId)
                                    calendarView?.apply {
                                        mCurrentDate = mCurrentSeeBackDate
                                        mExCurrentData = this@ScoreLabFragment.mExCurrentData
                                        val dateData = dateData()
                                        mEffectDateList = this@ScoreLabFragment.mEffectDateList
                                        setDateData(dateData)
                                    }

                                }

                                "mesport://zqscorelist?tabtype=bjdcmatch", "mesport://zqscorelist?tabtype=sfcmatch" -> {
                                    mTotalMatchNum = 0
                                    val numView: NumPopView? = mPopView?.findViewById<NumPopView>(popId)
                                    numView?.apply {
                                        mCurrentNum = mCurrentSeeBackNum
                                        val numData = numData()
                                        LogUtil.d(TAG, "data = $numData")
                                        setDateData(numData)
                                    }

                                }
                            }
                        }

                        "筛选" -> {

                            when (mTitleTag) {
                                "mesport://zqscorelist?tabtype=sfcmatch", "mesport://zqscorelist?tabtype=importantmatch", "mesport://zqscorelist?tabtype=bjdcmatch", "mesport://zqscorelist?tabtype=currentmatch", "mesport://zqscorelist?tabtype=jczqmatch" -> {
                                    val selectPanel: NumSelectPanel? =
                                        mPopView?.findViewById<NumSelectPanel>(popId)
                                    selectPanel?.apply {
                                        mSelectList = mSelectUnionList
                                        mTotalMatchNum = this@ScoreLabFragment.mTotalMatchNum
                                        m5UnMatchList = this@ScoreLabFragment.m5UnMatchList
                                        setDateData(mUnionDataList)
                                    }

                                }
                            }
                        }
                    }
                    mPopView?.clearAnimation()
                    mPopView?.startAnimation(mVisPopAnimation)
                    mPopView?.findViewById<View>(popId)?.let {
                        if (null != mVisAnimation) {
                            it.clearAnimation()
                            it.startAnimation(mVisAnimation)
                        }
                    }
                }
                return
            } else {
                // A different button: the overlay is emptied, then refilled with a 1 px divider
                // followed by the new panel, so findViewById(popId) always finds the current
                // panel.
                mPopView?.removeAllViews()
                mPopView?.also {
                    View(context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        setBackgroundColor(-723724)
                    }.let { dividerView ->
                        it.addView(dividerView)
                    }
                }
            }

            when (string) {
                "回查" -> {

                    when (mTitleTag) {
                        "mesport://zqscorelist?tabtype=importantmatch", "mesport://zqscorelist?tabtype=currentmatch", "mesport://zqscorelist?tabtype=jczqmatch" -> {
                            popScoreCalendarView()
                        }

                        "mesport://zqscorelist?tabtype=bjdcmatch", "mesport://zqscorelist?tabtype=sfcmatch" -> {
                            popScoreNumView()
                        }
                    }
                }

                "筛选" -> {
                    // sfcmatch has no league filter, so on that tab the overlay holds only the
                    // divider.
                    when (mTitleTag) {
                        "mesport://zqscorelist?tabtype=importantmatch", "mesport://zqscorelist?tabtype=bjdcmatch", "mesport://zqscorelist?tabtype=currentmatch", "mesport://zqscorelist?tabtype=jczqmatch" -> {
                            popScoreSelectView()
                        }

                        else -> {

                        }
                    }

                }

            }


            // The enter animations run only when the overlay was hidden; the mVisPopAnimation
            // listener makes it visible at start. The tag is stored last so the next tap can
            // compare against it.
            if (mPopView?.visibility == View.GONE) {
                mPopView?.findViewById<View>(popId)?.let {
                    if (null != mVisAnimation) {
                        it.clearAnimation()
                        it.startAnimation(mVisAnimation)
                    }
                }
                mPopView?.clearAnimation()
                mPopView?.startAnimation(mVisPopAnimation)
            }

            mPopView?.tag = string
        }
    }

    /**
     * Handles a follow or unfollow result. The followed tab reloads silently because its list
     * itself changes. Other tabs copy the new status onto every row with the same fid and redraw
     * only those rows. The shared refreshAutoFollow flag is raised in both cases.
     */
    private val followObserver = Observer<FollowBean> {
        LogUtil.d(TAG, " 关注/取消 结果 $it ")
        refreshAutoFollow = true
        try {
            if (mTitleTag == "mesport://zqscorelist?tabtype=concernmatch") {
                mViewStub?.removeCallbacks(runnable)
                requestData(autoRefresh = true)
            } else {
                mAdapter?.apply {
                    mData.forEachIndexed { index, any ->
                        any as ScoreItemBean
                        if (any.fid == it.fid) {
                            (mData[index] as ScoreItemBean).isconcern = it.status
                            notifyItemChanged(index)
                        }
                    }
                }
            }

        } catch (e: Exception) {
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun inflateView(ctx: Context): AnkoViewStub {
        // Builds an AnkoViewStub whose onInflate block creates the real hierarchy the first time
        // tryInflate runs.
        return ctx.customView<AnkoViewStub> {
            val stub = this
            mViewStub = stub
            stub.onInflate {
                // 首次展开时创建顶部栏、列表、错误页与弹层，再初始化
                val context = stub.context
                // Height 0 with top and bottom constraints makes a view fill the space between the
                // top bar and the parent's bottom. The list, the error view and the overlay all
                // use this, and they are added in that order, so the overlay draws above the error
                // view, which draws above the list.
                fun belowTop() = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    topToBottom = topId
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                val parent = ConstraintLayout(context)
                mParentScore = parent
                topLinearLayout = LinearLayout(context).apply {
                    id = topId
                    orientation = LinearLayout.VERTICAL
                    // shown by the followed tab while it lists matches: "清空" asks, then unfollows them all
                    visibility = View.GONE
                    addView(TextView(context).apply {
                        text = "清空"
                        setTextColor(0xFFFFAA00.toInt())
                        setBackgroundResource(R.drawable.ffaa00_rectangle_dp12)
                        ViewClickHelper.setOnClickThrottle1500ms(this, ClearConcernClickListener(this, this@ScoreLabFragment))
                    })
                }
                parent.addView(
                    topLinearLayout,
                    ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                )
                mRecyclerView = LoadMoreListView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                }
                esunRreshLayout = EsunRefreshLayout(context).apply {
                    addView(
                        mRecyclerView,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                }
                parent.addView(esunRreshLayout, belowTop())
                mErrorView = ChannelErrorStubView(context).apply {
                    visibility = View.GONE
                }
                parent.addView(mErrorView, belowTop())
                mPopView = FrameLayout(context).apply {
                    visibility = View.GONE
                }
                parent.addView(mPopView, belowTop())
                parent.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // initView must run after every view field above is assigned, because it creates
                // the adapter, sets up pull-to-refresh and subscribes the observers that use
                // mErrorView.
                initView()
                // the stub adds the returned view itself
                parent
            }
        }
    }

    /**
     * Loads the four animations, sets up pull-to-refresh and the adapter, then subscribes the
     * tab's data. The overlay's enter animation shows the overlay on start. The exit animation
     * keeps the overlay visible while it plays and hides it only at the end.
     */
    fun initView() {
        val ctx = context ?: return

        mVisAnimation = AnimationUtils.loadAnimation(ctx, R.anim.score_dialog_visable)
        mGoneAnimation = AnimationUtils.loadAnimation(ctx, R.anim.score_dialog_gone)

        mVisPopAnimation = AnimationUtils.loadAnimation(ctx, R.anim.score_pop_visiable)
        mVisPopAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mPopView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                mPopView?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        mGonePopAnimation = AnimationUtils.loadAnimation(ctx, R.anim.score_pop_gone)
        mGonePopAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mPopView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                mPopView?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })


        esunRreshLayout?.run {
            // Pull-to-refresh posts the same runnable as the timer, so it makes a silent request,
            // or just ends the spinner when canAutoRefresh is false.
            onRefresh {
                mViewStub?.removeCallbacks(runnable)
                mViewStub?.post(runnable)
            }

            mRecyclerView?.run {
                mAdapter = ScoreAdapter(context).apply {
                    pageTag = mTitleTag ?: ""
                    followInterface = object : ScoreItemView.FollowInterface {
                        // The index is checked against the adapter data before use. isconcern "0"
                        // follows the match, "1" unfollows it, and any other value does nothing;
                        // the result comes back through followObserver.
                        override fun onFollowClick(location: Int) {
                            LogUtil.d(TAG, "关注/取消{$location}")
                            if (location >= mData.size) return
                            val bean = FollowMatchRequestBean().also {
                                it.gametype = "zq"
                                it.gameid = (mData[location] as ScoreItemBean).fid
                                it.matchtime = (mData[location] as ScoreItemBean).matchtime
                            }
                            val isconcern = (mData[location] as ScoreItemBean).isconcern
                            when (isconcern) {
                                "0" -> {
                                    viewModel.followMatch(bean)
                                }

                                "1" -> {
                                    viewModel.unfollowMatch(bean)
                                }

                            }
                        }

                    }
                }
                adapter = mAdapter

            }
            // Subscribed last, so the adapter already exists when the first cached value is
            // delivered.
            subUi()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity, or this cast throws.
        activityWeak = WeakReference(activity as BaseActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns only the stub; its content is built in onViewCreated through tryInflate.
        return inflateView(inflater.context)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(this::class.java.simpleName, "onDestroy() enter ${this@ScoreLabFragment.id} ,$tag")
        // Cancels the pending tick and any open dialog, so no request starts after the fragment is
        // gone.
        mViewStub?.removeCallbacks(runnable)
        activityWeak.get()?.dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause() enter $tag")
        // Polling stops while the fragment is not resumed; onResume starts it again.
        mViewStub?.removeCallbacks(runnable)
    }
    
    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume() enter $tag")

        // The first resume loads with a dialog and fromcache "1". Later resumes poll at once if no
        // tick was in flight or no frequency is known; otherwise they wait a full interval, for
        // example 30 s when frequency is 30.
        if (!isFirstLoad) {
            mViewStub?.removeCallbacks(runnable)
            if (!isLoading || frequency <= 0) {
                mViewStub?.post(runnable)
            } else {
                mViewStub?.postDelayed(runnable, frequency * 1000)
            }
        } else {
            requestData(mCurrentSeeBackDate, false, "1")
        }
    }

    override fun onTabClick() {
        // Only after inflation, since the refresh layout exists only then. The located position is
        // reset so the next response searches for the local match again.
        if (mViewStub?.infalted == true) {
            locatioPostion = -1
            esunRreshLayout?.doRefresh(true)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Inflates the stub once. This triggers onInflate, which builds the views and subscribes
        // the observers.
        if (mViewStub?.infalted == false) {
            mViewStub?.tryInflate()
        }
    }

    /**
     * Implemented by the host that shows this tab's filter state and can switch tabs.
     */
    interface SelectResultListener {
        fun onSelectCleared()
        fun onJumpToTab(tabType: String)
    }

    /**
     * Shared by all instances. topId anchors every view below the top bar, and popId identifies
     * whichever panel mPopView currently holds. refreshAutoFollow is set by followObserver and not
     * read here.
     */
    companion object {
        var refreshAutoFollow = false
        val topId = ViewCompat.generateViewId()
        val popId = View.generateViewId()
    }
}
