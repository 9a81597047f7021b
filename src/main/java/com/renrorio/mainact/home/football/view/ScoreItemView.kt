/*
 * Builds and fills one row of a football score list as a ConstraintLayout whose children are
 * created in code and placed relative to each other through view ids held in the companion object.
 * The init block builds the fixed layout, with the status text at the top centre, the score under
 * it, team names and standings fanning outward from the score, and an extra-info line and divider
 * below. bind then maps one ScoreItemBean onto those views, choosing labels, colours, visibility
 * and the minute animation from the status code. Helper methods build the extra-time and penalty
 * text and shorten the match date. Taps on the follow icon are passed to FollowInterface with the
 * row position given to bind.
 */
package com.renrorio.mainact.home.football.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.model.response.ScoreItemBean
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Built only from code with a Context, so no attribute set or style is applied; every child view
 * is added in init, and bind can be called again with new data.
 */
class ScoreItemView(context: Context) : ConstraintLayout(context, null, 0) {
    // 比赛状态
    private lateinit var statusText: TextView
    // 联赛
    private lateinit var leagueText: TextView
    // 时间
    private lateinit var dateText: TextView
    // 比分
    private lateinit var scoreText: TextView
    // 主队
    private lateinit var homeName: TextView
    // 客队
    private lateinit var awayName: TextView
    // 主队排名
    private lateinit var homeStanding: TextView
    // 客队排名
    private lateinit var awayStanding: TextView
    // 文章数
    private lateinit var articleCount: TextView
    // 中立场
    private lateinit var neutralBadge: TextView
    // 关注按钮
    private lateinit var followIcon: ImageView
    // 加时&点球信息
    private lateinit var extraInfoText: TextView
    // 底部分隔线
    private lateinit var divider: View

    private val TAG = ScoreItemView::class.java.simpleName

