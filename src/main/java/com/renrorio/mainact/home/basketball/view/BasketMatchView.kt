/*
 * Builds a card for one basketball match in code with Anko: a league-and-time line on top, a
 * centre block with the score or "VS" and a status pill, and a team column on each side, with the
 * away team on the left and the home team on the right. The constructor creates every child once
 * and keeps references in the lateinit fields. bindMatch then only rewrites their text, colors,
 * backgrounds and images, so the same view can be bound again for another match. The three
 * container ids live in the companion object and are shared by all instances, which lets the side
 * columns anchor to the centre block.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.topPadding
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.autosize.AutoSizeTextView
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.data.BasketMatchInfoBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.view.DraweeView
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat
import java.util.Date

class BasketMatchView (context: Context) : ConstraintLayout (context) {

    private val timeText : TextView
    private lateinit var vsText : TextView
    private lateinit var matchDotText : TextView

    private lateinit var matchAtText : TextView
    private lateinit var addTimeDesText : TextView
    private lateinit var timeView : ConstraintLayout

    private lateinit var masterLogo : ConstraintLayout
    private lateinit var customLogo : ConstraintLayout

    private lateinit var masterAvatar : SimpleDraweeView
    private lateinit var customAvatar : SimpleDraweeView

    private lateinit var masterNameText : TextView
    private lateinit var customNameText : TextView

    private lateinit var masterTurnText : TextView
    private lateinit var customTurnText : TextView

    /**
     * Used as both placeholder and failure image for both avatars. It must be declared above init,
     * because Kotlin runs property initializers and init blocks in textual order and the avatars
     * read it there.
     */
    private var defaultLogoRes = R.drawable.basketball_logo_default

    /**
     * Loaded once per view and reused on every bind. It is started only for in-progress statuses
     * that carry a match_at value.
     */
    private val scoreAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.score_time_animation)

    init {
        // Lets children draw outside their own bounds instead of being clipped by this layout.
        clipChildren = false
        // 比賽時間
        timeText = textView {
            id = View.generateViewId()
            textSize = 12f
            textColor = 0xFFA0A8AC.toInt()
            text  = ""
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = getDp2Px(15)
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }
        }

        // 中間比分區
        constraintLayout {
            // The side containers constrain to this shared id, so the centre block must use
            // exactly this value.
            id = centerContainerId
            // The block is fixed at 120x100dp. It is constrained to the bottom of timeText and to
            // the parent bottom, with a 15dp bottom margin.
            layoutParams = ConstraintLayout.LayoutParams(getDp2Px(120), getDp2Px(100)).apply {
                topToBottom = timeText.id
                bottomMargin = getDp2Px(15)
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomToBottom = PARENT_ID
            }

            vsText = textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                text = "VS"
                textSize = 29f
                textColor = 0xff333333.toInt()
            }.lparams(wrapContent, getDp2Px(49)) {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            // Created empty and not written by bindMatch. It still holds the vertical slot between
            // vsText and timeView, because timeView is anchored to its bottom.
            addTimeDesText = textView {
                id = View.generateViewId()
                textSize = 12f
                textColor = 0xFFA0A8AC.toInt()
                gravity = Gravity.CENTER
                text  = ""
            }.lparams(wrapContent, getDp2Px(14)) {
                topToBottom = vsText.id
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            // The status pill. bindMatch swaps its background drawable per match status, grey for
            // idle states and a highlight for in-progress periods.
            timeView = constraintLayout {

                matchDotText = textView {
                    id = View.generateViewId()
                    textSize = 12f
                }.lparams {
                    leftToLeft = PARENT_ID
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    // Here this@constraintLayout resolves to timeView, the nearest enclosing
                    // block, so the padding goes inside the pill around both texts.
                    this@constraintLayout.topPadding = getDp2Px(5)
                    this@constraintLayout.bottomPadding = getDp2Px(5)
                    this@constraintLayout.leftPadding = getDp2Px(15)
                    this@constraintLayout.rightPadding = getDp2Px(15)
                }

                matchAtText = textView {
                    id = View.generateViewId()
                    textSize = 12f
                }.lparams {
                    // Places matchAtText to the right of the period label, so both read as one
                    // line inside the pill.
                    leftToRight = matchDotText.id
                    rightToRight = PARENT_ID
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                }
            }.lparams {
                topToBottom = addTimeDesText.id
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomToBottom = PARENT_ID
            }
        }

        // master layout
        constraintLayout {
            id = masterContainerId
            // At 105x100dp with top and bottom tied to the centre block, the column matches its
            // height and sits flush to its left.
            layoutParams = ConstraintLayout.LayoutParams(getDp2Px(105), getDp2Px(100)).apply {
                topToTop = centerContainerId
                bottomToBottom = centerContainerId
                rightToLeft = centerContainerId
                // Resolves the constraint fields set above into the params before they are
                // applied.
                validate()
            }

            // master avatar
            masterLogo = constraintLayout {
                id = View.generateViewId()
                masterAvatar = simpleDraweeView {
                    id = ViewCompat.generateViewId()
                    hierarchy?.apply {
                        // Placeholder and failure use the same default logo, so a missing or
                        // failing URL still shows a logo at the same scale.
                        setPlaceholderImage(defaultLogoRes, ScalingUtils.ScaleType.FIT_CENTER)
                        setFailureImage(defaultLogoRes, ScalingUtils.ScaleType.FIT_CENTER)
                        setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(getDp2Px(49), getDp2Px(49)) {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            // Adds an AutoSizeTextView through ankoView with theme 0. Its text shrinks in 1-point
            // steps down to 7 to fit the 100dp max width on one line.
            masterNameText = ankoView({ AutoSizeTextView(it) }, 0) {
                id = View.generateViewId()
                textSize = 15f
                textColor = 0xff333333.toInt()
                maxLines = 1
                maxWidth = getDp2Px(100)  //名稱最大寬度
                gravity = Gravity.CENTER
                text = ""
                paint.isFakeBoldText = true  // Team Name 加粗
                mMinSize = 7f   //字型最小值
                mSizeStep = 1f    // 字型大小變更步長
            }.lparams {
                topToBottom = masterLogo.id
                topMargin = getDp2Px(14)
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                // this@constraintLayout is the whole master column here, so the 5dp side padding
                // applies to the column, not to the name text.
                this@constraintLayout.leftPadding = getDp2Px(5)
                this@constraintLayout.rightPadding = getDp2Px(5)
            }

            masterTurnText = textView {
                id = View.generateViewId()
                textSize = 10f
                textColor = 0xffA0A8AC.toInt()
                text  = ""
                maxLines = 1
            }.lparams {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToBottom = masterNameText.id
            }
        }

        // custom layout
        constraintLayout {
            id = customContainerId
            // Mirrors the master column but sits to the right of the centre block.
            layoutParams = ConstraintLayout.LayoutParams(getDp2Px(105), getDp2Px(100)).apply {
                topToTop = centerContainerId
                bottomToBottom = centerContainerId
                leftToRight = centerContainerId
                validate()
            }

            customLogo = constraintLayout {
                id = View.generateViewId()
                customAvatar = simpleDraweeView {
                    id = ViewCompat.generateViewId()
                    hierarchy?.apply {
                        setPlaceholderImage(defaultLogoRes, ScalingUtils.ScaleType.FIT_CENTER)
                        setFailureImage(defaultLogoRes, ScalingUtils.ScaleType.FIT_CENTER)
                        setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(getDp2Px(49), getDp2Px(49)) {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            customNameText = ankoView({ AutoSizeTextView(it) }, 0) {
                id = View.generateViewId()
                textSize = 15f
                textColor = 0xff333333.toInt()
                maxLines = 1
                maxWidth = getDp2Px(100)  //名稱最大寬度
                gravity = Gravity.CENTER
                text = ""
                paint.isFakeBoldText = true  // Team Name 加粗
                mMinSize = 7f   //字型最小值
                mSizeStep = 1f    // 字型大小變更步長
            }.lparams {
                topToBottom = customLogo.id
                topMargin = getDp2Px(14)
                leftToLeft = PARENT_ID
                this@constraintLayout.leftPadding = getDp2Px(5)
                this@constraintLayout.rightPadding = getDp2Px(5)
                rightToRight = PARENT_ID
            }

            customTurnText = textView {
                id = View.generateViewId()
                textSize = 10f
                textColor = 0xffA0A8AC.toInt()
                text  = ""
                maxLines = 1
            }.lparams {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToBottom = customNameText.id
            }
        }

    }

    companion object {
        /**
         * Generated once when the class loads, so every instance reuses the same three ids. They
         * only need to be unique among siblings of one card.
         */
        private val masterContainerId = ViewCompat.generateViewId()
        private val customContainerId = View.generateViewId()
        private val centerContainerId = View.generateViewId()

        init {
            // one more id is taken from the generator when the class loads
            View.generateViewId()
        }
    }

    /**
     * Null data returns early, leaving whatever the previous bind displayed.
     */
    fun bindMatch(data: BasketMatchInfoBean.GameBasketInfo?) {
        data ?: return
        // Stops any score animation from an earlier bind, because only the in-progress branch
        // restarts it.
        matchAtText.clearAnimation()
        // The league name and formatted time are joined with a space. If formatting returns null,
        // the template prints "null" after the league.
        timeText.text = "${data.simpleleague} ${getMMDDHHMM(data.matchtime!!)}"

        // An empty away logo URL skips loading, so the avatar keeps its previous image and tag.
        if(!data.awaylogo.isNullOrEmpty()){
            // The tag records the last URL that loaded. Binding the same URL again skips the
            // request.
            if (masterAvatar.tag != data.awaylogo) {
                ImageLoader.loadUrl(masterAvatar, data.awaylogo, object : ImageLoadListener() {
                    override fun onSuccess(view: DraweeView<*>?, bitmap: Bitmap?) {
                        super.onSuccess(view, bitmap)
                        // The tag is set only on success, so after a failed load the next bind
                        // with that URL tries again.
                        masterAvatar.tag = data.awaylogo
                    }
                }, false)
            }
        }
        if(!data.homelogo.isNullOrEmpty()){
            if (customAvatar.tag != data.homelogo) {
                ImageLoader.loadUrl(customAvatar, data.homelogo, object : ImageLoadListener() {
                    override fun onSuccess(view: DraweeView<*>?, bitmap: Bitmap?) {
                        super.onSuccess(view, bitmap)
                        customAvatar.tag = data.homelogo
                    }
                }, false)
            }
        }


        // Away-team data fills the left ("master") column, and home-team data fills the right
        // ("custom") column.
        masterNameText.text = data.awaysxname
        masterTurnText.text = data.awaystanding
        // A null home name is shown as the literal "null". The home side always gets the （主）
        // suffix.
        customNameText.text = "${data.homesxname?:"null"}（主）"
        customTurnText.text = data.homestanding
        // Statuses "0", "1" and "12" show "VS". Every other status shows "away-home" scores, for
        // example awayscore 88 and homescore 92 give "88-92", matching away on the left.
        val moreInfo = if (data.status == "0" || data.status == "1" || data.status =="12") {
            vsText.setTextColor(0xff333333.toInt())
            "VS"
        } else {
            vsText.setTextColor(0xff333333.toInt())
            "${data.awayscore}-${data.homescore}"
        }
        // The when has no else branch. An unlisted status leaves vsText, the pill texts and the
        // background as the previous bind set them.
        when(data.status) {
            "0","1" ->{
                vsText.text = moreInfo
                matchDotText.text = "未开始"
                // Clears any time text left over from an in-progress bind.
                matchAtText.text = ""
                matchDotText.setTextColor(0XFFA0A8AC.toInt())
                timeView.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
            }


            // 進行中
            "2","3","5","6","7","8","9","10" -> {
                vsText.text = moreInfo
                // Maps the in-progress code to a period label. "2", "3", "5" and "6" are the four
                // quarters, "7" to "9" are overtimes 1 to 3, and "10" falls to the else label. The
                // overtime labels carry a trailing space.
                val flagText = when(data.status) {
                    "2"-> "第一节"
                    "3"-> "第二节"
                    "5"-> "第三节"
                    "6"-> "第四节"
                    "7"-> "加时1 "
                    "8"-> "加时2 "
                    "9"-> "加时3 "
                    else-> "加时4 "
                }
                matchDotText.text = flagText
                matchDotText.setTextColor(0XFFFFAA00.toInt())

                timeView.setBackgroundResource(R.drawable.fffae7_15radius_drawable)

                // Shows match_at and starts the animation when a value is present. Otherwise it
                // shows the fixed "进行中" text without animating.
                val statusDesText = if (!data.match_at.isNullOrEmpty()){
                    matchAtText.startAnimation(scoreAnimation)
                    data.match_at
                }else  "进行中"
                matchAtText.text = statusDesText
                matchAtText.setTextColor(0XFFFFAA00.toInt())
            }

            // 中場
            "4"-> {
                vsText.text = moreInfo
                matchDotText.text = "中场"
                matchDotText.setTextColor(0XFFA0A8AC.toInt())

                timeView.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
                matchAtText.text = ""
                matchAtText.setTextColor(0XFFFFAA00.toInt())
            }

            //完场
            "11"->{
                vsText.text = moreInfo
                matchDotText.text = "完场"
                matchDotText.setTextColor(0XFFA0A8AC.toInt())
                timeView.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
                matchAtText.text = ""
                matchAtText.setTextColor(0XFFFFAA00.toInt())
            }

            //改期
            "12"->{
                vsText.text = moreInfo
                matchDotText.text = "改期"
                matchDotText.setTextColor(0XFFA0A8AC.toInt())
                timeView.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
                matchAtText.text = ""
                matchAtText.setTextColor(0XFFFFAA00.toInt())
            }

            //节间休息
            "13"->{
                vsText.text = moreInfo
                matchDotText.text = "节间休息"
                matchDotText.setTextColor(0XFFA0A8AC.toInt())
                timeView.setBackgroundResource(R.drawable.f4f4f4_dp15_rectange_drawble)
                matchAtText.text = ""
                matchAtText.setTextColor(0XFFFFAA00.toInt())
            }
        }

    }

    /**
     * Returns "yyyy-MM-dd HH:mm" text for other years and "MM-dd HH:mm" when the input starts with
     * the current year. Empty input or a parse failure yields null.
     */
    private fun getMMDDHHMM(date: String): String? {
        if (TextUtils.isEmpty(date)) return null
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var result: String? = null
        try {
            // Parsing then re-formatting normalises the string. parse(String) ignores trailing
            // text such as seconds, so the result always ends at minutes.
            val formatted = format.format(format.parse(date))
            result = formatted
            val now = Date()
            val yearFormat = SimpleDateFormat("yyyy")
            var isThisYear = false
            try {
                // The check compares the raw input's prefix with the current year's digits, not
                // the parsed date.
                isThisYear = date.startsWith(yearFormat.format(now))
            } catch (e: Exception) {
            }
            // dates in the current year are shown without the year
            if (isThisYear) {
                // Cuts everything up to and including the first '-', leaving "MM-dd HH:mm".
                result = formatted.substring(formatted.indexOf("-") + 1, formatted.length)
            }
        } catch (e: Exception) {
            // On any parse error the message is logged and result stays null, because the
            // assignment above it was never reached.
            LogUtil.e("getMMDDHHMM() ")
        }
        return result
    }

}
