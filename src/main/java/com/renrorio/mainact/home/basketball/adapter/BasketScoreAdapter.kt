/*
 * Shows a list of basketball matches as score rows in a RecyclerView, one ScoreViewHolder per
 * match, all inflated from one layout. onBindViewHolder picks a background from the row's position
 * and decides whether the divider line shows. It then passes the match, the adapter's tabType and
 * its BasketMatchBinder listener to ScoreViewHolder.bind. bind rebuilds the whole row on every
 * call: league label, formatted match time, status text and colours from the status code, totals,
 * team names with ranks, the follow icon and a nested per-quarter score list. tabType and listener
 * are read only when a row is bound, so rows already on screen keep the old values until they are
 * bound again.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.basketball.BasketOddActivity
import com.renrorio.mainact.home.basketball.data.BasQBean
import com.renrorio.mainact.home.basketball.data.BasketMatchBean
import com.renrorio.mainact.home.basketball.view.BasketMatchBinder
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import java.text.SimpleDateFormat
import java.util.Date

class BasketScoreAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, BasketMatchBean>(context) {

    /**
     * Passed into every bind. When the user is logged in, a tap on the follow icon calls its
     * bind(bean); if this is null, that tap does nothing.
     */
    var listener:BasketMatchBinder? = null
    /**
     * Compared in bind against one fixed route string. Only that tab puts the match's order value
     * in front of the league label.
     */
    var tabType: String = ""

    /**
     * lineShow is false for the last row, and so also for a lone row, so no divider is drawn under
     * the final card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates a ScoreViewHolder for every view type.
        val viewHolder = holder as ScoreViewHolder
        val match = mData[position] as BasketMatchBean

        // set background
        if (mData.size == 1) {
            // The size check runs before the position checks, so a lone row gets the bottom
            // drawable and not the top-radius one. Otherwise the first row gets the top-radius
            // shape, the last row the bottom-radius shape, and middle rows a plain shape.
            viewHolder.itemView.setBackgroundResource(R.drawable.score_bottom_drawable)
        } else if (position == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_score_topradius_white)
        } else if (position == mData.size - 1) {
            viewHolder.itemView.setBackgroundResource(R.drawable.score_bootome_radius_drawable)
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.score_white_drawable)
        }

        // bind
        viewHolder.bind(mContext, match, (mData.size == 1 || position == mData.size - 1).not(),tabType,listener)
    }

    /**
     * viewType is ignored; every row uses the same match layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.basket_match_item_view, parent, false)
        return ScoreViewHolder(view)
    }

    /**
     * Holds one row's views, found once per holder. Because holders are recycled, bind must reset
     * every view it touches; any view a branch leaves alone keeps what the previous match set.
     */
    class ScoreViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val timeText = v.findViewById<TextView>(R.id.time_stamp)
        private val statusText = v.findViewById<TextView>(R.id.status_tv)
        private val matchTime = v.findViewById<TextView>(R.id.time)
        private val homeName = v.findViewById<TextView>(R.id.home_name)
        private val awayName = v.findViewById<TextView>(R.id.away_name)
        private val articleNum = v.findViewById<TextView>(R.id.artic_num)
        private val scoreLayout = v.findViewById<LinearLayout>(R.id.score_total)
        private val homeTotal = v.findViewById<TextView>(R.id.total_score_home)
        private val awayTotal = v.findViewById<TextView>(R.id.total_score_away)
        private val followIcon = v.findViewById<ImageView>(R.id.follow_match)
        private val scoreList = v.findViewById<RecyclerView>(R.id.score_recycler)
        private val homeRank = v.findViewById<TextView>(R.id.home_rank)
        private val awayRank = v.findViewById<TextView>(R.id.away_rank)
        private val lineView = v.findViewById<View>(R.id.line_score)
        private val quarterLayout: LinearLayout = v.findViewById(R.id.q_data)
        private val leagueName = v.findViewById<TextView>(R.id.num_league_score)
        /**
         * A new BasQAdapter is created on every bind, so quarter rows never carry over from the
         * match this holder showed before.
         */
        private var quarterAdapter: BasQAdapter? = null
        /**
         * Reloaded on every bind and started on the clock view during live periods.
         */
        private var animation: Animation? = null

        /**
         * Returns the total label only when both scores are present and neither is the literal
         * "0". For example, "45" and "52" give "总分 97". If either value is not an integer, toInt
         * throws, the exception is swallowed, and the result falls through to an empty string.
         */
        private fun totalScoreText(home: String?, away: String?): String {
            try {
                return if (home != null && away != null) {
                    if (home != "0" && away != "0") {
                        "总分 ${home.toInt() + away.toInt()}"
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
            }

            return ""
        }

        /**
         * Keeps at most maxLength characters and adds "..." only when something was cut. For
         * example, "ABCDEF" with 4 gives "ABCD...", while "ABC" is returned unchanged. Null gives
         * an empty string.
         */
        private fun truncate(text: String?, maxLength: Int): String {
            if (text == null) {
                return ""
            }
            val length = text.length
            return if (length > maxLength) {
                text.substring(0, maxLength) + "..."
            } else {
                text.substring(0, length)
            }
        }

        fun bind(context: Context, bean: BasketMatchBean?,lineShow:Boolean,tabType: String, listener: BasketMatchBinder?) {

            // The animation is loaded before the null check. A null bean therefore only replaces
            // the animation and leaves every view as the previous bind left it.
            animation = AnimationUtils.loadAnimation(context, R.anim.score_time_animation)

            if (bean == null) return

            // The whole row and the quarter area both open BasketOddActivity with the match's wid.
            // The listeners are replaced on each bind, so they always refer to the current bean.
            ViewClickHelper.setOnClickThrottle1500ms(itemView, object : ViewClickHelper.OnThrottleClickListener {
                override fun onClick(view: View) {
                    BasketOddActivity.start(context, bean.wid!!)
                }
            })
            ViewClickHelper.setOnClickThrottle1500ms(quarterLayout, object : ViewClickHelper.OnThrottleClickListener {
                override fun onClick(view: View) {
                    BasketOddActivity.start(context, bean.wid!!)
                }
            })
            // Stops any animation left from the previous match on this holder. Live statuses start
            // it again below.
            matchTime?.clearAnimation()

            leagueName?.let {
                // For this tab, the label is the order value, the league name cut to 4 characters,
                // and the total. If the order is null, the whole label is empty.
                if(tabType == "mesport://lqscorelist?tabtype=jclqnmatch")
                {
                    val find = bean.order
                    it.text = if (find != null) {
                        val league = "$find ${
                            truncate(
                                bean.simpleleague,
                                4
                            )
                        } " + "${totalScoreText(bean.homescore, bean.awayscore)}"
                        league
                    } else {
                        ""
                    }
                }
                else{
                    // On every other tab there is no order prefix. For example, league "ABCDEF"
                    // with scores "50" and "48" gives "ABCD... 总分 98".
                    it.text = truncate(bean.simpleleague, 4) + " " + "${totalScoreText(bean.homescore, bean.awayscore)}"
                }
            }

            timeText?.let {

                // Turns the match time into the text shown. A null time gives an empty string and
                // an empty time gives null; both leave the view blank. Unparseable text also gives
                // null. Times in the current year lose their year; times in other years keep it.
                fun getMMDDHHMM(time: String?): String? {
                    try {
                        // time!! throws on null, and the outer catch turns that into "". An empty
                        // string returns null before any parsing.
                        if (TextUtils.isEmpty(time!!)) return null
                        //将字符串转化为时间格式
                        val sim1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val dateTime: String
                        try {
                            // Parsing and then formatting rewrites the value into exactly this
                            // pattern. Anything after the minutes, such as seconds, is dropped,
                            // because parse reads only the part it needs from the start of the
                            // text.
                            val date = sim1.parse(time)
                            dateTime = sim1.format(date)
                        } catch (e: Exception) {
                            LogUtil.e("getMMDDHHMM() ")
                            return null
                        }
                        //获取今年标记
                        val date = Date()
                        val sim2 = SimpleDateFormat("yyyy")
                        val yearFlg: Boolean = try {
                            // The year test is done on the raw input, not on the reformatted text:
                            // the input must start with the current four-digit year.
                            time.startsWith(sim2.format(date))
                        } catch (e: Exception) {
                            false
                        }

                        if (!yearFlg) return dateTime

                        return try {
                            // Cuts everything up to and including the first "-". For example,
                            // "yyyy-MM-dd HH:mm" becomes "MM-dd HH:mm".
                            dateTime.substring(dateTime.indexOf("-") + 1, dateTime.length)
                        } catch (e: Exception) {
                            LogUtil.e("getMMDDHHMM() ")
                            dateTime
                        }
                    } catch (e: Exception) {
                        return ""
                    }

                }

                it.text = getMMDDHHMM(bean.matchtime)
            }

            // The quarter list is made visible again on every bind. Only statuses 1 and 12 hide it
            // below, so a recycled row does not stay hidden for other statuses.
            scoreList?.visibility = View.VISIBLE
            // Status codes: 1 not started; 2, 3, 5 and 6 the four quarters; 4 half time; 7–10
            // overtime periods; 11 finished; 12 rescheduled; 13 break between quarters. Live
            // periods use amber text and all other statuses use grey. A code outside 1–13 matches
            // no branch and leaves these views as the previous bind set them.
            when (bean.status) {
                "1" -> {
                    statusText?.text = "未开始"
                    statusText?.setTextColor(0xffa0a8ac.toInt())
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                    scoreList.visibility = View.GONE
                    matchTime?.visibility = View.GONE
                }
                "2" -> {
                    statusText?.text = "第一节"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    // During a live period, match_at is shown in the clock view in amber and
                    // animated. If match_at is empty, the clock is hidden. The same pattern
                    // repeats for every period status below.
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                }
                "3" -> {
                    statusText?.text = "第二节"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }

                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                }
                "4" -> {
                    // Half time and the break between quarters hide the clock but keep the follow
                    // icon and the scores.
                    statusText?.text = "中场"
                    statusText?.setTextColor(0xffa0a8ac.toInt())
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                    matchTime?.visibility = View.GONE
                }
                "5" -> {
                    statusText?.text = "第三节"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                }
                "6" -> {
                    statusText?.text = "第四节"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                }
                "7" -> {
                    // Overtime branches set the follow icon and scores before the clock, but the
                    // result is the same as in the quarter branches.
                    statusText?.text = "加时1"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }
                }
                "8" -> {
                    statusText?.text = "加时2"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }

                }
                "9" -> {
                    statusText?.text = "加时3"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                }
                "10" -> {
                    statusText?.text = "加时4"
                    statusText?.setTextColor(0xffffaa00.toInt())
                    if (TextUtils.isEmpty(bean.match_at)) {
                        matchTime.visibility = View.GONE
                    } else {
                        matchTime.visibility = View.VISIBLE
                        matchTime?.startAnimation(animation)
                        matchTime.setTextColor(0xffffaa00.toInt())
                        matchTime.text = bean.match_at
                    }
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                }
                "11" -> {
                    // Finished and rescheduled matches hide the follow icon. Its click handler is
                    // still attached below, but the icon cannot be tapped while it is gone.
                    statusText?.text = "完场"
                    statusText?.setTextColor(0xffa0a8ac.toInt())
                    followIcon?.visibility = View.GONE
                    scoreLayout?.visibility = View.VISIBLE
                    matchTime?.visibility = View.GONE
                }
                "12" -> {
                    statusText?.text = "改期"
                    statusText?.setTextColor(0xffa0a8ac.toInt())
                    followIcon?.visibility = View.GONE
                    scoreLayout?.visibility = View.VISIBLE
                    scoreList.visibility = View.GONE
                    matchTime?.visibility = View.GONE
                }
                "13" -> {
                    statusText?.text = "节间休息"
                    statusText?.setTextColor(0xffa0a8ac.toInt())
                    followIcon?.visibility = View.VISIBLE
                    scoreLayout?.visibility = View.VISIBLE
                    matchTime?.visibility = View.GONE
                }
            }

            // Before the match starts, and for rescheduled matches, both totals show a grey "-".
            // Every other status shows the raw score strings in amber, including codes that
            // matched no branch above.
            if (bean.status == "1" || bean.status == "12") {
                homeTotal?.setTextColor(0xffa0a8ac.toInt())
                awayTotal?.setTextColor(0xffa0a8ac.toInt())
                homeTotal?.text = "-"
                awayTotal?.text = "-"
            } else {
                homeTotal?.setTextColor(0xffffaa00.toInt())
                awayTotal?.setTextColor(0xffffaa00.toInt())
                // The views named home show the bean's away fields and the views named away show
                // its home fields. Team names and ranks below are wired the same way.
                homeTotal?.text = "${bean.awayscore}"
                awayTotal?.text = "${bean.homescore}"
            }

            // Shows the article count followed by "篇". Null, empty or "0" shows nothing.
            articleNum.text =
                if (bean.articlenum.isNullOrEmpty() || "0" == bean.articlenum) "" else "${bean.articlenum}篇"

            // Only the exact value "1" counts as followed; any other value, including null, shows
            // the unfollowed icon.
            if (bean.isconcern == "1")
                followIcon.setImageResource(R.drawable.score_followed)
            else
                followIcon.setImageResource(R.drawable.score_unfollow)

            // A logged-in tap hands the bean to the listener, which decides what happens next. A
            // logged-out tap opens the login route instead. The icon image is not changed here, so
            // it updates only when the row is bound again.
            ViewClickHelper.setOnClickThrottle1500ms(followIcon, object : ViewClickHelper.OnThrottleClickListener {
                override fun onClick(view: View) {
                    if (UserSession.getInstance().isLoggedIn)
                        listener?.bind(bean)
                    else
                        UrlRouter.openUrl("mesport://login", context, context::startActivity)
                }
            })
            // An empty name string is shown as it is. A null name gives an empty
            // SpannableStringBuilder. A non-empty name is cut to its first 4 characters, with no
            // "..." added.
            homeName?.text = if(bean.awaysxname?.isEmpty() == true) bean.awaysxname
            else
                SpannableStringBuilder().apply {
                    if (bean.awaysxname?.isEmpty() == false) {
                        append(
                            bean.awaysxname?.substring(
                                0,
                                if (bean.awaysxname!!.length > 4) 4 else bean.awaysxname!!.length
                            )
                        )
                        // The rank is set only when the name is non-empty, written as two spaces
                        // followed by the standing in brackets. For a null or empty name the rank
                        // view keeps its previous text.
                        homeRank?.run {
                            text = if (bean.awaystanding.isNullOrEmpty().not()) "  [${bean.awaystanding}]" else ""
                        }
                    }

                }
            // Same rules as the view above, applied to the home name and home standing.
            awayName?.let{
                it.text = if(bean.homesxname?.isEmpty() == true) bean.homesxname else SpannableStringBuilder().apply {
                    if (bean.homesxname?.isEmpty() == false) {
                        append(
                            bean.homesxname?.subSequence(
                                0,
                                if (bean.homesxname!!.length > 4) 4 else bean.homesxname!!.length
                            )
                        )
                        awayRank?.run {
                            text =
                                if (bean.homestanding.isNullOrEmpty().not()) "  [${bean.homestanding}]" else ""
                        }
                    }
                }
            }

            // Builds the per-quarter rows from the quarter score strings. A tap on any quarter
            // item opens the same odds screen as a tap on the row.
            scoreList?.run {
                quarterAdapter = BasQAdapter(context)
                quarterAdapter!!.listener = object :BasQAdapter.ItemClickListener{
                    override fun onClick() {
                        BasketOddActivity.start(context, bean.wid!!)
                    }

                }
                adapter = quarterAdapter

                /*add score*/
                val awayScore = bean.ascore
                val homeScore = bean.hscore
                val data = ArrayList<BasQBean>()
                // The pattern only requires each string to start with a digit. The rest can be
                // anything, and split then decides which parts become entries.
                if (homeScore != null && awayScore != null && Regex("^[0-9]").containsMatchIn(homeScore) && Regex(
                        "^[0-9]"
                    ).containsMatchIn(awayScore)
                ) {
                    // Either "-" or "/" can separate periods. For example, "20-18/25" and
                    // "22-19-21" both split into three parts.
                    val homeScoreArr =
                        homeScore.split("-", "/")
                    val awayScoreArr =
                        awayScore.split("-", "/")

                    // If the two sides have different numbers of parts, no quarter rows are shown.
                    if (homeScoreArr.size == awayScoreArr.size) {
                        for (i in homeScoreArr.indices) {
                            // Indexes 0–3 become Q1–Q4 and 4–7 become OT1–OT4. Parts beyond the
                            // eighth have no branch and are dropped. For example, "20-18-25"
                            // against "22-19-21" gives Q1 20/22, Q2 18/19 and Q3 25/21.
                            when (i) {
                                0 -> {
                                    val scoreBean = BasQBean().apply { qstr = "Q1" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    // A period is skipped when its home part is empty, as happens
                                    // with a trailing separator. Only the home part is checked;
                                    // the away part is not.
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                1 -> {
                                    val scoreBean = BasQBean().apply { qstr = "Q2" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                2 -> {
                                    val scoreBean = BasQBean().apply { qstr = "Q3" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                3 -> {
                                    val scoreBean = BasQBean().apply { qstr = "Q4" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                4 -> {
                                    val scoreBean = BasQBean().apply { qstr = "OT1" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                5 -> {
                                    val scoreBean = BasQBean().apply { qstr = "OT2" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                6 -> {
                                    val scoreBean = BasQBean().apply { qstr = "OT3" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                                7 -> {
                                    val scoreBean = BasQBean().apply { qstr = "OT4" }
                                    scoreBean.hscore = homeScoreArr[i]
                                    scoreBean.ascore = awayScoreArr[i]
                                    if (scoreBean.hscore.isNullOrEmpty().not())
                                        data.add(scoreBean)
                                }
                            }
                        }
                    }
                }
                // Always called, even with an empty list, so the nested list never keeps an older
                // match's quarters.
                quarterAdapter?.setItems(data)

                // Scrolls to the newest period so the latest score is in view when the list is
                // wider than the row.
                if (data.size > 1) {
                    scrollToPosition(data.size - 1)
                }
            }

            lineView?.run {
                // Set last from lineShow, which the adapter computes from the row's position.
                visibility = if (lineShow) View.VISIBLE else View.GONE
            }
        }
    }
}
