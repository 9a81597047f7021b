/*
 * Shows a basketball score list for the jclq, concern or all-match tab, chosen by comparing
 * mTitleTag with fixed tab strings. requestData sends each fetch to a ScoreBasketViewModel loader,
 * and the LiveData observers set up by subUi render the result, switch between the list and
 * mErrorView, and repost runnable on mViewStub after the response's frequency in seconds. A popup
 * in mPopView holds either a look-back calendar, whose pick refetches for that date, or a league
 * filter applied locally to mAllMatchData. subUi needs the view lifecycle, mErrorView must be set
 * before results arrive, and onPause cancels polling that onResume restarts.
 */
package com.renrorio.mainact.home.basketball

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.basketball.adapter.BasketScoreAdapter
import com.renrorio.mainact.home.basketball.data.BasketMatchBean
import com.renrorio.mainact.home.basketball.data.BasketRepository
import com.renrorio.mainact.home.basketball.viewmodel.ScoreBasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.ScoreBasketViewModelFactory
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.model.response.CalendarDayBean
import com.renrorio.mainact.home.football.model.response.NumBean
import com.renrorio.mainact.home.football.view.AdapterItemListener
import com.renrorio.mainact.home.football.view.FootballCalendarView
import com.renrorio.mainact.home.football.view.NumSelectPanel
import com.renrorio.mainact.home.fragment.subfragment.TextCallback
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.net.util.DateStringUtil
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Also reacts to tab clicks through TabClickListener: a repeat tap on the inflated tab re-runs the
 * refresh and allows one more scroll to the response's localid match.
 */
class ScoreBasketFragment : BaseFragment(), TabClickListener {
    val TAG = ScoreBasketFragment::class.java.simpleName
    /**
     * Gate checked by runnable before polling; every result observer sets it back to true once a
     * response has been shown.
     */
    private var bCanRefresh = true
    /**
     * Unfiltered match list from the last non-empty all or jclq response. League filtering always
     * selects from this list rather than from the adapter, so choosing a new filter never narrows
     * an already filtered list.
     */
    private val mAllMatchData = mutableListOf<BasketMatchBean>()
    /**
     * Taken from the application; in this class it is used only to unregister mLoginReceiver in
     * onDestroy.
     */
    val mLocalBroadcastManager: LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()
    /**
     * Look-back date picked in the calendar panel and passed as expect by runnable and by the
     * first onResume request; it stays null until a date is picked, so those requests then pass a
     * null expect.
     */
    private var mCurrentSeeBackDate: String? = null
    /**
     * curr_expect from the latest all or jclq response, handed to the calendar panel each time it
     * is built or reopened.
     */
    private var mExCurrentData: String? = null
    var mAdapter: BasketScoreAdapter? = null
    var topLinearLayout: LinearLayout? = null
    var mRecyclerView: LoadMoreListView? = null
    //是否第一次加载
    private var isFirstLoad: Boolean = true
    /**
     * Polling interval in seconds taken from the response's frequency field; it stays -1 until a
     * positive value arrives, and onResume waits a full interval only when this is above zero.
     */
    private var frequency = -1L

    /**
     * Polling step posted on mViewStub. It fetches the current look-back date only when both
     * canAutoRefresh and bCanRefresh allow it, otherwise it just ends the pull-to-refresh
     * animation. Every post in this class is preceded by removeCallbacks, so at most one copy
     * waits in the queue.
     */
    internal val runnable = Runnable {
        LogUtil.d(TAG, "执行刷新 " + mTitleTag + " ," + bCanRefresh + "," + canAutoRefresh)
        when {
            canAutoRefresh && bCanRefresh -> {
                // Marks that polling has started, so a later onResume waits one interval instead
                // of fetching at once.
                isLoading = true
                requestData(mCurrentSeeBackDate)
            }
            else -> esunRreshLayout?.performRefreshCompleted()
        }
    }
    private var isLoading = false
    /**
     * Days shown in the look-back calendar: the sorted expect_list, or every day from its first to
     * its last entry when the list skips days.
     */
    private val mDateDataList = ArrayList<String>()
    /**
     * League entries for the filter panel, rebuilt by selectData from each non-empty all or jclq
     * response.
     */
    private val mUnionDataList = ArrayList<NumBean>()
    /**
     * Dates from expect_list, given to the calendar panel as mEffectDateList.
     */
    private var mEffectDateList = ArrayList<String>()
    /**
     * Scratch map of league name to match count, cleared and refilled by each selectData call.
     */
    private val mapUnion = HashMap<String, Int>()
    /**
     * Count of matches behind the filter entries, including matches with no league; set by
     * selectData and zeroed when a date is picked or the calendar is reopened.
     */
    private var mTotalMatchNum = 0
    /**
     * Receives selection changes and the jump request from the empty follow prompt.
     */
    var selectResultInterface: ScoreSelectResultListener? = null
    //筛选到的联赛列表
    private var mSelectUnionList: List<String>? = null

    var esunRreshLayout: EsunRefreshLayout? = null

