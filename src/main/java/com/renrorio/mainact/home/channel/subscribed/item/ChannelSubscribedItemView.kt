/*
 * Builds one row of a subscribed-channel list as a horizontal scroll view: a full-width row sits
 * first, and a fixed-width delete button sits after it, so the button only shows when the row is
 * scrolled sideways. The init block builds the view tree once. bind fills it from a
 * ChannelSubscribedItemBean, wires the clicks and resets the scroll, so it suits a reused row that
 * is rebound per item. onMeasure sizes the inner layout from this view's measured width.
 * hideDelete and computeScroll share an OverScroller to animate scrollX back to zero.
 */
package com.renrorio.mainact.home.channel.subscribed.item

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.OverScroller
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.LoginHelper
import com.renrorio.image.ImageLoader
import com.renrorio.mesportstore.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

import org.jetbrains.anko._HorizontalScrollView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout

import java.lang.ref.WeakReference

class ChannelSubscribedItemView(context: Context) : _HorizontalScrollView(context) {

    private lateinit var mImage: SimpleDraweeView

    private lateinit var mTitle: TextView

    private lateinit var mTimeStamp: TextView

    private lateinit var mHorizontalContainer: View

    private lateinit var mNotice: ImageView

    private lateinit var mDelete: TextView

    /**
     * Assigned in init. Its width is widened on every measure pass so that it holds the row plus
     * the delete button.
     */
    private var wrapper: View

    /**
     * Only hideDelete starts this scroller, and computeScroll reads it frame by frame.
     */
    private val scroller = OverScroller(context)

    init {
        // Hides the edge glow and scroll bar, so the sideways reveal looks like a sliding row
        // rather than a scrolling list.
        overScrollMode = View.OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false

            wrapper = linearLayout {

                // The width of 0 given below is only a starting value; onMeasure replaces it with
                // this view's measured width.
                mHorizontalContainer = constraintLayout {
                    backgroundResource = R.drawable.standard_item_ripple_selector

                    mImage = simpleDraweeView {
                        id = avatarId
                        hierarchy.setRoundingParams(RoundingParams().apply { setRoundAsCircle(true) })
                        hierarchy.setPlaceholderImage(R.drawable.channel_default_avatar)
                        hierarchy.setFailureImage(R.drawable.channel_default_avatar)
                    }.lparams(36.dp2Px, 36.dp2Px) {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        leftMargin = 15.dp2Px
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }

                    mTitle = textView {
                        id = titleId
                        textColor = 0xFF333333.toInt()
                        textSize = 15f
                        maxLines = 1
                        typeface = Typeface.DEFAULT_BOLD
                    }.lparams(width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT) {
                        // The title fills the gap between the avatar and the notice icon.
                        // MATCH_CONSTRAINT_WRAP with a bias of 0 lets it shrink to its text and
                        // stay left-aligned, but never grow past the icon.
                        leftToRight = avatarId
                        leftMargin = 10.dp2Px
                        topToTop = avatarId
                        rightToLeft = noticeId
                        rightMargin = 15.dp2Px
                        matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
                        horizontalBias = 0f
                    }

                    mTimeStamp = textView {
                        id = timeStampId
                        textSize = 12f
                        textColor = 0xFF9CA7A9.toInt()
                        maxLines = 1
                    }.lparams(width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT) {
                        // The timestamp takes the title's left edge and the avatar's bottom, so
                        // title and time line up with the avatar's top and bottom edges.
                        leftToLeft = titleId
                        bottomToBottom = avatarId
                        rightToLeft = noticeId
                        rightMargin = 15.dp2Px
                        matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
                        horizontalBias = 0f
                    }

                    mNotice = imageView {
                        id = noticeId
                    }.lparams(wrapContent, wrapContent) {
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        rightMargin = 15.dp2Px
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }

                }.lparams(0, matchParent)

                mDelete = textView {
                    text = "取消\n订阅"
                    gravity = Gravity.CENTER
                    backgroundColor = 0xFFF63F3F.toInt()
                    textColor = 0xFFFFFFFF.toInt()
                    textSize = 14f
                }.lparams(67.dp2Px, 75.dp2Px)

            }.lparams(0, 75.dp2Px)
    }

