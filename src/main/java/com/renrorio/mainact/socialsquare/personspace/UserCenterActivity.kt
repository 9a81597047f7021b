/*
 * Shows one user's personal page. It has a collapsing header (background, avatar, nickname, sex,
 * location, join time, slogan, follow and fan counts, action button) and a two-tab pager with that
 * user's dynamic feed and subscribed channels. With a "persionid" extra, onCreate registers
 * observers on the ViewModel's userDetail and statusMessage and then calls loadUserDetail, which
 * onResume repeats; each userDetail emission goes through userInfoPlane, which rebinds every
 * header view and click listener. Without the extra, the header is filled once from the session's
 * UserDetailInfo and loadUserDetail is never called. Follow and unfollow results come back through
 * statusMessage, and the app-bar listener is attached only between onResume and onPause.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.click.ViewClickHelper.OnThrottleClickListener
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.view.ChannelMemberActivity
import com.renrorio.mainact.home.fragment.dynamicfragment.DynamicFragment
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.home.view.CaterpillarTabIndicator
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.mainact.socialsquare.personspace.repository.UserRelationRepository
import com.renrorio.mainact.socialsquare.personspace.viewmodel.UserCenterViewModel
import com.renrorio.mainact.socialsquare.personspace.viewmodel.UserCenterViewModelFactory
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.view.gallery.GalleryAnimationActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.renrorio.mesportstore.R
import com.renrorio.router.UrlRouter
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class UserCenterActivity : BaseActivity() {

    private lateinit var mPararent: CoordinatorLayout
    private lateinit var appBar: AppBarLayout
    private lateinit var iBack: LinearLayout
    private lateinit var ivAvata: SimpleDraweeView
    private lateinit var mCaterpillarTabIndicator: CaterpillarTabIndicator

    private lateinit var ivNickName: TextView
    private lateinit var ivSex: TextView
    private lateinit var ivLocation: TextView
    private lateinit var ivJoinTime: TextView
    private lateinit var ivFollow: TextView
    private lateinit var ivFans: TextView
    private lateinit var ivTalk: TextView
    private lateinit var ivSetting: TextView
    private lateinit var imBackground: SimpleDraweeView
    private lateinit var mViewPager: ViewPager
    private lateinit var mToolbar:Toolbar
    private lateinit var mName:TextView
    private lateinit var mUseTagImageView: AppCompatImageView
    private lateinit var mHomePageTv: TextView
    /**
     * Built in one of the two onCreate branches and then handed to mViewPager; it holds exactly
     * two fragments, matching the two titles.
     */
    private var viewPagerAdapter: PagerAdapter? = null
    /**
     * Set from caterpillarTitle in onCreate; the tab creator reads its size and entries, so its
     * order must match the fragment order (dynamic feed first, channels second).
     */
    private lateinit var mTitle: List<String>
    private lateinit var mTitleUserHead: ConstraintLayout
    private val defaultAvatar = R.drawable.icon_no_avatar
    /**
     * A Fresco resource URI for the same no-avatar drawable, used as the gallery image when the
     * avatar URL is an empty string.
     */
    private val defaultAvatarPath = "res:///${R.drawable.icon_no_avatar}"
    /**
     * Created lazily on first access, which is the observer registration in onCreate; the factory
     * supplies a UserRelationRepository built on esunNetClient.
     */
    private val viewModel by viewModels<UserCenterViewModel> { UserCenterViewModelFactory(UserRelationRepository(esunNetClient)) }

    /**
     * The id of the user being viewed, read from the intent; null or empty selects the
     * session-profile path, and follow, unfollow and reload calls use it with !!.
     */
    private var euserid: String? = null
    /**
     * Raw "isloginuser" extra from the intent; the choice between edit and follow buttons in
     * userInfoPlane reads UserDetailInfo.isloginuser instead.
     */
    private var isloginuser: String? = null
    /**
     * Collapse toggle for the app bar; verticalOffset is zero or negative, so its absolute value is
     * compared with totalScrollRange. At full collapse the toolbar name shows and the header
     * avatar row is removed; any smaller offset hides the name again but keeps its space
     * (INVISIBLE).
     */
    private val listener = AppBarLayout.OnOffsetChangedListener { app_bar, verticalOffset ->
        LogUtil.d(UserCenterActivity::class.java.simpleName, ("verticalOffset = $verticalOffset"
                + "appBar?.totalScrollRange =" + appBar.totalScrollRange).toString())
        val absOffset = Math.abs(verticalOffset * 1.0f)
        // Example: verticalOffset -300 with totalScrollRange 300 gives absOffset 300.0, which
        // takes the collapsed branch; -120 gives 120.0, which takes the expanded branch.
        if (absOffset >= appBar.totalScrollRange) {
            mName.visibility = View.VISIBLE
            mTitleUserHead.visibility = View.GONE
        } else {
            mName.visibility = View.INVISIBLE
            // The header row is only made visible again if the collapsed branch had removed it, so
            // ordinary scroll frames leave its visibility untouched.
            if (mTitleUserHead.visibility == View.GONE) {
                mTitleUserHead.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        //传个人空间ID
        fun actionStart(context: Context?, persionid: String? = null, isloginuser: String? = null) {
            // A null context starts nothing. Null or empty ids are not added as extras, so the
            // activity reads them back as null and shows the session user's own profile.
            context?.let {
                val intent = Intent(context, UserCenterActivity::class.java)
                if (!TextUtils.isEmpty(persionid)) {
                    intent.putExtra("persionid", persionid)
                }
                if (!TextUtils.isEmpty(isloginuser)) {
                    intent.putExtra("isloginuser", isloginuser)
                }
                context.startActivity(intent)
            }
        }
    }
    private fun numCheck(string: String?): Boolean {
        // True when the string holds at least one digit, e.g. "110000" gives true; !! throws on
        // null, and the only caller has already checked that province is not empty.
        return string!!.contains("[0-9]+".toRegex())
    }

    private fun processImmersion() {
        // The safe call skips this when swipeLayout is null; otherwise the layout stops applying
        // system-window insets as padding, so the header can draw under the status bar.
        swipeLayout?.fitsSystemWindows = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_page_laster)
        mPararent = findViewById(com.renrorio.esunlibrary.R.id.parent)
        appBar = findViewById(R.id.app_bar)
        mToolbar = findViewById(R.id.toolbar)
        mName = findViewById(R.id.name)
        mTitleUserHead = findViewById(R.id.title_user)
        // Logs ACTION_UP as "UP" and every other action as "MOVE"; returning false leaves the
        // event unconsumed, so the parent's normal touch handling still runs.
        mPararent.setOnTouchListener{v, event ->
            when (event?.action) {
                MotionEvent.ACTION_UP -> {
                    LogUtil.d(UserCenterActivity::class.java.simpleName, "UP")
                }
                else -> {
                    LogUtil.d(UserCenterActivity::class.java.simpleName, "MOVE")
                }
            }
            false
        }
        mCaterpillarTabIndicator = findViewById(R.id.tabs)
        mViewPager = findViewById(R.id.view_pager)
        mTitle = caterpillarTitle
        // The indicator builds one default caterpillar view holder per tab, with count and labels
        // taken from mTitle.
        mCaterpillarTabIndicator.setViewHolderCreator(object : TabPageIndicator.ViewHolderCreator {
            override fun createViewHolder(): TabPageIndicator.ViewHolderBase {
                return CaterpillarTabIndicator.CaterpillarDefaultViewHolder(this@UserCenterActivity, mCaterpillarTabIndicator)
            }

            override fun getCount(): Int {
                return mTitle.size
            }

            override fun getTitle(position: Int): String {
                return mTitle[position]
            }

        })

        processImmersion()
        imBackground = findViewById(R.id.imBackground)
        iBack = findViewById(R.id.head_back_iv)
        iBack.setOnClickListener {
            onBackPressed()
        }
        ivAvata = findViewById(R.id.avatar)
        ivNickName = findViewById(R.id.dear_name)
        mUseTagImageView = findViewById(R.id.usr_tag_plat_image)
        mHomePageTv = findViewById(R.id.home_page_tv)
        ivSex = findViewById(R.id.sex_tv)
        ivLocation = findViewById(R.id.location)
        ivJoinTime = findViewById(R.id.time_stamp)
        ivFollow = findViewById(R.id.follows)
        ivFans = findViewById(R.id.fans)
        ivTalk = findViewById(R.id.talk_tv)
        ivSetting = findViewById(R.id.right_button)
        euserid = intent?.getStringExtra("persionid")
        isloginuser = intent?.getStringExtra("isloginuser")
        // Observers are registered before the first loadUserDetail call below, so the result of that
        // request is delivered to them.
        subUserDetailInfo()
        subFollowState()
        // With an id, the header stays empty until userDetail emits, and both fragments are
        // created for that id.
        if (!euserid.isNullOrEmpty()) {
            viewModel.loadUserDetail(euserid!!)

            val fragList = mutableListOf<Fragment>()
            fragList.add(DynamicFragment.newInstance(euserid!!))
            fragList.add(FollowChannelFragment.newInstance(euserid!!))
            viewPagerAdapter = HomePageAdapter(supportFragmentManager, fragList)

        } else {
            // Without an id, the header is bound straight from the session. The !! on euserid
            // means a session user detail without an id throws here.
            userInfoPlane(UserSession.getInstance().userDetailInfoOrEmpty)
            val fragList = mutableListOf<Fragment>()
            fragList.add(DynamicFragment.newInstance(UserSession.getInstance().userDetailInfoOrEmpty.euserid!!))
            fragList.add(FollowChannelFragment.newInstance(UserSession.getInstance().userDetailInfoOrEmpty.euserid!!))
            viewPagerAdapter = HomePageAdapter(supportFragmentManager, fragList)

        }

        mViewPager.adapter = viewPagerAdapter
        mCaterpillarTabIndicator.setViewPager(mViewPager)
    }

    private fun setAavatar(url: String?) {
        // The load runs even for a null URL, but a click listener is only installed for a non-null
        // URL; each call replaces the previous listener.
        ImageLoader.loadUrl(ivAvata, url)
        url?.let { url ->
            ivAvata.setOnClickListener {
                // An empty URL falls back to defaultAvatarPath, so the gallery always receives a
                // one-element list; the map over photos yields that same single URL.
                val photoUrls = url.ifEmpty { defaultAvatarPath }
                GalleryAnimationActivity.tagViewForTransition(ivAvata, photoUrls, null, 0)
                val photos = listOf(photoUrls)
                // From an Activity context the gallery opens with a shared-element transition
                // named by the avatar's tag, read after tagViewForTransition has run; any other
                // context starts it without a transition or the "_extra_tag" extra.
                if (ivAvata.context is Activity) {
                    val intent = ivAvata.context.intentFor<GalleryAnimationActivity>(
                        "_photobean" to photos.map { photoUrls },
                        "_position" to 0,
                        "_extra_tag" to null
                    )
                    // 头像共享元素转场打开大图
                    ContextCompat.startActivity(
                        ivAvata.context,
                        intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            ivAvata.context as Activity,
                            androidx.core.util.Pair<View, String?>(ivAvata, ivAvata.tag as? String)
                        ).toBundle()
                    )
                } else {
                    ivAvata.context.startActivity<GalleryAnimationActivity>(
                        "_photobean" to photos.map { photoUrls },
                        "_position" to 0
                    )
                }

            }
        }
    }

    /**
     * Tab labels in the same order as the fragments added in onCreate.
     */
    private val caterpillarTitle = arrayListOf("动态", "已订阅频道")
    override fun onPause() {
        super.onPause()
        // Removing here and adding in onResume keeps the offset listener registered exactly once
        // while the page is in the foreground.
        appBar.removeOnOffsetChangedListener(listener)
    }

    override fun onResume() {
        super.onResume()
        appBar.addOnOffsetChangedListener(listener)
        // On first launch this is a second load request, following the one made in onCreate.
        if (!euserid.isNullOrEmpty()) {
            viewModel.loadUserDetail(euserid!!)
        }
    }

    @SuppressLint("SetTextI18n")
    fun userInfoPlane(b: UserDetailInfo?) {
        // When b is null this whole block is skipped, leaving the slogan and join time untouched;
        // the counts still show "0" and the count click handlers are still bound.
        b?.let {
            if (!b.backgroud.isNullOrEmpty()) {
                ImageLoader.loadUrl(imBackground, b.backgroud)
            }
            setAavatar(it.userphoto)
            ivNickName.text = it.nickname
            val level = b.level
            // Only levels "1", "2" and "3" show the tag icon, which opens a tag dialog, and a
            // homepage link when homeurl is non-empty. For any other level only the tag icon is
            // hidden and mHomePageTv keeps its previous visibility.
            if (level == "1" || level == "2" || level == "3") {
                LogUtil.d(UserCenterActivity::class.java.simpleName, b.homeurl.toString())
                val hasHomeUrl = !b.homeurl.isNullOrEmpty()
                if (hasHomeUrl) {
                    ViewClickHelper.setOnClickThrottle1500ms(mHomePageTv, OnThrottleClickListener ({
                        b.homeurl?.run {
                            // Routes homeurl through UrlRouter, which hands back an Intent to
                            // start from this activity.
                            UrlRouter.openUrl(this, this@UserCenterActivity) {
                                startActivity(it)
                            }
                        }

                    }))
                }
                mHomePageTv.isVisible = hasHomeUrl
                ViewClickHelper.setOnClickThrottle1500ms(mUseTagImageView, OnThrottleClickListener ({
                    val dialog = DialogUtil.buildTagDialog(this@UserCenterActivity, null)
                    dialog?.show()
                }))
                mUseTagImageView.isVisible = true
            } else {
                mUseTagImageView.isVisible = false
            }
            mName.text = it.nickname
            // "1" marks the page owner: the button becomes an edit-profile link routed to the
            // settings page. Otherwise isfollowed "0" or "1" picks the style and action, and any
            // other value leaves the button as it was.
            if (it.isloginuser == "1") {
                ivSetting.text = "修改资料"
                ivSetting.setOnClickListener {
                    UrlRouter.openUrl("mesport://socialpersonpagesetting", this@UserCenterActivity) {
                        startActivity(it)
                    }
                }
            } else {
                if (it.isfollowed == "0") {
                    ivSetting.text = "关注"
                    // Both follow states set a 59dp minimum width and 10dp by 5dp padding, so the
                    // button keeps the same size when its background changes.
                    ivSetting.minWidth = 59.dp2Px
                    ivSetting.setPadding(
                        10.dp2Px,
                        5.dp2Px,
                        10.dp2Px,
                        5.dp2Px,
                    )
                    ivSetting.setBackgroundResource(R.drawable.gradient_shape_message)

                    ViewClickHelper.setOnClickThrottle1500ms(ivSetting, OnThrottleClickListener {
                        // A visitor who is not logged in is sent to the login route instead of
                        // following; the same check guards the unfollow branch below.
                        if (UserSession.getInstance().isLoggedIn == false) {
                            UrlRouter.openUrl("mesport://login", this@UserCenterActivity
                            ) {
                                this@UserCenterActivity.startActivity(
                                    it
                                )
                            }
                        } else {
                            viewModel.followUser(euserid!!)
                        }
                    })
                } else if (it.isfollowed == "1") {
                    ivSetting.text = "已关注"
                    ivSetting.minWidth = 59.dp2Px
                    ivSetting.setPadding(
                        10.dp2Px,
                        5.dp2Px,
                        10.dp2Px,
                        5.dp2Px,
                    )
                    ivSetting.setBackgroundResource(R.drawable.followed_drawable)

                    ViewClickHelper.setOnClickThrottle1500ms(ivSetting, OnThrottleClickListener {
                        if (UserSession.getInstance().isLoggedIn == false) {
                            UrlRouter.openUrl("mesport://login", this@UserCenterActivity
                            ) {
                                this@UserCenterActivity.startActivity(
                                    it
                                )
                            }
                        } else {
                            viewModel.unfollowUser(euserid!!)
                        }
                    })
                }
            }
            // Only the exact strings "male" and "female" show the sex label with its icon; any
            // other value, including null, hides it.
            if (it.sex == "male") {
                ivSex.isVisible = true
                ivSex.text = "男"
                ivSex.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        ivSex.context,
                        R.drawable.man
                    ), null, null, null
                )
                ivSex.compoundDrawablePadding = 5.dp2Px
            } else if (it.sex == "female") {
                ivSex.isVisible = true
                ivSex.text = "女"
                ivSex.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        ivSex.context,
                        R.drawable.women
                    ), null, null, null
                )
                ivSex.compoundDrawablePadding = 5.dp2Px
            } else {
                ivSex.isVisible = false
            }
            if (it.city.isNullOrEmpty()) {
                ivLocation.isVisible = false
            } else {
                // Example: province "A" and city "B" show "A·B". A province that is empty, equal
                // to the city, or contains a digit shows only "B".
                ivLocation.text =
                    if (!(TextUtils.isEmpty(it.province) || it.province == it.city)) {
                        if (!numCheck(b.province)) b.province + "·" + b.city else b.city
                    } else {
                        it.city
                    }
                ivLocation.isVisible = true
                ivLocation.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        ivLocation.context,
                        R.drawable.location
                    ), null, null, null
                )
                ivLocation.compoundDrawablePadding = 5.dp2Px
            }
        }
        // The slogan and join time are only overwritten when non-empty, so an empty value keeps
        // whatever text the view already had.
        if (!TextUtils.isEmpty(b?.slogan)) {
            ivTalk.text = b?.slogan
        }
        if (!TextUtils.isEmpty(b?.formatregtime)) {
            ivJoinTime.text = b?.formatregtime
            ivJoinTime.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    ivJoinTime.context,
                    R.drawable.time_clock
                ), null, null, null
            )
            ivJoinTime.compoundDrawablePadding = 5.dp2Px
        }
        // A null info or null count shows "关注 0"; the counts are shown as the raw strings from
        // UserDetailInfo.
        val follownum = b?.follownum ?: "0"
        ivFollow.text = "关注 $follownum"
        ViewClickHelper.setOnClickThrottle1500ms(ivFollow, OnThrottleClickListener ({
            // A page opened without an id lists the session user's follows through b.euserid;
            // otherwise it uses the intent id. The fans handler below follows the same rule with
            // style "fans".
            if (euserid.isNullOrEmpty()) {
                ChannelMemberActivity.actionStart(this@UserCenterActivity, euserid = b?.euserid, style = "follows")
            } else {
                ChannelMemberActivity.actionStart(this@UserCenterActivity, euserid = euserid, style = "follows")
            }
        }))
        val fansnum = b?.fansnum ?: "0"
        ivFans.text = "粉丝 $fansnum"
        ViewClickHelper.setOnClickThrottle1500ms(ivFans, OnThrottleClickListener ({
            if (euserid.isNullOrEmpty()) {
                ChannelMemberActivity.actionStart(this@UserCenterActivity, euserid = b?.euserid, style = "fans")
            } else {
                ChannelMemberActivity.actionStart(this@UserCenterActivity, euserid = euserid, style = "fans")
            }
        }))

    }

    private fun subFollowState() {
        // State "0" styles the button as not followed and "1" as followed; any other non-empty
        // string is passed to logIfNotEmpty, and null or empty emissions are ignored.
        viewModel.statusMessage.observe(this) { state ->
            if (state == "0") {
                ivSetting.text = "关注"
                ivSetting.setPadding(
                    10.dp2Px,
                    5.dp2Px,
                    10.dp2Px,
                    5.dp2Px,
                )
                ivSetting.setBackgroundResource(R.drawable.gradient_shape_message)
                // Both states call loadUserDetail again, which refreshes userDetail so userInfoPlane
                // rebinds the button listener to match the new state.
                if (!euserid.isNullOrEmpty()) {
                    viewModel.loadUserDetail(euserid!!)
                }

            } else if (state == "1") {
                ivSetting.text = "已关注"
                ivSetting.setPadding(
                    10.dp2Px,
                    5.dp2Px,
                    10.dp2Px,
                    5.dp2Px,
                )
                ivSetting.setBackgroundResource(R.drawable.followed_drawable)
                if (!euserid.isNullOrEmpty()) {
                    viewModel.loadUserDetail(euserid!!)

                }
            } else if (!state.isNullOrEmpty()) {
                logIfNotEmpty(state)
            }
        }
    }

    private fun subUserDetailInfo() {
        // Null emissions are skipped, so the header keeps its last bound content.
        viewModel.userDetail.observe(this) { b ->
            if (b != null)
                userInfoPlane(b)
        }


    }

    /**
     * Keeps the red, green and blue channels and scales only alpha; e.g. alpha 255 with fraction
     * 0.5 gives 127 because toInt truncates 127.5, and fraction 0 makes the color fully
     * transparent.
     */
    fun changelalpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)

    }
}