    /**
     * Loaded once per view; bind starts it on the status text only for statuses "1" and "3" and
     * clears it at the start of every bind so it stops when the row shows another status.
     */
    private val timeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.score_time_animation)

    /**
     * Set by the owner of the row; when it is null, taps on the follow icon do nothing.
     */
    var followInterface: FollowInterface? = null

    init {
        // 状态
        statusText = textView {
            textSize = 12f
            id = statusTextId
            // Left and right are both pinned to the parent, so this wrap_content text stays
            // horizontally centred; every other row element is anchored to it or to the score.
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topMargin = 14.getDp2Px()
            }
        }
        // 联赛
        leagueText = textView {
            id = leagueTextId
            textSize = 12f
            textColor = 0xffa0a8ac.toInt()
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                leftToLeft = PARENT_ID
                leftMargin = 15.getDp2Px()
                // Pinning both top and bottom to the status text centres the league name
                // vertically on that line, at the left edge; the date uses the same trick at the
                // right edge.
                topToTop = statusTextId
                bottomToBottom = statusTextId
            }
        }
        // 时间
        dateText = textView {
            id = dateTextId
            textSize = 12f
            textColor = 0xffa0a8ac.toInt()
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                rightToRight = PARENT_ID
                rightMargin = 15.getDp2Px()
                topToTop = statusTextId
                bottomToBottom = statusTextId
            }
        }
        // 比分
        scoreText = textView {
            textSize = 16f
            textColor = 0x33333333
            id = scoreTextId
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                leftToLeft = PARENT_ID
                topToBottom = statusTextId
                rightToRight = PARENT_ID
                // The score sits between the status text and the extra-info line; extraInfoText is
                // created later in init, which works because ConstraintLayout resolves ids at
                // layout time, not when the params are set.
                bottomToTop = extraInfoId
                // Used only while extraInfoText is GONE, so the 14dp gap to the bottom is kept
                // when there is no extra-time or penalty line.
                goneBottomMargin = 14.getDp2Px()
            }
        }
        // 主队名称
        homeName = textView {
            id = homeNameId
            textSize = 15f
            textColor = 0xff333333.toInt()
            // One line and a 60dp width cap, set below, keep long team names from pushing the
            // standings and badge off the row.
            setMaxLines(1)
            paint.isFakeBoldText = true
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                topToTop = scoreTextId
                bottomToBottom = scoreTextId
                // The home name hangs off the score's left edge, the away name below hangs off its
                // right edge, so both move with the width of the score text.
                rightToLeft = scoreTextId
                rightMargin = 5.getDp2Px()
            }
            maxWidth = 60.getDp2Px()
        }
        // 客队名称
        awayName = textView {
            id = awayNameId
            textSize = 15f
            textColor = 0xff333333.toInt()
            setMaxLines(1)
            paint.isFakeBoldText = true
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                topToTop = scoreTextId
                bottomToBottom = scoreTextId
                leftToRight = scoreTextId
                leftMargin = 5.getDp2Px()
            }
            maxWidth = 60.getDp2Px()
        }
        // 主队排名
        homeStanding = textView {
            textSize = 11f
            textColor = 0xffa0a8ac.toInt()
            id = homeStandingId
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                bottomToBottom = scoreTextId
                topToTop = scoreTextId
                // Chained outward from the home name, so the standing moves left as the name
                // grows, up to the name's 60dp cap.
                rightToLeft = homeNameId
                rightMargin = 5.getDp2Px()
            }
        }
        // 客队排名
        awayStanding = textView {
            textSize = 11f
            textColor = 0xffa0a8ac.toInt()
            // Has no id because no other view is constrained to it.
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                bottomToBottom = scoreTextId
                topToTop = scoreTextId
                leftToRight = awayNameId
                leftMargin = 5.getDp2Px()
            }
        }
        // 图文角标
        articleCount = textView {
            textSize = 12f
            textColor = 0xffa0a8ac.toInt()
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                bottomToBottom = scoreTextId
                topToTop = scoreTextId
                rightToRight = PARENT_ID
                rightMargin = 15.getDp2Px()
            }
        }
        // 中立场
        neutralBadge = textView {
            text = "中"
            textSize = 10f
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            textColor = 0xffffffff.toInt()
            leftPadding = 2.getDp2Px()
            rightPadding = 2.getDp2Px()
            backgroundResource = R.drawable.score_6e9fff_fd72ff_drawable;
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                bottomToBottom = scoreTextId
                topToTop = scoreTextId
                // Chained one step further left than the home standing, so the badge sits outside
                // the standing on the home side.
                rightToLeft = homeStandingId
                rightMargin = 5.getDp2Px()
            }
        }
        // 关注
        followIcon = imageView{
            // Starts hidden; bind shows it only for statuses "0" to "3".
            visibility = View.GONE
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageResource = R.drawable.score_unfollow
            leftPadding = 15.getDp2Px()
            rightPadding = 15.getDp2Px()
            topPadding = 6.getDp2Px()
            bottomPadding = 9.getDp2Px()
            // Fixed 44x29dp box whose padding leaves a small centred icon but a larger touch area
            // at the row's left edge.
            layoutParams = ConstraintLayout.LayoutParams(
                44.getDp2Px(),
                29.getDp2Px()).apply {
                topToTop = scoreTextId
                leftToLeft = PARENT_ID
            }
        }
        // 加时&点球
        extraInfoText = textView {
            id = extraInfoId
            // Hidden until bind finds extra-time or penalty text to show.
            visibility = View.GONE
            textSize = 12f
            layoutParams = ConstraintLayout.LayoutParams(
                wrapContent,
                wrapContent).apply {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToBottom = scoreTextId
                bottomToBottom = PARENT_ID
                bottomMargin = 14.getDp2Px()
            }
        }
        // 底部分割线
        divider = view {
            // Height is 1 raw pixel, not 1dp, so the line stays one pixel thick on every screen
            // density.
            layoutParams = ConstraintLayout.LayoutParams(
                matchParent,
                1).apply {
                topToBottom = extraInfoId
                bottomToBottom = PARENT_ID
                leftMargin = 15.getDp2Px()
                rightMargin = 15.getDp2Px()
            }
            // INVISIBLE rather than GONE, so the row height is the same whether or not the divider
            // is shown.
            visibility = View.INVISIBLE
            backgroundColor = 0xfdedede4.toInt()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(data: ScoreItemBean, showDivider: Boolean , position: Int, redirect: String) {
        followIcon.visibility = View.GONE
        statusText.clearAnimation();
        extraInfoText.visibility = View.GONE;
        // Statuses "0", "5", "6" and "9" show "vs" in the muted colour; every other status shows
        // home-away goals, so scores of 2 and 1 give "2-1" in orange.
        val scoreStr =
                if (data.status == "0" || data.status == "5" || data.status == "6" || data.status == "9") {
                    scoreText.textColor = 0x33333333
                    "vs"
                } else {
                    scoreText.textColor = 0xFFFFAA00.toInt()
                    "${data.homescore}-${data.awayscore}"
                }
        // For the four listed redirect values the league is prefixed with the match order, giving
        // "<order> <league>"; any other redirect shows the league name alone.
        leagueText.text = when (redirect) {
            "mesport://zqscorelist?tabtype=sfcmatch" -> "${data.order} ${data.simpleleague}"
            "mesport://zqscorelist?tabtype=importantmatch" -> "${data.order} ${data.simpleleague}"
            "mesport://zqscorelist?tabtype=bjdcmatch" -> "${data.order} ${data.simpleleague}"
            "mesport://zqscorelist?tabtype=jczqmatch" -> "${data.order} ${data.simpleleague}"
            else -> data.simpleleague
        }
        // Each status sets its own label and colour; any status not listed leaves the status and
        // score texts as they were.
        when (data.status) {
            "0" -> {
                statusText.text = "未"
                statusText.textColor = 0xffa0a8ac.toInt()
                followIcon.visibility = View.VISIBLE
                scoreText.text = scoreStr
            }
            "1" -> {
                // match_at is elapsed seconds, rounded up to minutes: "125" gives ceil(125/60) = 3
                // and shows "3'", and anything at or above 2700 shows "45+'". Null, empty or
                // non-numeric values give "", so only the apostrophe is shown.
                statusText.text = "${kotlin.run {
                    try {
                        if (data.match_at.isNullOrEmpty()) {
                            ""
                        } else {
                            // match_at 为秒数
                            if (data.match_at!!.toLong() >= 2700) {
                                "45+"
                            } else {
                                "${Math.ceil(data.match_at!!.toDouble() / 60.toDouble()).toInt()}"
                            }
                        }
                    } catch (e: Exception) {
                        ""
                    }
                }}'"
                statusText.textColor = 0xFFFFAA00.toInt()
                followIcon.visibility = View.VISIBLE
                scoreText.text = scoreStr
                statusText.startAnimation(timeAnimation);
            }
            "2" -> {
                statusText.text = "中场"
                statusText.textColor = 0xffa0a8ac.toInt()
                followIcon.visibility = View.VISIBLE
                scoreText.text = scoreStr
            }
            "3" -> {
                // Same minute rule offset by 45: "125" gives 3 + 45 = 48 and shows "48'", 2700 or
                // more shows "90+'", and an unparsable value again leaves just "'".
                val time = kotlin.run {
                    try {
                        if (data.match_at.isNullOrEmpty()) {
                            ""
                        } else {
                            if (data.match_at!!.toLong() >= 2700) {
                                "90+"
                            } else {
                                LogUtil.d(TAG, "time 1 = " + (Math.ceil(data.match_at!!.toDouble() / 60.toDouble()).toInt() + 45))
                                "${(Math.ceil(data.match_at!!.toDouble() / 60.toDouble()).toInt() + 45)}"
                            }
                        }
                    } catch (e: Exception) {
                        ""
                    }
                }
                LogUtil.d(TAG, "time = $time");
                statusText.text = "$time'"

                statusText.textColor = 0xFFFFAA00.toInt()
                scoreText.text = scoreStr
                followIcon.visibility = View.VISIBLE
                statusText.startAnimation(timeAnimation);
            }
            "4" -> {
                statusText.text = "完场"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr

                // For the finished status both pieces are joined, extra time first, so an
                // extra-time score "1:1" and a penalty score "4:3" give the extra-time label,
                // "1:1", a space, then the penalty label and "4:3"; a missing piece adds nothing,
                // and an extra_statusid outside "10" to "13" gives "".
                val extraInfo: String? = when (data.extra_statusid) {
                    "10" -> "${extraTimeText(data)?:""}${spotKickText(data, "")?:""}"
                    "11" -> "${extraTimeText(data)?:""}${spotKickText(data, "")?:""}"
                    "12" -> "${extraTimeText(data)?:""}${spotKickText(data, "")?:""}"
                    "13" -> "${extraTimeText(data)?:""}${spotKickText(data, "")?:""}"
                    else -> ""
                }

                // The when always yields a non-null string, since every branch ends in a string or
                // "", so the !! cannot fail.
                if (extraInfo!!.isNotEmpty()) {
                    extraInfoText.text = extraInfo
                    extraInfoText.visibility = View.VISIBLE
                } else {
                    extraInfoText.visibility = View.GONE
                }
            }
            "5" -> {
                statusText.text = "取消"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
            }
            "6" -> {
                statusText.text = "改期"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
            }
            "7" -> {
                statusText.text = "腰斩"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
            }
            "8" -> {
                statusText.text = "中断"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
            }
            "9" -> {
                statusText.text = "待定"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
            }
            "10" -> {
                statusText.text = "加时"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
                // For statuses "10" to "13" only one piece is shown: extra_statusid "10" or "11"
                // shows extra-time text, "12" or "13" shows penalty text.
                val extraInfo : String? =  when (data.extra_statusid) {
                    "10" -> "${extraTimeText(data)?:""}"
                    "11" -> "${extraTimeText(data)?:""}"
                    "12" -> "${spotKickText(data, "")?:""}"
                    "13" -> "${spotKickText(data, "")?:""}"
                    else -> ""
                }

                if (extraInfo!!.isNotEmpty()) {
                    extraInfoText.text = extraInfo
                    extraInfoText.visibility = View.VISIBLE
                } else {
                    extraInfoText.visibility = View.GONE
                }
            }
            "11" -> {
                statusText.text = "加时结束"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
                val extraInfo : String? =  when (data.extra_statusid) {
                    "10" -> "${extraTimeText(data)?:""}"
                    "11" -> "${extraTimeText(data)?:""}"
                    "12" -> "${spotKickText(data, "")?:""}"
                    "13" -> "${spotKickText(data, "")?:""}"
                    else -> ""
                }

                if (extraInfo!!.isNotEmpty()) {
                    extraInfoText.text = extraInfo
                    extraInfoText.visibility = View.VISIBLE
                } else {
                    extraInfoText.visibility = View.GONE
                }
            }
            "12" -> {
                statusText.text = "点球"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
                val extraInfo : String? =  when (data.extra_statusid) {
                    "10" -> "${extraTimeText(data)?:""}"
                    "11" -> "${extraTimeText(data)?:""}"
                    "12" -> "${spotKickText(data, "")?:""}"
                    "13" -> "${spotKickText(data, "")?:""}"
                    else -> ""
                }

                if (extraInfo!!.isNotEmpty()) {
                    extraInfoText.text = extraInfo
                    extraInfoText.visibility = View.VISIBLE
                } else {
                    extraInfoText.visibility = View.GONE
                }
            }
            "13" -> {
                statusText.text = "点球结束"
                statusText.textColor = 0xffa0a8ac.toInt()
                scoreText.text = scoreStr
                val extraInfo : String? =  when (data.extra_statusid) {
                    "10" -> "${extraTimeText(data)?:""}"
                    "11" -> "${extraTimeText(data)?:""}"
                    "12" -> "${spotKickText(data, "")?:""}"
                    "13" -> "${spotKickText(data, "")?:""}"
                    else -> ""
                }

                if (extraInfo!!.isNotEmpty()) {
                    extraInfoText.text = extraInfo
                    extraInfoText.visibility = View.VISIBLE
                } else {
                    extraInfoText.visibility = View.GONE
                }
            }
            else -> {
            }
        }
        // String templates turn a null name into the literal text "null" rather than an empty
        // view.
        homeName.text = "${data.homesxname}"
        awayName.text = "${data.awaysxname}"
        dateText.text = formatMatchDate(data.matchtime)

        // Shows "<n>篇" only for a non-empty count other than "0"; null, empty and "0" all clear
        // the text.
        articleCount.text = data.articlenum?.let {
            if (!TextUtils.isEmpty(it) && it != "0") {
                "${it}篇"
            } else {
                ""
            }
        } ?: ""
        // Non-empty standings are wrapped in brackets, "3" becomes "[3]"; null or empty passes
        // through, and TextView shows nothing for either.
        awayStanding.text = data.awaystanding?.let {
            if (!TextUtils.isEmpty(it)) { "[${it}]" } else { it}
        }
        homeStanding.text = data.homestanding?.let {
            if (!TextUtils.isEmpty(it)) { "[${it}]" } else { it}
        }

        // The neutral-venue badge is shown only when zlc is exactly "1".
        if (data.zlc == "1") {
            neutralBadge.visibility = View.VISIBLE
        } else {
            neutralBadge.visibility = View.GONE
        }
        // Only isconcern equal to "1" shows the followed icon; every other value, including null,
        // shows the unfollowed one.
        if (data.isconcern == "1") {
            followIcon.imageResource = R.drawable.score_followed
        } else {
            followIcon.imageResource = R.drawable.score_unfollow
        }
        // The listener is replaced on each bind so the click reports the position from the latest
        // call.
        followIcon.setOnClickThrottle1500ms {
            followInterface?.onFollowClick(position)
        }
        // The caller decides per row, for example to hide the line under the last item.
        divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns "加时<score> " with a trailing space so penalty text can follow, or null when the
     * score is null, empty or contains "-".
     */
    private fun extraTimeText(bean: ScoreItemBean): String? {
        val isSuccess = !bean.extra_time_score.isNullOrEmpty() && !bean.extra_time_score!!.contains("-");
        return if (isSuccess) "加时${bean.extra_time_score} " else null
    }

    /**
     * Same rule for the penalty score; title is put in front of the label, and every call in bind
     * passes "".
     */
    private fun spotKickText(bean: ScoreItemBean, title: String): String? {
        val isSuccess = !bean.spot_kick_score.isNullOrEmpty() && !bean.spot_kick_score!!.contains("-");
        return if (isSuccess) "${title}点球${bean.spot_kick_score}" else null
    }

    // 当年的比赛只显示 MM-dd HH:mm
    private fun formatMatchDate(matchtime: String?): String? {
        // Any exception, including the NullPointerException from a null matchtime on the next
        // line, makes the method return "".
        return try {
            // An empty string returns null from the method at once, so the date view shows
            // nothing, the same as for a null result.
            val date = matchtime!!
            if (TextUtils.isEmpty(date)) {
                return null
            }
            // Uses the device's default locale and time zone for both parsing and the current-year
            // check.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            var result: String? = null
            try {
                // Parsing then formatting normalises the text to "yyyy-MM-dd HH:mm"; parse reads
                // from the start and ignores trailing text, so a value with seconds loses them.
                val nowTime = sdf.format(sdf.parse(date))
                result = nowTime
                val isThisYear = try {
                    val dateNow = Date()
                    val df = SimpleDateFormat("yyyy")
                    // The check compares the raw input's prefix with the current year as text, not
                    // the parsed date's year.
                    date.startsWith(df.format(dateNow))
                } catch (e: Exception) {
                    false
                }
                if (isThisYear) {
                    // Drops everything up to and including the first "-", so "yyyy-MM-dd HH:mm"
                    // becomes "MM-dd HH:mm"; other years keep the full form.
                    result = nowTime.substring(nowTime.indexOf("-") + 1, nowTime.length)
                }
            } catch (e: Exception) {
                // On a parse failure result is still null, so the date view is cleared.
                com.renrorio.util.log.LogUtil.e("getMMDDHHMM() ")
            }
            result
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Generated once per process and shared by every instance; ids only need to be unique among
     * one row's children, so reuse across rows is fine. Only views that others are constrained to
     * get an id.
     */
    companion object {
        private val leagueTextId = ViewCompat.generateViewId()
        private val statusTextId: Int = View.generateViewId()
        private val dateTextId: Int = View.generateViewId()
        private val scoreTextId: Int = View.generateViewId()
        private val homeStandingId: Int = View.generateViewId()
        private val extraInfoId: Int = View.generateViewId()
        private val homeNameId: Int = View.generateViewId()
        private val awayNameId: Int = View.generateViewId()
    }

    /**
     * Implemented by whoever owns the list; the position passed is the one given to bind for this
     * row.
     */
    interface FollowInterface {
        /**
         * Declares these checked exceptions for Java callers; Kotlin callers are not forced to
         * handle them.
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun onFollowClick(position: Int);
    }
}
