/*
 * Builds a profile header entirely in code with Anko builders, with no layout XML. Children stack
 * top to bottom: a background image, a title bar below the status bar, an avatar, a name line, a
 * row of chips, and a bottom text line. Each view is tied to the one above through view ids, most
 * of them kept in the companion object. The title text, edit label and every chip start GONE. Two
 * private helpers load the avatar and background through ImageLoader. Tapping the avatar after a
 * non-null url is loaded opens WeViewerActivity.
 */
package com.renrorio.mainact.socialsquare.personspace.other

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper.OnThrottleClickListener
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.util.other.AppUtil2
import com.facebook.drawee.view.SimpleDraweeView

import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The constructor takes a non-null AttributeSet, so this view is meant to be inflated from XML;
 * its host context must be a BaseActivity, because the init block casts it.
 */
class UserPlaneHeaderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), OnThrottleClickListener {
    // 默认显示的头像图片
    private val defaultAvatarRes = R.drawable.icon_no_avatar
    // 默认使用的背景图片
    private val backgroundPlaceholder = R.drawable.user_plane_default
    // 默认头像的资源地址
    private val avatarUri = "res:///$defaultAvatarRes"
    // 背景
    private lateinit var imBackground: SimpleDraweeView
    // 标题栏
    private lateinit var mBarUsePage: ConstraintLayout
    // 头像
    private lateinit var ivAvata: SimpleDraweeView
    // 性别图标
    private lateinit var iMSex: ImageView
    // 性别布局
    private lateinit var lvSex: ConstraintLayout
    // 定位图标
    private lateinit var iMLocation: ImageView
    // 定位布局
    private lateinit var lvLocation: ConstraintLayout
    // 加入时间图标
    private lateinit var iMJoinTime: ImageView
    init {
        // Added first, so it is drawn under every later child.
        imBackground = simpleDraweeView {
            hierarchy.setPlaceholderImage(backgroundPlaceholder)
        }
        mBarUsePage = constraintLayout {
            // The generated id lets the avatar constrain to the bar's bottom edge.
            id = ViewCompat.generateViewId()
            // The height comes from the title_height dimension, and the bar is pinned to the left,
            // top and right of the parent.
            lparams(matchParent, resources.getDimensionPixelSize(R.dimen.title_height)) {
                leftToLeft = 0
                topToTop = 0
                rightToRight = 0
                // 标题栏位于状态栏下方
                topMargin = AppUtil2.getStatusBarHeight(context as BaseActivity)
            }
            imageView {
                id = R.id.channelpage_ivback
                setImageResource(R.drawable.icon_channelpage_back)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Finishes the hosting activity; the cast throws if the context is not a
                // BaseActivity.
                setOnClickListener { (context as BaseActivity).finish() }
            }.lparams(getDp2Px(44), getDp2Px(44)) {
                leftToLeft = 0
                topToTop = 0
                bottomToBottom = 0
                leftMargin = dip(12)
            }
            textView {
                gravity = Gravity.CENTER
                textSize = 16f
                // textColor gets the colour the resource id resolves to.
                textColor = ContextCompat.getColor(context, R.color.white)
                paint.isFakeBoldText = true
                // Starts empty and GONE, so the bar shows only the back arrow until something
                // makes it visible.
                text = ""
                visibility = View.GONE
            }.lparams(wrapContent, width) {
                leftToLeft = 0
                topToTop = 0
                rightToRight = 0
                bottomToBottom = 0
            }
            textView {
                // The id comes from the companion object, so every instance of this header uses
                // the same value.
                id = editButtonId
                gravity = Gravity.CENTER
                textSize = 15f
                textColor = ContextCompat.getColor(context, R.color.white)
                text = "修改资料"
                visibility = View.GONE
            }.lparams() {
                rightToRight = 0
                topToTop = 0
                bottomToBottom = 0
                rightMargin = getDp2Px(15)
            }
        }
        ivAvata = simpleDraweeView {
            // bottomId is reused by the name text below (topToBottom = bottomId), which is what
            // places the name under the avatar.
            id = bottomId
            hierarchy.setPlaceholderImage(defaultAvatarRes)
            setImageURI(avatarUri)
            // Params are set directly, not through lparams, and centre the avatar horizontally
            // under the title bar.
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                leftToLeft = 0
                rightToRight = 0
                topToBottom = mBarUsePage.id
            }
        }
        textView {
            id = nameId
            textSize = 16f
            textColor = ContextCompat.getColor(context, R.color.white)
            gravity = Gravity.CENTER
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, width).apply {
                leftToLeft = 0
                rightToRight = 0
                // Puts the name 15dp below the avatar.
                topToBottom = bottomId
                topMargin = getDp2Px(15)
            }
        }
        constraintLayout {
            // Centres the chip row horizontally, 12dp below the name line.
            lparams {
                leftToLeft = 0
                rightToRight = 0
                topToBottom = nameId
                topMargin = getDp2Px(12)
            }
            id = infoRowId
            // Sex chip, first in the row; its bare lparams() gives it no constraints, so it sits
            // at the row's top-left.
            lvSex = constraintLayout {
                visibility = View.GONE
                id = ViewCompat.generateViewId()
                setBackgroundResource(R.drawable.user_plane_sex_shape_bg)
                iMSex = imageView {
                    id = ViewCompat.generateViewId()
                    setImageResource(R.drawable.man)
                }.lparams(getDp2Px(10), getDp2Px(10)) {
                    leftToLeft = 0
                    topToTop = 0
                    bottomToBottom = 0
                    leftMargin = getDp2Px(12)
                }
                textView {
                    textColor = ContextCompat.getColor(context, R.color.white)
                    textSize = 11f
                    text = ""
                }.lparams() {
                    leftToRight = iMSex.id
                    topToTop = 0
                    bottomToBottom = 0
                    rightToRight = 0
                    leftMargin = getDp2Px(5)
                    rightMargin = getDp2Px(12)
                    // When the sex icon is GONE, this margin keeps the text 12dp from the chip's
                    // left edge, the inset the icon itself had.
                    goneLeftMargin = getDp2Px(12)
                }
            }.lparams()
            lvLocation = constraintLayout {
                lparams {
                    leftToLeft = 0
                    rightToRight = 0
                }
                visibility = View.GONE
                id = ViewCompat.generateViewId()
                setBackgroundResource(R.drawable.user_plane_location_shape_bg)
                iMLocation = imageView {
                    id = ViewCompat.generateViewId()
                    // The icon starts GONE, so the text constrained to it starts near the chip's
                    // left edge.
                    visibility = View.GONE
                    setImageResource(R.drawable.location)
                }.lparams(getDp2Px(8), getDp2Px(9)) {
                    topToTop = 0
                    bottomToBottom = 0
                    leftToLeft = 0
                    leftMargin = getDp2Px(12)
                }
                textView {
                    textColor = ContextCompat.getColor(context, R.color.white)
                    textSize = 11f
                    text = ""
                    gravity = Gravity.CENTER
                    maxLines = 1
                }.lparams() {
                    topToTop = 0
                    bottomToBottom = 0
                    leftToRight = iMLocation.id
                    leftMargin = getDp2Px(5)
                    rightToRight = 0
                    rightMargin = getDp2Px(12)
                }
            }.lparams() {
                // When the sex chip is GONE it collapses, and this chip moves to the row's left
                // edge with only the 5dp margin.
                leftToRight = lvSex.id
                leftMargin = getDp2Px(5)
            }
            // The join-time chip gets no id, so nothing can be constrained to it; it stays last in
            // the row.
            constraintLayout {
                setBackgroundResource(R.drawable.user_plane_location_shape_bg)
                visibility = View.GONE
                iMJoinTime = imageView {
                    id = ViewCompat.generateViewId()
                    visibility = View.GONE
                    setImageResource(R.drawable.time_clock)
                }.lparams(getDp2Px(9), getDp2Px(9)) {
                    topToTop = 0
                    bottomToBottom = 0
                    leftToLeft = 0
                    leftMargin = getDp2Px(12)
                }
                textView {
                    text = ""
                    textColor = ContextCompat.getColor(context, R.color.white)
                    textSize = 11f
                    gravity = Gravity.CENTER
                    maxLines = 1
                }.lparams() {
                    topToTop = 0
                    bottomToBottom = 0
                    leftToRight = iMJoinTime.id
                    leftMargin = getDp2Px(5)
                    rightToRight = 0
                    rightMargin = getDp2Px(12)
                }
            }.lparams() {
                // Follows the location chip with a 5dp gap; if that chip is GONE, this one moves
                // left in the same way.
                leftToRight = lvLocation.id
                leftMargin = getDp2Px(5)
            }
        }
        textView {
            // The 15dp padding adds to the 25dp side margins set below, so the text sits 40dp in
            // from each side.
            setPadding(getDp2Px(15), 0, getDp2Px(15), 0)
            text = ""
            textSize = 14f
            gravity = Gravity.CENTER
            textColor = ContextCompat.getColor(context, R.color.white)
        }.layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
            leftToLeft = 0
            rightToRight = 0
            topToBottom = infoRowId
            topMargin = getDp2Px(20)
            leftMargin = getDp2Px(25)
            rightMargin = getDp2Px(25)
        }
    }

    /**
     * Loads the url into the avatar. Only a non-null url attaches a click listener, which opens
     * WeViewerActivity with a one-item list starting at index 0.
     */
    private fun setAvataAndBlurBackground(url: String?) {
        ImageLoader.setImage(ivAvata, url)
        if (url != null) {
            ivAvata.setOnClickListener {
                BaseActivity.next(context,
                        WeViewerActivity::class.java,
                        WeViewerData(arrayListOf(WeViewerBean(url)), 0), 0)
            }
        }
    }
    /**
     * Loads the url into the background; the placeholder set in init shows until the image
     * arrives.
     */
    private fun setBgBackGround(url: String?) {
        ImageLoader.setImage(imBackground, url)
    }

    /**
     * These ids are generated once, when the class is first used, and then shared by every
     * instance. Each id is unique, so constraints inside one header do not clash.
     */
    private companion object {
        // 编辑按钮id
        private val editButtonId = ViewCompat.generateViewId()
        // 姓名id
        private val nameId = ViewCompat.generateViewId()
        // 头像的id，姓名文本位于此id的视图下方
        internal val bottomId = ViewCompat.generateViewId()

        // 性别、所在地布局id
        private val infoRowId = ViewCompat.generateViewId()
    }

    override fun onClick(v: View) {
    }
}
