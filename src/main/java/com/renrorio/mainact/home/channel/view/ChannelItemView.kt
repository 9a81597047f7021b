/*
 * Builds the whole card in code with Anko in the constructor, then fills it from one of three
 * bindData overloads: feed items, UGC square items and user-page items. Each overload sets the
 * header and fills the shared text, image, link and count rows through the private bind helpers.
 * It attaches click listeners through ViewClickHelper that receive the beans and the views they
 * change. Only the feed overload keeps its bean for getData and can show a subscribe button. Likes
 * go through handleZanClick, and state changes can be carried as Parcelable events.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.progressBarRefreshView
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.esunlibrary.util.view.widget.ProgressBarRefreshView
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import com.renrorio.mainact.home.channel.model.response.UgcContentResponse
import com.renrorio.mainact.home.model.response.UserDynamicResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.router.UrlRouter
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alert
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * 频道动态卡片：头部(频道或用户头像、名称、时间、订阅按钮)，标题，正文，图片，链接，底部阅读/评论/点赞。
 * 由 BindData* / ApplyType* 等监听处理各处点击。
 */
class ChannelItemView(context: Context) : _LinearLayout(context) {

    /**
     * Type picks the header and the subscribe button in the feed bindData, is handed to click
     * listeners, and maps to event names in type2EventType.
     */
    enum class Type { NORMAL, SUBSCRIBED, DETAIL, IN_CHANNEL }

    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mTitleContainer: View
    private lateinit var mName: TextView
    private lateinit var mTime: TextView
    lateinit var mSubScribeContainer: ProgressBarRefreshView<ImageView>
    lateinit var mSubScribe: ImageView
    private lateinit var mTitle: TextView
    lateinit var mContent: TextView
    private lateinit var mImageGroup: ChannelImageGroupView
    lateinit var mLinkPlane: View
    private lateinit var mLinkImage: SimpleDraweeView
    private lateinit var mLinkTitle: TextView
    private lateinit var mViewNum: TextView
    private lateinit var mCommentNum: TextView
    private lateinit var mZanNum: TextView

