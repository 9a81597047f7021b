/*
 * Binds channel comments into RecyclerView rows: avatar, nickname, level flag, time, text, like
 * count and state, and a short nested list of replies. onCreateViewHolder inflates one row layout,
 * and onBindViewHolder passes the item, mContext, contentId and clickListener to
 * ReplyViewHolder.bind, which sets up the views and sets every listener again on each bind. A like
 * tap marks the icon at once and sends the request. On success it raises the shown count and
 * writes zanCount and zan back into the bean, so a later rebind matches. On failure the icon
 * reverts. Taps on the reply list or its panel open ContentDetailActivity, and a tap on the row
 * opens a reply/copy/report menu handled by CommentMenuListener.
 */
package com.renrorio.mainact.home.channel.detail

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import com.renrorio.mainact.home.channel.detail.view.ClickableRecyclerView
import com.renrorio.mainact.home.channel.detail.view.ZanIconView
import com.renrorio.mainact.home.channel.view.ContentClickInterface
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity
import com.renrorio.mainact.socialsquare.personspace.other.ReplyContentAdapter
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.AvatarCircleImageView
import org.jetbrains.anko.alert

/**
 * 频道评论列表
 */

class ChannelReplyAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ChannelCommentBean>(context, null) {
    /**
     * Passed to CommentMenuListener for the row menu; may stay null.
     */
    var clickListener: ContentClickInterface? = null
    /**
     * Read when a row binds and captured by that row's like and menu handlers, so set it before
     * rows bind.
     */
    var contentId: String? = null

