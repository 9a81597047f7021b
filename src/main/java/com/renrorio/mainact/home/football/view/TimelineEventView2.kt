/*
 * Draws one row of a vertical match-event timeline as a ConstraintLayout built in code with Anko,
 * and fills it from a TelevtionBean. The constructor creates every child once and chains them by
 * generated ids. Dots and a 2dp line are centered horizontally. A timing label sits left of the
 * line, with an icon left of that label. Text labels are pinned 15dp from the left edge, and each
 * further row hangs 12dp below the one above it. bindEvent is called for each item, possibly many
 * times on the same instance, so it first resets state left by an earlier bind (the extra height,
 * the second substitution row) before writing new content; heightExtended is the only flag carried
 * between binds.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.fragment.TelevtionBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

/**
 * Only the one-argument Context constructor exists, so this view is built in code and cannot be
 * inflated from XML, which needs a Context and AttributeSet constructor.
 */
class TimelineEventView2 : ConstraintLayout {

    private val TAG = TimelineEventView2::class.java.simpleName
    /**
     * Every view field is assigned in the only constructor, so all are initialized before
     * bindEvent can run.
     */
    private lateinit var startDot: View
    private lateinit var centerDot: View
    private lateinit var endDot: View
    private lateinit var timelineLine: View
    private lateinit var timingText: TextView
    private lateinit var eventIcon: TextView
    private lateinit var eventText: TextView
    private lateinit var exchangeDownIcon: TextView
    private lateinit var exchangeDownText:TextView
    private lateinit var rowOneText: TextView
    private lateinit var rowTwoText: TextView
    private lateinit var rowThreeText: TextView
    /**
     * True while the row carries the extra bottom height and padding added for the last item;
     * bindEvent checks it to add that space once and to undo it when the view is bound to another
     * item.
     */
    private var heightExtended = false

    constructor(context: Context) : super(context) {
        // Lets children draw outside this layout's bounds; bindEvent separately toggles
        // clipToPadding for the last item's bottom padding.
        clipChildren = false

        // A 6dp dot centered horizontally at the top edge; its id is the top anchor for
        // timelineLine.
        startDot = view {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(getDp2Px(6), getDp2Px(6)).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            bringToFront()
            setBackgroundResource(R.drawable.circle_normal_drawable)
        }

        // The same 6dp dot, but with only horizontal constraints; bindEvent re-anchors it to
        // eventText for the last item and restores these constraints otherwise.
        endDot = view {
            id = View.generateViewId()
            layoutParams = LayoutParams(getDp2Px(6), getDp2Px(6)).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            bringToFront()
            setBackgroundResource(R.drawable.circle_normal_drawable)
        }

        // A 2dp line centered horizontally and stretched from the top of startDot to the bottom of
        // endDot. Both dots must be created before this point, because their ids are read here.
        timelineLine = view {
            bringToFront()
            id = View.generateViewId()
            layoutParams = LayoutParams(getDp2Px(2), LayoutParams.MATCH_PARENT).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = startDot.id
                bottomToBottom = endDot.id
            }
            setBackgroundColor(0xFFDEDEDE.toInt())
        }