    companion object {

        /**
         * These ids are generated once and shared by every instance. That works because each row
         * has its own view tree, so the constraint references never cross rows.
         */
        val avatarId = ViewCompat.generateViewId()

        private val titleId = View.generateViewId()

        private val timeStampId = View.generateViewId()

        private val noticeId = View.generateViewId()

    }

    fun bind(data: ChannelSubscribedItemBean, onDeleteClick: ((bean: ChannelSubscribedItemBean) -> Unit)?) {
        // Resets a reused row so a delete button left open on the previous item is not shown for
        // this one.
        scrollX = 0

        ImageLoader.loadUrl(mImage, data.image)
        mTitle.text = data.title

        // A null or empty timeStamp hides the view and sets its text to null. Any other value
        // shows it with the label prefix.
        mTimeStamp.text = data.timeStamp?.takeIf { it.isNotEmpty() }?.let {
            mTimeStamp.visibility = View.VISIBLE
            "最近更新：${data.timeStamp}"
        } ?: run {
            mTimeStamp.visibility = View.GONE
            null
        }

        // The string "1" means notifications are on. The flag is a local captured by the click
        // listener, so each bind starts a fresh state that the listener then changes.
        var pushOpenNotice = data.notice == "1"

        mNotice.imageResource = if (pushOpenNotice) R.drawable.alert_open else R.drawable.alert_dont_distube
        mNotice.setOnClickListener {
            val newValue = !pushOpenNotice
            // Only turning notifications on needs system notifications to be enabled. If they are
            // off, a settings dialog is shown when the context is an Activity, and no request is
            // sent. Turning notifications off skips this check.
            if (newValue && !AppUtil2.areNotificationsEnabled()) {
                (mNotice.context as? Activity)?.let { activity ->
                    LoginHelper.showNotificationSettingsDialog(activity)
                }
                return@setOnClickListener
            }

            // The request may finish after this row is gone, so the icon is only held weakly
            val noticeRef = WeakReference(mNotice)
            // The flag and the icon change only in the success callback, so a request that does
            // not succeed leaves both as they were.
            ChannelRequests.pushSubscribeChannel(data.channelId, newValue, {
                pushOpenNotice = newValue
                noticeRef.get()?.imageResource = if (pushOpenNotice) R.drawable.alert_open else R.drawable.alert_dont_distube
            })
        }

        mHorizontalContainer.setOnClickListener {
            // A null channelId makes the click do nothing.
            data.channelId?.let { channelId ->
                ChannelPageNewActivity.actionStart(context, channelId)
            }
        }

        mDelete.setOnClickListener {
            onDeleteClick?.invoke(data)
        }
    }

    override fun computeScroll() {
        super.computeScroll()

        // computeScrollOffset returns false once the animation has ended or been aborted, so the
        // row then keeps whatever scrollX it has.
        if (!scroller.computeScrollOffset()) return

        scrollX = scroller.currX
        // Invalidating schedules another draw, which calls computeScroll again until the scroller
        // finishes.
        invalidate()
    }

    fun hideDelete() {
        if (scrollX == 0) return

        scroller.abortAnimation()
        // Aborting first stops any running animation from fighting the new one. The delta is
        // -scrollX over 300 ms, so a row at scrollX 201 slides back to 0.
        scroller.startScroll(scrollX, scrollY, -scrollX, 0, 300)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The row fills this view's width; the delete button lies beyond it and is revealed by scrolling
        wrapper.layoutParams.width = measuredWidth + 67.dp2Px
        mHorizontalContainer.layoutParams.width = measuredWidth

        // The second pass measures the children again with the widths just set. For example, if
        // the view measures 1080 px and 67.dp2Px is 201 px, the wrapper becomes 1281 px and the
        // row stays 1080 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
