/*
 * Builds a football match card in code with Anko: a league-and-time header on top, a centre column
 * with "VS" or the score, a status label and an extra-time line, home and away columns with logo,
 * name and a small text line on either side, and an inflated progress row at the bottom. The init
 * block creates every child and wires the constraints between them through ids, some of which are
 * referenced before their views exist. bindData fills the card from a GameBaseInfoBean and may be
 * called again on the same instance. Each call clears the minute-bubble animation, maps the status
 * code to a label and colours, and when match_at is present it turns it into a match minute that
 * drives the progress bar and the bubble position.
 */
package com.renrorio.mainact.home.football.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.football.model.response.GameBaseInfoBean
import androidx.core.view.ViewCompat
import com.renrorio.mesportstore.R
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.util.log.LogUtil
import com.renrorio.autosize.AutoSizeTextView as AutoResizeTextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.textView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The lateinit fields are assigned inside the Anko builder lambdas of init, so they are safe to
 * read only after construction finishes.
 */
class MatchScoreView(context: Context) : ConstraintLayout(context, null, 0) {
    companion object {
        /**
         * The ids are generated once and shared by every instance. They only need to be unique
         * inside one card's hierarchy, and they let a constraint name a sibling before that
         * sibling is built, as the VS column does with progressViewId.
         */
        private val masterContainerId = ViewCompat.generateViewId()
        private val customContainerId = View.generateViewId()
        private val vsContainerId = View.generateViewId()
        private val progressViewId = View.generateViewId()
    }

    private val TAG = MatchScoreView::class.java.simpleName
    /**
     * Used as both the placeholder and the failure image for both team logos.
     */
    private var defaultLogoRes = R.drawable.football_logo_default
    private lateinit var vsTv: TextView
    private val leagueTimeTv: TextView
    private lateinit var scoreDesTv: TextView
    private lateinit var addTimeDesTv: TextView

    private lateinit var masterLogoLayout: ConstraintLayout
    private lateinit var masterAvatar: SimpleDraweeView
    private lateinit var masterTurnTv: TextView
    private lateinit var masterNameTv: TextView

    private lateinit var customLogoLayout: ConstraintLayout
    private lateinit var customAvatar: SimpleDraweeView
    private lateinit var customTurnTv: TextView
    private lateinit var customNameTv: TextView

    /**
     * These four views come from the inflated progress_bar_layout rather than from the Anko
     * builder.
     */
    private var progressView: View
    private var progressBar: ProgressBar
    private var progressTv: TextView
    private var textBgContainer: ConstraintLayout

    private val scoreTimeAnimation: Animation

    /**
     * Minimum progress added to small minute values, set once in init from the real screen width.
     */
    private var progressOffset = 0

    init {
        val point = Point()
        // Turned off so that content drawn past a child's bounds is not clipped by this layout.
        clipChildren = false
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)

        // Loaded once and restarted on the minute bubble at every bindData that shows the progress
        // row.
        scoreTimeAnimation = AnimationUtils.loadAnimation(context, R.anim.score_time_animation)