        // A fixed 25x18dp label, 28dp below the top and 8dp to the left of timelineLine.
        // centerDot, eventIcon and eventText all align vertically to it.
        timingText = textView {
            bringToFront()
            id = View.generateViewId()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(getDp2Px(25), getDp2Px(18)).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = getDp2Px(28)
                rightToLeft = timelineLine.id
                rightMargin = getDp2Px(8)
            }
        }

        // Centered horizontally in the parent and vertically on timingText, so this dot sits on
        // the line level with the time.
        centerDot = view {
            bringToFront()
            id = View.generateViewId()
            layoutParams = LayoutParams(getDp2Px(6), getDp2Px(6)).apply {
                topToTop = timingText.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = timingText.id
            }
            setBackgroundResource(R.drawable.circle_normal_drawable)
        }

        // Shows only a compound drawable set in bindEvent; it sits 8dp left of timingText and
        // shares its vertical center.
        eventIcon = textView {
            bringToFront()
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = timingText.id
                bottomToBottom = timingText.id
                rightToLeft = timingText.id
                rightMargin = getDp2Px(8)
            }
        }

        // Kept to a single line capped at 100dp and ellipsized at the end, so long text cannot run
        // into the timeline column; it is pinned 15dp from the parent's left edge on timingText's
        // row.
        eventText = textView {
            bringToFront()
            id = View.generateViewId()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT
            maxLines = 1
            id = View.generateViewId()
            maxWidth = getDp2Px(100)
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = timingText.id
                bottomToBottom = timingText.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = getDp2Px(15)
            }
        }

        // Second row used for substitutions, right-aligned with eventIcon and 12dp below it.
        exchangeDownIcon = textView {
            bringToFront()
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                rightToRight = eventIcon.id
                topToBottom = eventIcon.id
                topMargin = getDp2Px(12)
            }
        }

        // Text for the second substitution row, on exchangeDownIcon's row with the same 15dp left
        // inset as eventText.
        exchangeDownText = textView {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT
            maxLines = 1
            id = View.generateViewId()
            maxWidth = getDp2Px(100)
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = exchangeDownIcon.id
                bottomToBottom = exchangeDownIcon.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = getDp2Px(15)
            }
        }

        // The following pairs repeat one pattern: an icon view right-aligned with the view above
        // and 12dp below it, then a 100dp-capped, ellipsized text on the same row.
        rowOneText = textView {
            bringToFront()
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                rightToRight = exchangeDownIcon.id
                topToBottom = exchangeDownIcon.id
                topMargin = getDp2Px(12)
            }
        }

        textView {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            maxLines = 1
            gravity = Gravity.LEFT
            maxWidth = getDp2Px(100)
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = rowOneText.id
                bottomToBottom = rowOneText.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = getDp2Px(15)
            }
        }

        rowTwoText = textView {
            bringToFront()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                rightToRight = rowOneText.id
                topToBottom = rowOneText.id
                topMargin = getDp2Px(12)
            }
        }

        textView {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.RIGHT
            maxLines = 1
            maxWidth = getDp2Px(100)
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = rowTwoText.id
                bottomToBottom = rowTwoText.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = getDp2Px(15)
            }
        }

        rowThreeText = textView {
            bringToFront()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                rightToRight = rowTwoText.id
                topToBottom = rowTwoText.id
                topMargin = getDp2Px(12)
            }
        }

        textView {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT
            maxLines = 1
            maxWidth = getDp2Px(100)
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = rowThreeText.id
                bottomToBottom = rowThreeText.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = getDp2Px(15)
            }
        }

        rowThreeText = textView {
            bringToFront()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                rightToRight = rowThreeText.id
                topToBottom = rowThreeText.id
                topMargin = getDp2Px(12)
            }
        }

        // Uses 15sp text and has both a rightToLeft constraint to rowThreeText and a leftToLeft
        // constraint to the parent, so ConstraintLayout places it between those two anchors, with
        // the 15dp left margin applied.
        textView {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 15f
            gravity = Gravity.LEFT
            id = View.generateViewId()
            maxLines = 1
            maxWidth = getDp2Px(100)
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDp2Px(18)).apply {
                topToTop = rowThreeText.id
                bottomToBottom = rowThreeText.id
                rightToLeft = rowThreeText.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = getDp2Px(15)
            }
        }
    }

    /**
     * Applies last-item sizing first, then dot visibility, then the event content. The eventtype
     * branch must run last because a substitution ("8") overrides the dot visibility just set from
     * the bean. Only an explicit true counts as last; null is handled the same as false.
     */
    fun bindEvent(data: TelevtionBean, isLast: Boolean?) {
        LogUtil.d(TAG, "isLast = $isLast")
        // The last item is made taller once so the timeline ends at its event
        if (isLast==true) {
            if (!heightExtended){
                // Reads the current layout params, so the view must already have them, for example
                // once it has been added to a parent. The extension is relative to whatever height
                // is set: if the height is 120px and getDp2Px(10) returns 30, the row becomes
                // 150px.
                val params = layoutParams
                val originHeight = params.height
                params.height = getDp2Px(10) + originHeight
                // With clipToPadding off, children can draw into the new 10dp bottom padding
                // instead of being clipped at it.
                clipToPadding = false
                setPadding(paddingLeft, paddingTop, paddingRight, getDp2Px(10))
                // Reassigning layoutParams makes the view request a new layout with the changed
                // height.
                layoutParams = params
                // The line now gets a fixed height equal to the new row height and only horizontal
                // constraints, instead of spanning from startDot to endDot.
                timelineLine.layoutParams = LayoutParams(getDp2Px(2), params.height).apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
                // endDot moves to the vertical center of eventText, so it marks this item's event
                // row.
                endDot.layoutParams = LayoutParams(getDp2Px(6), getDp2Px(6)).apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = eventText.id
                    bottomToBottom = eventText.id
                }
                endDot.setBackgroundResource(R.drawable.circle_normal_drawable)
                // The guard keeps a recycled view from growing another 10dp on each bind as the
                // last item; the flag is reset when the view is bound to a non-last item.
                heightExtended = true
            }
        } else if (heightExtended) {
            // Undoes the extension by subtracting the same 10dp and restoring zero bottom padding;
            // in the 150px example the row goes back to 120px.
            val params = layoutParams
            params.height = params.height - getDp2Px(10)
            clipToPadding = true
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
            layoutParams = params
            // Restores the constructor's constraints for the line and endDot, so a reused view
            // lays out like a non-last row again.
            timelineLine.layoutParams = LayoutParams(getDp2Px(2), LayoutParams.MATCH_PARENT).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = startDot.id
                bottomToBottom = endDot.id
            }
            endDot.layoutParams = LayoutParams(getDp2Px(6), getDp2Px(6)).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            heightExtended = false
        }

        // Shows timing_point followed by an apostrophe.
        timingText.text = "${data.timing_point}'"
        // Dots are hidden with INVISIBLE rather than GONE, so each keeps its space and the views
        // anchored to it keep their positions.
        startDot.visibility = if (data.isShowStrart) View.VISIBLE else View.INVISIBLE
        centerDot.visibility = if (data.isShowCenter) View.VISIBLE else View.INVISIBLE
        endDot.visibility = if (data.isShowEnd) View.VISIBLE else View.INVISIBLE

        // The second substitution row is cleared on every bind, so only an eventtype "8" with two
        // names fills it.
        exchangeDownIcon.setCompoundDrawables(null, null, null, null)
        exchangeDownText.text = ""
        // Unlisted eventtype values change neither eventIcon nor eventText, so a reused view keeps
        // the previous event's icon and text.
        when (data.eventtype) {
                "1" -> {
                    // setCompoundDrawables draws nothing without bounds, so each drawable gets
                    // bounds from its minimum size before being placed on the right side of
                    // eventIcon. Types "1" to "7" all follow this pattern, each with its own
                    // drawable, and put cdata into eventText.
                    val drawable = eventIcon.resources.getDrawable(R.drawable.coin_effect)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "2" -> {
                    val drawable = eventIcon.resources.getDrawable(R.drawable.stupid_coin)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "3" -> {
                    val drawable = eventIcon.resources.getDrawable(R.drawable.dianqiu)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "4" -> {
                    val drawable = eventIcon.resources.getDrawable(R.drawable.yellow_card)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "5" -> {
                    val drawable = eventIcon.resources.getDrawable(R.drawable.red_card)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "6" -> {
                    val drawable = eventIcon.resources.getDrawable(R.drawable.db_yellow_red)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "7" -> {
                    val drawable = eventIcon.resources.getDrawable(R.drawable.coin_uneffect)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    eventIcon.setCompoundDrawables(null, null, drawable, null)
                    eventText.text = data.cdata
                }
                "8" -> {
                    // A null exchange_player skips the whole branch, leaving the dot visibility
                    // from the bean and the previous icon and text.
                    data.exchange_player?.let {
                        // A substitution hides endDot with GONE and forces centerDot visible,
                        // whatever the bean's flags set above.
                        endDot.visibility = View.GONE
                        centerDot.visibility = View.VISIBLE
                        // Only sizes 2 and 0 are handled; other sizes leave eventIcon and
                        // eventText from the previous bind.
                        when (data.exchange_player.size) {
                            2 -> {
                                // With two names, the first goes to eventText beside the up
                                // drawable, and the second goes to exchangeDownText with the down
                                // drawable on exchangeDownIcon.
                                var drawable = eventIcon.resources.getDrawable(R.drawable.exchange_up)
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                eventIcon.setCompoundDrawables(null, null, drawable, null)
                                eventText.text = data.exchange_player[0]
                                var down = exchangeDownIcon.resources.getDrawable(R.drawable.exchange_down)
                                down.setBounds(0, 0, down.minimumWidth, down.minimumHeight)
                                exchangeDownIcon.setCompoundDrawables(null, null, down, null)
                                exchangeDownText.text=data.exchange_player[1]
                            }

                            // With no names, eventText falls back to cdata and eventIcon shows a
                            // single substitution drawable.
                            0 -> {
                                val drawable = eventIcon.resources.getDrawable(R.drawable.exchange_member)
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                eventIcon.setCompoundDrawables(null, null, drawable, null)
                                eventText.text = data.cdata
                            }
                        }
                    }
                }
        }
    }
}