    /**
     * Set only by the feed bindData; the other two overloads clear it, so getData is null for UGC
     * and user-page items.
     */
    private var mData: ChannelItemBean? = null
    private var mContentClick: ContentClickInterface? = null

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.standard_item_ripple_selector)
        setPadding(15.dp2Px, 15.dp2Px, 15.dp2Px, 12.dp2Px)
        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

        // Header row: the 36 dp avatar sits top-left. The name-and-time column fills the gap
        // between the avatar and the subscribe button and is centred vertically on the avatar. The
        // constraints find those views through the companion ids.
        constraintLayout {
            mAvatar = simpleDraweeView(AvatarInitializer).lparams(36.dp2Px, 36.dp2Px) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            mTitleContainer = linearLayout {
                id = sTitleContainerId
                orientation = VERTICAL
                mName = textView {
                    textSize = 14f
                    // 0xFF333333 does not fit an Int, so Kotlin reads it as a Long, and toInt
                    // keeps the ARGB bits as a colour.
                    textColor = 0xFF333333.toInt()
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // Paint-level fake bold thickens the strokes without needing a bold typeface.
                    paint.isFakeBoldText = true
                }
                mTime = textView {
                    textSize = 11f
                    textColor = 0xFFA0A8AC.toInt()
                    maxLines = 1
                }
            }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, wrapContent) {
                leftToRight = sAvatarId
                leftMargin = 10.dp2Px
                rightToLeft = sSubScribeId
                rightMargin = 10.dp2Px
                topToTop = sAvatarId
                bottomToBottom = sAvatarId
            }
            // this@ChannelItemView hands the card itself to the initializer; a plain this here
            // would be the ConstraintLayout being built.
            mSubScribeContainer = progressBarRefreshView(SubscribeViewInitializer(context, this@ChannelItemView))
            mSubScribeContainer.lparams(56.dp2Px, 26.dp2Px) {
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = sAvatarId
                bottomToBottom = sAvatarId
            }
        }.lparams(matchParent, wrapContent)

        mTitle = textView {
            textSize = 16f
            textColor = 0xFF333333.toInt()
            paint.isFakeBoldText = true
            // Starts hidden; bindTexts shows it only for a non-empty title.
            visibility = View.GONE
        }.lparams(matchParent, wrapContent) { topMargin = 10.dp2Px }

        mContent = textView {
            textSize = 15f
            textColor = 0xFF333333.toInt()
            maxLines = 6
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(matchParent, wrapContent) { topMargin = 8.dp2Px }

        mImageGroup = channelImageGroupView { }.lparams(matchParent, wrapContent) { topMargin = 8.dp2Px }

        mLinkPlane = linearLayout {
            id = View.generateViewId()
            visibility = View.GONE
            setBackgroundColor(0xFFF4F4F4.toInt())
            mLinkImage = simpleDraweeView(LinkImageInitializer).lparams(50.dp2Px, 50.dp2Px)
            mLinkTitle = textView {
                textSize = 13f
                textColor = 0xFF333333.toInt()
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(matchParent, wrapContent) {
                leftMargin = 8.dp2Px
                gravity = android.view.Gravity.CENTER_VERTICAL
            }
        }.lparams(matchParent, wrapContent) { topMargin = 8.dp2Px }

        linearLayout {
            mViewNum = textView {
                textSize = 12f
                textColor = 0xFFA0A8AC.toInt()
            }.lparams(0, wrapContent) { weight = 1f }
            mCommentNum = textView {
                textSize = 12f
                textColor = 0xFFA0A8AC.toInt()
                compoundDrawablePadding = 4.dp2Px
            }.lparams(wrapContent, wrapContent) { rightMargin = 20.dp2Px }
            mZanNum = textView {
                textSize = 12f
                textColor = 0xFFA0A8AC.toInt()
                compoundDrawablePadding = 4.dp2Px
            }
        }.lparams(matchParent, wrapContent) { topMargin = 10.dp2Px }

        // A long press on the text opens the alert built by BindDataCopyAlert; returning true
        // consumes it so no click follows.
        mContent.setOnLongClickListener {
            context.alert(BindDataCopyAlert(this)).show()
            true
        }
    }

    fun getData(): ChannelItemBean? = mData

    fun bindContentClick(listener: ContentClickInterface) {
        mContentClick = listener
        // The UGC bindData later replaces this listener with its own, so whichever was set last
        // wins.
        mCommentNum.setOnClickListener { mContentClick?.onContentClick() }
    }

    fun type2EventType(type: Type): String = when (type) {
        Type.NORMAL -> "normal"
        Type.SUBSCRIBED -> "subscribed"
        Type.DETAIL -> "detail"
        Type.IN_CHANNEL -> "in_channel"
    }

    /**
     * 频道流的条目。频道内(IN_CHANNEL)与用户动态(msgtype 2)的头部显示作者，其余显示频道。
     */
    fun bindData(data: ChannelItemBean, tag: String?, type: Type, listener: ((ChannelItemBean) -> Unit)? = null) {
        mData = data
        mImageGroup.owner = tag
        // Example: a NORMAL item with msgtype "2" shows the author and hides the subscribe button,
        // while with msgtype "1" it shows the channel and the button.
        val showUser = type == Type.IN_CHANNEL || data.msgtype == "2"
        if (showUser) {
            ImageLoader.loadUrl(mAvatar, data.userphoto)
            mName.text = data.author
            ViewClickHelper.setOnClickThrottle1500ms(mAvatar, BindDataUserClick3(mName, data))
            ViewClickHelper.setOnClickThrottle1500ms(mName, BindDataUserClick3(mName, data))
        } else {
            ImageLoader.loadUrl(mAvatar, data.channelImg)
            mName.text = data.channelName
            ViewClickHelper.setOnClickThrottle1500ms(mAvatar, ApplyTypeClick11(data, this))
            ViewClickHelper.setOnClickThrottle1500ms(mName, ApplyTypeTextClick7(data, mName))
        }
        mTime.text = data.timeStamp
        // 订阅按钮只在频道外的条目显示
        if (type == Type.IN_CHANNEL || showUser) {
            // The button is thus visible exactly when the header shows a channel.
            mSubScribeContainer.visibility = View.GONE
        } else {
            mSubScribeContainer.visibility = View.VISIBLE
            // Each bind resets the progress, icon and enabled state, so nothing carries over from
            // an earlier bind of this view.
            mSubScribeContainer.hideProgressBar()
            // Only the exact string "1" counts as subscribed; null or anything else draws the
            // follow icon. The flag is boxed so the click listener holds the same mutable value
            // the icon was drawn from.
            val isSubScribe = Ref.BooleanRef().apply { element = "1" == data.subscribed }
            applySubscribeButtonDrawable(mSubScribe, isSubScribe)
            mSubScribe.isEnabled = true
            ViewClickHelper.setOnClickThrottle1500ms(mSubScribe, BindDataSubscribeClick(mSubScribe, this, data.channelId, isSubScribe, type))
        }
        bindTexts(data.msgTitle, data.content)
        mImageGroup.bindData(data.image)
        bindLink(data.linkimgurl, data.linktitle, data.linkUrl)
        // The link click is attached even when bindLink hid the plane, and a hidden plane cannot
        // be tapped.
        ViewClickHelper.setOnClickThrottle1500ms(mLinkPlane, BindDataBeanClick(data.channelId, this, data))
        bindCounts(data.viewNumber, data.commentCount)
        // A null or non-numeric count becomes 0. The count is boxed so the like listener and
        // handleZanClick share one value that can change after binding.
        val zanCount = Ref.IntRef().apply { element = data.zanCount?.toIntOrNull() ?: 0 }
        bindZan("1" == data.zan, zanCount.element)
        // Unlike the other clicks, this one goes through setOnClickListener directly; a null tag
        // is passed as an empty string.
        mZanNum.setOnClickListener(ChannelItemClickListener(this, data, tag ?: "", zanCount, type))
        // The whole card gets a click listener only when one is passed.
        if (listener != null) {
            ViewClickHelper.setOnClickThrottle1500ms(this, BindDataItemClick(listener, data))
        }
    }

    /**
     * 广场(UGC)条目：头部是用户，频道名点击进入频道。
     */
    fun bindData(data: UgcContentResponse.UgcContentBean) {
        // Clearing mData keeps getData from returning a bean bound earlier to this view.
        mData = null
        ImageLoader.loadUrl(mAvatar, data.userphoto)
        // author falls back to username only when it is null; an empty author still shows as
        // empty.
        mName.text = data.author ?: data.username
        ViewClickHelper.setOnClickThrottle1500ms(mAvatar, BindDataUserClick1(data, mName))
        ViewClickHelper.setOnClickThrottle1500ms(mName, BindDataUserClick2(data, mName))
        mTime.text = data.addtime
        mSubScribeContainer.visibility = View.GONE
        bindTexts(data.msg_title, data.msg_content)
        mImageGroup.bindData(data.msgimages)
        bindLink(data.link_img, data.link_title, data.link_url)
        ViewClickHelper.setOnClickThrottle1500ms(mLinkPlane, BindDataContentClick(data.channelid, this, data))
        bindCounts(data.show_num, data.comment_num)
        // Replaces any comment listener set by bindContentClick.
        ViewClickHelper.setOnClickThrottle1500ms(mCommentNum, BindDataCommentClick(data, this))
        bindZan("1" == data.liked, data.zan_num?.toIntOrNull() ?: 0)
        // Likes cannot be toggled on these items, and removing the listener also drops one left
        // over from a feed bind.
        mZanNum.setOnClickListener(null)
    }

    /**
     * 用户主页的动态条目。
     */
    fun bindData(data: UserDynamicResponse.UserDynamicBean) {
        mData = null
        ImageLoader.loadUrl(mAvatar, data.userphoto)
        mName.text = data.author
        ViewClickHelper.setOnClickThrottle1500ms(mName, BindDataDynamicUserClick(mName, data))
        mTime.text = data.addtime
        mSubScribeContainer.visibility = View.GONE
        bindTexts(data.msgtitle, data.msgcontent)
        mImageGroup.bindData(data.msgimages)
        bindLink(data.linkimgurl, data.linktitle, data.linkurl)
        ViewClickHelper.setOnClickThrottle1500ms(mLinkPlane, BindDataDynamicLinkClick(data, mLinkTitle))
        bindCounts(data.viewnum, data.commentnum)
        // The card's own click goes to BindDataDynamicCommentClick; only the name got a separate
        // listener above.
        ViewClickHelper.setOnClickThrottle1500ms(this, BindDataDynamicCommentClick(data, this))
        bindZan("1" == data.liked, data.likenum?.toIntOrNull() ?: 0)
        mZanNum.setOnClickListener(null)
    }

    /**
     * Empty or null texts hide their view so that no blank gap remains.
     */
    private fun bindTexts(title: String?, content: String?) {
        mTitle.text = title
        mTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        mContent.text = content
        mContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindLink(image: String?, title: String?, url: String?) {
        // No URL means no link plane at all, whatever the title or image.
        if (url.isNullOrEmpty()) {
            mLinkPlane.visibility = View.GONE
            return
        }
        mLinkPlane.visibility = View.VISIBLE
        // A missing title falls back to showing the URL itself.
        mLinkTitle.text = if (title.isNullOrEmpty()) url else title
        mLinkImage.visibility = View.VISIBLE
        ImageLoader.loadUrl(mLinkImage, image)
    }

    private fun bindCounts(viewNum: String?, commentNum: String?) {
        // Example: "120" shows as "120阅读"; null or empty leaves the text blank but keeps the view
        // in place.
        mViewNum.text = if (viewNum.isNullOrEmpty()) "" else "${viewNum}阅读"
        // Example: "7" shows "评论 7", and null or non-numeric shows "评论 0".
        mCommentNum.text = "评论 ${commentNum?.toIntOrNull() ?: 0}"
    }

    private fun bindZan(zan: Boolean, count: Int) {
        mZanNum.text = count.toString()
        // The zeros leave top, right and bottom without drawables; only the left icon changes with
        // the like state.
        mZanNum.setCompoundDrawablesWithIntrinsicBounds(if (zan) R.drawable.zan else R.drawable.zan_not_selected, 0, 0, 0)
    }

    /**
     * 状态变化事件，经 "channel_event_changed" 广播的 "channel" 传递。
     */
    abstract class ChannelItemStateChangedEvent(val channelId: String?) : Parcelable {
        /**
         * Base of the Parcelable events; subclasses write and read their fields in matching order,
         * and describeContents 0 means no file descriptors.
         */
        override fun describeContents(): Int = 0
    }

    class ChannelItemSubScribeStateChangedEvent(channelId: String?, val isSubScribe: Boolean) : ChannelItemStateChangedEvent(channelId) {
        /**
         * Order on the parcel: channelId first, then the flag as 1 or 0; createFromParcel reads
         * them back in that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(channelId)
            dest.writeInt(if (isSubScribe) 1 else 0)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a public static field, which Android's Parcelable lookup
             * expects instead of a getter.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelItemSubScribeStateChangedEvent> {
                override fun createFromParcel(source: Parcel) =
                    ChannelItemSubScribeStateChangedEvent(source.readString(), source.readInt() == 1)

                override fun newArray(size: Int) = arrayOfNulls<ChannelItemSubScribeStateChangedEvent>(size)
            }
        }
    }

    class ChannelItemZanStateChangedEvent(channelId: String?, val messageId: String?, val isZan: Boolean, val zanCount: String) :
        ChannelItemStateChangedEvent(channelId) {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(channelId)
            dest.writeString(messageId)
            dest.writeInt(if (isZan) 1 else 0)
            dest.writeString(zanCount)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelItemZanStateChangedEvent> {
                // A null count read back becomes "0", since zanCount is non-null.
                override fun createFromParcel(source: Parcel) = ChannelItemZanStateChangedEvent(
                    source.readString(), source.readString(), source.readInt() == 1, source.readString() ?: "0")

                override fun newArray(size: Int) = arrayOfNulls<ChannelItemZanStateChangedEvent>(size)
            }
        }
    }

    companion object {
        /**
         * The ids are generated once, when the companion is first touched, and shared by every
         * card, so the header constraints match across instances.
         */
        val sAvatarId = View.generateViewId()
        val sTitleContainerId = View.generateViewId()
        val sSubScribeId = View.generateViewId()
        val sLinkImagId = View.generateViewId()

        /**
         * 点赞：未登录去登录；已赞不再请求；成功后由 ZanStateAction 更新数字并广播。
         */
        fun handleZanClick(itemView: ChannelItemView, item: ChannelItemBean, tag: String, zanCount: Ref.IntRef,
                           type: Type, v: View?) {
            // Logged-out users are sent to the login route, and no request is made.
            if (!UserSession.getInstance().isLoggedIn) {
                UrlRouter.openUrl("mesport://login", itemView.context, itemView.context::startActivity)
                return
            }
            // An item that is already liked makes no second request.
            if ("1" == item.zan) return
            // Only a TextView click source can show the new icon; anything else stops here.
            val zanView = v as? TextView ?: return
            val action = ZanStateAction(WeakReference(zanView), item.channelId, item, zanCount, itemView, type)
            // On success the action runs first, and then the bean reads the count back from the
            // shared box, so bean and card agree with what the action set.
            ChannelRequests.thumbUpNews(item.messageId, {
                action.invoke()
                item.zan = "1"
                item.zanCount = zanCount.element.toString()
                // The bean is updated too, so a later bind of the same item shows it as liked.
                zanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan, 0, 0, 0)
            })
        }
    }
}

/**
 * 渐隐/渐显，结束后执行 end。
 */
fun ImageView.alphaAnimate(show: Boolean, end: () -> Unit) {
    // Hidden means alpha 0.3, not 0, so the image stays faintly visible. end runs when the 150 ms
    // animation ends normally and not if it is cancelled.
    animate().alpha(if (show) 1f else 0.3f).setDuration(150).withEndAction(end).start()
}

fun applySubscribeButtonDrawable(image: ImageView, isSubScribe: Ref.BooleanRef) {
    // Draws from the box's current value, so calling it again after the flag flips updates the
    // icon.
    image.imageResource = if (isSubScribe.element) R.drawable.icon_channel_followed else R.drawable.icon_channel_follow
}