    /**
     * Created lazily through a factory wrapping BasketRepository.getInstance, so the first
     * observer registration or request builds it.
     */
    internal val viewModel: ScoreBasketViewModel by viewModels {
        ScoreBasketViewModelFactory(BasketRepository.getInstance(getEsunNetClient()))
    }
    //当前所在的位置，用于滚动定位
    var locatioPostion: Int? = -1
    //标题信息
    var mTitleTag: String? = null
    /**
     * Inserted unchanged into the follow prompt text in showNoConcen.
     */
    var mTabTitleGo = ""
    /**
     * Setting true drops any pending poll and posts one to run at once; setting false only drops
     * it. Both do nothing until mViewStub exists.
     */
    var canAutoRefresh = true
        set(value) {
            field = value
            LogUtil.d(ScoreBasketFragment::class.java.simpleName, "set canAutoRefresh() $value")
            if (canAutoRefresh) {
                mViewStub?.let {
                    it.removeCallbacks(runnable)
                    mViewStub?.post(runnable)
                }
            } else {
                mViewStub?.removeCallbacks(runnable)
            }
        }
        get() {
            return field
        }
    /**
     * Every result observer, the logged-out request path and the login receiver use this without a
     * check, so it must be assigned before any of them run.
     */
    lateinit var mErrorView: ChannelErrorStubView
    //关注状态变化后记录下来，供关注列表页面刷新使用
    companion object {
        /**
         * Set true whenever a follow or unfollow result arrives. It lives in the companion, so it
         * is shared by every instance, and nothing in this class resets it.
         */
        var refreshAutoFollow = false
        /**
         * Ids generated once when the companion initializes. popId is given to whichever panel
         * sits in mPopView, so findViewById(popId) reaches the calendar panel and the filter panel
         * alike.
         */
        val topId = ViewCompat.generateViewId()
        val popId = View.generateViewId()
        //拼接两个不同颜色的文字
        private fun buildSpan(head: String?, tail: String): SpannableStringBuilder {
            // Joins head and tail into one string with each part in its own fixed color; a null
            // head yields only the colored tail. Example: a 3-char head and 5-char tail get spans
            // over [0,3) and [3,8).
            val builder = SpannableStringBuilder()
            var length = builder.length
            when (head == null) {
                true -> {
                }
                else -> {
                    builder.append(head)
                    builder.setSpan(ForegroundColorSpan(-0x5f5754), length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // Re-reading the length makes the tail span start right after the head, or at 0 when
            // head was null.
            length = builder.length
            builder.append(tail)
            builder.setSpan(ForegroundColorSpan(-0x5600), length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }
    }

    /**
     * Registers the observer for the current tab plus the follow-result observer. Both use
     * viewLifecycleOwner, so this must run after the view exists, and each call adds further
     * observers.
     */
    fun subUi() {
        when (mTitleTag) {
            "mesport://lqscorelist?tabtype=jclqnmatch" -> subcribeJcDataUi()
            "mesport://lqscorelist?tabtype=concernmatch" -> subcribeConcenUi()
            "mesport://lqscorelist?tabtype=allnmatch" -> subcribeAllDataUi()
        }
        // Any follow or unfollow result flags refreshAutoFollow and then updates the visible list
        // for the current tab.
        viewModel.followResult.observe(viewLifecycleOwner, Observer { bean ->
            LogUtil.d(TAG, " 关注/取消 结果 $bean ")
            refreshAutoFollow = true
            // Exceptions here are swallowed, so a failed cast or missing adapter data leaves the
            // list unchanged.
            try {
                //关注页面内部，调用接口重新拉取
                if (mTitleTag == "mesport://lqscorelist?tabtype=concernmatch") {
                    // In the concern tab a follow change alters which rows exist, so the pending
                    // poll is dropped and the list is fetched again.
                    mViewStub?.removeCallbacks(runnable)
                    requestData()
                } else {
                    //其他列表，本地更新关注状态即可
                    mAdapter?.mData?.let {
                        // Other tabs patch isconcern in place; the loop does not stop at the first
                        // hit, so every row with the same fid is updated and redrawn.
                        for ((position, mTopBean) in it.withIndex()) {
                            if ((mTopBean as BasketMatchBean).fid == bean.fid) {
                                mAdapter?.mData!![position].isconcern = bean.status
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        })
    }

    /**
     * Renders all-match responses: it ends the loading UI, reschedules polling, rebuilds calendar
     * days and filter entries, then shows the full list or the filtered subset, or the empty
     * state.
     */
    private fun subcribeAllDataUi() {
        viewModel.allMatches.observe(viewLifecycleOwner, Observer {
            //消除所有加载中
            (activity as? BaseActivity)?.dismissDialog()
            esunRreshLayout?.performRefreshCompleted()
            // Lets the next runnable turn poll again now that this response is handled.
            bCanRefresh = true
            //提示无数据，
            if (it == null) {
                // A null response shows the empty state and hides the list; calendar and filter
                // data keep their old values.
                mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView.setErrorTextView("暂无赛事")
                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
            } else {
                //开始处理数据
                try {
                    // frequency is a string of seconds: "30" gives 30 and the next poll is posted
                    // 30000 ms later. A non-numeric value is only logged, and zero or a negative
                    // value leaves the existing schedule as it is.
                    val time: Long? = it.frequency?.let { java.lang.Long.parseLong(it) }
                    if (time != null && time > 0) {
                        this.frequency = time
                        // Removing first keeps a single pending poll even when responses come in
                        // faster than the interval.
                        mViewStub?.removeCallbacks(runnable)
                        mViewStub?.postDelayed(runnable, (frequency * 1000))
                    }
                } catch (e: NumberFormatException) {
                    LogUtil.e(TAG, "刷新频率字段非数字")
                }
                //当前日期
                mExCurrentData = it.curr_expect
                //首先根据期数,添加日期组件获取选中的日期
                if (it.expect_list != null && it.expect_list!!.isNotEmpty()) {
                    // Calendar days are rebuilt only when expect_list is non-empty; an empty or
                    // missing list keeps the previous days.
                    mDateDataList.clear()
                    // For strings in the yyyy-MM-dd form parsed below, text order is date order,
                    // so the last element is the latest day and the first the earliest.
                    var tempData = it.expect_list!!.sortedBy { it }
                    // Appended to, not cleared, so dates from earlier responses stay in the list.
                    mEffectDateList.addAll(tempData)
                    var posOne = tempData[tempData.size - 1]
                    var posTwo = tempData[0]
                    //两者之间相差天数
                    var timeSpace = 0
                    if (!TextUtils.isEmpty(posOne) && !TextUtils.isEmpty(posTwo)) {
                        val format = SimpleDateFormat("yyyy-MM-dd")
                        try {
                            val parse1 = format.parse(posOne)
                            val parse2 = format.parse(posTwo)
                            // Whole days between the earliest and latest entries, by integer
                            // division of the millisecond gap. If either string fails to parse,
                            // timeSpace stays 0 and the sorted list is used as received.
                            timeSpace = ((parse1!!.time - parse2!!.time) / (1000 * 3600 * 24)).toInt()

                        } catch (e: Exception) {
                        }

                    }
                    //如果小于本来长度，重新补齐
                    if (timeSpace + 1 > tempData.size) {
                        // Example: earliest and latest entries six days apart with only three
                        // entries give timeSpace 6; 6 + 1 > 3, so seven consecutive days from the
                        // earliest are generated with getDateAfter.
                        var tempDataList = mutableListOf<String>()
                        for (i in 0 until timeSpace + 1) {
                            tempDataList.add(getDateAfter(tempData[0], i)!!)
                        }
                        mDateDataList.addAll(tempDataList)
                    } else {
                        // The list already holds one entry per day, so it is used as sorted.
                        mDateDataList.addAll(tempData)
                    }
                }
                // An empty matchlist still updates the calendar data above but shows the empty
                // state.
                if (it.matchlist == null || it.matchlist!!.isEmpty()) {
                    mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                    mErrorView.visibility = View.VISIBLE
                    mErrorView.setErrorTextView("暂无赛事")
                    mRecyclerView?.visibility = View.GONE
                } else {
                    mErrorView.visibility = View.GONE
                    mRecyclerView?.visibility = View.VISIBLE
                    // Both caches are replaced before filtering, so the filter result and the
                    // panel counts come from this response only.
                    mAllMatchData.clear()
                    mUnionDataList.clear()
                    mUnionDataList.addAll(selectData(it.matchlist!!))
                    mAllMatchData.addAll(it.matchlist!!)
                    // A null mSelectUnionList means no league filter is active and the whole list
                    // is shown.
                    when (mSelectUnionList == null) {
                        true -> {
                            mAdapter?.setItems(it.matchlist)

                            LogUtil.d(TAG,"全部 locatioPostion = $locatioPostion")
                            // locatioPostion is -1 until the list has been scrolled to the localid
                            // match. With i = 3 it scrolls to 3 and then pins row 4 to the top;
                            // with i = 0 it pins row 0.
                            if (locatioPostion==-1) {
                                for (i in 0..(it.matchlist!!.size - 1)) {
                                    if (it.localid == it.matchlist!![i].fid) {
                                        LogUtil.d(TAG,"subcribeAllDataUi  i =$i ,locatioPostion = ${locatioPostion.toString()} ")
                                        mRecyclerView?.let {
                                            it.scrollToPosition(i)
                                            if (i > 0) {
                                                (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(i + 1, 0)
                                            } else {
                                                (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                                            }
                                        }
                                        // Storing the index stops later polls from scrolling again
                                        // until onTabClick sets it back to -1.
                                        locatioPostion = i
                                        break
                                    }
                                }
                            }

                        }
                        false -> {
                            // Rebuilds the subset from mAllMatchData. Each filter entry has the
                            // "name(count)" form made by selectData; the text before "(" is
                            // compared with simpleleague, and matches are grouped in the order of
                            // the filter entries.
                            var tempSelect = mutableListOf<BasketMatchBean>()
                            mSelectUnionList?.let {
                                for (select in it) {
                                    var left = select.indexOf("(")
                                    var title = select.substring(0, left)
                                    for (selectMatch in mAllMatchData) {
                                        if (selectMatch.simpleleague == title) {
                                            tempSelect.add(selectMatch)
                                        }
                                    }
                                }
                            }
                            // A filter that matches nothing in the new data shows the empty state
                            // instead of an empty list.
                            if (tempSelect.size == 0) {
                                mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                                mErrorView.setErrorTextView("暂无赛事")
                                mErrorView.visibility = View.VISIBLE
                                mRecyclerView?.visibility = View.GONE
                            } else {
                                mErrorView.visibility = View.GONE
                                mRecyclerView?.visibility = View.VISIBLE
                                mAdapter?.setItems(tempSelect)
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Renders followed matches. A null or empty result shows the follow prompt, and unlike the
     * other tabs it builds no calendar days or filter entries.
     */
    private fun subcribeConcenUi() {
        viewModel.concernMatches.observe(viewLifecycleOwner, Observer {
            (activity as? BaseActivity)?.dismissDialog()
            esunRreshLayout?.performRefreshCompleted()
            bCanRefresh = true
            //开始处理数据
            try {
                // The parsed Long is turned back into a string and parsed again; the outcome
                // matches the other tabs, with a non-numeric field only logged.
                val l = it?.frequency?.let { java.lang.Long.parseLong(it) }
                l?.let {
                    val time: Long = java.lang.Long.parseLong(it.toString())
                    if (time > 0) {
                        this.frequency = java.lang.Long.parseLong(it.toString())
                        mViewStub?.removeCallbacks(runnable)
                        mViewStub?.postDelayed(runnable, (frequency * 1000))
                    }
                }
            } catch (e: NumberFormatException) {
                LogUtil.e(TAG, "刷新频率字段非数字")
            }
            //关注列表为空，提示去关注
            if (it == null) {
                showNoConcen()
            } else {
                // A missing and an empty matchlist both lead to the follow prompt.
                when (it.matchlist == null || it.matchlist!!.isEmpty()) {
                    true -> {
                        showNoConcen()
                    }
                    false -> {
                        mErrorView.visibility = View.GONE
                        // The header row is shown again because showNoConcen and the logged-out
                        // paths hide it.
                        topLinearLayout?.visibility = View.VISIBLE
                        mRecyclerView?.visibility = View.VISIBLE
                        mAdapter?.setItems(it.matchlist)
                        LogUtil.d(TAG,"关注 locatioPostion = $locatioPostion")
                        // Same one-time scroll to the localid match as the all-match tab, searched
                        // in the shown matchlist.
                        if (locatioPostion == -1) {
                            for (i in 0..(it.matchlist!!.size - 1)) {

                                if (it.localid == it.matchlist!![i].fid) {
                                    LogUtil.d(TAG,"scrooll  i =$i ,locatioPostion = ${locatioPostion.toString()} ")
                                    mRecyclerView?.let {
                                        it.scrollToPosition(i)
                                        if (i > 0) {
                                            (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(i + 1, 0)
                                        } else {
                                            (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                                        }
                                    }
                                    locatioPostion = i
                                    break
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Renders jclq responses like the all-match tab, except that the scroll to the localid match
     * is only tried when a league filter is active and leaves at least one match.
     */
    private fun subcribeJcDataUi() {
        viewModel.jclqMatches.observe(viewLifecycleOwner, Observer {
            (activity as? BaseActivity)?.dismissDialog()
            esunRreshLayout?.performRefreshCompleted()
            bCanRefresh = true
            //提示无数据，
            if (it == null) {
                mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                mErrorView.setErrorTextView("暂无赛事")
                mErrorView.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
            } else {
                //开始处理数据
                try {
                    // Same polling rule as the all-match tab: a positive seconds value reschedules
                    // runnable.
                    val time: Long? = it.frequency?.let { java.lang.Long.parseLong(it) }
                    if (time != null && time > 0) {
                        this.frequency = time
                        mViewStub?.removeCallbacks(runnable)
                        mViewStub?.postDelayed(runnable, (frequency * 1000))
                    }
                } catch (e: NumberFormatException) {
                    LogUtil.e(TAG, "刷新频率字段非数字")
                }
                //当前日期
                mExCurrentData = it?.curr_expect
                //首先根据期数,添加日期组件获取选中的日期
                if (it?.expect_list != null && it?.expect_list!!.isNotEmpty()) {
                    // Calendar days are rebuilt from expect_list exactly as in the all-match tab.
                    mDateDataList.clear()
                    var tempData = it?.expect_list!!.sortedBy { it }
                    mEffectDateList.addAll(tempData)
                    var posOne = tempData[tempData.size - 1]
                    var posTwo = tempData[0]
                    //两者之间相差天数
                    var timeSpace = 0
                    if (!TextUtils.isEmpty(posOne) && !TextUtils.isEmpty(posTwo)) {
                        val format = SimpleDateFormat("yyyy-MM-dd")
                        try {
                            val parse1 = format.parse(posOne)
                            val parse2 = format.parse(posTwo)
                            timeSpace = ((parse1!!.time - parse2!!.time) / (1000 * 3600 * 24)).toInt()

                        } catch (e: Exception) {
                        }

                    }
                    //如果小于本来长度，重新补齐
                    if (timeSpace + 1 > tempData.size) {
                        var tempDataList = mutableListOf<String>()
                        for (i in 0 until timeSpace + 1) {
                            tempDataList.add(getDateAfter(tempData[0], i)!!)
                        }
                        mDateDataList.addAll(tempDataList)
                    } else {
                        mDateDataList.addAll(tempData)
                    }
                }
                // An empty matchlist shows the empty state while keeping the calendar data set
                // above.
                if (it?.matchlist == null || it?.matchlist!!.isEmpty()) {
                    mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                    mErrorView.setErrorTextView("暂无赛事")
                    mErrorView.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                } else {
                    mErrorView.visibility = View.GONE
                    mRecyclerView?.visibility = View.VISIBLE
                    mUnionDataList.clear()
                    mAllMatchData.clear()
                    mUnionDataList.addAll(selectData(it.matchlist!!))
                    mAllMatchData.addAll(it.matchlist!!)
                    // With no filter the full list is set here and again by the final step of this
                    // observer.
                    when (mSelectUnionList == null) {
                        true -> {
                            mAdapter?.setItems(it.matchlist)
                        }
                        false -> {
                            var tempSelect = mutableListOf<BasketMatchBean>()
                            mSelectUnionList?.let {
                                for (select in it) {
                                    var left = select.indexOf("(")
                                    var title = select.substring(0, left)
                                    for (selectMatch in mAllMatchData) {
                                        if (selectMatch.simpleleague == title) {
                                            tempSelect.add(selectMatch)
                                        }
                                    }
                                }
                            }
                            if (tempSelect.size == 0) {
                                mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                                mErrorView.setErrorTextView("暂无赛事")
                                mErrorView.visibility = View.VISIBLE
                                mRecyclerView?.visibility = View.GONE
                            } else {
                                mErrorView.visibility = View.GONE
                                mRecyclerView?.visibility = View.VISIBLE
                                mAdapter?.setItems(tempSelect)

                                LogUtil.d(TAG," locatioPostion = $locatioPostion")
                                // The index is searched in the full matchlist, not in tempSelect.
                                if (locatioPostion == -1) {
                                    for (i in 0..(it.matchlist!!.size - 1)) {
                                        if (it.localid == it.matchlist!![i].fid) {
                                            LogUtil.d(TAG,"subcribeJcDataUi  i =$i ,locatioPostion = ${locatioPostion.toString()} ")
                                            mRecyclerView?.let {
                                                it.scrollToPosition(i)
                                                if (i > 0) {
                                                    (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(i + 1, 0)
                                                } else {
                                                    (mRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                                                }
                                            }
                                            locatioPostion = i
                                            break
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // Runs only without a league filter, so a filtered list set earlier stays; it sets the
            // full matchlist, or null.
            if (mSelectUnionList == null) {
                mAdapter?.setItems(it?.matchlist)
            }
        })
    }

    /**
     * use_cache is passed through unchanged; requestData supplies "0" by default and "1" on the
     * first onResume.
     */
    private fun updateAllData(expect: String?, use_cache: String?) {
        LogUtil.d(TAG, "updateAllData() enter expect = $expect,use_cache = $use_cache")
        viewModel.loadAllMatches(expect, use_cache)
    }

    /**
     * Shows the empty state with a two-color prompt whose action asks selectResultInterface to
     * jump to the jclq tab; the header and list stay hidden until data arrives.
     */
    private fun showNoConcen() {
        mErrorView.visibility = View.VISIBLE
        mErrorView.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
        // The leading newline puts the tail on its own line under the head text.
        val mGoStr = "\n去关注" + mTabTitleGo + "篮球比赛>"
        mErrorView.setErrorSpan(buildSpan("您还没有关注任何比赛", mGoStr)) {
            selectResultInterface?.onJumpToTab("mesport://lqscorelist?tabtype=jclqnmatch")
        }
        topLinearLayout?.visibility = View.GONE
        mRecyclerView?.visibility = View.GONE

    }

    /**
     * 更新关注数据
     */
    private fun updateConcenData() {
        LogUtil.d(TAG, "updateConcenData() enter")
        // Takes no date or cache argument, so look-back dates and the cache flag have no effect on
        // this tab.
        viewModel.refreshMatches()
    }

    /**
     * Same pass-through as updateAllData, for the jclq loader.
     */
    private fun updateJcData(expect: String?, use_cache: String?) {
        LogUtil.d(TAG, "updateJcData() enter expect = $expect,use_cache = $use_cache")
        viewModel.loadJclqMatches(expect, use_cache)
    }

    /**
     * Routes a fetch to the current tab's loader: expect is the look-back date and fromcache is
     * passed on as use_cache. An mTitleTag matching none of the three tabs sends nothing.
     */
    internal fun requestData(expect: String? = null, autoRefresh: Boolean? = true, fromcache: String? = "0") {
        when (mTitleTag) {
            "mesport://lqscorelist?tabtype=jclqnmatch" -> {
                updateJcData(expect, fromcache)
            }
            "mesport://lqscorelist?tabtype=concernmatch" -> {
                // A logged-out user gets no request: loading UI ends, and the error view is shown
                // in whatever state it already holds.
                if (UserSession.instance.isLoggedIn) {
                    updateConcenData()
                } else {
                    esunRreshLayout?.performRefreshCompleted()
                    (activity as? BaseActivity)?.dismissDialog()
                    mErrorView.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                    topLinearLayout?.visibility = View.GONE
                }
            }
            "mesport://lqscorelist?tabtype=allnmatch" -> {
                updateAllData(expect, fromcache)
            }
            else -> {
            }
        }
    }

    /**
     * Reacts to a text from callers: null hides the panel; text equal to the panel's tag reopens
     * the built panel with fresh data; any other text rebuilds it. The tag holds "回查" for the
     * calendar panel or "筛选" for the filter panel.
     */
    val mScoreClickInterface = object : TextCallback {
        override fun onResult(string: String?) {
            LogUtil.d(TAG, "sting = $string")
            when (string == null) {
                true -> // 为null时隐藏弹出面板
                    mPopView?.visibility = View.GONE
                else -> {
                    mPopView?.let {
                        when (string == it.tag) {
                            true -> {
                                LogUtil.d(TAG, "string = $string" + "tag = ${it.tag}")
                                // Reopens only when hidden; a second identical call while the
                                // panel is visible changes nothing.
                                if (it.visibility == View.GONE) {
                                    if (string == "回查") {
                                        // Reopening the calendar zeroes the match count; the next
                                        // response with matches sets it again through selectData.
                                        mTotalMatchNum = 0
                                        // The calendar is refilled from current state, since dates
                                        // or the look-back date may have changed since it was
                                        // built.
                                        mPopView?.findViewById<FootballCalendarView>(popId)?.let {
                                            it.mCurrentDate = mCurrentSeeBackDate
                                            it.mExCurrentData = mExCurrentData
                                            var dateData = dateData()
                                            it.mEffectDateList = mEffectDateList
                                            it.setDateData(dateData)
                                        }
                                    } else if (string == "筛选") {
                                        // The filter panel gets the current selection, the match
                                        // count and the league entries from the latest response.
                                        mPopView?.findViewById<NumSelectPanel>(popId)?.let {
                                            it.mSelectList = mSelectUnionList
                                            it.mTotalMatchNum = mTotalMatchNum
                                            it.setDateData(mUnionDataList)
                                        }
                                    }
                                    // Container and panel animate in together; the container's
                                    // listener makes it VISIBLE when the animation starts.
                                    mPopView?.let {
                                        it.clearAnimation()
                                        it.startAnimation(mVisPopAnimation)
                                        it.findViewById<View>(popId)?.let { visView ->
                                            mVisAnimation?.let { visAnima ->
                                                visView.clearAnimation()
                                                visView.startAnimation(visAnima)
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Rebuild path: the old panel is dropped, then a 1-pixel divider
                                // in a fixed color is added before the new panel.
                                it.removeAllViews()
                                //添加一个view线条
                                var lineView = View(context)
                                lineView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                                lineView.setBackgroundColor(0xfff4f4f4.toInt())
                                it.addView(lineView)
                                //添加显示的view
                                if (string == "回查") {
                                    popScoreCalendarView()
                                } else if (string == "筛选") {
                                    popScoreSelectView()
                                }
                                // Animates in only when hidden; if the other panel was visible,
                                // the new one replaces it without animation.
                                if (it.visibility == View.GONE) {
                                    it.findViewById<View>(popId)?.let {
                                        mVisAnimation?.let { visAnima ->

                                            it.clearAnimation()
                                            it.startAnimation(visAnima)
                                        }
                                    }
                                    mPopView?.let {
                                        it.clearAnimation()
                                        it.startAnimation(mVisPopAnimation)
                                    }
                                }
                                // Recording the text means the next identical call takes the
                                // reopen path above.
                                it.setTag(string)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns mDateDataList into selectable calendar cells, then, when there are at least two cells,
     * prepends non-selectable days back to Monday. Example: a first day of 周三 gets two cells, and
     * since each is inserted at index 0 the order becomes day-2, day-1, first day.
     */
    private fun dateData(): ArrayList<CalendarDayBean> {
        //封装赛程日期的数据成bean，接口中的数据直接用于展示相关联数据，利用list间接封装接口类中相关的值
        val tempDate = ArrayList<CalendarDayBean>()
        LogUtil.d(TAG, "dateData() $mDateDataList")
        if (mDateDataList.size > 0) {
            for (i in 0 until mDateDataList.size) {
                val calendarData = CalendarDayBean()
                calendarData.sourceDate = mDateDataList[i]
                val time = mDateDataList[i]
                // dayData is the third part returned by DateStringUtil.splitDate for each entry.
                val timeArr = DateStringUtil.splitDate(time)
                //日期
                calendarData.dayData = timeArr!![2]
                calendarData.daySen = getWeekOfDate(mDateDataList[i])
                //默认未选中
                calendarData.isSelect = false
                //默认可点击
                calendarData.canClickable = true
                tempDate.add(calendarData)
            }
        }

        LogUtil.d(TAG, "dateData() $tempDate")
        //将返回的赛程日期往前补全到周一
        if (tempDate.size > 1) {
            // daySen comes from the default-locale short weekday format, so padding only happens
            // when that yields these names; 周一 needs none, and any other value leaves the list
            // unpadded.
            when (tempDate[0].daySen) {
                "周一" -> {
                }
                "周二" -> {
                    //补充一天
                    val time = tempDate[0].sourceDate!!
                    // Tuesday start: one earlier day, getDateBefore(time, 1).
                    for (i in 0 until 1) {
                        val tempTime = i + 1
                        val calendarData = CalendarDayBean()
                        calendarData.sourceDate = getDateBefore(time, tempTime)
                        //默认未选中
                        calendarData.isSelect = false
                        //默认不可点击
                        calendarData.canClickable = false
                        val sourceDate = calendarData.sourceDate!!
                        val timeArr = DateStringUtil.splitDate(sourceDate)
                        //日期
                        calendarData.dayData = timeArr!![2]
                        calendarData.daySen = getWeekOfDate(calendarData.sourceDate!!)
                        tempDate.add(0, calendarData)

                    }
                }
                "周日" -> {
                    //补充六天
                    val time = tempDate[0].sourceDate!!
                    // Sunday counts as the last day of the week here, so six earlier days are
                    // needed to reach Monday.
                    for (i in 0 until 6) {
                        val tempTime = i + 1
                        val calendarData = CalendarDayBean()
                        calendarData.sourceDate = getDateBefore(time, tempTime)
                        // 默认未选中
                        calendarData.isSelect = false
                        //默认不可点击
                        calendarData.canClickable = false
                        val sourceDate = calendarData.sourceDate!!
                        val timeArr = DateStringUtil.splitDate(sourceDate)
                        //日期
                        calendarData.dayData = timeArr!![2]
                        calendarData.daySen = getWeekOfDate(calendarData.sourceDate!!)
                        tempDate.add(0, calendarData)
                    }
                }
                "周三" -> {
                    //补充两天
                    val time = tempDate[0].sourceDate!!
                    // Wednesday start: two earlier days, one and two days back.
                    for (i in 0 until 2) {
                        val calendarData = CalendarDayBean()
                        val tempTime = i + 1
                        calendarData.sourceDate = getDateBefore(time, tempTime)
                        //默认未选中
                        calendarData.isSelect = false
                        //默认不可点击
                        calendarData.canClickable = false
                        val sourceDate = calendarData.sourceDate!!
                        val timeArr = DateStringUtil.splitDate(sourceDate)
                        //日期
                        calendarData.dayData = timeArr!![2]
                        calendarData.daySen = getWeekOfDate(calendarData.sourceDate!!)
                        tempDate.add(0, calendarData)
                    }
                }
                "周四" -> {
                    //补充三天
                    var calendarData: CalendarDayBean
                    val time = tempDate[0].sourceDate!!
                    // Thursday start: three earlier days.
                    for (i in 0 until 3) {
                        calendarData = CalendarDayBean()
                        val tempTime = i + 1
                        calendarData.sourceDate = getDateBefore(time, tempTime)
                        //默认未选中
                        calendarData.isSelect = false
                        //默认不可点击
                        calendarData.canClickable = false
                        val sourceDate = calendarData.sourceDate!!
                        val timeArr = DateStringUtil.splitDate(sourceDate)
                        //日期
                        calendarData.dayData = timeArr!![2]
                        calendarData.daySen = getWeekOfDate(calendarData.sourceDate!!)
                        tempDate.add(0, calendarData)
                    }
                }
                "周五" -> {
                    //补充四天
                    var calendarData: CalendarDayBean
                    val time = tempDate[0].sourceDate!!
                    // Friday start: four earlier days.
                    for (i in 0 until 4) {
                        calendarData = CalendarDayBean()
                        val tempTime = i + 1
                        calendarData.sourceDate = getDateBefore(time, tempTime)
                        //默认未选中
                        calendarData.isSelect = false
                        //默认不可点击
                        calendarData.canClickable = false
                        val sourceDate = calendarData.sourceDate!!
                        val timeArr = DateStringUtil.splitDate(sourceDate)
                        //日期
                        calendarData.dayData = timeArr!![2]
                        calendarData.daySen = getWeekOfDate(calendarData.sourceDate!!)
                        tempDate.add(0, calendarData)
                    }
                }
                "周六" -> {
                    //补充五天
                    var calendarData: CalendarDayBean
                    val time = tempDate[0].sourceDate!!
                    // Saturday start: five earlier days.
                    for (i in 0 until 5) {
                        calendarData = CalendarDayBean()
                        val tempTime = i + 1
                        calendarData.sourceDate = getDateBefore(time, tempTime)
                        //默认未选中
                        calendarData.isSelect = false
                        //默认不可点击
                        calendarData.canClickable = false
                        val sourceDate = calendarData.sourceDate!!
                        val timeArr = DateStringUtil.splitDate(sourceDate)
                        //日期
                        calendarData.dayData = timeArr!![2]
                        calendarData.daySen = getWeekOfDate(calendarData.sourceDate!!)
                        tempDate.add(0, calendarData)
                    }
                }
            }
        }
        return tempDate
    }

    /**
     * onSelectChanged is called after every calendar pick and every filter pick; onJumpToTab is
     * called from the empty follow prompt with the jclq tab string.
     */
    interface ScoreSelectResultListener {
        fun onSelectChanged()
        fun onJumpToTab(tab: String)
    }

    /**
     * Acts only after the stub has inflated; it allows one more scroll to the localid match and
     * starts a refresh through the refresh layout.
     */
    override fun onTabClick() {
        mViewStub?.let {
            if (it.infalted) {
                locatioPostion = -1
                esunRreshLayout?.doRefresh(true)
            }
        }
    }

    /**
     * Returns the AnkoViewStub built by inflateView, or null when no context is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return context?.let { inflateView(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates the stub's content if that has not happened yet, so a recreated view does not
        // inflate twice.
        if (mViewStub?.infalted == false) {
            mViewStub?.tryInflate()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume() enter ${tag.toString()}")
        // Later resumes repost polling: after a full interval when polling has already run and a
        // frequency is known, otherwise at once. Example: isLoading true and frequency 30 give a
        // 30000 ms delay.
        if (!isFirstLoad) {
            mViewStub?.removeCallbacks(runnable)
            if (isLoading && frequency > 0) {
                mViewStub?.postDelayed(runnable, (frequency * 1000))
            } else {
                mViewStub?.post(runnable)
            }
        } else {
            (activity as BaseActivity).showDialog()
            requestData(mCurrentSeeBackDate, false, "1")
            isFirstLoad = false
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause() enter ${tag.toString()}")
        // Stops polling while paused so no request starts in the background.
        mViewStub?.removeCallbacks(runnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the login receiver from the local broadcast manager.
        mLocalBroadcastManager?.unregisterReceiver(mLoginReceiver)
    }

    /**
     * Both callbacks act only in the concern tab; other tabs ignore login changes.
     */
    internal val mLoginReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
        /**
         * 登录回调
         */
        override fun onLogin(intent: Intent, bCancelLogin: Boolean) {
            if (mTitleTag == "mesport://lqscorelist?tabtype=concernmatch") {
                mErrorView.visibility = View.GONE
                topLinearLayout?.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.VISIBLE
                // 直接调用接口拉取
                mViewStub?.removeCallbacks(runnable)
                // After login the list is fetched at once, replacing any pending poll.
                requestData(autoRefresh = false)
            }
        }

        /**
         * 登出回调
         */
        override fun onLogout() {
            if (mTitleTag == "mesport://lqscorelist?tabtype=concernmatch") {
                mErrorView.visibility = View.VISIBLE
                // After logout the error view shows the NotLogin state and the header and list are
                // hidden.
                mErrorView.applyState(ChannelErrorStubView.ErrorType.NotLogin)
                topLinearLayout?.visibility = View.GONE
                mRecyclerView?.visibility = View.GONE
            }
        }
    })

    /**
     * View whose post queue carries runnable; it is null until inflateView runs, so earlier post
     * and remove calls are skipped.
     */
    var mViewStub: AnkoViewStub? = null
    lateinit var mParentScore: ConstraintLayout
    /**
     * Popup container whose tag names the built panel; its children are a divider followed by the
     * panel with id popId.
     */
    var mPopView: ViewGroup? = null
    /**
     * Played on the panel itself when it appears.
     */
    private var mVisAnimation: Animation? = null
    var mGoneAnimation: Animation? = null
    /**
     * Played on the container when it appears; its listener keeps the container VISIBLE.
     */
    private var mVisPopAnimation: Animation? = null
    var mGonePopAnimation: Animation? = null
    @SuppressLint("ClickableViewAccessibility")
    private fun inflateView(context: Context): AnkoViewStub {
        // Builds the stub with the Anko builder, stores it in mViewStub, and registers a
        // PopupInflater that receives the stub and this fragment.
        return context.customView<AnkoViewStub> {
            mViewStub = this
            onInflate(PopupInflater(this, this@ScoreBasketFragment))
        }
    }

    /**
     * Loads the four popup animations and wires the container listeners; it must run before the
     * first panel is shown.
     */
    fun initView() {
        mVisAnimation = AnimationUtils.loadAnimation(context, R.anim.score_dialog_visable)
        mGoneAnimation = AnimationUtils.loadAnimation(context, R.anim.score_dialog_gone)
        mVisPopAnimation = AnimationUtils.loadAnimation(context, R.anim.score_pop_visiable)
        // The container is made VISIBLE at both the start and the end of the enter animation.
        mVisPopAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                mPopView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                mPopView?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mGonePopAnimation = AnimationUtils.loadAnimation(context, R.anim.score_pop_gone)
        // The exit animation keeps the container visible while it plays and hides it only when it
        // ends.
        mGonePopAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                mPopView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                mPopView?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

    }

    /**
     * Adds a calendar panel to mPopView, filled with the response's current date, the server dates
     * and the cells from dateData().
     */
    private fun popScoreCalendarView() {
        mPopView?.let {
            val calendarView = FootballCalendarView(requireContext())
            // Setting a click listener makes the panel clickable, so taps on it are taken by the
            // panel rather than its container.
            calendarView.setOnClickListener { LogUtil.d(TAG, "popScoreCalendarView() onclick") }
            calendarView.id = popId
            calendarView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            calendarView.setAdapterItemInterface(object : AdapterItemListener {
                // A date pick hides the panel at once without animation, clears the league filter
                // and its counts, informs the listener, and refetches for the first picked entry.
                override fun onItemSelected(selectList: MutableList<String>?) {
                    LogUtil.d(TAG, "当前选择" + selectList)
                    mPopView?.visibility = View.GONE
                    mSelectUnionList = null
                    mUnionDataList.clear()
                    mTotalMatchNum = 0
                    selectResultInterface?.let {
                        it.onSelectChanged()
                    }
                    //调用接口刷新数据
                    if (mCurrentSeeBackDate == selectList!![0]) {
                        // Both branches end with mCurrentSeeBackDate equal to the picked date and
                        // make the same request after dropping the pending poll.
                        mViewStub?.removeCallbacks(runnable)
                        requestData(expect = mCurrentSeeBackDate, autoRefresh = false)
                    } else {
                        mCurrentSeeBackDate = selectList[0]
                        mViewStub?.removeCallbacks(runnable)
                        requestData(expect = mCurrentSeeBackDate, autoRefresh = false)
                    }
                }

            })
            calendarView.mExCurrentData = mExCurrentData
            calendarView.mCurrentDate = mCurrentSeeBackDate
            calendarView.mEffectDateList = mEffectDateList
            calendarView.setDateData(dateData())
            it.addView(calendarView)

        }


    }

    //设置筛选view
    private fun popScoreSelectView() {
        //控制view中春在的联赛和场次
        mPopView?.let {
            // Adds a filter panel to mPopView, filled with the current selection, the match count
            // and the league entries.
            val numSelectView = NumSelectPanel(requireContext())
            numSelectView.setOnClickListener { LogUtil.d(TAG, "popScoreSelectView() onclick") }
            numSelectView.id = popId
            numSelectView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            numSelectView.setAdapterItemInterface(object : AdapterItemListener {
                // Any pick plays the exit animations on the panel and its container and informs
                // the listener before the list changes.
                override fun onItemSelected(selectList: MutableList<String>?) {
                    LogUtil.d(TAG, "当前选择$selectList")
                    mPopView?.clearAnimation()
                    mPopView?.findViewById<View>(popId)?.clearAnimation()
                    mPopView?.findViewById<View>(popId)?.startAnimation(mGoneAnimation)
                    mPopView?.startAnimation(mGonePopAnimation)
                    selectResultInterface?.onSelectChanged()
                    //筛选情况
                    if (selectList?.size ?: 0 > 0) {
                        // An empty selection keeps the previous filter and list; a non-empty one
                        // becomes the filter for later responses and is applied to mAllMatchData
                        // right away.
                        mSelectUnionList = selectList
                        //展示选择条件内的赛事
                        var tempSelect = mutableListOf<BasketMatchBean>()
                        // Same "name(count)" parsing as in the observers: the text before "(" is
                        // matched against simpleleague.
                        for (select in selectList!!) {
                            var left = select.indexOf("(")
                            var title = select.substring(0, left)
                            for (selectMatch in mAllMatchData) {
                                if (selectMatch.simpleleague == title) {
                                    tempSelect.add(selectMatch)
                                }
                            }
                        }
                        mAdapter?.setItems(tempSelect)
                    }
                }

            })
            numSelectView.mTotalMatchNum = mTotalMatchNum
            numSelectView.mSelectList = mSelectUnionList
            numSelectView.setDateData(mUnionDataList)
            it.addView(numSelectView)
        }

    }

    /**
     * Counts matches per league and returns one filter entry per league. Example: leagues A, A, B
     * and one null give mTotalMatchNum 4 and entries "A(2)" and "B(1)".
     */
    private fun selectData(dataSource: List<BasketMatchBean>): ArrayList<NumBean> {
        LogUtil.d(TAG, "比赛场次 ${dataSource.size}")
        mTotalMatchNum = dataSource.size
        var tempData = ArrayList<NumBean>()
        mapUnion.clear()
        if (dataSource.size > 0) {
            for (i in 0 until dataSource.size) {
                // A null league is skipped here but still counted in mTotalMatchNum.
                if (dataSource[i].simpleleague != null && mapUnion[dataSource[i].simpleleague] == null) {
                    mapUnion[dataSource[i].simpleleague!!] = 1
                } else if (dataSource[i].simpleleague != null) {
                    mapUnion[dataSource[i].simpleleague!!] = mapUnion[dataSource[i].simpleleague]!! + 1
                }
            }
        }
        // HashMap iteration order is not defined, so the entry order in the panel can differ
        // between responses.
        for ((key, value) in mapUnion) {
            var numBean = NumBean()
            // The "name(count)" form is what the filter code later splits at "(" to get the league
            // back.
            numBean.numberStr = "" + key + "(" + value + ")"
            numBean.isSelect = false
            tempData.add(numBean)
        }
        LogUtil.d(TAG, "selectData() data = $tempData")
        return tempData
    }

    //获取日期对应的星期，解析失败返回null
    private fun getWeekOfDate(date: String): String? {
        // Returns the short weekday name for a yyyy-MM-dd string, or null for an empty string or
        // any failure.
        if (TextUtils.isEmpty(date)) {
            return null
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        return try {
            // This parse returns null instead of throwing on bad input; the exception that follows
            // from the null is caught below, giving null.
            val parsed = format.parse(date, ParsePosition(0))
            val calendar = Calendar.getInstance()
            calendar.setTime(parsed)
            // "E" gives the short weekday name in the default locale, which dateData compares with
            // fixed names.
            SimpleDateFormat("E").format(calendar.time)
        } catch (e: Exception) {
            null
        }
    }

    //获取指定日期之前若干天的日期，解析失败时使用当前时间
    private fun getDateBefore(date: String, days: Int): String? {
        // Returns the yyyy-MM-dd date that lies days before date, or null for an empty string.
        if (TextUtils.isEmpty(date)) {
            return null
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        var result = Date()
        try {
            val parsed = format.parse(date)!!
            // result refers to the same Date as parsed, so shifting parsed also shifts result; on
            // a parse error result stays the current time. Example: days = 2 subtracts 172800000
            // ms.
            result = parsed
            parsed.time = parsed.time - 86400000 * days
        } catch (e: Exception) {
        }
        return format.format(result)
    }

    //获取指定日期之后若干天的日期，解析失败时使用当前时间
    private fun getDateAfter(date: String, days: Int): String? {
        // Returns the yyyy-MM-dd date that lies days after date, or null for an empty string.
        if (TextUtils.isEmpty(date)) {
            return null
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        var result = Date()
        try {
            val parsed = format.parse(date)!!
            result = parsed
            // As in getDateBefore, result shares this Date, so the shift shows in the returned
            // text; days = 6 adds 518400000 ms.
            parsed.time = parsed.time + days * 86400000
        } catch (e: Exception) {
        }
        return format.format(result)
    }
}
