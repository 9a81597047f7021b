/*
 * Builds one comment row in code with Anko and fills it from a CommentReplyBean in bind. The init
 * block creates the views once and places them with ConstraintLayout rules, keyed by view ids from
 * the companion object. bind, called for each comment, sets the avatar, nickname, level icon, time
 * and content text, and shows the view-post link only when fromLevel is 0. It also replaces the
 * click handlers each time. The two zan handlers share one count and state per bind call and post
 * through ChannelRequests.thumbUpComment. A tap on the whole row opens an alert menu handled by
 * CommentMenuClickListener.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.CHAIN_PACKED
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.alert
import com.facebook.drawee.generic.RoundingParams
import com.renrorio.router.UrlRouter
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyBean
import com.renrorio.mainact.home.channel.view.ContentClickInterface
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity
import com.renrorio.mainact.socialsquare.personspace.other.ReplyContentAdapter
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.avatarCircleImageView
import com.renrorio.util.view.AvatarCircleImageView
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The view is built entirely in init, so bind must run on an instance after construction; every
 * view it touches already exists.
 */
class ChannelCommentItemView(context: Context) : _ConstraintLayout(context) {

    private var titleView: TextView
    private val avatarView: AvatarCircleImageView
    private val nicknameView: TextView
    private var levelIcon: ImageView
    private val timeView: TextView
    private val contentView: TextView

    private var viewPostView: TextView

    /**
     * lateinit because these are assigned inside the nested constraintLayout lambda, where Kotlin
     * does not accept assignment of a val or a definitely-initialised var.
     */
    private lateinit var zanCountView: TextView
    private lateinit var zanIcon: ZanIconView
    private var zanLayout: ConstraintLayout

    /**
     * The same list object is handed to ReplyContentAdapter in init, so the adapter reads whatever
     * this list holds.
     */
    private var replyList = ArrayList<ChannelCommentBean.ReplySimpleBean>()
    /**
     * lateinit for the same reason as the zan views: it is assigned inside the verticalLayout
     * lambda.
     */
    private lateinit var replyRecycler: RecyclerView
    private var replyAdapter: ReplyContentAdapter? = null
    internal var clickListener: ContentClickInterface? = null

