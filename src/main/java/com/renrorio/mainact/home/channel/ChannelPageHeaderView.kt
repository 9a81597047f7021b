/*
 * Builds a channel page header in code: a title bar, an avatar, the channel name and subtitle,
 * follow and update-notice buttons, and a subscriber row, all drawn over a background made from
 * the channel image. The constructor lays out the views with headerView and wires throttled
 * clicks. bindChannel then stores channelInfo and fills the views from it. toggleFollow and
 * toggleSubscribe change that same channelInfo, send a request through ChannelRequests and redraw
 * icons and counts from it. Every refresh method returns early while channelInfo is null, so
 * nothing shows channel data until bindChannel has received a non-null channel.
 */
package com.renrorio.mainact.home.channel

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.renrorio.basic.BaseActivity
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.mainact.home.channel.view.ChannelMemberActivity
import com.renrorio.mainact.home.channel.view.ChannelUserSimpeltemView
import com.renrorio.mainact.home.model.response.ChannelPageResponseBean.ResponseChannel
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.LoginHelper
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.view.gallery.GalleryAnimationActivity
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Needs a context that is a BaseActivity, because headerView casts it to read the status bar
 * height. Clicks on the back, follow and notice buttons all arrive in onClick through the throttle
 * helper.
 */
class ChannelPageHeaderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), ViewClickHelper.OnThrottleClickListener {
    private lateinit var mContentHeader: ConstraintLayout
    private lateinit var ivBack: ImageView
    private lateinit var tvHeadChannelName: TextView
    private lateinit var ivHeadFollow: ImageView


    private lateinit var ivAvata: SimpleDraweeView
    private lateinit var tvChannelName: TextView
    private lateinit var tvChannelNameCover: TextView
    private lateinit var tvChannelDescripCover: TextView
    private lateinit var tvChannelDescrip: TextView
    private lateinit var ivChannelFollow: ImageView
    internal lateinit var ivChannelNotice: ImageView


    private lateinit var mMemberDesLab: ConstraintLayout
    private lateinit var mMemberPartPlane: ChannelUserSimpeltemView
    private lateinit var tvFollowNum: TextView

    /**
     * Passed as the last argument of ImageLoader.loadBlurredImage when the background image is
     * requested.
     */
    private val cornerRadius = 15
    private val animDuration = 350L
    /**
     * Width and height-basis for both round buttons below the description; each one is 46dp wide
     * and 49dp tall.
     */
    private val followButtonSize = 46.dp2Px
    /**
     * True until refreshNoticeIcon first runs, so the first call only sets the notice button's
     * visibility and never animates, even when asked to.
     */
    private var isInitialNotice = true
    /**
     * Color resource drawn over the scaled channel image to darken the header background.
     */
    private val backgroundColor = R.color.color_333333_A2_t40
    internal val defaultAvatar = R.drawable.channel_default_avatar
    /**
     * Fresco resource URI for the default avatar; it is used when an image load fails and when the
     * gallery gets no URL.
     */
    private val defaultAvatarUri = "res:///$defaultAvatar"


    /**
     * The one shared model: bindChannel sets it, and the follow and notice toggles update its
     * subscribed, subnum and ispush fields in place.
     */
    internal var channelInfo: ResponseChannel? = null
    var refreshListener: RefreshListener? = null

    /**
     * Told whether the channel is subscribed each time refreshFollowIcon runs with channel data
     * present.
     */
    interface RefreshListener {
        fun onRefreshBar(subscribe: Boolean)
    }


    init {
        // Fills the parent. The views are then built first, because the four click registrations
        // below need the lateinit image views to exist.
        layoutParams = LayoutParams(matchParent, matchParent)

        headerView()
        ViewClickHelper.setOnClickThrottle1500ms(ivBack, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivHeadFollow, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivChannelFollow, this)
        ViewClickHelper.setOnClickThrottle1500ms(ivChannelNotice, this)
    }

    /**
     * Matches the back button by its fixed resource id and the other buttons by the ids generated
     * or set in headerView. The back button finishes the hosting Activity only when the context is
     * one.
     */
    override fun onClick(v: View) {
        v?.let {
            when (it.id) {
                R.id.channelpage_ivback -> {
                    (context as? Activity)?.finish()
                }
                ivHeadFollow.id -> toggleFollow()
                ivChannelFollow.id -> toggleFollow()
                ivChannelNotice.id -> toggleSubscribe()
            }
        }
    }

