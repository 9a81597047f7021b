/*
 * Shows like, reply and follow notifications as list rows. onCreateViewHolder builds each row in
 * code as an Anko constraint layout whose children carry the ids from the companion, and
 * ZanViewHolder finds those children by id once per row. onBindViewHolder fills the texts by
 * interacttype, shows the unread dot by position and attaches click handlers. The row handler
 * opens a content, comment or user screen; the avatar and nickname handlers open the user screen.
 * setUnreadBoundary must be called before rows are bound, because the dot depends on the position
 * only.
 */
package com.renrorio.mainact.personnal.messagebox.adapter

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.leftPadding
import com.renrorio.router.UrlRouter
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.CHAIN_PACKED
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.d.contact.avatarCircleImageView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.detail.ContentDetailActivity
import com.renrorio.mainact.personnal.messagebox.model.response.ZanMessageResponseBean
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity
import com.renrorio.mesportstore.R
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.UI
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

class ZanMessageAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ZanMessageResponseBean.ZanMessageBean>(context) {
    companion object {
        /**
         * Each id is generated once, when the companion is first used, and every row reuses the
         * same set. findViewById searches only inside one row's item view, so shared ids do not
         * collide.
         */
        val dotViewId = ViewCompat.generateViewId()
        val avatarViewId = View.generateViewId()
        val nicknameViewId = View.generateViewId()
        val timeViewId = View.generateViewId()
        val contentViewId = View.generateViewId()
        val replyViewId = View.generateViewId()
    }

