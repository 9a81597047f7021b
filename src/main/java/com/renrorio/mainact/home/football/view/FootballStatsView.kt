/*
 * Builds a match-detail panel in code with Anko: a header with a divider line, a dot and the match
 * status text, a four-column legend of event icons, a "技术统计" title, a stats block inflated from a
 * layout resource, and a disclaimer footer. The init block creates every view once and caches the
 * inflated stat TextViews and ProgressBars in fields. The only public method, bindStats, may be
 * called again and again to refresh them. Each call writes the status text, then either shows the
 * title and stats block and fills nine home/away rows, or hides both when there is no data. Each
 * row shows the raw strings, or "-", and splits a total of 50 progress units between two opposing
 * bars, using numbers from parseStatPair and parsePercent.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.StatiSticBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Only a (Context) constructor exists, and it passes null attributes to LinearLayout, so the view
 * can only be created in code. The layout inflater needs a (Context, AttributeSet) constructor,
 * which this class does not have. The view tree is fixed at construction; later calls change only
 * texts, visibility, progress and drawables.
 */
class FootballStatsView constructor(
        context: Context) : LinearLayout(context, null, 0) {
    
    /**
     * Assigned inside init, so it is always initialised before any bindStats call can reach it.
     */
    private lateinit var statusText: TextView
    /**
     * Kept so that statusText can constrain its top to this dot's id. init must assign it before
     * statusText's lparams read bottomDivider.id.
     */
    private lateinit var bottomDivider: View

    /**
     * Starts INVISIBLE. bindStats turns it VISIBLE when data exists and GONE when it does not.
     */
    private var techStatsTitle: TextView? = null
    /**
     * Root of the inflated static_football_view. It stays GONE until bindStats finds data.
     */
    private var statsContainer: View? = null
    
    // 控球率
    private var homeBallControlRateText: TextView? = null
    /**
     * Each stat group here is a home/away TextView pair plus a home/away ProgressBar pair, all
     * looked up by id in the inflated layout. They are nullable, and every write uses ?., so a
     * view that findViewById did not find is skipped without error.
     */
    private var awayBallControlRateText: TextView? = null
    private var homeBallControlBar: ProgressBar? = null
    private var awayBallControlBar: ProgressBar? = null
    // 射门
    private var homeShotCountText: TextView? = null
    private var awayShotCountText: TextView? = null
    private var homeShotCountBar: ProgressBar? = null
    private var awayShotCountBar: ProgressBar? = null
    // 射正
    private var homeShotInCountText: TextView? = null
    private var awayShotInCountText: TextView? = null
    private var homeShotInCountBar: ProgressBar? = null
    private var awayShotInCountBar: ProgressBar? = null
    // 危险进攻
    private var homeDangerAttackText: TextView? = null
    private var awayDangerAttackText: TextView? = null
    private var homeDangerAttackBar: ProgressBar? = null
    private var awayDangerAttackBar: ProgressBar? = null
    // 进攻
    private var homeAttackCountText: TextView? = null
    private var awayAttackCountText: TextView? = null
    private var homeAttackCountBar: ProgressBar? = null
    private var awayAttackCountBar: ProgressBar? = null
    // 红牌
    private var homeRedCardText: TextView? = null
    private var awayRedCardText: TextView? = null
    private var homeRedCardBar: ProgressBar? = null
    private var awayRedCardBar: ProgressBar? = null
    // 黄牌
    private var homeYellowCardText: TextView? = null
    private var awayYellowCardText: TextView? = null
    private var homeYellowCardBar: ProgressBar? = null
    private var awayYellowCardBar: ProgressBar? = null
    // 犯规
    private var homeFoulText: TextView? = null
    private var awayFoulText: TextView? = null
    private var homeFoulBar: ProgressBar? = null
    private var awayFoulBar: ProgressBar? = null
    // 角球
    private var homeCornerText: TextView? = null
    private var awayCornerText: TextView? = null
    private var homeCornerBar: ProgressBar? = null
    private var awayCornerBar: ProgressBar? = null
    
    /**
     * The ids below are generated once, when the companion is initialised, and every instance
     * shares them. Constraints resolve ids among the children of their own ConstraintLayout, so in
     * each instance a reference such as topToBottom = coinIconId points at that instance's own
     * icon.
     */
    companion object {
        private val coinIconId = ViewCompat.generateViewId()
        private val exchangeIconId = View.generateViewId()
        private val ballIconId = View.generateViewId()
        private val redCardIconId = View.generateViewId()
        private val ownGoalIconId = View.generateViewId()
        private val yellowCardIconId = View.generateViewId()
        private val missedPenaltyIconId = View.generateViewId()
        private val doubleYellowIconId = View.generateViewId()
        private val dividerId = View.generateViewId()
        
        /**
         * When the string ends in '%', cuts at the first '%', then parses the rest as a Float and
         * truncates toward zero. Examples: "55.6%" gives 55.6, then 55; "7" gives 7. "", "-" and
         * other non-numeric text throw NumberFormatException, which parseStatPair catches.
         */
        private fun parsePercent(percentStr: String): Int {
            return if (percentStr.endsWith("%")) {
                percentStr.substring(0, percentStr.indexOf("%")).toFloat()
            } else {
                percentStr.toFloat()
            }.toInt()
        }
    }
    
    /**
     * Children are added to this vertical LinearLayout in source order: header, legend, title,
     * stats block, footer. Moving a block moves it on screen.
     */
    init {
        // Lets children draw outside their own bounds instead of being clipped by this layout.
        clipChildren = false
        orientation = LinearLayout.VERTICAL
        // Light grey page background. The title band further down uses the same colour, so it
        // blends with the gaps around the white header.
        backgroundColor = 0xfff4f4f4.toInt()
        
        // Header: a centred vertical line with a dot at its lower end, and the status text
        // beneath. Its wrap_content height comes from these constraints.
        constraintLayout {
            backgroundColor = 0xffffffff.toInt()
            lparams(matchParent, wrapContent)
            
            // Created GONE, with no id and no field holding it, so it takes no space and nothing
            // constrains to it.
            view {
                visibility = View.GONE
                backgroundResource = R.drawable.circle_normal_drawable
            }.lparams(6.dp2Px, 6.dp2Px) {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToTop = PARENT_ID
            }
            
            // Divider 2dp wide and 25dp tall, centred at the top. Its id anchors the dot below.
            view {
                id = dividerId
                backgroundColor = 0xffdedede.toInt()
            }.lparams(2.dp2Px, 25.dp2Px) {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToTop = PARENT_ID
            }
            
            // 竖线底部的圆点
            bottomDivider = view {
                id = View.generateViewId()
                backgroundResource = R.drawable.circle_normal_drawable
            }.lparams(6.dp2Px, 6.dp2Px) {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                // Ties the dot's bottom edge to the divider's bottom edge, so the 6dp dot covers
                // the last 6dp of the 25dp line rather than sitting under it.
                bottomToBottom = dividerId
            }
            
            // Top linked below the dot and bottom to the parent with an 18dp margin. The header's
            // height therefore comes from the divider, the text and that margin.
            statusText = textView {
                id = View.generateViewId()
                // Only the first text shown. Every bindStats call replaces it with its status
                // argument.
                text = "完场"
                textSize = 12f
                setTextColor(0xffa0a8ac.toInt())
            }.lparams {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToBottom = bottomDivider.id
                bottomToBottom = PARENT_ID
                bottomMargin = 18.dp2Px
            }
        }
        
        // 事件图例
        verticalLayout {
            // Legend row: one background drawable behind four weighted columns.
            setBackgroundResource(R.drawable.telvtion_des_drawable)
            // Anko's verticalLayout is switched to HORIZONTAL here so that the four legend columns
            // sit side by side. Without this line they would stack vertically.
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            verticalPadding = 15.dp2Px
            horizontalPadding = 15.dp2Px
            // Fixed 100dp height. With 15dp vertical padding this leaves 70dp for the two 22dp
            // icon rows and their margins in each column.
            layoutParams = LinearLayout.LayoutParams(matchParent, 100.dp2Px)
            
            // Each column is a ConstraintLayout with two icons stacked on the left and a label to
            // the right of each. The three columns that follow repeat this pattern with their own
            // ids.
            constraintLayout {
                imageView {
                    id = coinIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.coin_effect
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                    // Sets both top and bottom margins to 4dp. In ConstraintLayout a margin only
                    // takes effect on a side that is constrained.
                    verticalMargin = dip(4)
                }
                
                imageView {
                    id = exchangeIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.exchange_member
                }.lparams(22.dp2Px, 22.dp2Px) {
                    // The second icon hangs below the first and is left-aligned to it, so moving
                    // the first icon moves both.
                    topToBottom = coinIconId
                    leftToLeft = coinIconId
                    verticalMargin = dip(4)
                }
                
                textView {
                    text = "进球"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                }.lparams {
                    // Constraining both top and bottom to the icon centres the label vertically on
                    // that icon.
                    topToTop = coinIconId
                    leftToRight = coinIconId
                    bottomToBottom = coinIconId
                }
                
                textView {
                    text = "换人"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                }.lparams {
                    topToTop = exchangeIconId
                    leftToRight = exchangeIconId
                    bottomToBottom = exchangeIconId
                }
            }.lparams(0, wrapContent) {
                // Width 0 with a weight lets the row share its width among the four columns in
                // proportion to their weights.
                weight = 1.0F
            }
            
            constraintLayout {
                imageView {
                    id = ballIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.dianqiu
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                    verticalMargin = dip(4)
                }
                
                imageView {
                    id = redCardIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.red_card
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToBottom = ballIconId
                    leftToLeft = ballIconId
                    verticalMargin = dip(4)
                }
                
                textView {
                    text = "点球"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                }.lparams {
                    topToTop = ballIconId
                    leftToRight = ballIconId
                    bottomToBottom = ballIconId
                }
                
                textView {
                    text = "红牌"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                }.lparams {
                    topToTop = redCardIconId
                    leftToRight = redCardIconId
                    bottomToBottom = redCardIconId
                }
                
            }.lparams(0, wrapContent) {
                weight = 1.0F
            }
            
            constraintLayout {
                imageView {
                    id = ownGoalIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.stupid_coin
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                    verticalMargin = dip(4)
                }
                
                imageView {
                    id = yellowCardIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.yellow_card
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToBottom = ownGoalIconId
                    leftToLeft = ownGoalIconId
                    verticalMargin = dip(4)
                }
                
                textView {
                    text = "乌龙"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                }.lparams {
                    topToTop = ownGoalIconId
                    leftToRight = ownGoalIconId
                    bottomToBottom = ownGoalIconId
                }
                
                textView {
                    text = "黄牌"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                }.lparams {
                    topToTop = yellowCardIconId
                    leftToRight = yellowCardIconId
                    bottomToBottom = yellowCardIconId
                }
                
            }.lparams(0, wrapContent) {
                weight = 1.0F
            }
            
            constraintLayout {
                imageView {
                    id = missedPenaltyIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.coin_uneffect
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                    verticalMargin = dip(4)
                }
                
                imageView {
                    id = doubleYellowIconId
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageResource = R.drawable.db_yellow_red
                }.lparams(22.dp2Px, 22.dp2Px) {
                    topToBottom = missedPenaltyIconId
                    leftToLeft = missedPenaltyIconId
                    verticalMargin = dip(4)
                }
                
                textView {
                    text = "进球无效"
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    gravity = Gravity.CENTER
                    // 2dp of side padding on this four-character label and the one below; the
                    // other labels have none.
                    horizontalPadding = 2.dp2Px
                }.lparams {
                    topToTop = missedPenaltyIconId
                    leftToRight = missedPenaltyIconId
                    bottomToBottom = missedPenaltyIconId
                }
                
                textView {
                    textSize = 12f
                    textColor = 0xff333333.toInt()
                    text = "两黄变红"
                    horizontalPadding = 2.dp2Px
                    gravity = Gravity.CENTER
                }.lparams {
                    topToTop = doubleYellowIconId
                    leftToRight = doubleYellowIconId
                    bottomToBottom = doubleYellowIconId
                }
                
            }.lparams(0, wrapContent) {
                // Weight 1.1 against 1.0 for the other three. The weights total 4.1, so this
                // column gets about 1.1/4.1 ≈ 27% of the width and each other column about 1/4.1 ≈
                // 24%.
                weight = 1.1F
            }
        }
        
        // 技术统计
        techStatsTitle = textView {
            // INVISIBLE keeps the title's height reserved before the first bindStats; GONE would
            // remove that space. bindStats later sets one of the two.
            visibility = View.INVISIBLE
            backgroundColor = 0xfff4f4f4.toInt()
            // The order matters here. padding sets all four sides to 20dp, then topPadding lowers
            // only the top to 8dp. Swapping these two lines would leave 20dp on top.
            padding = 20.dp2Px
            topPadding = 8.dp2Px
            textSize = 12f
            textColor = 0xff333333.toInt()
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            text = "技术统计"
            // Draws the title in bold by setting the paint's fake-bold flag, not by changing the
            // typeface.
            paint.isFakeBoldText = true
        }
        
        // 比赛数据
        verticalLayout {
            // VERTICAL is already this builder's default. The background drawable sits behind the
            // inflated stats block.
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.televtion_static_drawable)
            // Inflating with a null root ignores the XML root's own layout params. The addView
            // call at the end of this block supplies them instead.
            val container = View.inflate(context, R.layout.static_football_view, null)
            // Hidden until bindStats sees data. The same view is shown or hidden on every bind.
            statsContainer = container.apply {
                visibility = View.GONE
            }
            // The ids follow an h_/a_ prefix pattern, with a _pre suffix on the ProgressBars. A
            // renamed id in the layout yields a null field here, and that row then stops updating
            // without error.
            homeBallControlRateText = container.findViewById(R.id.h_ballcontrol_rate)
            awayBallControlRateText = container.findViewById(R.id.a_ballcontrol_rate)
            homeBallControlBar = container.findViewById(R.id.h_ballcontrol_pre)
            awayBallControlBar = container.findViewById(R.id.a_ballcontrol_pre)
            homeShotCountText = container.findViewById(R.id.h_shot_count)
            awayShotCountText = container.findViewById(R.id.a_shot_count)
            homeShotCountBar = container.findViewById(R.id.h_shot_count_pre)
            awayShotCountBar = container.findViewById(R.id.a_shot_count_pre)
            homeShotInCountText = container.findViewById(R.id.h_shotin_count)
            awayShotInCountText = container.findViewById(R.id.a_shotin_count)
            homeShotInCountBar = container.findViewById(R.id.h_shotin_count_pre)
            awayShotInCountBar = container.findViewById(R.id.a_shotin_count_pre)
            homeDangerAttackText = container.findViewById(R.id.h_danger_attack_count)
            awayDangerAttackText = container.findViewById(R.id.a_danger_attack_count)
            homeDangerAttackBar = container.findViewById(R.id.h_danger_attack_count_pre)
            awayDangerAttackBar = container.findViewById(R.id.a_danger_attack_count_pre)
            homeAttackCountText = container.findViewById(R.id.h_attack_count)
            awayAttackCountText = container.findViewById(R.id.a_attack_count)
            homeAttackCountBar = container.findViewById(R.id.h_attack_count_pre)
            awayAttackCountBar = container.findViewById(R.id.a_attack_count_pre)
            homeRedCardText = container.findViewById(R.id.h_red_count)
            awayRedCardText = container.findViewById(R.id.a_red_count)
            homeRedCardBar = container.findViewById(R.id.h_red_count_pre)
            awayRedCardBar = container.findViewById(R.id.a_red_count_pre)
            homeYellowCardText = container.findViewById(R.id.h_yellow_count)
            awayYellowCardText = container.findViewById(R.id.a_yellow_count)
            homeYellowCardBar = container.findViewById(R.id.h_yellow_count_pre)
            awayYellowCardBar = container.findViewById(R.id.a_yellow_count_pre)
            homeFoulText = container.findViewById(R.id.h_foul_count)
            awayFoulText = container.findViewById(R.id.a_foul_count)
            homeFoulBar = container.findViewById(R.id.h_foul_count_pre)
            awayFoulBar = container.findViewById(R.id.a_foul_count_pre)
            homeCornerText = container.findViewById(R.id.h_corner_count)
            awayCornerText = container.findViewById(R.id.a_corner_count)
            homeCornerBar = container.findViewById(R.id.h_corner_count_pre)
            awayCornerBar = container.findViewById(R.id.a_corner_count_pre)
            // 填充
            addView(container, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                // 15dp side margins inset the stats block from the block's background edges.
                leftMargin = 15.dp2Px; rightMargin = 15.dp2Px
            })
        }
        
        // Static footer. Nothing else refers to it, and it does not change after construction.
        textView {
            text = "数据仅供参考，请以官方公布数据为准"
            textSize = 12f
            textColor = 0xffa0a8ac.toInt()
            gravity = Gravity.CENTER
            padding = 20.dp2Px
            topPadding = 20.dp2Px
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }
    }
    
    // 解析主客队数值（index 0 为主队，index 1 为客队），为空或无法解析时记为 0
    private fun parseStatPair(h: String?, a: String?): IntArray {
        // Logs both raw inputs on every call, using the class's simple name as the tag.
        LogUtil.d(FootballStatsView::class.java.simpleName, "HPreAndAPre() enter $h,$a")
        // Starts as {0, 0}. Each slot is replaced only by a successful parse.
        val pair = intArrayOf(0, 0)
        try {
            // A null input becomes 0 through the elvis operator; a non-null one is parsed. Home
            // and away are parsed in separate try blocks, so a bad home value does not zero the
            // away value. Example: ("60%", "abc") gives {60, 0}.
            pair[0] = h?.let {
                parsePercent(h)
            } ?: 0
        } catch (e: Exception) {
            pair[0] = 0
            e.printStackTrace()
        }
        try {
            pair[1] = a?.let {
                parsePercent(a)
            } ?: 0
        } catch (e: Exception) {
            pair[1] = 0
            e.printStackTrace()
        }
        return pair
    }
    
    /**
     * Touches views directly, so as with any Android view it must be called on the main thread.
     * status is always shown. The nine stat rows are rewritten only when the bean is non-null and
     * haveData() returns true, so each such call overwrites all earlier row values.
     */
    fun bindStats(status: String, statiSticBean: StatiSticBean?) {
        // Set before the data check, so the status updates even when the bean is null or empty.
        statusText.text = status
        // For a null bean this logs the text "null", because Kotlin's toString on a nullable
        // receiver returns that string.
        LogUtil.d(FootballStatsView::class.java.simpleName,statiSticBean.toString())
        // 有数据时再显示
        if (statiSticBean != null && statiSticBean.haveData()) {
            statiSticBean.let {
                // Both sections become visible together, before any row is filled.
                techStatsTitle?.visibility = View.VISIBLE
                statsContainer?.visibility = View.VISIBLE
                // 主客队控球率，有可能传递过来的是空字符串，有可能是 null
                homeBallControlRateText?.text = it.h_ballcontrol_rate?.let { it.ifEmpty { "-" } } ?: "-"
                // Null and "" both display "-". Other strings are shown as given, so "55%" keeps
                // its percent sign while its bar uses 55.
                awayBallControlRateText?.text = it.a_ballcontrol_rate?.let { it.ifEmpty { "-" } } ?: "-"
                // The parsed pair drives only the bars. The texts above always show the raw
                // strings.
                parseStatPair(it.h_ballcontrol_rate, it.a_ballcontrol_rate).also { pair ->
                    LogUtil.d(FootballStatsView::class.java.simpleName, "${pair[0]} -${pair[1]}")
                    // A zero sum would divide by zero below, so both bars are set to 0 instead.
                    // Drawables are not touched in this branch, so they keep whatever an earlier
                    // bind set. A pair such as -5 and 5 also sums to 0 and lands here.
                    if ((pair[0] + pair[1]) == 0) {
                        // 全部数据为零时，进度条显示为 0
                        homeBallControlBar?.progress = 0
                        awayBallControlBar?.progress = 0
                    } else {
                        // Home's share of 50, truncated. Example: 60% vs 40% gives 60 / 100 * 50 =
                        // 30; 33 vs 67 gives 24.6, which becomes 24.
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        // The larger side's bar gets the drawable without "low" in its name and
                        // the smaller side's bar gets the "low" variant. On a tie both get the
                        // plain drawables.
                        if (pair[0] > pair[1]) {
                            homeBallControlBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayBallControlBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeBallControlBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayBallControlBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            // Tie: e.g. 50% vs 50% gives each bar 25 with the plain drawables.
                            homeBallControlBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayBallControlBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        // Home gets process and away gets 50 - process, so the two always add up
                        // to 50. Truncation loss goes to away: 33 vs 67 gives 24 and 26.
                        homeBallControlBar?.progress = process
                        awayBallControlBar?.progress = 50 - process
                    }
                }
                // 射门
                homeShotCountText?.text = it.h_shot_count?.let { it.ifEmpty { "-" } } ?: "-"
                // Shots use the same text, zero-check, drawable and split scheme as ball control.
                // Example: 12 vs 5 gives 12 / 17 * 50 = 35.29, so home 35 and away 15.
                awayShotCountText?.text = it.a_shot_count?.let { it.ifEmpty { "-" } } ?: "-"
                parseStatPair(it.h_shot_count, it.a_shot_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        // Both teams at zero, or one team unparsable and the other zero: both bars
                        // show 0.
                        homeShotCountBar?.progress = 0
                        awayShotCountBar?.progress = 0
                    } else {
                        // The same formula as ball control, applied to plain counts, which
                        // parsePercent reads without a '%'.
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeShotCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayShotCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeShotCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayShotCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeShotCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayShotCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeShotCountBar?.progress = process
                        awayShotCountBar?.progress = 50 - process
                    }
                }
                // 射正
                homeShotInCountText?.text = it.h_shotin_count?.ifEmpty { "-" } ?: "-"
                // Calling ifEmpty directly on the nullable string gives the same result as the let
                // form used for ball control and shots.
                awayShotInCountText?.text = it.a_shotin_count?.ifEmpty { "-" } ?: "-"
                // Example: 3 vs 0 gives home 3 / 3 * 50 = 50 and away 0. Home has the larger
                // value, so away gets the "low" drawable.
                parseStatPair(it.h_shotin_count, it.a_shotin_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeShotInCountBar?.progress = 0
                        awayShotInCountBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeShotInCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayShotInCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeShotInCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayShotInCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeShotInCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayShotInCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeShotInCountBar?.progress = process
                        awayShotInCountBar?.progress = 50 - process
                    }
                }
                // 危险进攻
                homeDangerAttackText?.text = it.h_danger_attack_count?.ifEmpty { "-" } ?: "-"
                // Dangerous attacks follow the same scheme. Example: 40 vs 60 gives home 20 and
                // away 30, and the home bar gets the "low" drawable.
                awayDangerAttackText?.text = it.a_danger_attack_count?.ifEmpty { "-" } ?: "-"
                // A value such as "-" from the server fails to parse and counts as 0 for the bar,
                // while the text still shows "-".
                parseStatPair(it.h_danger_attack_count, it.a_danger_attack_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeDangerAttackBar?.progress = 0
                        awayDangerAttackBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeDangerAttackBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayDangerAttackBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeDangerAttackBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayDangerAttackBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeDangerAttackBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayDangerAttackBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeDangerAttackBar?.progress = process
                        awayDangerAttackBar?.progress = 50 - process
                    }
                }
                // 进攻
                homeAttackCountText?.text = it.h_attack_count?.ifEmpty { "-" } ?: "-"
                // Attacks follow the same scheme. Example: 101 vs 99 gives 101 / 200 * 50 = 25.25,
                // so home 25 and away 25, with the home bar drawn as the larger side even though
                // the numbers look equal.
                awayAttackCountText?.text = it.a_attack_count?.ifEmpty { "-" } ?: "-"
                parseStatPair(it.h_attack_count, it.a_attack_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeAttackCountBar?.progress = 0
                        awayAttackCountBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeAttackCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayAttackCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeAttackCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayAttackCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeAttackCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayAttackCountBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeAttackCountBar?.progress = process
                        awayAttackCountBar?.progress = 50 - process
                    }
                }
                // 红牌
                homeRedCardText?.text = it.h_red_count?.ifEmpty { "-" } ?: "-"
                // Red cards: example 1 vs 0 gives home 50 and away 0; 0 vs 0 falls into the zero
                // branch.
                awayRedCardText?.text = it.a_red_count?.ifEmpty { "-" } ?: "-"
                // Decimal inputs are truncated, so "1.9" counts as 1 for the bar.
                parseStatPair(it.h_red_count, it.a_red_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeRedCardBar?.progress = 0
                        awayRedCardBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeRedCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayRedCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeRedCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayRedCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeRedCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayRedCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeRedCardBar?.progress = process
                        awayRedCardBar?.progress = 50 - process
                    }
                }
                // 黄牌
                homeYellowCardText?.text = it.h_yellow_count?.ifEmpty { "-" } ?: "-"
                // Yellow cards: example 2 vs 2 is a tie, so each bar gets 25 with the plain
                // drawables.
                awayYellowCardText?.text = it.a_yellow_count?.ifEmpty { "-" } ?: "-"
                // Every row rereads its drawables through ContextCompat on each bind, so changing
                // a drawable resource changes all nine rows.
                parseStatPair(it.h_yellow_count, it.a_yellow_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeYellowCardBar?.progress = 0
                        awayYellowCardBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeYellowCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayYellowCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeYellowCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayYellowCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeYellowCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayYellowCardBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeYellowCardBar?.progress = process
                        awayYellowCardBar?.progress = 50 - process
                    }
                }
                // 犯规
                homeFoulText?.text = it.h_foul_count?.ifEmpty { "-" } ?: "-"
                // Fouls follow the same scheme. Example: 14 vs 10 gives 14 / 24 * 50 = 29.17, so
                // home 29 and away 21.
                awayFoulText?.text = it.a_foul_count?.ifEmpty { "-" } ?: "-"
                parseStatPair(it.h_foul_count, it.a_foul_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeFoulBar?.progress = 0
                        awayFoulBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeFoulBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayFoulBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeFoulBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayFoulBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeFoulBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayFoulBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeFoulBar?.progress = process
                        awayFoulBar?.progress = 50 - process
                    }
                }
                // 角球
                homeCornerText?.text = it.h_corner_count?.ifEmpty { "-" } ?: "-"
                // Corners are the last row. Example: 0 vs 4 gives home 0 and away 50, with the
                // home bar drawn with the "low" drawable.
                awayCornerText?.text = it.a_corner_count?.ifEmpty { "-" } ?: "-"
                parseStatPair(it.h_corner_count, it.a_corner_count).also { pair ->
                    if ((pair[0] + pair[1]) == 0) {
                        homeCornerBar?.progress = 0
                        awayCornerBar?.progress = 0
                    } else {
                        val process = (pair[0].toFloat() / (pair[0] + pair[1]).toFloat() * 50).toInt()
                        if (pair[0] > pair[1]) {
                            homeCornerBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayCornerBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_lowe_jishu_drawable)
                        } else if (pair[0] < pair[1]) {
                            homeCornerBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_low_jishu_drawable)
                            awayCornerBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        } else {
                            homeCornerBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.home_jishu_drawable)
                            awayCornerBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.away_jishu_drawable)
                        }
                        homeCornerBar?.progress = process
                        awayCornerBar?.progress = 50 - process
                    }
                }
            }
        } else {
            // 没有数据时隐藏技术统计
            techStatsTitle?.visibility = View.GONE
            // GONE removes both sections from layout, including the space the INVISIBLE title held
            // before the first bind. The hidden rows keep their old values, and the next bind with
            // data rewrites all nine rows before showing them again.
            statsContainer?.visibility = View.GONE
        }
    }
}