    /**
     * Restores the loading look: a grey background, the default avatar, the placeholder blocks
     * visible, empty texts, the default follow icon and a hidden subscriber count. channelInfo and
     * the notice button are left unchanged.
     */
    fun reset() {
        setBackgroundResource(R.color.color_bcbcbc)
        ivAvata.setActualImageResource(defaultAvatar)
        tvFollowNum.visibility = View.GONE

        tvChannelNameCover.visibility = View.VISIBLE
        tvChannelDescripCover.visibility = View.VISIBLE

        tvHeadChannelName.text = ""
        tvChannelName.text = ""
        tvChannelDescrip.text = ""
        ivChannelFollow.setImageResource(R.drawable.channelpage_default_follow_icon)
    }


    /**
     * A logged-out user is sent to login and nothing changes. Otherwise the shown count moves
     * first, before the request is sent. For example, with subscribed "1" and subnum 10 the label
     * becomes 已有9人订阅 and the request asks for subscribe = false.
     */
    fun toggleFollow() {
        val sess = UserSession.getInstance()
        if (!sess.isLoggedIn) {
            LoginControlManager.redirectToLogin()
            return
        }

        val info = channelInfo ?: return
        // Reads subscribed before any toggle, so the count goes down for a current subscriber and
        // up otherwise.
        if ("1" == info.subscribed) {
            --info.subnum
        } else {
            ++info.subnum
        }
        refreshFollowNum()

        channelInfo?.let {
            val context = context as? BaseActivity
            // The flag sent is the opposite of the current state. Updating the subscribed field
            // and the icon is left to SubscribeToggleAction, which gets the channel, this view and
            // the activity.
            ChannelRequests.subscribeChannel(
                    it.channelid,
                    "1" != it.subscribed,
                    SubscribeToggleAction(it, this, context),
                    DismissDialogAction(context)
            )
        }
    }

    /**
     * Sets the visibility of the whole built content container, not only the subscriber row.
     */
    fun setMemberVisiable(visiable: Int) {
        mContentHeader.visibility = visiable
    }

    /**
     * A null channel leaves every view as it was. A null or empty user list hides and disables the
     * subscriber row, so it cannot open the member list.
     */
    fun bindChannel(info: ResponseChannel?, user: List<ChannelUserBean>?) {
        if (info == null) {
            return
        }
        if (user == null || user.isEmpty()) {
            mMemberDesLab.visibility = View.GONE
            mMemberDesLab.isEnabled = false
        } else {
            mMemberDesLab.isEnabled = true
            mMemberDesLab.visibility = View.VISIBLE
            mMemberPartPlane.bindData(user.toMutableList())
        }

        // Hides the grey placeholder blocks once real text is about to be shown.
        tvChannelNameCover.visibility = View.GONE
        tvChannelDescripCover.visibility = View.GONE
        tvFollowNum.visibility = View.VISIBLE

        // Must be stored before the refresh calls below, because each of them reads channelInfo.
        channelInfo = info
        info.subscribed
        tvHeadChannelName.text = info.channelname
        setAvataAndBlurBackground(info.image)
        refreshFollowIcon()
        refreshFollowNum()
        tvChannelName.text = info.channelname
        tvChannelDescrip.text = info.subtitle
        // Passes false so binding only sets the notice button's visibility and never animates it.
        refreshNoticeIcon(false)
    }

    fun setInsertTop(sortTop: Int) {
    }

    /**
     * Notifies refreshListener before the icon is swapped, with true only when subscribed is
     * exactly "1".
     */
    internal fun refreshFollowIcon() {
        LogUtil.d(ChannelPageHeaderView::class.java.simpleName, "refreshFollowIcon() enter")
        val info = channelInfo ?: return
        val icRes = if ("1" == info.subscribed) R.drawable.channelpage_subscribed else R.drawable.channelpage_can_subscrib
        if (refreshListener != null) {
            refreshListener?.onRefreshBar("1" == channelInfo!!.subscribed)
        }
        ivChannelFollow.setImageResource(icRes)
    }

