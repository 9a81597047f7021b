/*
 * Builds one white list row for a topic entry entirely in code: the init block creates a
 * ConstraintLayout with an avatar, nickname, three target badges, a title, a bottom row of date,
 * hits, divider and status text, a pay label, a ticket icon, three tag badges and a 1px line, all
 * positioned through view IDs generated once in the companion object and shared by every row. bind
 * then fills that tree from a TopicBean. It first calls updatePayStatus to choose the pay label
 * and ticket icon from the bean's string flags, then sets the title spans, badges, tags, date
 * text, status label, click handling and line. Because one row may be bound again with another
 * bean, bind gives the target, tag, status and divider views an explicit visibility in every
 * branch.
 */
package com.renrorio.mainact.home.football.view

import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.leftPadding
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.router.UrlRouter
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.football.model.response.TopicBean
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.simpleDraweeView
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class TopicItemView constructor(context: Context): ConstraintLayout(context, null, 0){


    companion object{
        /**
         * These IDs are generated once, when the companion is first used, and every row reuses
         * them. Each row is its own ConstraintLayout, so equal IDs in different rows do not clash.
         * The layout params in init refer to siblings only through these values. generateViewId
         * returns values that do not collide with resource-generated IDs.
         */
        private val titleId = ViewCompat.generateViewId()
        private val avatarId = View.generateViewId()
        private val nicknameId = View.generateViewId()
        private val hitsId = View.generateViewId()
        private val dateId = View.generateViewId()
        private val target1Id = View.generateViewId()
        private val target2Id = View.generateViewId()
        private var target3Id = View.generateViewId()
        private var payId = View.generateViewId()
        private var tag1Id = View.generateViewId()
        private var tag2Id = View.generateViewId()
        private var tag3Id = View.generateViewId()

        /**
         * Exposes the shared avatar ID so code outside this class can look up a row's avatar child
         * by ID.
         */
        fun getAvatarId() = avatarId

        /**
         * Sets payView and ticketIcon for one row from string flags. It lives in the companion but
         * reaches the row's private fields through the item argument. canpublic picks the outer
         * case. For public items isgg decides next (and result when isgg is "1"); for non-public
         * items paytype and ispay decide. ispay "1" yields "已付" in every paytype sub-case. A null
         * data, or a canpublic other than "0" or "1", leaves both views untouched.
         */
        private fun updatePayStatus(data: TopicBean?, item: TopicItemView) {

            LogUtil.d(TopicItemView::class.java.simpleName,"data = ${data?.paytype},"
                +"canpublic = ${data?.canpublic}"
                +" isgg = ${data?.isgg},"
                +"isPay = ${data?.ispay}")

            // data?. in both conditions lets a null bean match neither case. Inside each case,
            // smart casting lets data be used without ?.
            when{
                data?.canpublic == "1"->{
                    when(data.isgg){
                        "0"->{
                            // Every isgg "0" sub-case hides the ticket icon, so only the
                            // paytype/ispay pair shapes payView here.
                            item.ticketIcon?.setVisibility(View.GONE)

                            // With paytype "1" the paid case shows "已付" and an unpaid
                            // article leaves payView empty.
                            when(data.paytype){
                                "1"->{
                                    LogUtil.d(TopicItemView::class.java.simpleName,"ispay = ${data.ispay }")
                                    when(data.ispay){
                                        "1"-> {//已支付
                                            item.payView?.apply {
                                                textSize = 14f
                                                gravity = Gravity.RIGHT
                                                setCompoundDrawables(null,null,null,null)
                                                setTextColor(-6248276)
                                                visibility = View.VISIBLE
                                                text = "已付"
                                            }

                                        }
                                        else ->{
                                            // This case only clears drawables and text and makes
                                            // the view visible. textSize, gravity and text colour
                                            // keep whatever values the view last had.
                                            item.payView?.apply {
                                                setCompoundDrawables(null,null,null,null)
                                                visibility = View.VISIBLE
                                                text = ""
                                            }
                                        }
                                    }

                                }
                                "0"->{
                                    // paytype "0": a paid item still reads "已付"; otherwise the
                                    // item is labelled "免费" in the -0xe1ed colour, which the
                                    // not-public price label also uses.
                                    when(data.ispay){
                                        "1"-> {//已支付
                                            item.payView?.apply {
                                                textSize = 14f
                                                gravity = Gravity.RIGHT
                                                setCompoundDrawables(null,null,null,null)
                                                setTextColor(-6248276)
                                                visibility = View.VISIBLE
                                                text = "已付"
                                            }

                                        }
                                        else ->{ //免费
                                            item.payView?.apply {
                                                textSize = 14f
                                                gravity = Gravity.RIGHT
                                                setCompoundDrawables(null,null,null,null)
                                                setTextColor(-0xe1ed)
                                                visibility = View.VISIBLE
                                                text = "免费"
                                            }

                                        }
                                    }
                                }

                            }//end when(data.paytype)
                        }

                        "1"->{
                            // isgg "1" switches on result. "0" or "1" shows "已公开" without the
                            // icon. "2" shows ticketIcon and sets payView GONE, which also lets
                            // tagView1 fall back to its goneRightMargin. Any other result leaves
                            // both views as they were.
                            when(data.result){
                                "0","1" ->{
                                    item.ticketIcon?.setVisibility(View.GONE)
                                    item.payView?.apply {
                                        textSize = 14f
                                        gravity = Gravity.RIGHT
                                        setCompoundDrawables(null,null,null,null)
                                        setTextColor(-6248276)
                                        visibility = View.VISIBLE
                                        text = "已公开"
                                    }

                                }
                                "2"->{
                                    item.ticketIcon?.setVisibility(View.VISIBLE)
                                    item.payView?.apply {
                                        textSize = 14f
                                        gravity = Gravity.RIGHT
                                        setCompoundDrawables(null,null,null,null)
                                        setTextColor(-6248276)
                                        visibility = View.GONE
                                        text = ""
                                    }

                                }
                            }
                        }

                        else ->{
                            // Any isgg other than "0" or "1", null included, is labelled "已公开"
                            // with the icon hidden.
                            item.ticketIcon?.setVisibility(View.GONE)
                            item.payView?.apply {
                                textSize = 14f
                                gravity = Gravity.RIGHT
                                setCompoundDrawables(null,null,null,null)
                                setTextColor(-6248276)
                                visibility = View.VISIBLE
                                text = "已公开"
                            }

                        }

                    }
                }
                // Not public: the ticket icon is hidden. paytype "1" shows "已付" or the price; any
                // other paytype, null included, shows "已付" or "免费".
                data?.canpublic == "0"->{ // is not public article
                    item.ticketIcon?.setVisibility(View.GONE)
                    item.payView?.apply {
                        when(data.paytype){
                            "1"->{
                                when(data.ispay){
                                    "1"-> {//已支付
                                        item.payView?.apply {
                                            textSize = 14f
                                            gravity = Gravity.RIGHT
                                            setCompoundDrawables(null,null,null,null)
                                            setTextColor(-6248276)
                                            visibility = View.VISIBLE
                                            text = "已付"
                                        }

                                    }
                                    else ->{
                                        item.payView?.apply {
                                            textSize = 14f
                                            gravity = Gravity.RIGHT
                                            // The mizhuan drawable is given explicit 18dp square
                                            // bounds. setCompoundDrawables, unlike the
                                            // WithIntrinsicBounds variant, draws with whatever
                                            // bounds the drawable already has. The drawable sits
                                            // left of the price with 5dp padding.
                                            val drawable =
                                                ContextCompat.getDrawable(context, R.drawable.mizhuan)!!
                                            drawable.setBounds(0,0, 18.dp2Px,18.dp2Px)
                                            compoundDrawablePadding = 5.dp2Px
                                            setCompoundDrawables(drawable,null,null,null)

                                            setTextColor(-0xe1ed)
                                            visibility = View.VISIBLE
                                            // BigDecimal drops trailing zeros and prints without
                                            // exponent. For example, "12.50" becomes "12.5", and
                                            // "100.00" becomes "100" rather than "1E+2". The
                                            // string form of paymoney must parse as a decimal;
                                            // otherwise the constructor throws
                                            // NumberFormatException, and a null interpolates as
                                            // "null", which does not parse.
                                            text = BigDecimal("${data.paymoney}").stripTrailingZeros().toPlainString()
                                        }

                                    }
                                }

                            }
                            else ->{
                                // Every paytype other than "1" falls here and uses the paid/free
                                // pair with the same colours as the public paytype "0" case.
                                when(data.ispay){
                                    "1"-> {//已支付

                                        item.payView?.apply {
                                            textSize = 14f
                                            gravity = Gravity.RIGHT
                                            setCompoundDrawables(null,null,null,null)
                                            setTextColor(-6248276)
                                            visibility = View.VISIBLE
                                            text = "已付"
                                        }

                                    }
                                    else ->{
                                        item.payView?.apply {
                                            textSize = 14f
                                            gravity = Gravity.RIGHT
                                            setCompoundDrawables(null,null,null,null)
                                            setTextColor(-0xe1ed)
                                            visibility = View.VISIBLE
                                            text = "免费"
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
            }//end when
        }
    }





    private val TAG = TopicItemView::class.java.simpleName

    /**
     * Child views are nullable vars, initialised to null here and assigned in the second init
     * block. Kotlin runs property initializers and init blocks in textual order. These
     * declarations must therefore stay above that block, or their = null would overwrite the built
     * views.
     */
    private var avatar: SimpleDraweeView? = null
    private  var nickname: TextView? = null
    private  var targetView1: TextView? = null
    private  var targetView2: TextView? = null
    private var targetView3: TextView? = null
    private var titleView: TextView? = null
    private var dateView: TextView? = null
    private var hitsView: TextView? = null
    private var divider: View? = null
    private var statusView: TextView? = null
    private var ticketIcon :ImageView? = null
    private var payView:TextView? = null

    private var tagView1:TextView? = null
    private var tagView2:TextView? = null
    private var tagView3:TextView? = null

    /**
     * A non-null val with no initializer compiles only because the last init block assigns it
     * exactly once.
     */
    private  val bottomLine: View

    /**
     * Runs before the children are built and only paints the row background white.
     */
    init {
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Fills the row from bean. showLabel allows a badge before the title, url and articletype
     * choose how the status label reads, and isShown controls the line. updatePayStatus runs first
     * and only touches payView and ticketIcon. The click listener is registered again on each call
     * and captures the bean passed to that call.
     */
    @SuppressLint("SetTextI18n")
    fun bind(bean: TopicBean, showLabel: Boolean, isShown: Boolean?, url: String?){

        updatePayStatus(bean,this)
        this.titleView?.apply {
            // The label branch needs showLabel plus a non-empty ls or ggtypename. ggtypename wins
            // when both are set. The spans cover the label plus the first of the two separating
            // spaces: ls "AB" with title "T" gives "AB  T" with spans on [0, 3), so the badge
            // background extends one space past the label while the second space stays plain.
            if (showLabel && ((!bean!!.ls.isNullOrEmpty() || !bean.ggtypename.isNullOrEmpty()))) {
                val msp = if (bean.ggtypename.isNullOrEmpty()) {
                    SpannableString("${bean.ls}  ${bean.title}")
                        .apply {
                            // RelativeSizeSpan 0.75 draws the badge at three quarters of the title
                            // size; with the 16sp set in init, that is 12sp.
                            setSpan(
                                RelativeSizeSpan(0.75f),
                                0,
                                bean.ls?.length!! + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                RoundedBackgroundSpan(
                                    -0x2d1e01,
                                    -0xd28d01
                                ), 0, bean.ls?.length!! + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                        }
                } else {
                    // The same two spans as the ls case, measured on ggtypename instead.
                    SpannableString("${bean.ggtypename}  ${bean.title}").apply {
                        setSpan(
                            RelativeSizeSpan(0.75f),
                            0,
                            bean.ggtypename?.length!! + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            RoundedBackgroundSpan(
                                -0x2d1e01,
                                -0xd28d01
                            ), 0, bean.ggtypename!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                setText(
                    msp
                )
            } else {
                // The plain branch sets colour and size again. The label branch keeps the values
                // from init, since its spans change only the badge part.
                setTextColor(0xff111111.toInt())
                textSize = 16f
                text = bean.title
            }
        }

        // The placeholder and failure images configured on the avatar hierarchy in init belong to
        // this view whatever URL headimg holds.
        ImageLoader.loadUrl(avatar, bean.headimg)
        this.nickname?.apply {
            text = bean.nickname
        }

        // Up to three target badges are filled from targetsnew in order. An empty entry hides its
        // badge with GONE, and entries after the third are not shown. Because later badges keep a
        // 5dp goneLeftMargin, ["A", "", "C"] shows A and C 5dp apart.
        if (!(bean.targetsnew.isNullOrEmpty())){
            // The list is known non-empty here, so the when sees size 1, 2, 3 or more. In the else
            // case the size > 3 check always holds and the first three entries are used.
            when(bean.targetsnew!!.size){
                1->{
                    targetView1?.apply {
                        text = if (bean.targetsnew!![0].isNotEmpty()) {
                            visibility = View.VISIBLE
                            // The red-style background is set each time a badge is shown, because
                            // the empty-list branch swaps in the white rectangle on reused rows.
                            this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                            bean.targetsnew!![0]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    targetView2?.apply {
                        visibility =View.GONE
                    }
                    targetView3?.apply {
                        visibility =View.GONE
                    }
                }
                2->{

                    targetView1?.apply {
                        text = if (bean.targetsnew!![0].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                            bean.targetsnew!![0]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    targetView2?.apply {
                        text = if (bean.targetsnew!![1].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                            bean.targetsnew!![1]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }

                    targetView3?.apply {
                        visibility =View.GONE
                    }
                }

                3->{
                    targetView1?.apply {
                        text = if (bean.targetsnew!![0].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                            bean.targetsnew!![0]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    targetView2?.apply {
                        text = if (bean.targetsnew!![1].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                            bean.targetsnew!![1]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    targetView3?.apply {
                        text = if (bean.targetsnew!![2].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                            bean.targetsnew!![2]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                }
                else ->{
                    if (bean.targetsnew!!.size>3) {
                        targetView1?.apply {
                            text = if (bean.targetsnew!![0].isNotEmpty()) {
                                visibility = View.VISIBLE
                                this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                                bean.targetsnew!![0]
                            } else{
                                visibility = View.GONE
                                ""
                            }
                        }
                        targetView2?.apply {
                            text = if (bean.targetsnew!![1].isNotEmpty()) {
                                visibility = View.VISIBLE
                                this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                                bean.targetsnew!![1]
                            } else{
                                visibility = View.GONE
                                ""
                            }
                        }
                        targetView3?.apply {
                            text = if (bean.targetsnew!![2].isNotEmpty()) {
                                visibility = View.VISIBLE
                                this.setBackgroundResource(R.drawable.ff1800_rectangle_dp2)
                                bean.targetsnew!![2]
                            } else{
                                visibility = View.GONE
                                ""
                            }
                        }
                    }
                }
            }
        }else{
            // No targets: all three badges are hidden and reset to the white rectangle, which the
            // non-empty branch replaces before showing them again.
            LogUtil.d(TAG,"no targets enter")
            targetView1?.apply {
                this.setBackgroundResource(R.drawable.ffffffff_dp2_rectangle)
                visibility =View.GONE
            }
            targetView2?.apply {
                this.setBackgroundResource(R.drawable.ffffffff_dp2_rectangle)
                visibility =View.GONE
            }
            targetView2?.apply {
                visibility = View.GONE
            }
            targetView3?.apply {
                this.setBackgroundResource(R.drawable.ffffffff_dp2_rectangle)
                visibility =View.GONE
            }
        }

        // Tags follow the same pattern as targets. Their views chain leftward from payView, so
        // tags[0] sits nearest payView and later tags extend left. An empty entry hides its view,
        // and the next tag moves into that place.
        if (!(bean.tags.isNullOrEmpty())){
            when(bean.tags!!.size){
                1->{
                    tagView1?.apply {
                        text = if (bean.tags!![0].isNotEmpty()) {
                            visibility = View.VISIBLE
                            // As with targets, the tag background is restored on every show
                            // because the empty-list branch replaces it.
                            this.setBackgroundResource(R.drawable.tag_bg_drawable)
                            bean.tags!![0]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    tagView2?.apply {
                        visibility =View.GONE
                    }
                    tagView3?.apply {
                        visibility =View.GONE
                    }
                }
                2->{

                    tagView1?.apply {
                        text = if (bean.tags!![0].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.tag_bg_drawable)
                            bean.tags!![0]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    tagView2?.apply {
                        text = if (bean.tags!![1].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.tag_bg_drawable)
                            bean.tags!![1]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }

                    tagView3?.apply {
                        visibility =View.GONE
                    }
                }

                3->{
                    tagView1?.apply {
                        text = if (bean.tags!![0].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.tag_bg_drawable)
                            bean.tags!![0]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    tagView2?.apply {
                        text = if (bean.tags!![1].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.tag_bg_drawable)
                            bean.tags!![1]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                    tagView3?.apply {
                        text = if (bean.tags!![2].isNotEmpty()) {
                            visibility = View.VISIBLE
                            this.setBackgroundResource(R.drawable.tag_bg_drawable)
                            bean.tags!![2]
                        } else{
                            visibility = View.GONE
                            ""
                        }
                    }
                }
                else ->{
                    // childCount counts this row's child views. init adds more than three, so the
                    // check passes and four or more tags show their first three.
                    if (childCount>3) {
                        tagView1?.apply {
                            text = if (bean.tags!![0].isNotEmpty()) {
                                visibility = View.VISIBLE
                                this.setBackgroundResource(R.drawable.tag_bg_drawable)
                                bean.tags!![0]
                            } else{
                                visibility = View.GONE
                                ""
                            }
                        }
                        tagView2?.apply {
                            text = if (bean.tags!![1].isNotEmpty()) {
                                visibility = View.VISIBLE
                                this.setBackgroundResource(R.drawable.tag_bg_drawable)
                                bean.tags!![1]
                            } else{
                                visibility = View.GONE
                                ""
                            }
                        }
                        tagView3?.apply {
                            text = if (bean.tags!![2].isNotEmpty()) {
                                visibility = View.VISIBLE
                                this.setBackgroundResource(R.drawable.tag_bg_drawable)
                                bean.tags!![2]
                            } else{
                                visibility = View.GONE
                                ""
                            }
                        }
                    }
                }
            }
        }else{
            // No tags: all three are hidden with the white rectangle background.
            tagView1?.apply {
                this.setBackgroundResource(R.drawable.ffffffff_dp2_rectangle)
                visibility =View.GONE
            }
            tagView2?.apply {
                this.setBackgroundResource(R.drawable.ffffffff_dp2_rectangle)
                visibility =View.GONE
            }
            tagView3?.apply {
                this.setBackgroundResource(R.drawable.ffffffff_dp2_rectangle)
                visibility =View.GONE
            }
        }

        dateView?.apply {
            // publishtime must be non-null, or !! throws. The first parse uses yyyy-MM-dd, which
            // reads only the leading date. A value with a time part therefore gives that day's
            // midnight, in the default time zone and locale.
            text = bean.publishtime!!.let {
                var isToday = false
                val str1 = "yyyy-MM-dd"
                val df = SimpleDateFormat(str1)
                val now = Date()
                try {
                    val date: Date = df.parse(it)
                    val l: Long = now.getTime() - date.getTime()
                    // Elapsed milliseconds divided by 3,600,000 give whole hours, truncated, and
                    // day and hour both hold that hour count. With the clock at 10:00, today's
                    // date gives 10 and yesterday's gives 34, so only the first counts as today.
                    // abs also accepts a date up to 24 hours ahead.
                    val day = (l / (60 * 60 * 1000)).toInt()
                    val hour = day

                    if (abs(hour) < 24) {
                        isToday = true
                    }

                } catch (ignored: Exception) { }
               // A failed first parse is swallowed and leaves isToday false. The MM-dd branch then
               // tries the same parse and, if it fails again, yields null. For today, the full
               // timestamp is re-formatted and its "yyyy-MM-dd " prefix (with trailing space)
               // removed, leaving HH:mm, so a value ending in 13:45 shows 13:45.
               if (isToday){
                   if (!TextUtils.isEmpty(it)) {
                       val format = "yyyy-MM-dd HH:mm"
                       val format1 = "yyyy-MM-dd "
                       val sdf1 = SimpleDateFormat(format)
                       val sdf = SimpleDateFormat(format1)
                       // return@let makes the try result the value of let. A publishtime without a
                       // time part makes parse throw, giving null.
                       return@let try {
                           sdf1.format(sdf1.parse(it)).replace(sdf.format(sdf1.parse(it)),"")


                       } catch (e: Exception) {
                           com.renrorio.util.log.LogUtil.e("getHHmm() ")
                           null
                       }
                   }
               }else{
                   if (!TextUtils.isEmpty(it)) {
                       val format = "yyyy-MM-dd"
                       val sdf = SimpleDateFormat(format)
                       return@let try {
                         // Re-formats the date and keeps everything after the first '-', turning
                         // yyyy-MM-dd into MM-dd.
                         sdf.format(sdf.parse(it)).let { sdfMMdd-> sdfMMdd.substring(sdfMMdd.indexOf("-")+1,sdfMMdd.length) }
                       } catch (e: Exception) {
                           com.renrorio.util.log.LogUtil.e("getMMDD() ")
                           null
                       }
                   }
               }
               // Reached only for an empty publishtime. Setting a null text leaves the TextView
               // empty.
               null
            }
        }

        this.hitsView?.apply {
            text =bean.hits
        }
        LogUtil.d(TopicItemView::class.java.simpleName,"url = $url,articletype= ${bean.articletype} ,isbd= ${bean.isbd} ")
        // For the hard-coded endpoint string with articletype "1", isbd "0" shows "竞足", "1" shows
        // "北单", and anything else hides the label. Elsewhere only isbd "1" shows "北单". In every
        // branch the divider is shown or hidden together with the label, so the gap after hitsView
        // appears only when there is a label.
        if (url=="https://api.score.example/meappscore/lq/game_articles"&&bean.articletype=="1"){
            statusView?.apply {
                visibility = when (bean.isbd){
                    "0"->{
                        //非北单
                        divider?.setVisibility(View.VISIBLE)
                        text = "竞足"
                        View.VISIBLE
                    }
                    "1"->{ //北单，显示 （北单）
                        divider?.setVisibility(View.VISIBLE)
                        text = "北单"
                        View.VISIBLE
                    }
                    else ->{
                        divider?.setVisibility(View.GONE)
                        View.GONE
                    }
                }
            }

        }else{
            statusView?.apply {
                visibility = if (bean.isbd=="1"){
                    text ="北单"
                    divider?.setVisibility(View.VISIBLE)
                    View.VISIBLE
                }else{
                    divider?.setVisibility(View.GONE)
                    View.GONE
                }
            }
        }


        // A click anywhere on the row opens touch_url through UrlRouter, passing this row
        // context's startActivity as the launcher. A null or empty touch_url makes the click do
        // nothing.
        ViewClickHelper.setOnClickThrottle1500ms(this@TopicItemView, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
                if (!bean.touch_url.isNullOrEmpty()){
                    bean.touch_url?.let{
                        UrlRouter.openUrl(it, context, context::startActivity)
                    }
                }
            }
        })

        // Only an explicit false hides the line; null and true both show it.
        bottomLine.visibility = if (isShown == false) View.GONE else View.VISIBLE

    }

    /**
     * Layout. The top row is the avatar, nickname and three target badges, centred on the avatar.
     * The title sits 12dp below the avatar. The bottom row hangs on dateView, 15dp above the
     * bottom, with hits, divider and status to its right; payView sits at the right edge, with
     * tags chained leftward from it.
     */
    init {
        avatar = simpleDraweeView {

            id = avatarId

            // A 17dp avatar inset 15dp from the top-left. The nickname and target badges centre on
            // it through topToTop and bottomToBottom.
            layoutParams = LayoutParams(17.dp2Px,17.dp2Px).apply {
                leftToLeft = PARENT_ID
                topToTop = PARENT_ID
                topMargin = 15.dp2Px
                leftMargin = 15.dp2Px
            }

            // roundAsCircle clips the avatar to a circle. One drawable serves as both placeholder
            // and failure image, scaled CENTER_INSIDE.
            hierarchy?.apply {
                setRoundingParams(RoundingParams().apply {
                    roundAsCircle = true
                })
                setPlaceholderImage(R.drawable.icon_no_avatar, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
                setFailureImage(R.drawable.icon_no_avatar, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE)
            }
        }

        // Single line with wrap_content width and no maximum, so a long nickname pushes the badges
        // to its right further along.
        nickname = textView {
            id = nicknameId
            textSize = 12f
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(-0xeeeeef)

            layoutParams = LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftToRight = avatarId
                bottomToBottom = avatarId
                topToTop = avatarId
                leftMargin = 5.dp2Px
            }

        }


        targetView1 = textView {
            id = target1Id
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(-37016)
            // Badges start INVISIBLE. They keep their padding-only width until bind sets them
            // VISIBLE or GONE.
            visibility = View.INVISIBLE
            leftPadding = 5.dp2Px
            rightPadding = 5.dp2Px

            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15.dp2Px).apply {
                leftToRight = nicknameId
                bottomToBottom = avatarId
                topToTop = avatarId
                leftMargin = 5.dp2Px
            }

        }

        targetView2 = textView {
            id = target2Id
            textSize = 10f
            setTextColor(-37016)
            visibility = View.INVISIBLE
            gravity = Gravity.CENTER
            leftPadding = 5.dp2Px
            rightPadding = 5.dp2Px


            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15.dp2Px).apply {
                leftToRight = target1Id
                bottomToBottom = avatarId
                topToTop = avatarId
                leftMargin = 5.dp2Px
                // When target1 is GONE, its position collapses with a zero margin and
                // goneLeftMargin keeps the 5dp gap, so target2 then sits 5dp right of the
                // nickname.
                goneLeftMargin = 5.dp2Px
            }

        }

        targetView3 = textView {
            id = target3Id
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(-37016)
            visibility = View.INVISIBLE
            leftPadding = 5.dp2Px
            rightPadding = 5.dp2Px
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15.dp2Px).apply {
                leftToRight = target2Id
                bottomToBottom = avatarId
                topToTop = avatarId
                // Same rule one step on: if target2 is GONE, target3 sits 5dp after wherever
                // target2 collapsed.
                goneLeftMargin = 5.dp2Px
                leftMargin = 5.dp2Px
            }

        }

        titleView = textView {
            id = titleId
            setTextColor(0xff111111.toInt())
            textSize = 16f
            gravity = Gravity.LEFT
            maxLines = 2
            minHeight = 48.dp2Px
            ellipsize = TextUtils.TruncateAt.END
            // Width 0 means match-constraints. The title spans from the avatar's left edge to 15dp
            // before the parent's right, wraps to at most two lines with an end ellipsis, and
            // keeps at least 48dp height.
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = avatarId
                topMargin = 12.dp2Px
                leftToLeft = avatarId
                rightToRight = PARENT_ID
                rightMargin = 15.dp2Px
                horizontalWeight = 1f
            }
        }

        dateView = textView {
            id = dateId
            textSize = 12f
            setTextColor(-6248276)
            // Bounds are set by hand because setCompoundDrawables uses the drawable's existing
            // bounds; here they come from the drawable's minimum width and height.
            val drawable = ContextCompat.getDrawable(context, R.drawable.topic_time)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(drawable, null, null, null)
            compoundDrawablePadding = 5.dp2Px

            // dateView anchors the bottom row: below the title, 15dp above the row's bottom,
            // aligned with the avatar's left edge. hits, divider, status, payView and the tags all
            // centre vertically on it.
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = titleId
                bottomToBottom = PARENT_ID
                leftToLeft = avatarId
                bottomMargin = 15.dp2Px
            }

        }

        hitsView = textView {
            id = hitsId
            textSize = 12f
            setTextColor(-6248276)
            gravity = Gravity.LEFT
            // Same manual bounds rule as the date icon, for the topic_look_num drawable.
            val drawable = ContextCompat.getDrawable(context, R.drawable.topic_look_num)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(drawable, null, null, null)
            compoundDrawablePadding = 5.dp2Px

            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToTop = dateId
                bottomToBottom = dateId
                leftToRight = dateId
                leftMargin = 12.dp2Px
            }

        }

        // The divider gets an ID generated per instance because statusView reads divider!!.id
        // during construction. It starts GONE, and bind shows it only along with a status label.
        divider = view {
            setId(View.generateViewId())

            setBackgroundColor(-6248276)

            layoutParams = LayoutParams(0.5.dp2Px, 10.dp2Px).apply {
                bottomToBottom = dateId
                topToTop = dateId
                leftToRight = hitsId
                leftMargin = 10.dp2Px

            }
            visibility = View.GONE
        }

        // statusView has no ID, and no view constrains to it. While the divider is GONE, the
        // divider collapses onto hitsView's right edge, and statusView keeps its own 10dp margin
        // from there.
        statusView = textView {
            textSize = 12f
            setTextColor(-6248276)
            gravity = Gravity.LEFT
            text = ""
            visibility = View.GONE

            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = dateId
                topToTop = dateId
                // The divider must be built before this line, since its ID is read here rather
                // than resolved at layout time.
                leftToRight = divider!!.id
                leftMargin = 10.dp2Px
            }

        }

        // No ID. A 40dp square at the bottom-right with 10dp insets, overlapping the right end of
        // the bottom row. updatePayStatus shows it only for isgg "1" with result "2", the same
        // case that hides payView.
        ticketIcon = imageView {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.hong_ticket)

            layoutParams = LayoutParams(40.dp2Px, 40.dp2Px).apply {
                bottomToBottom = PARENT_ID
                rightToRight = PARENT_ID
                rightMargin = 10.dp2Px
                bottomMargin =10.dp2Px
            }

        }

        // Only its position is set here. Text, size, colour, drawables and visibility come from
        // updatePayStatus.
        payView = textView {
            id = payId
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToTop = dateId
                bottomToBottom = dateId
                rightToRight = PARENT_ID
                rightMargin = 15.dp2Px
            }
        }

        tagView1 = textView {
            id = tag1Id
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(-22016)
            visibility = View.INVISIBLE
            leftPadding = 5.dp2Px
            rightPadding = 5.dp2Px

            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15.dp2Px).apply {
                topToTop = dateId
                bottomToBottom = dateId
                rightToLeft = payId
                rightMargin = 10.dp2Px
                // tagView1 ends 10dp left of payView. payView is GONE only in the case that shows
                // ticketIcon; then this 67dp margin keeps tagView1 left of the icon's 50dp
                // footprint (40dp plus the 10dp inset) at the right edge.
                goneRightMargin = 67.dp2Px
            }

        }

        tagView2 = textView {
            id = tag2Id
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(-22016)
            visibility = View.INVISIBLE
            leftPadding = 5.dp2Px
            rightPadding = 5.dp2Px

            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15.dp2Px).apply {
                topToTop = dateId
                bottomToBottom = dateId
                rightToLeft = tag1Id
                // tagView2 and tagView3 have no gone margin. If the tag they chain to is GONE,
                // they sit 7dp left of the point where that tag collapsed.
                rightMargin = 7.dp2Px
            }

        }

        tagView3 = textView {
            id = tag3Id
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(-22016)
            visibility = View.INVISIBLE
            leftPadding = 5.dp2Px
            rightPadding = 5.dp2Px

            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 15.dp2Px).apply {
                topToTop = dateId
                bottomToBottom = dateId
                rightToLeft = tag2Id
                rightMargin = 7.dp2Px
            }

        }


         // A 1px line (the height is a raw pixel value, not dp) spanning the width minus 15dp on
         // each side. With only horizontal constraints, ConstraintLayout places it at the row's
         // top edge. bind toggles it through isShown.
         bottomLine = view {
           setBackgroundColor(-0xb0b0c)

             layoutParams = LayoutParams( LayoutParams.MATCH_PARENT, 1).apply {
                 leftToLeft = PARENT_ID
                 leftMargin = 15.dp2Px
                 rightToRight = PARENT_ID
                 rightMargin = 15.dp2Px
             }

        }

    }
}