    /**
     * Colours the nickname orange and bold, then the action text dark grey. A null nickname is
     * skipped, so the action span starts at 0. For example, "Ann" followed by " 赞了你的评论" gets the
     * nickname spans on 0..3 and the grey span from 3 to the end.
     */
    private fun buildNicknameSpan(nickname: CharSequence?, action: CharSequence?): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            var startIndex = length
            nickname?.let {
                append(it)
                setSpan(ForegroundColorSpan(0xFFFFAA00.toInt()), startIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.DEFAULT_BOLD.style), startIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            startIndex = length
            append(action)
            setSpan(ForegroundColorSpan(0xFF333333.toInt()), startIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }


    /**
     * Unread items are taken to be the first unreadBoundary positions. For example, with 3,
     * positions 0 to 2 show the dot and position 3 onward hide it. The default of 0 shows no dots.
     */
    private var unreadBoundary = 0

    /**
     * Only stores the value. Rows that are already bound keep their dot until they are bound
     * again.
     */
    fun setUnreadBoundary(unreadCount: Int) {
        unreadBoundary = unreadCount
    }

    /**
     * The dot is made INVISIBLE rather than GONE so it keeps its 6dp slot. The avatar is laid out
     * to the right of the dot, so it does not shift left.
     */
    private fun updateDotVisibility(holder: ZanViewHolder, readed: Boolean) {
        if (readed) {
            holder.dotView.visibility = View.INVISIBLE
        } else {
            holder.dotView.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding the dot changes this holder's view only. Neither unreadBoundary nor the bean records
     * the click, so rebinding the position brings the dot back. Navigation follows interacttype. A
     * null or unrecognised type opens nothing, but the dot is still hidden.
     */
    private fun onItemClick(holder: ZanViewHolder, messageBean: ZanMessageResponseBean.ZanMessageBean, view: View) {
        updateDotVisibility(holder, true)
        messageBean.interacttype?.let {
            val newsId = messageBean.newsid
            val commentId = messageBean.commentid
            val nickname = messageBean.replynickname
            when (it) {
                "1" -> { //点赞评论
                    ContentDetailActivity.start(mContext, commentId, newsId, messageBean.repliedcommentid, nickname, messageBean.commentinfo)
                }
                "2" -> { //回复评论
                    // Type "2" opens the detail screen only when newsid is present.
                    newsId?.let {
                        ContentDetailActivity.start(mContext, commentId, newsId, messageBean.repliedcommentid, nickname, messageBean.commentinfo)
                    }
                }
                "3" -> { //点赞动态
                    newsId?.let {
                        val urlRouter = "mesport://commentdetail?msgid="
                        UrlRouter.openUrl(urlRouter + it, mContext, mContext::startActivity)
                    }
                }
                "4" -> { //回复动态
                    newsId?.let {
                        val urlRouter = "mesport://commentdetail?msgid="
                        UrlRouter.openUrl(urlRouter + it, mContext, mContext::startActivity)
                    }
                }
                "5" -> { //关注
                    // For a follow, euserid is passed to the user center screen.
                    val euserId = messageBean.euserid
                    UserCenterActivity.actionStart(mContext, euserId)
                }
            }

        }

    }

    /**
     * Opens the screen from the clicked view's own context rather than mContext.
     */
    private fun openUserCenterFromAvatar(view: SimpleDraweeView, messageBean: ZanMessageResponseBean.ZanMessageBean, clickView: View) {
        messageBean.euserid.let {
            UserCenterActivity.actionStart(view.context, it)
        }
    }
    /**
     * Does the same as openUserCenterFromAvatar, but is attached to the nickname view.
     */
    private fun openUserCenterFromName(view: TextView, messageBean: ZanMessageResponseBean.ZanMessageBean, clickView: View) {
        messageBean.euserid.let {
            UserCenterActivity.actionStart(view.context, it)
        }
    }


    /**
     * The cast holds because onCreateViewHolder only creates ZanViewHolder. The dot is visible
     * exactly when position < unreadBoundary.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ZanViewHolder
        val messageBean = getItem(position) as ZanMessageResponseBean.ZanMessageBean
        updateDotVisibility(holder, position >= unreadBoundary)

        // The listener is reassigned on every bind so it captures this position's bean. Otherwise
        // a recycled holder would still open its previous item.
        holder.itemView.setOnClickListener {
            onItemClick(holder, messageBean, it)
        }
        ImageLoader.loadUrl(holder.avatarView, messageBean.userphoto)
        // Recycled rows keep the padding, gravity, visibility and text of their last type, so each
        // branch resets them. For example, a row last bound as "5" (content INVISIBLE) must be
        // made VISIBLE again when reused for "1". With a null or unknown type, the texts keep the
        // recycled values.
        messageBean.interacttype?.let {
            when (it) {
                "1" -> { //点赞评论
                    holder.nicknameView.text = buildNicknameSpan(messageBean.replynickname, " 赞了你的评论")
                    // Types 1, 2, 3 and 5 show replyinfo here. Type 4 shows commentinfo instead.
                    holder.replyInfoView.text = messageBean.replyinfo
                    holder.contentView.apply {
                        text = messageBean.commentinfo
                        leftPadding = getDp2Px(5)
                        rightPadding = getDp2Px(5)
                        topPadding = getDp2Px(5)
                        gravity=Gravity.LEFT
                        visibility=View.VISIBLE
                    }
                }
                "2" -> { //回复评论
                    holder.nicknameView.text = buildNicknameSpan(messageBean.replynickname, " 回复了你的评论")
                    holder.replyInfoView.text = messageBean.replyinfo
                    holder.contentView.apply {
                        text = messageBean.commentinfo
                        leftPadding = getDp2Px(5)
                        rightPadding = getDp2Px(5)
                        topPadding = getDp2Px(5)
                        gravity=Gravity.LEFT
                        visibility=View.VISIBLE
                    }
                }
                "3" -> { //点赞动态
                    holder.nicknameView.text = buildNicknameSpan(messageBean.replynickname, " 赞了你的动态")
                    holder.replyInfoView.text = messageBean.replyinfo
                    holder.contentView.apply {
                        // An empty or null newsinfo shows a centred placeholder with all padding
                        // cleared. Otherwise the preview text is left-aligned with 5dp padding on
                        // the left, right and top.
                        if (TextUtils.isEmpty(messageBean.newsinfo)) {
                            text = "[查看原动态]"
                            gravity=Gravity.CENTER
                            setPadding(0,0,0,0)
                        } else {
                            text = messageBean.newsinfo
                            leftPadding = getDp2Px(5)
                            rightPadding = getDp2Px(5)
                            topPadding = getDp2Px(5)
                            gravity=Gravity.LEFT

                        }
                        visibility=View.VISIBLE


                    }
                }
                "4" -> { //回复动态
                    holder.nicknameView.text = buildNicknameSpan(messageBean.replynickname, " 回复了你的动态")
                    // Only this branch sets replyInfoView visibility. The other branches rely on
                    // its initial VISIBLE state.
                    holder.replyInfoView.text = messageBean.commentinfo
                    holder.replyInfoView.visibility = View.VISIBLE
                    holder.contentView.apply {
                        if (TextUtils.isEmpty(messageBean.newsinfo)) {
                            text = "[查看原动态]"
                            gravity=Gravity.CENTER
                            setPadding(0,0,0,0)
                        } else {
                            text = messageBean.newsinfo
                            gravity=Gravity.LEFT
                            leftPadding = getDp2Px(5)
                            rightPadding = getDp2Px(5)
                            topPadding = getDp2Px(5)
                        }
                        visibility=View.VISIBLE

                    }

                }
                "5" -> { //关注
                    // The content box is INVISIBLE rather than GONE, so it keeps its 92x98dp size.
                    // The nickname and reply text, which end at its left edge, therefore keep the
                    // same width as in the other types.
                    holder.nicknameView.text = buildNicknameSpan(messageBean.replynickname, " 关注了你")
                    holder.replyInfoView.text = messageBean.replyinfo
                    holder.contentView.apply {
                        gravity=Gravity.CENTER
                        leftPadding = getDp2Px(5)
                        rightPadding = getDp2Px(5)
                        topPadding = getDp2Px(5)
                        visibility=View.INVISIBLE
                    }
                }
            }
        }
        // addtime is shown exactly as received, with no formatting.
        holder.timeView.text = messageBean.addtime
        holder.avatarView.setOnClickListener {
            openUserCenterFromAvatar(holder.avatarView, messageBean, it)
        }
        holder.nicknameView.setOnClickListener {
            openUserCenterFromName(holder.nicknameView, messageBean, it)
        }

    }

    /**
     * Every row gets the same tree: dot, avatar, nickname, reply text, content box and time, laid
     * out with constraints inside 15dp side padding and a minimum height of 122dp.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ZanViewHolder(viewGroup.context.UI {
            constraintLayout {
                minHeight = getDp2Px(122)
                setBackgroundResource(R.drawable.standard_item_ripple_selector)
                leftPadding = getDp2Px(15)
                rightPadding = getDp2Px(15)

                // The dot is 6dp and centred vertically on the avatar. It heads a packed
                // horizontal chain of dot, avatar and nickname that ends at the content box. A
                // bias of 0 pushes the chain to the left edge.
                imageView(R.drawable.red_point) {
                    id = dotViewId
                }.lparams(getDp2Px(6), getDp2Px(6)) {
                    leftToLeft = PARENT_ID
                    topToTop = avatarViewId
                    rightToLeft = avatarViewId
                    bottomToBottom = avatarViewId
                    horizontalChainStyle = CHAIN_PACKED
                    horizontalBias = 0f
                }


                // The 30dp avatar is top-aligned with the nickname, 4dp to the right of the dot.
                // Its id comes from AvatarInitializer, not from this block.
                avatarCircleImageView(AvatarInitializer).lparams(getDp2Px(30), getDp2Px(30)) {
                    leftToRight = dotViewId
                    topToTop = nicknameViewId
                    leftMargin = getDp2Px(4)
                    rightToLeft = nicknameViewId
                }

                // The nickname sits 18dp below the row top and sets the vertical start for the
                // avatar and the content box.
                textView {
                    id = nicknameViewId
                    textColorResource = R.color.color_787878_A3
                    textSize = 14f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams {
                    leftToRight = avatarViewId
                    rightToLeft = contentViewId
                    topToTop = PARENT_ID
                    topMargin = getDp2Px(18)
                    leftMargin = getDp2Px(10)
                }

                textView {
                    id = replyViewId
                    textColorResource = R.color.color_111111
                    textSize = 15f
                    minHeight = getDp2Px(50)
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                    topToBottom = nicknameViewId
                    topMargin = getDp2Px(10)
                    leftToRight = avatarViewId
                    leftMargin = getDp2Px(10)
                    rightToLeft = contentViewId
                    horizontalBias = 0f
                    horizontalWeight = 1f
                }

                // grey preview box on the right side of the item
                textView {
                    id = contentViewId
                    setBackgroundColor(0xFFEFEFEF.toInt())
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(0xFF666A6C.toInt())
                    leftPadding = getDp2Px(5)
                    rightPadding = getDp2Px(5)
                    topPadding = getDp2Px(5)
                    textSize = 14f
                    maxLines = 5
                }.lparams(getDp2Px(92), getDp2Px(98)) {
                    rightToRight = PARENT_ID
                    topToTop = nicknameViewId
                }

                textView {
                    id = timeViewId
                    textColorResource = R.color.color_b3b3b3_A5
                    textSize = 11f
                }.lparams {
                    leftToLeft = nicknameViewId
                    topToBottom = replyViewId
                    bottomToBottom = PARENT_ID
                    topMargin = getDp2Px(10)
                    bottomMargin = getDp2Px(10)
                }

            }
        })
    }

    /**
     * Looks up each child once per created row. Every id must match one assigned in
     * onCreateViewHolder or by AvatarInitializer.
     */
    class ZanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dotView: View = itemView.findViewById(dotViewId)
        val avatarView:  SimpleDraweeView = itemView.findViewById(avatarViewId)
        val nicknameView: TextView = itemView.findViewById(nicknameViewId)
        val timeView: TextView = itemView.findViewById(timeViewId)
        val contentView: TextView = itemView.findViewById(contentViewId)
        val replyInfoView: TextView = itemView.findViewById(replyViewId)
    }
}