    /**
     * The notice icon follows ispush == "1". The button is shown only when the channel is
     * subscribed and the user is logged in.
     */
    internal fun refreshNoticeIcon(anim: Boolean = false) {
        val info = channelInfo ?: return
        val icRes = if ("1" == info.ispush) R.drawable.icon_channelnotice_on else R.drawable.icon_channelnotice_off
        ivChannelNotice.setImageResource(icRes)

        // 不要执行动画
        if (!anim || isInitialNotice) {
            ivChannelNotice.visibility =
                    if ("1" == channelInfo!!.subscribed && UserSession.getInstance().isLoggedIn) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            isInitialNotice = false
            return
        }
        // Newly subscribed: fades the follow button out. HeaderAnimatorListener receives the two
        // fade-in animators, for the follow and notice buttons, to use once that fade runs.
        if ("1" == channelInfo!!.subscribed && UserSession.getInstance().isLoggedIn) {
            val followShowAnim = ObjectAnimator.ofFloat(ivChannelFollow, "alpha", 0f, 1f).setDuration(animDuration)
            val noticeShowAnim = ObjectAnimator.ofFloat(ivChannelNotice, "alpha", 0f, 1f).setDuration(animDuration)
            val followHideAnim = ObjectAnimator.ofFloat(ivChannelFollow, "alpha", 1f, 0f).apply {
                duration = animDuration
                addListener(HeaderAnimatorListener(this@ChannelPageHeaderView, followShowAnim, noticeShowAnim))
            }
            followHideAnim.start()
        } else {
            val noticeHideAnim = ObjectAnimator.ofFloat(ivChannelFollow, "alpha", 1f, 0f).setDuration(animDuration)
            val followShowAnim = ObjectAnimator.ofFloat(ivChannelFollow, "alpha", 0f, 1f).setDuration(animDuration)
            val noticeHideAnim2 = ObjectAnimator.ofFloat(ivChannelNotice, "alpha", 1f, 0f).apply {
                duration = animDuration
                addListener(ChannelHeaderAnimatorListener(this@ChannelPageHeaderView, followShowAnim))
            }
            noticeHideAnim.start()
            noticeHideAnim2.start()
        }
    }


    /**
     * A negative subnum shows an empty label. Zero shows 已有0人订阅, and 5 shows 已有5人订阅.
     */
    private fun refreshFollowNum() {
        val channel = channelInfo
        if (channel == null) {
            return
        }
        val num = channel.subnum
        val text = if (num < 0) "" else "已有" + num + "人订阅"
        tvFollowNum.text = text
    }

    /**
     * The avatar opens the gallery only when an image URL is given. With a null image the loads
     * below still run with null.
     */
    private fun setAvataAndBlurBackground(image: String?) {
        if (image != null) {
            ivAvata.apply {
                setOnClickListener(View.OnClickListener { view ->
                    openAvatarGallery(
                        image,
                        this@ChannelPageHeaderView,
                        this,
                        view
                    )
                })
            }
        }
        // On failure it runs this method again on the UI thread with the default avatar URI. On
        // success it hands the bitmap to the background builder.
        val listener = object : ImageLoadListener(){
            override fun onFail(request: com.facebook.drawee.view.DraweeView<*>?, uriString: String?, error: Throwable?) {
                super.onFail(request, uriString, error)
                // 加载失败时改用默认头像
                context?.let {
                    it.runOnUiThread {
                        setAvataAndBlurBackground(defaultAvatarUri)
                    }
                }
            }

            override fun onSuccess(request: com.facebook.drawee.view.DraweeView<*>?, bitmap: Bitmap?) {
                super.onSuccess(request, bitmap)
                LogUtil.e("ChannelPageHeaderView", "成功加载背景图片")

                setBackgroundBlurImage(bitmap)
            }
        }

        // Two loads of the same URL: a blurred bitmap for the background through the listener, and
        // the plain image straight into the avatar view.
        ImageLoader.loadBlurredImage(context,image,listener,cornerRadius)
        ImageLoader.loadUrl(ivAvata, image)
    }