    init {
        // onBindViewHolder hands mContext to bind for image loading, navigation and dialogs.
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.content_item_view, parent, false)
        return ReplyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val replyViewHolder = holder as ReplyViewHolder
        // Every item must be a ChannelCommentBean, or the cast throws.
        val channelBean = getItem(position) as ChannelCommentBean
        replyViewHolder.bind(contentId, channelBean, mContext, clickListener, position)
    }

    /**
     * Looks up its views once per holder; contentPlane and tagFlag are nullable and used only
     * through safe calls.
     */
    @SuppressLint("ClickableViewAccessibility")
    internal class ReplyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val zanPlane: ConstraintLayout = view.findViewById(R.id.zan_plane)
        private val avatar: AvatarCircleImageView = view.findViewById(R.id.avatar)
        val zanNum: TextView = view.findViewById(R.id.zan_num)
        val zanIcon: ZanIconView = view.findViewById(R.id.zan_icon_id)
        private val timeStamp: TextView = view.findViewById(R.id.time_stamp)
        private val nickName: TextView = view.findViewById(R.id.nick_name)
        val contentText: TextView = view.findViewById(R.id.content_id)
        private val replyList: ClickableRecyclerView = view.findViewById(R.id.reply_content)
        private val srcDetail: TextView = view.findViewById(R.id.src_detail)
        /**
         * Assigned only when a comment has replies, and replaced on each such bind.
         */
        private lateinit var layoutManager: LinearLayoutManager
        private lateinit var replyAdapter: ReplyContentAdapter
        private val contentPlane: ConstraintLayout? = view.findViewById(R.id.content_plane)
        private val tagFlag: ImageView? = view.findViewById(R.id.tag_flag)

        fun bind(contentId: String?, commentBean: ChannelCommentBean, context: Context, clickListener: ContentClickInterface?, position: Int?) {
            LogUtil.d(ChannelReplyAdapter::class.java.simpleName, "commentBean ->$commentBean")
            ImageLoader.loadUrl(avatar, commentBean.avatar)
            nickName.text = commentBean.nickName
            // Only levels "1", "2" and "3" show the flag; any other value, including null, hides
            // it.
            when(commentBean.level){
                "1", "2", "3" -> {
                    tagFlag?.visibility = View.VISIBLE
                }
                else -> {
                    tagFlag?.visibility = View.GONE
                }
            }
            timeStamp.text = commentBean.timeStamp
            // A status of "-100" shows a fixed placeholder saying the comment is hidden, in place
            // of its content.
            if (commentBean.status == "-100") contentText.text = "*此评论已被隐藏*" else contentText.text = commentBean.content

            nickName.setOnClickListener { UserCenterActivity.actionStart(context, commentBean.euserid) }
            avatar.setOnClickListener { UserCenterActivity.actionStart(context, commentBean.euserid) }

            //评论赞的点击
            var zanCountValue = commentBean.zanCount?.toIntOrNull() ?: 0
            // A null or non-numeric zanCount counts as 0, e.g. "12" gives 12. The local copy lives
            // only for this bind; the bean write-back on success keeps the count across rebinds.
            zanNum.text = zanCountValue.toString()
            // Only zan "1" means liked. zanState keeps the last confirmed state so a failed
            // request can restore the icon.
            var zanState = "1" == commentBean.zan
            zanIcon.zanWithoutAnimation = zanState
            // zanPlane and zanIcon get the same handler, so a tap on either sends a like.
            ViewClickHelper.setOnClickThrottle1500ms(zanPlane, object : ViewClickHelper.OnThrottleClickListener {
                override fun onClick(v: View) {
                    // A logged-out user is sent to the login route and no request is made.
                    if (!UserSession.instance.isLoggedIn) {
                        UrlRouter.openUrl("mesport://login", context, context::startActivity)
                    } else {
                        // The icon turns liked before the server answers.
                        zanIcon.setZan(true)
                        ChannelRequests.thumbUpComment(contentId, commentBean.commentid, {
                            // On success the count is pre-incremented, e.g. 4 shows 5, and the
                            // bean gets "5" and "1".
                            zanNum.text = (++zanCountValue).toString()
                            zanState = true
                            commentBean.zanCount = zanCountValue.toString()
                            commentBean.zan = "1"
                        }, {
                            // On failure the icon goes back to zanState, which is true only if the
                            // bean said liked or an earlier request in this bind succeeded.
                            zanIcon.setZan(zanState)
                        })
                    }
                }
            })
            ViewClickHelper.setOnClickThrottle1500ms(zanIcon, object : ViewClickHelper.OnThrottleClickListener {
                override fun onClick(v: View) {
                    if (!UserSession.instance.isLoggedIn) {
                        UrlRouter.openUrl("mesport://login", context, context::startActivity)
                    } else {
                        zanIcon.setZan(true)
                        ChannelRequests.thumbUpComment(contentId, commentBean.commentid, {
                            zanNum.text = (++zanCountValue).toString()
                            zanState = true
                            commentBean.zanCount = zanCountValue.toString()
                            commentBean.zan = "1"
                        }, {
                            zanIcon.setZan(zanState)
                        })
                    }
                }
            })

            //评论下面查看前面几条的回复
            LogUtil.d(ChannelReplyAdapter::class.java.simpleName, "recycler = " + commentBean.replylist)
            // A null replynum hides the link.
            if (commentBean.replynum != null) {
                // A non-numeric replynum counts as 0; more than 3 replies, e.g. "5", shows the
                // link to the full reply list.
                if ((commentBean.replynum!!.toIntOrNull() ?: 0) > 3) {
                    // The raw replynum string is put into the reply_num text.
                    srcDetail.text = String.format(context.getString(R.string.reply_num), commentBean.replynum)
                    srcDetail.visibility = View.VISIBLE

                    srcDetail.setOnClickListener {
                        ContentDetailActivity.start(context, commentBean.commentid, null)
                    }
                } else srcDetail.visibility = View.GONE
            } else srcDetail.visibility = View.GONE

            //评论回复显示展示
            if (!commentBean.replylist.isNullOrEmpty()) {
                // Each reply is stamped with the parent comment's id before the nested adapter
                // gets the list.
                for (item in commentBean.replylist!!) {
                    item.topCommentId = commentBean.commentid
                }

                contentPlane?.visibility = View.VISIBLE

                // A new layout manager and adapter are built on each bind, holding this comment's
                // replies.
                layoutManager = LinearLayoutManager(context)
                replyAdapter = ReplyContentAdapter(context, commentBean.replylist)
                replyList.layoutManager = layoutManager
                replyList.adapter = replyAdapter

                LogUtil.d(ChannelReplyAdapter::class.java.simpleName, ",size = " + commentBean.replylist!!.size)

                // ACTION_UP opens the detail screen. The event still goes to the view's own
                // onTouchEvent, and its result is returned.
                replyList.setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        ContentDetailActivity.start(context, commentBean.commentid, null)
                    }
                    v.onTouchEvent(event)
                }

                contentPlane?.setOnClickListener {
                    ContentDetailActivity.start(context, commentBean.commentid, null)
                }

            } else {
                // With no replies the whole panel is hidden. Listeners set by earlier binds stay
                // attached to the hidden views.
                contentPlane?.visibility = View.GONE
            }

            // A tap on the row opens a three-item menu.
            view.setOnClickListener {
                // Index order in the menu matches CommentMenuListener: 0 reply, 1 copy, 2 report.
                context.alert {
                    // CommentMenuListener gets the position, which may be null, and this holder as
                    // well as the bean and contentId.
                    items(listOf("回复", "复制", "举报"), CommentMenuListener(context, clickListener, commentBean, contentId, position, this@ReplyViewHolder))
                }.show()
            }
        }
    }
}