    /**
     * Listeners are reassigned on every call, so a reused instance acts on the latest bean rather
     * than an older one; fromLevel defaults to -1, which leaves viewPostView as it was.
     */
    fun bind(toId: String?, commentBean: CommentReplyBean, clickListener: ContentClickInterface?, fromLevel: Int? = -1) {
        this.clickListener = clickListener
        ImageLoader.loadUrl(avatarView, commentBean.avatar)

        nicknameView.text = commentBean.nickname

        // Only the exact strings "1", "2" and "3" show the icon; for example, level "2" shows it,
        // while "4", "" or null hide it.
        when (commentBean.level) {
            "1", "2", "3" -> {
                levelIcon.visibility = VISIBLE
            }

            else -> {
                levelIcon.visibility = GONE
            }
        }

        timeView.text = commentBean.formattime

        // A comment whose replied id equals its top comment id is shown as plain text without a
        // name prefix; a statu of "-100" replaces the text with "*This comment has been hidden" in
        // either branch.
        if (commentBean.topCommentId == commentBean.repliedcommentid) {
            if (commentBean.statu == "-100") {
                contentView.text = "*此评论已被隐藏"
            } else {
                contentView.text = commentBean.commentinfo
            }
        } else if (commentBean.statu == "-100") {
            contentView.text = "*此评论已被隐藏"
        } else {
            //回复的是楼中回复时，前面带上被回复人的昵称
            val replyHead = "回复${commentBean.repliednickname}:"
            val replyInfo = commentBean.commentinfo
            // Worked example: repliednickname "Tom" and commentinfo "hi" give "回复Tom:" over
            // indices 0 to 6 in light grey, then "hi" over 6 to 8 in dark grey.
            contentView.text = SpannableStringBuilder().apply {
                val headStart = length
                append(replyHead)
                // INCLUSIVE_EXCLUSIVE means text inserted later at the end of the head is not
                // coloured by this span, so the two colours do not overlap.
                setSpan(ForegroundColorSpan(0xFFB3B3B3.toInt()), headStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val infoStart = length
                // A null commentinfo leaves only the grey head with no second span.
                if (replyInfo != null) {
                    append(replyInfo)
                    setSpan(ForegroundColorSpan(0xFF333333.toInt()), infoStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        //点击查看原动态
        if (fromLevel == 0){
            // The link opens the comment detail for toId, so it stays hidden when there is no id
            // to put in the URL.
            if (toId.isNullOrEmpty()){
                viewPostView.visibility = GONE
            }else{
                viewPostView.visibility = VISIBLE
                viewPostView.setOnClickListener {
                    openCommentDetail(toId, viewPostView)
                }
            }
        }


        // setOnClickListener replaces the listener from any earlier bind, so the row always opens
        // the current bean's user.
        avatarView.setOnClickListener {
            openAvatarUserCenter(commentBean)
        }
        nicknameView.setOnClickListener {
            openNicknameUserCenter(commentBean)
        }

        // zannum is parsed leniently: "12" gives 12, while null or non-numeric text such as "abc"
        // gives 0.
        var zanCount = commentBean?.zannum?.toIntOrNull() ?: 0
        zanCountView.text = zanCount.toString()

        // zanCount and zanState are locals captured by both click objects below, so a tap on
        // either one updates the same values for this bind.
        var zanState = "1" == commentBean.iszan
        zanIcon.zanWithoutAnimation = zanState

        // The tap is throttled, and a logged-out user is sent to the login route instead of
        // sending a request.
        ViewClickHelper.setOnClickThrottle1500ms(zanLayout, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
                if (!UserSession.getInstance().isLoggedIn) {
                    UrlRouter.openUrl("mesport://login", context) {
                        context.startActivity(it)
                    }
                } else {
                    // The icon turns on at once; the first callback then adds one (12 becomes 13)
                    // and writes iszan and zannum back into the bean, so a later bind of the same
                    // bean shows the new values.
                    zanIcon.setZan(true)
                    ChannelRequests.thumbUpComment(commentBean.newsid, commentBean.commentid, {
                        zanCount += 1
                        zanCountView.text = zanCount.toString()
                        zanState = true
                        commentBean.apply {
                            iszan = "1"
                            zannum = zanCount.toString()
                        }
                    }, {
                        // The second callback puts the icon back to the last known zanState,
                        // undoing the early setZan(true).
                        zanIcon.setZan(zanState)
                    })
                }
            }
        })

        // The same logic is attached to the icon itself, so a tap on the icon or on its
        // surrounding container behaves the same way.
        ViewClickHelper.setOnClickThrottle1500ms(zanIcon, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
                if (!UserSession.getInstance().isLoggedIn) {
                    UrlRouter.openUrl("mesport://login", context) {
                        context.startActivity(it)
                    }
                } else {
                    zanIcon.setZan(true)
                    ChannelRequests.thumbUpComment(commentBean.newsid, commentBean.commentid, {
                        zanCount += 1
                        zanCountView.text = zanCount.toString()
                        zanState = true
                        commentBean.apply {
                            zannum = zanCount.toString()
                            iszan = "1"
                        }
                    }, {
                        zanIcon.setZan(zanState)
                    })
                }
            }
        })

        // A tap anywhere else on the row opens the action menu for this bean.
        setOnClickListener {
            showActionMenu(commentBean)
        }

    }

    /**
     * The menu lists reply, copy and report; CommentMenuClickListener receives the bean and this
     * view to act on the choice.
     */
    private fun showActionMenu(commentBean: CommentReplyBean) {
        context.alert {
            items(listOf("回复", "复制", "举报"), CommentMenuClickListener(commentBean, this@ChannelCommentItemView))
        }.show()
    }

    companion object {
        /**
         * These ids are generated once and shared by every instance; they only need to be unique
         * inside one row, because constraints refer to siblings.
         */
        private var containerId = ViewCompat.generateViewId()
        private val avatarId = View.generateViewId()
        private val nameId = View.generateViewId()
        private val timeId = View.generateViewId()
        private val contentId = View.generateViewId()
        private val zanCountId = View.generateViewId()
        private val zanIconId = View.generateViewId()

        /**
         * Uses the text view's context to start the intent that UrlRouter hands back for the
         * commentdetail route.
         */
        private fun openCommentDetail(toId: String?, thisApply: TextView) {
            val url = "mesport://commentdetail?msgid=$toId"
            UrlRouter.openUrl(url, thisApply.context) {
                thisApply.context.startActivity(it)
            }
        }
    }

    private fun openAvatarUserCenter(commentBean: CommentReplyBean) {
        UserCenterActivity.actionStart(context, commentBean.euserid)
    }

    private fun openNicknameUserCenter(commentBean: CommentReplyBean) {
        UserCenterActivity.actionStart(context, commentBean.euserid)
    }

    init {
        setBackgroundResource(R.drawable.standard_item_ripple_selector)
        // While titleView stays GONE, ConstraintLayout collapses it and drops its margins, so the
        // avatar below it starts at the top of the row.
        titleView = textView {
            id = generateViewId()
            visibility = GONE
            textColor = 0xFF333333.toInt()
            textSize = 16F
            paint.isFakeBoldText = true
            visibility = View.GONE
        }.lparams(wrapContent, wrapContent) {
            leftToLeft = PARENT_ID
            topToTop = PARENT_ID
            leftMargin = 15.dp2Px
            topMargin = 15.dp2Px
        }

        avatarView = avatarCircleImageView {
            id = avatarId
            setRoundRadiusAll(15.dp2Px)
            setBorder(15.dp2Px)
        }.lparams(39.dp2Px, 39.dp2Px) {
            leftToLeft = PARENT_ID
            topToBottom = titleView.id
        }

        nicknameView = textView {
            id = nameId
            textColor = 0xFFA0A8AC.toInt()
            textSize = 13F
            maxLines = 1
            paint.isFakeBoldText = true
            includeFontPadding = false
        }.lparams(MATCH_CONSTRAINT, wrapContent) {
            leftToRight = avatarId
            leftMargin = 8.dp2Px
            topToTop = avatarId
            topMargin = 15.dp2Px
            rightToLeft = containerId
            bottomToTop = timeId
            // Name and time form a packed vertical chain between the avatar's top and bottom, so
            // the pair stays together at the avatar's height.
            verticalChainStyle = CHAIN_PACKED
            matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
            horizontalBias = 0.0F
        }

        levelIcon = imageView {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = GONE
            imageResource = R.drawable.recond_flg
        }.lparams(14.dp2Px, 14.dp2Px) {
            topToTop = nameId
            bottomToBottom = nameId
            leftToRight = nameId
            leftMargin = 3.dp2Px
        }

        timeView = textView {
            id = timeId
            textSize = 11F
            textColor = 0xFFA0A8AC.toInt()
            maxLines = 1
            includeFontPadding = false
        }.lparams(wrapContent, wrapContent) {
            bottomToBottom = avatarId
            topToBottom = nameId
            rightToLeft = containerId
            leftToLeft = nameId
            horizontalBias = 0F
            matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
        }

        contentView = textView {
            id = contentId
            textSize = 15F
            textColor = 0xFF333333.toInt()
        }.lparams(MATCH_CONSTRAINT, wrapContent) {
            leftToLeft = nameId
            topToBottom = timeId
            topMargin = 10.dp2Px
            rightToRight = PARENT_ID
            rightMargin = 15.dp2Px
            horizontalBias = 0F
            matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
        }

        // Its bottom rule to the parent adds 15dp of bottom spacing below the link when it is
        // shown.
        viewPostView = textView {
            id = generateViewId()
            visibility = GONE
            textColor = 0xFFFFAA00.toInt()
            text = ("查看原动态>")
        }.lparams(wrapContent, wrapContent) {
            leftToLeft = nameId
            topToBottom = contentId
            topMargin = 13.dp2Px
            bottomToBottom = PARENT_ID
            bottomMargin = 15.dp2Px
        }

        // The 44 by 26 dp minimum and the 15dp margins around the 14dp icon give a tap area much
        // larger than the icon itself.
        zanLayout = constraintLayout {
            id = containerId
            minWidth = 44.dp2Px
            minHeight = 26.dp2Px

            zanCountView = textView {
                id = zanCountId
                textSize = 10F
                textColor = 0xFFA0A8AC.toInt()
            }.lparams(wrapContent, wrapContent) {
                topToTop = zanIconId
                bottomToBottom = zanIconId
                rightToLeft = zanIconId
                rightMargin = 4.dp2Px
            }

            // ZanIconView has no Anko builder, so ankoView creates it and adds it to this
            // container.
            zanIcon = ankoView({ ZanIconView(it, null) }, theme = 0) {
                id = zanIconId
            }.lparams(14.dp2Px, 14.dp2Px) {
                rightToRight = PARENT_ID
                topToTop = PARENT_ID
                topMargin = 15.dp2Px
                rightMargin = 15.dp2Px
                bottomToBottom = PARENT_ID
                bottomMargin = 15.dp2Px
            }
        }.lparams(wrapContent, wrapContent) {
            rightToRight = PARENT_ID
            topToTop = PARENT_ID
        }

        verticalLayout {
            replyRecycler = RecyclerView(context).also { addView(it) }
            replyAdapter = ReplyContentAdapter(context, replyList)
            replyRecycler.apply {
                adapter = replyAdapter
                //子项默认宽度撑满列表
                layoutManager = object : LinearLayoutManager(context) {
                    // This replaces the default params LinearLayoutManager gives to children that
                    // have none, so each reply row is as wide as the list.
                    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                        return RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    }
                }.apply {
                    orientation = RecyclerView.VERTICAL
                }
                LogUtil.d(ChannelCommentItemView::class.java.simpleName, "set Adapter")
            }
        }.lparams(MATCH_CONSTRAINT, wrapContent) {
            leftToLeft = nameId
            topToBottom = contentId
            topMargin = 10.dp2Px
            rightToRight = PARENT_ID
            bottomToBottom = PARENT_ID
            bottomMargin = 15.dp2Px
            rightMargin = 15.dp2Px

            horizontalBias = 0F
            matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
        }
    }
}

// 头像四角圆角半径（px）
private fun AvatarCircleImageView.setRoundRadiusAll(radius: Int) {
    // Fresco applies rounding only when roundingParams is set again, so the current params, or new
    // ones if none exist, are changed and then assigned back.
    hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setCornersRadius(radius.toFloat())
}

// 头像描边宽度（px），颜色沿用已设的描边色
private fun AvatarCircleImageView.setBorder(width: Int) {
    // Only the border width changes; the colour and corner radii already in the params are kept.
    hierarchy.roundingParams = (hierarchy.roundingParams ?: RoundingParams()).setBorderWidth(width.toFloat())
}