    /**
     * Posted to the view's message queue, so width and height are read when it runs rather than
     * inside the load callback.
     */
    private fun setBackgroundBlurImage(bitmap: Bitmap?){
        post {
            applyBlurBackground(this@ChannelPageHeaderView, bitmap)
        }
    }


    //将图片按视图最大边长缩放并叠加遮罩色，生成背景
    private fun createBlurredDrawable(input: Bitmap, blurId: Int, max: Float): BitmapDrawable {
        // Scales each axis on its own so the result is a max by max square, whatever the aspect
        // ratio. For example, a 200x100 image with max 1080 gets x5.4 and x10.8 and comes out
        // 1080x1080.
        val matrix = Matrix()
        // Expects a positive max: with 0, as on an unmeasured view, the scaled size would be zero
        // and Bitmap.createBitmap rejects it.
        matrix.postScale(max / input.width, max / input.height)
        val color = ContextCompat.getColor(context, blurId)

        val blurredBitmap = Bitmap.createBitmap(input, 0, 0, input.width, input.height, matrix, true)
        val canvas = Canvas(blurredBitmap)
        // Paints the overlay color over the whole scaled image, so its alpha decides how dark the
        // header looks.
        canvas.drawColor(color)
        val blurredBitmap1 = Bitmap.createBitmap(blurredBitmap)
        val drawable = BitmapDrawable(resources, blurredBitmap1)
        // Centers the square in the header instead of stretching it, so a width-based square
        // covers a wider-than-tall header.
        drawable.gravity = Gravity.CENTER
        LogUtil.e(ChannelPageHeaderView::class.java.simpleName, " recycler")
        return drawable
    }