        // In these layout params -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        leagueTimeTv = textView {
            id = View.generateViewId()
            textSize = 12.0f
            setTextColor(0xffa0a8ac.toInt())
            text = ""
            layoutParams = LayoutParams(-2, -2).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                topMargin = 15.dp2Px
            }
        }

        // -------------------------------VS布局---------------------------------
        constraintLayout {
            id = vsContainerId
            // The column is a fixed 105x100dp box between the header and the progress row. Its
            // bottom points at progressViewId, so while that row is GONE the 14dp goneBottomMargin
            // applies instead.
            layoutParams = LayoutParams(105.dp2Px, 100.dp2Px).apply {
                topToBottom = leagueTimeTv.id
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                bottomToTop = progressViewId
                goneBottomMargin = 14.dp2Px
            }

            vsTv = textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                text = "VS"
                textSize = 29.0f
                setTextColor(0xff333333.toInt())
            }.lparams(-2, 49.dp2Px) {
                topToTop = LayoutParams.PARENT_ID
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
            }

            // Kept GONE or VISIBLE by updateAddTimeText, which only runs for statuses 4 and 10 to
            // 13.
            addTimeDesTv = textView {
                id = View.generateViewId()
                textSize = 12.0f
                setTextColor(0xffa0a8ac.toInt())
                gravity = Gravity.CENTER
                text = ""
            }.lparams(-2, 14.dp2Px) {
                topToBottom = vsTv.id
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
            }

            //--------------比赛状态标签布局---------------
            scoreDesTv = textView {
                gravity = Gravity.CENTER
                text = ""
                textSize = 12.0f
                setPadding(15.dp2Px, 5.dp2Px, 15.dp2Px, 5.dp2Px)
            }.lparams(-2, -2) {
                topToBottom = addTimeDesTv.id
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }

        //-----------------------------主队布局-------------------------------
        constraintLayout {
            id = masterContainerId
            // Takes the vertical extent of the VS column and sits to its left. The away column at
            // customContainerId mirrors this on the right.
            lparams(105.dp2Px, 100.dp2Px) {
                topToTop = vsContainerId
                bottomToBottom = vsContainerId
                rightToLeft = vsContainerId
            }
            // The logo is a 49dp square holder, and the drawee inside it fills the holder.
            masterLogoLayout = constraintLayout {
                id = View.generateViewId()
                masterAvatar = simpleDraweeView {
                    id = ViewCompat.generateViewId()
                    // If the drawee has no hierarchy, the placeholder and scale settings are
                    // skipped.
                    hierarchy?.run {
                        setPlaceholderImage(defaultLogoRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                        setFailureImage(defaultLogoRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    }
                }.lparams(-1, -1) {}
            }.lparams(49.dp2Px, 49.dp2Px) {
                topToTop = LayoutParams.PARENT_ID
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
            }

            // maxWidth equals the 105dp column width, so a long name stays on one line within the
            // column.
            masterNameTv = ankoView({ AutoResizeTextView(it) }, theme = 0) {
                id = View.generateViewId()
                textSize = 15.0f
                setTextColor(0xff333333.toInt())
                maxLines = 1
                maxWidth = 105.dp2Px
                gravity = Gravity.CENTER
                mMinSize = 7.0F
                mSizeStep = 1.0F
                text = ""
                paint.isFakeBoldText = true
            }.lparams(-2, -2) {
                topToBottom = masterLogoLayout.id
                topMargin = 14.dp2Px
                // 左右内边距作用在外层容器上
                this@constraintLayout.setPadding(5.dp2Px, this@constraintLayout.paddingTop,
                        5.dp2Px, this@constraintLayout.paddingBottom)
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
            }
            masterTurnTv = textView {
                id = View.generateViewId()
                textSize = 10.0f
                setTextColor(0xffa0a8ac.toInt())
                text = ""
                maxLines = 1
            }.lparams(-2, -2) {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToBottom = masterNameTv.id
            }
        }

        // -----------------------------进度条布局-------------------------------
        progressView = View.inflate(context, R.layout.progress_bar_layout, null).apply {
            // The id must equal progressViewId so the VS column's bottomToTop constraint resolves.
            // The row starts GONE until bindData sees a non-empty match_at.
            id = progressViewId
            visibility = View.GONE
        }

        // 30dp 占屏幕宽度百分比的一半，作为进度的最小偏移
        progressOffset = (30.dp2Px.toFloat() / point.x * 100).toInt() / 2
        progressBar = progressView.findViewById(R.id.progress_bar)

        progressTv = progressView.findViewById(R.id.progress_tv)
        textBgContainer = progressView.findViewById(R.id.text_bg_container)

        // Full width less 15dp on each side, below the home column and pinned 12dp above the
        // card's bottom. When the row is GONE its bottom margin drops to 0.
        progressView.layoutParams = LayoutParams(-1, -2).apply {
            topToBottom = masterContainerId
            leftToLeft = LayoutParams.PARENT_ID
            leftMargin = 15.dp2Px
            rightMargin = 15.dp2Px
            bottomToBottom = LayoutParams.PARENT_ID
            bottomMargin = 12.dp2Px
            goneBottomMargin = 0
        }
        // The inflated view is not created by the Anko DSL, so it has to be added to this layout
        // explicitly.
        addView(progressView)

        //---------------------客队布局--------------------
        constraintLayout {
            id = customContainerId
            lparams(105.dp2Px, 100.dp2Px) {
                topToTop = vsContainerId
                bottomToBottom = vsContainerId
                leftToRight = vsContainerId
            }

            customLogoLayout = constraintLayout {
                id = View.generateViewId()
                customAvatar = simpleDraweeView {
                    id = ViewCompat.generateViewId()
                    hierarchy?.run {
                        setPlaceholderImage(defaultLogoRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                        setFailureImage(defaultLogoRes, ScalingUtils.ScaleType.CENTER_INSIDE)
                        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    }
                }.lparams(-1, -1) {}
            }.lparams(49.dp2Px, 49.dp2Px) {
                topToTop = LayoutParams.PARENT_ID
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
            }
            customNameTv = ankoView({ AutoResizeTextView(it) }, theme = 0) {
                id = View.generateViewId()
                textSize = 15.0f
                setTextColor(0xff333333.toInt())
                maxLines = 1
                maxWidth = 105.dp2Px
                gravity = Gravity.CENTER
                text = ""
                paint.isFakeBoldText = true
                mMinSize = 7.0F
                mSizeStep = 1.0F
            }.lparams(-2, -2) {
                topToBottom = customLogoLayout.id
                topMargin = 14.dp2Px
                leftToLeft = LayoutParams.PARENT_ID
                // 左右内边距作用在外层容器上
                this@constraintLayout.setPadding(5.dp2Px, this@constraintLayout.paddingTop,
                        5.dp2Px, this@constraintLayout.paddingBottom)
                rightToRight = LayoutParams.PARENT_ID
            }
            customTurnTv = textView {
                id = View.generateViewId()
                textSize = 10.0f
                setTextColor(0xffa0a8ac.toInt())
                text = ""
                maxLines = 1
            }.lparams(-2, -2) {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToBottom = customNameTv.id
            }
        }
    }

    /**
     *  获取加时，点球比赛文字
     */
    private fun extraTimeText(b: GameBaseInfoBean): String {
        // Only these extra_statusid values, the extra-time and penalty states, produce text. A
        // null or other id returns an empty string.
        val statusIds = listOf("10", "11", "12", "13")
        val statusId = b.extra_statusid
        if (statusId == null || !statusIds.contains(statusId)) {
            return ""
        }

        var text = ""
        //加时赛比分
        val extraTimeScore = b.extra_time_score
        // A score containing "-" is skipped. For example "2:1" gives "加时2:1 ", and if the penalty
        // score "4:3" follows, the result is "加时2:1 点球4:3".
        if (!extraTimeScore.isNullOrEmpty() && !extraTimeScore.contains("-")) {
            text = "加时$extraTimeScore "
        }
        //点球大战比分
        val spot_kick_score = b.spot_kick_score
        if (!spot_kick_score.isNullOrEmpty() && !spot_kick_score.contains("-")) {
            text = "${text}点球$spot_kick_score"
        }
        return text

    }

    /**
     * 设置（加时，点球） 比分tv
     */
    private fun updateAddTimeText(b: GameBaseInfoBean) {
        // Empty text hides the view with GONE, so the row takes no space in the VS column.
        // Otherwise the text is shown.
        val addTimeText = extraTimeText(b)

        if (addTimeText.isNotEmpty()) {
            addTimeDesTv.text = addTimeText
            addTimeDesTv.visibility = View.VISIBLE
        } else {
            addTimeDesTv.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindData(b: GameBaseInfoBean) {

        //停止动画
        progressTv.clearAnimation()

        val leagueName = b.simpleleague
        // The !! throws if matchtime is null. An empty string is allowed and leaves the header
        // with only the league name.
        val matchTime = b.matchtime!!

        //时间转换
        val formatMatchTime = if (TextUtils.isEmpty(matchTime)) {
            null
        } else {
            var leagueTime: String? = null
            // Parsing and formatting with the same pattern normalises the time text. If parsing
            // fails, the exception is logged and leagueTime stays null, so no time is shown.
            var formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
            try {
                val date = formatter.parse(matchTime)
                val formatted = formatter.format(date)
                leagueTime = formatted

                val now = Date()
                formatter = SimpleDateFormat("yyyy")
                var isThisYear = false
                try {
                    val curDate = formatter.format(now)
                    // The year check compares the raw matchtime prefix with the current year. On a
                    // match it keeps only the text after the first dash, so the display drops from
                    // year-MM-dd HH:mm to MM-dd HH:mm.
                    isThisYear = matchTime.startsWith(curDate)
                } catch (e: Exception) {
                }
                if (isThisYear) {
                    val index = formatted.indexOf("-", 0) + 1
                    leagueTime = formatted.substring(index, formatted.length)
                }
            } catch (ee: Exception) {

                LogUtil.e("getMMDDHHMM() ")
            }


            leagueTime
        }

        //联赛名称
        leagueTimeTv.text = leagueName + if (formatMatchTime == null) "" else " " + formatMatchTime



        val homeLogo = b.homelogo
        // The tag holds the URL of the last logo that loaded successfully, and rebinding with that
        // same URL skips the reload. A failed or still-pending load sets no tag, so the next bind
        // asks again. An empty URL leaves the current image in place.
        if (!homeLogo.isNullOrEmpty() && masterAvatar.tag != b.homelogo) {

            ImageLoader.loadUrl(masterAvatar, b.homelogo
                    , object : ImageLoadListener() {
                override fun onSuccess(view: com.facebook.drawee.view.DraweeView<*>?, bmp: Bitmap?) {
                    super.onSuccess(view, bmp)
                    masterAvatar.tag = b.homelogo
                }
            }, false)
        }

        val awaylogo = b.awaylogo
        if (!awaylogo.isNullOrEmpty() && customAvatar.tag != b.awaylogo) {
            ImageLoader.loadUrl(customAvatar,
                    b.awaylogo,
                    object : ImageLoadListener() {
                        override fun onSuccess(view: com.facebook.drawee.view.DraweeView<*>?, bmp: Bitmap?) {
                            super.onSuccess(view, bmp)
                            customAvatar.tag = b.awaylogo
                        }
                    }, false)
        }

        masterNameTv.text = b.homesxname
        masterTurnTv.text = b.hstr
        customNameTv.text = b.awaysxname
        customTurnTv.text = b.astr


        // Statuses 0, 5, 6 and 9 show "VS", and every other status shows the score joined by a
        // dash. For example, homescore 2 and awayscore 1 give "2-1". Both branches apply the same
        // text colour.
        val vsTvString: String = when (b.status) {
            "0", "5", "6", "9" ->
                //vs文字样式
                "VS".apply { vsTv.setTextColor(0xff333333.toInt()) }
            else ->
                //比分
                "${b.homescore}-${b.awayscore}".apply { vsTv.setTextColor(0xff333333.toInt()) }

        }




        // Live states 1, 2, 3, 10 and 12 use orange text on the yellow background, and the rest
        // use grey on the grey background. A status outside 0 to 13 matches no branch, so vsTv and
        // scoreDesTv keep the values from the previous bind.
        when (b.status) {
            "0" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "未开始"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)

            }
            "1" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "上半场"
                scoreDesTv.setTextColor(0xffffaa00.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.fffea7_dp15_rectangle_drawable)

            }
            "2" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "中场"
                scoreDesTv.setTextColor(0xffffaa00.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.fffea7_dp15_rectangle_drawable)

            }
            "3" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "下半场"
                scoreDesTv.setTextColor(0xffffaa00.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.fffea7_dp15_rectangle_drawable)


            }
            "4" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "完场"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)

                // updateAddTimeText shows text here only when extra_statusid is also one of 10 to
                // 13.
                updateAddTimeText(b)

            }
            "5" -> {

                vsTv.text = vsTvString
                scoreDesTv.text = "取消"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
            }
            "6" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "改期"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
            }
            "7" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "腰斩"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
            }
            "8" -> {

                vsTv.text = vsTvString
                scoreDesTv.text = "中断"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
            }
            "9" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "待定"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
            }
            "10" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "加时"
                scoreDesTv.setTextColor(0xffffaa00.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.fffea7_dp15_rectangle_drawable)

                updateAddTimeText(b)
            }
            "11" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "加时结束"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)

                updateAddTimeText(b)
            }
            "12" -> {

                vsTv.text = vsTvString
                scoreDesTv.text = "点球"
                scoreDesTv.setTextColor(0xffffaa00.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.fffea7_dp15_rectangle_drawable)
                updateAddTimeText(b)

            }
            "13" -> {
                vsTv.text = vsTvString
                scoreDesTv.text = "点球结束"
                scoreDesTv.setTextColor(0xffa0a8ac.toInt())
                scoreDesTv.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
                updateAddTimeText(b)

            }

        }




        //更新进度条
        if (!b.match_at.isNullOrEmpty()) {



            // The row is shown for any status as long as match_at is non-empty.
            progressView.visibility = View.VISIBLE

            textBgContainer.setBackgroundResource(R.drawable.process_bar_text_drawable)
            // The four constraints set to 0 (PARENT_ID) centre the 35x22dp bubble, and
            // horizontalBias later slides it along the bar.
            val layoutParams = LayoutParams(35.dp2Px, 22.dp2Px)
            layoutParams.apply {
                topToTop = 0
                bottomToBottom = 0
                leftToLeft = 0
                rightToRight = 0
            }
            progressTv.apply {
                textSize = 12.0f
                gravity = Gravity.CENTER
                var min=0
                // match_at is read as seconds, with 2700 being 45 minutes, and parseInt throws on
                // a non-integer string. At 2700 or more the minute is capped at 45 during status
                // "1" and at 90 otherwise.
                if(Integer.parseInt(b.match_at!!) >=2700){
                    min = when (b.status) {
                        "1" -> 45
                        else -> 90
                    }
                }else{
                     // A zero or negative value becomes minute 1. Otherwise the seconds are
                     // rounded up to minutes, and 45 is added outside status "1". Example: "610"
                     // with status "3" gives ceil(10.17) = 11, plus 45, which is 56. The result
                     // always lies between 1 and 90.
                     min = when (b.match_at?.toDouble()!! / 60 <= 0) {
                        true -> 1
                        false -> Math.ceil(b.match_at?.toDouble()!! / 60).toInt()
                    }

                    min += when (b.status) {
                        "1" -> 0
                        else -> 45
                    }
                }


                LogUtil.d(TAG, "min = $min")
                // Minutes below progressOffset are raised so the bar does not start at the far
                // left edge. With an offset of 4, minute 1 becomes 5, and minute 56 is left
                // unchanged.
                progressBar.progress = if (min < progressOffset) progressOffset + min else min

                // The trailing "+" marks a capped minute, so 2700 seconds or more in the first
                // half reads "45+'".
                text = when (Integer.parseInt(b.match_at!!) >=2700) {
                    true -> "$min+'"
                    false -> "$min'"


                }

                // This repeats the adjustment from the progress bar so the bubble lines up with
                // it. Since the value is at most 90, horizontalBias stays within 0 to 1; for
                // example 56 gives a bias of about 0.62.
                val curProgress = if (min < progressOffset) min + progressOffset else min
                layoutParams.apply {
                    horizontalBias = curProgress.toFloat() / 90

                }
                // Restarted on every bind, after being cleared at the top of bindData.
                progressTv.startAnimation(scoreTimeAnimation)
            }

            // The new params have to be assigned back to the container for the bias to take
            // effect.
            textBgContainer.layoutParams = layoutParams

        } else {
            // With the row GONE, the VS column falls back to its goneBottomMargin and the card
            // shrinks.
            progressView.visibility = View.GONE
        }

    }
}
