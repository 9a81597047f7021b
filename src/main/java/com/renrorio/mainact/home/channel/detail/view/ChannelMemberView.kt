/*
 * Builds, in code with Anko's constraint-layout DSL, a white list row for a channel member: a
 * circular avatar, the nickname, an optional level badge, gender and location chips, and a
 * gradient button at the right edge. The constructor creates every child view once, with fixed
 * constraints and defaults. bind then fills these views from a ChannelUserBean and hides chips
 * that have no data. It also re-anchors the nickname to match and sets a click that opens
 * UserCenterActivity with the user's euserid. Each call sets every visibility it manages, so the
 * same instance can be bound to another user.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity
import com.renrorio.mesportstore.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class ChannelMemberView(context: Context) : _ConstraintLayout(context) {

    private val avatar: SimpleDraweeView
    private val nickname: TextView
    private val levelBadge: ImageView
    private val genderView: TextView
    private val locationView: TextView

    init {
        // The row wraps its content but is at least 64dp tall; the avatar alone needs 39dp plus
        // 12dp top and bottom margins, which is 63dp.
        lparams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) {
            minHeight = getDp2Px(64)
        }
        backgroundColor = Color.WHITE
        avatar = simpleDraweeView {
            // Generated ids are needed because siblings' constraints refer to this view by id;
            // levelBadge gets none since no constraint points at it.
            id = ViewCompat.generateViewId()
            hierarchy?.run {
                setRoundingParams(RoundingParams().apply {
                    setRoundAsCircle(true)
                    setBorderWidth(1.0f)
                })
                setPlaceholderImage(R.drawable.icon_no_avatar, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                setFailureImage(R.drawable.icon_no_avatar, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
            }
        }.lparams(getDp2Px(39), getDp2Px(39)) {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            topMargin = getDp2Px(12)
            bottomMargin = getDp2Px(12)
            leftMargin = getDp2Px(15)
        }
        nickname = textView {
            id = ViewCompat.generateViewId()
            text = ""
            textSize = 15f
            textColor = -0xeeeeef
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            topToTop = avatar.id
            leftToRight = avatar.id
            leftMargin = getDp2Px(12)
        }
        // Starts hidden; bind shows it only for levels "1" to "3".
        levelBadge = imageView {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
            setImageResource(R.drawable.recond_flg)
        }.lparams(getDp2Px(15), getDp2Px(15)) {
            topToTop = nickname.id
            leftMargin = getDp2Px(5)
            bottomToBottom = nickname.id
            leftToRight = nickname.id
        }
        genderView = textView {
            setPadding(getDp2Px(11) , getDp2Px(2), getDp2Px(11), getDp2Px(2))
            gravity = Gravity.CENTER
            id = View.generateViewId()
            backgroundResource = R.drawable.channel_member_location_drawable
            textSize = 11f
            textColor = -0x5f5754
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            // With both a top constraint (the nickname's bottom) and a bottom constraint (the
            // avatar's bottom), the chip is centred in the gap between them.
            leftToLeft = nickname.id
            topToBottom = nickname.id
            bottomToBottom = avatar.id
        }
        locationView = textView {
            // This text shows only until bind either replaces it or hides the view.
            text = "深圳"
            gravity = Gravity.CENTER
            setPadding(getDp2Px(11), getDp2Px(2) , getDp2Px(11), getDp2Px(2))
            backgroundResource = R.drawable.channel_member_location_drawable
            textSize = 11f
            textColor = -0x5f5754
            textSize = 11f
            textColor = -0x5f5754
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.member_location), null, null, null)
            compoundDrawablePadding = getDp2Px(5)
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            // When bind hides genderView, ConstraintLayout collapses that gone view, so this chip
            // slides left to about the nickname's left edge plus the 5dp margin.
            leftToRight = genderView.id
            topToBottom = nickname.id
            leftMargin = getDp2Px(5)
            topMargin = 0
            bottomToBottom = avatar.id
        }

        // This button is not kept in a field and gets no listener here.
        textView {
            id = View.generateViewId()
            text = "查看"
            textSize = 14f
            textColor = Color.WHITE
            setPadding(getDp2Px(15), getDp2Px(5), getDp2Px(15), getDp2Px(5))
            // Fills the background with a left-to-right gradient between the two colours; the 17dp
            // corner radius rounds the ends.
            val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(-0x2b00, -0x5600))
            drawable.cornerRadius = getDp2Px(17).toFloat()
            background = drawable
        }.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
            topToTop = avatar.id
            bottomToBottom = avatar.id
            rightToRight = LayoutParams.PARENT_ID
            rightMargin = getDp2Px(17)
        }
    }

    fun bind(userBean: ChannelUserBean) {
        ImageLoader.loadUrl(avatar, userBean.userphoto)
        nickname.text = userBean.nickname
        // A null level or any value other than the strings "1", "2" or "3" falls to else and hides
        // the badge.
        levelBadge.visibility = when (userBean.level) {
            "1","2","3"-> View.VISIBLE
            else -> View.GONE
        }

        // Matching is exact and case-sensitive; null or any other value hides the gender chip.
        // Both branches set the icon and its padding every time, so the chip does not keep an
        // earlier user's icon.
        when(userBean.sex) {
            "male" -> {
                genderView.visibility = View.VISIBLE
                genderView.text = "男"
                genderView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(genderView.context, R.drawable.member_man), null, null, null)
                genderView.compoundDrawablePadding = getDp2Px(5)
            }
            "female" -> {
                genderView.visibility = View.VISIBLE
                genderView.text = "女"
                genderView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(genderView.context, R.drawable.member_women), null, null, null)
                genderView.compoundDrawablePadding = getDp2Px(5)
            } else -> {
                genderView.visibility = View.GONE
            }
        }

        if (userBean.city.isNullOrEmpty()) {
            locationView.visibility = View.GONE
        } else {
            // Only the city is shown when the province is missing, equals the city or contains digits
            locationView.text = if (TextUtils.isEmpty(userBean.province) || userBean.province == userBean.city || userBean.province!!.contains("[0-9]+".toRegex())) {
                userBean.city
            } else {
                "${userBean.province}·${userBean.city}"
            }
            locationView.visibility = View.VISIBLE
        }

        // This must run after both chip visibilities are decided. With no chips, the nickname is
        // pinned to the avatar's top and bottom and so is vertically centred. Otherwise it is
        // pinned only to the avatar's top, leaving room for the chips below.
        if (locationView.visibility == View.GONE && genderView.visibility == View.GONE) {
            nickname.gravity = Gravity.CENTER
            // New layout params are built on every bind, so a bottom constraint from an earlier
            // bind does not survive into the second branch.
            nickname.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
                topToTop = avatar.id
                bottomToBottom = avatar.id
                leftToRight = avatar.id
                leftMargin = getDp2Px(12)
            }
        }else {
            nickname.gravity = Gravity.CENTER
            nickname.lparams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) {
                topToTop = avatar.id
                leftToRight = avatar.id
                leftMargin = getDp2Px(12)
            }
        }

        // The listener captures the userBean passed to this call and opens the user page with its
        // euserid.
        ViewClickHelper.setOnClickThrottle1500ms(this, object: ViewClickHelper.OnThrottleClickListener{
            override fun onClick(view: View) {
                UserCenterActivity.actionStart(context, userBean.euserid)
            }
        })
    }
}