    /**
     * Builds the view tree with Anko inside this layout. Any view whose id is used in a later
     * constraint must be created and given that id first.
     */
    private fun headerView() {
        constraintLayout {
            mContentHeader = this
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            //标题栏
            constraintLayout {
                androidx.core.view.ViewCompat.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(matchParent, resources.getDimensionPixelSize(R.dimen.title_height)).apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    // Pushes the title bar below the status bar; this cast fails for any context
                    // that is not a BaseActivity.
                    topMargin = AppUtil2.getStatusBarHeight(context as BaseActivity)
                }

                // Created hidden but still in the layout, so its id keeps anchoring the title text
                // and the follow icon vertically.
                ivBack = imageView {
                    visibility = View.GONE
                    id = R.id.channelpage_ivback
                    val backPadding = 12.dp2Px
                    setPadding(backPadding, backPadding, backPadding, backPadding)
                    layoutParams = ConstraintLayout.LayoutParams(44.dp2Px, 44.dp2Px).apply {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(R.drawable.icon_channelpage_back)
                }

                tvHeadChannelName = textView {
                    gravity = Gravity.CENTER
                    layoutParams = ConstraintLayout.LayoutParams(0, wrapContent).apply {
                        // Spans from the back button to the header follow icon using fixed
                        // resource ids, so both of those views must carry exactly these ids.
                        leftToRight = R.id.channelpage_ivback
                        rightToLeft = R.id.channelpage_ivheadfollow
                        topToTop = ivBack.id
                        bottomToBottom = ivBack.id
                        leftMargin = 15.dp2Px
                        rightMargin = 15.dp2Px
                    }
                    textColorResource = R.color.color_ffffff_A7
                    textSize = 18F
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // Starts fully transparent, and nothing in this view changes that alpha.
                    alpha = 0F
                }

                ivHeadFollow = imageView {
                    id = R.id.channelpage_ivheadfollow
                    layoutParams = ConstraintLayout.LayoutParams(27.dp2Px, 30.dp2Px).apply {
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ivBack.id
                        bottomToBottom = ivBack.id
                        rightMargin = 15.dp2Px
                    }
                    scaleType = ImageView.ScaleType.FIT_XY
                    // This listener is set here, and the constructor later registers the same view
                    // with the throttle helper.
                    setOnClickListener {
                        onFollowButtonClick(it)
                    }
                    alpha = 0F
                }
            }
            //频道头像、名称与简介
            ivAvata = simpleDraweeView(AvatarStyler(this@ChannelPageHeaderView))
            tvChannelName = textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                setPadding(15.dp2Px, 0, 15.dp2Px, 0)
                layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topToBottom = ivAvata.id
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = 12.dp2Px
                }
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textColor = ContextCompat.getColor(context, R.color.color_ffffff_A7)
                textSize = 23f
            }
            //数据加载前显示的占位色块
            tvChannelNameCover = textView {
                id = View.generateViewId()
                setBackgroundResource(R.color.color_ffffff_B12)
                layoutParams = ConstraintLayout.LayoutParams(92.dp2Px, 22.dp2Px).apply {
                    topToTop = tvChannelName.id
                    bottomToBottom = tvChannelName.id
                    leftToLeft = tvChannelName.id
                    rightToRight = tvChannelName.id
                }
            }
            // Has no id of its own, since nothing constrains against it; it hangs 9dp below the
            // name placeholder.
            tvChannelDescripCover = textView {
                setBackgroundResource(R.color.color_ffffff_B12)
                layoutParams = ConstraintLayout.LayoutParams(155.dp2Px, 13.dp2Px).apply {
                    topToBottom = tvChannelNameCover.id
                    leftToLeft = tvChannelNameCover.id
                    rightToRight = tvChannelNameCover.id
                    topMargin = 9.dp2Px
                }
            }
            tvChannelDescrip = textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                setPadding(15.dp2Px, 0, 15.dp2Px, 0)
                layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topToBottom = tvChannelName.id
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = 8.dp2Px
                }
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textColor = ContextCompat.getColor(context, R.color.color_ffffff_A7)
                textSize = 13f
            }
            // Both buttons get ids before either gets layout params, because each constraint
            // refers to the other's id.
            ivChannelFollow = imageView {
                id = View.generateViewId()
            }
            ivChannelNotice = imageView {
                id = View.generateViewId()
            }
            ivChannelFollow.apply {
                layoutParams = ConstraintLayout.LayoutParams(followButtonSize, 49.dp2Px).apply {
                    topToBottom = tvChannelDescrip.id
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToLeft = ivChannelNotice.id
                    topMargin = 10.dp2Px
                    // A packed chain keeps the two buttons together and centered. While the notice
                    // button is GONE, the follow button is centered alone.
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            ivChannelNotice.apply {
                visibility = View.GONE
                layoutParams = ConstraintLayout.LayoutParams(followButtonSize, 49.dp2Px).apply {
                    topToTop = ivChannelFollow.id
                    leftToRight = ivChannelFollow.id
                    bottomToBottom = ivChannelFollow.id
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            //订阅成员与订阅人数
            constraintLayout {
                // Anchored to the bottom of the header and below the follow button, so it fixes
                // the header's lower part. Clicking it opens the member list.
                mMemberDesLab = this
                setOnClickListener {
                    openMemberList(this@ChannelPageHeaderView, this, it)
                }
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = 25.dp2Px
                    topToBottom = ivChannelFollow.id
                }
                // Right-aligned avatar strip; its clicks go to ChannelMemberClickListener with
                // this header and the strip.
                mMemberPartPlane = ankoView({ ChannelUserSimpeltemView(it) }, 0) {
                    id = View.generateViewId()
                    setOnclick(ChannelMemberClickListener(this@ChannelPageHeaderView, this))
                }.lparams(width = wrapContent, height = wrapContent) {
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    rightMargin = 15.dp2Px
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = 21.dp2Px
                    bottomMargin = 8.dp2Px
                }

                // Sits at the left, vertically centered on the member strip. It stays hidden until
                // bindChannel.
                tvFollowNum = textView {
                    layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        leftMargin = 15.dp2Px
                        topToTop = mMemberPartPlane.id
                        bottomToBottom = mMemberPartPlane.id
                    }
                    textSize = 12f
                    textColor = Color.WHITE
                }
            }
            // A 20dp strip under the subscriber row, drawn with the content_detail_header
            // drawable.
            view {
                setBackgroundResource(R.drawable.content_detail_header)
                layoutParams = ConstraintLayout.LayoutParams(matchParent, 20.dp2Px).apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = mMemberDesLab.id
                }
            }
        }
    }


    /**
     * 用户点击频道更新提醒按钮时的响应处理，开启或关闭该频道的推送提醒。
     */
    internal fun toggleSubscribe() {
        // Login is required first. Without channel data the call does nothing.
        if (!UserSession.getInstance().isLoggedIn) {
            LoginControlManager.redirectToLogin()
            return
        }
        val info = channelInfo ?: return
        val willPush = "1" != info.ispush
        // Turning reminders on while system notifications are off opens the settings dialog and
        // sends no request. Turning them off skips this check.
        if (willPush && !AppUtil2.areNotificationsEnabled()) {
            val activity = context as? Activity ?: return
            activity?.apply {
                LoginHelper.showNotificationSettingsDialog(this)
            }
            return
        }
        val context = context as? BaseActivity
        // Sends the target state. The lambdas show the progress dialog, store ispush as "1" or "0"
        // with a toast and redraw the icon without animation, and dismiss the dialog.
        ChannelRequests.pushChannelSubscription(
                channelInfo!!.channelid,
                willPush,
            {
                context?.showDialog()
            },
            {
                if (willPush) {
                    ToastUtil.showToast("已打开频道更新提醒")
                    channelInfo!!.ispush = "1"
                } else {
                    channelInfo!!.ispush = "0"
                    ToastUtil.showToast("已关闭频道更新提醒")
                }
                refreshNoticeIcon()
            },
            { context?.dismissDialog() }
        )
    }


    /**
     * Opens the member list only when both channelInfo and its channelid are present.
     */
    private fun openMemberList(this0: ChannelPageHeaderView, contentView: ConstraintLayout, it: View) {
        val info = this0.channelInfo ?: return
        val channelId = info.channelid ?: return
        ChannelMemberActivity.actionStart(contentView.context, channelId)
    }

    /**
     * 用户点击导航栏的关注按钮时的响应处理，目前仅弹出提示。
     * @param iv 被点击的按钮。
     */
    private fun onFollowButtonClick(iv: View?) {
        ToastUtil.showToast("click follow btn")
    }

    /**
     * A null or empty URL falls back to the default avatar, so the gallery always gets a one-item
     * list at position 0.
     */
    private fun openAvatarGallery(s: String?, this0: ChannelPageHeaderView, apply: SimpleDraweeView, view: View) {
        var url = s
        if (url == null || url.isEmpty()) {
            url = this0.defaultAvatarUri
        }
        GalleryAnimationActivity.tagViewForTransition(
            apply,
            url, null, 0
        )
        val photoBeanList = listOf(url)
        val defaultPosition = 0
        // Without an Activity there is no shared-element transition, so the gallery is started
        // plainly.
        if (apply.context !is Activity) {
            apply.context.startActivity<GalleryAnimationActivity>(
                "_photobean" to photoBeanList.map { url },
                "_position" to defaultPosition
            )
        } else {
            apply.context.intentFor<GalleryAnimationActivity>(
                "_photobean" to photoBeanList.map { url },
                "_position" to defaultPosition,
                "_extra_tag" to null
            ).also {
                val activity = apply.context as Activity
                // Uses the avatar view as the shared element. Its transition name is the view's
                // tag read as a String, set just above by tagViewForTransition.
                val r = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    androidx.core.util.Pair<View, String>(
                        apply, apply.tag as? String
                    )
                )
                ContextCompat.startActivity(
                    apply.context,
                    it,
                    r.toBundle()
                )
            }
        }
    }

    /**
     * Uses the longer side of the header, so the square background covers it. For example, a
     * 1080x600 view gives a 1080 square.
     */
    private fun applyBlurBackground(this0: ChannelPageHeaderView, bitmap: Bitmap?) {
        LogUtil.d(ChannelPageHeaderView::class.java.simpleName, "width = ${this0.width}height = ${this0.height}")
        val width = Math.max(this0.width, this0.height)
        val drawable =
            if (bitmap == null || bitmap.isRecycled) {
                val blurredBitmap = BitmapFactory.decodeResource(resources, defaultAvatar)
                this0.createBlurredDrawable(blurredBitmap, backgroundColor, width.toFloat())
            } else {
                this0.createBlurredDrawable(bitmap, backgroundColor, width.toFloat())
            }
        this0.background = drawable
    }

}
