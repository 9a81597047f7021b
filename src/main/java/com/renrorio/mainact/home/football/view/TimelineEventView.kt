/*
 * Draws one row of a match timeline in a ConstraintLayout built entirely in code: a 2dp line with
 * three dots on the horizontal centre, a time label and icon beside it, and event texts on the
 * right in up to six rows. init creates each child once and gives it an id before any later child
 * anchors to it. bindEvent then only sets texts, compound drawables and visibility from a
 * TelevtionBean. bindEvent also switches the row between its normal layout and a last-row layout
 * with 9dp more height, and lastMarkerApplied records which layout is in effect so each switch
 * happens once.
 */
package com.renrorio.mainact.home.football.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.fragment.TelevtionBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

/**
 * Timeline row for one match event: a vertical line with up to three dots on the left, a time
 * label, and up to six icon/text rows. All children are built in init, and bindEvent only changes
 * their content and visibility.
 */
class TimelineEventView(context: Context) : ConstraintLayout(context) {

    /**
     * The three dots share one drawable and the line's horizontal centre. startDot sits on the top
     * edge, centerDot is level with the time label, and endDot is just below the bottom edge until
     * the last-row layout moves it.
     */
    private lateinit var startDot: View
    private lateinit var centerDot: View
    private lateinit var endDot: View
    /**
     * timelineLine is anchored to startDot and endDot, so its vertical extent depends on where
     * those two dots are laid out.
     */
    private lateinit var timelineLine: View
    /**
     * timingText fixes the first row's vertical position. iconText and eventText take their bounds
     * from it, and every lower row hangs from the left-hand slot above it.
     */
    private lateinit var timingText: TextView
    private lateinit var iconText: TextView
    private lateinit var eventText: TextView
    /**
     * These form the second row. Only the two-name exchange case writes into them, and every bind
     * clears them first.
     */
    private lateinit var exchangeIconText: TextView
    private lateinit var exchangeEventText: TextView
    /**
     * These are the left-hand slots of rows three to six, kept so that the next row can anchor to
     * them.
     */
    private lateinit var thirdRowText: TextView
    private lateinit var fourthRowText: TextView
    private lateinit var fifthRowText: TextView
    private lateinit var sixthRowText: TextView

    // ✅ 标记：确保 isLast == true 时只修改一次

    private var lastMarkerApplied = false
    init {
        // Dots are 6dp wide and centred on a 2dp line, so they would be clipped at the edges if
        // children were clipped to their bounds.
        clipChildren = false

        // 虚点（上）
        startDot = View(context).apply {
            bringToFront()
            // generateViewId returns ids that do not clash with resource ids or earlier generated
            // ones, and every constraint below names a sibling by such an id.
            id = ViewCompat.generateViewId()
            // A 6dp square centred horizontally, which sits on the row's top edge through topToTop
            // of the parent.
            layoutParams = LayoutParams(dpToPx(6), dpToPx(6)).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
            }
            setBackgroundResource(R.drawable.circle_normal_drawable)
        }.also{addView(it)}



        endDot = View(context).apply {
            bringToFront()
            id = generateViewId()
            layoutParams = LayoutParams(dpToPx(6), dpToPx(6)).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                // topToBottom of the parent places this dot just below the view's bottom edge. It
                // relies on clipChildren being false to be seen.
                topToBottom = LayoutParams.PARENT_ID
            }
            setBackgroundResource(R.drawable.circle_normal_drawable)

        }.also{addView(it)}

        // 中间线
        timelineLine = View(context).apply {
            bringToFront()
            id = generateViewId()
            // The 2dp line and the 6dp dots share a horizontal centre, so each dot reaches 2dp
            // past the line on both sides.
            layoutParams = LayoutParams(dpToPx(2), LayoutParams.MATCH_PARENT).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                // The line runs from the top of startDot to the bottom of endDot. Both dots must
                // already have ids when these params are built, which is why they are created
                // first.
                topToTop = startDot.id
                bottomToBottom = endDot.id
            }
            setBackgroundColor(0xFFDEDEDE.toInt())
        }.also{addView(it)}

        // 时间文字
        timingText = TextView(context).apply {
            bringToFront()
            id = generateViewId()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.CENTER
            // The label is 18dp tall, sits 8dp right of the line, and has its top 28dp below the
            // row's top. Its vertical centre is therefore at 28 + 18 / 2 = 37dp, where centerDot
            // and the first icon line up.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                leftToRight = timelineLine.id
                leftMargin = dpToPx(8)
                topToTop = LayoutParams.PARENT_ID
                topMargin = dpToPx(28)
            }
        }.also{addView(it)}


        // 中心点
        centerDot = View(context).apply {
            bringToFront()
            id = generateViewId()
            layoutParams = LayoutParams(dpToPx(6), dpToPx(6)).apply {
                // The centre dot is vertically centred on timingText, whose top is 28dp below the
                // parent top.
                topToTop = timingText.id
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                bottomToBottom = timingText.id
            }
            setBackgroundResource(R.drawable.circle_normal_drawable)
        }.also{addView(it)}





        // 图标文字
        iconText = TextView(context).apply {
            bringToFront()
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                topToTop = timingText.id
                bottomToBottom = timingText.id
                // The icon sits 8dp right of the label. bindEvent gives it no text, so its size
                // comes from the compound drawable set for the event.
                leftToRight = timingText.id
                leftMargin = dpToPx(8)
            }
        }.also{addView(it)}

        // 事件文字
        eventText = TextView(context).apply {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            // Right gravity together with the 15dp right margin puts the first event text against
            // the right edge. The rows below use left gravity with the same margin.
            gravity = Gravity.RIGHT

            id = generateViewId()
            maxLines = 1
            // The text is limited to 100dp and ends in an ellipsis, so long names do not run into
            // the icon column.
            setMaxWidthDp(100,this)
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                topToTop = timingText.id
                bottomToBottom = timingText.id
                rightToRight = LayoutParams.PARENT_ID
                rightMargin = dpToPx(15) // 距离父容器右侧 15dp
            }


        }.also{addView(it)}


        // 第2行图标文字（动态 ↑ / ↓）
        exchangeIconText = TextView(context).apply {
            bringToFront()
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                // Each later row hangs 12dp below the previous row's icon and aligns to its left
                // edge. A row needs the previous icon's id, so the rows must be created in this
                // order.
                topToBottom = iconText.id
                // With 18dp rows and 12dp gaps the row tops fall at 28, 58, 88dp and so on. For
                // example, row two starts at 46 + 12 = 58dp.
                topMargin = dpToPx(12)
                leftToLeft = iconText.id
            }
        }.also{addView(it)}

        // 第2行事件文字
        exchangeEventText = TextView(context).apply {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT

            id = generateViewId()
            maxLines = 1
            setMaxWidthDp(100,this)
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                topToTop = exchangeIconText.id
                // The vertical bounds come from the second row's icon, and the right edge matches
                // eventText's, so both names end on the same right line.
                bottomToBottom = exchangeIconText.id
                rightToRight = LayoutParams.PARENT_ID
                rightMargin = dpToPx(15)
            }
        }.also{addView(it)}


        // 第3行
        thirdRowText = TextView(context).apply {
            bringToFront()
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                // Row three hangs 12dp below row two's icon, shares its left edge, and starts at
                // 88dp.
                topToBottom = exchangeIconText.id
                topMargin = dpToPx(12)
                leftToLeft = exchangeIconText.id

            }
        }.also{addView(it)}


        // This and the later right-hand texts are not kept in fields, so bindEvent never writes to
        // rows 3 to 6.
        TextView(context).apply {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT

            id = generateViewId()
            maxLines = 1
            setMaxWidthDp(100,this)
            ellipsize = TextUtils.TruncateAt.END
            // Each right-hand text of rows three to six is anchored like exchangeEventText: its
            // vertical bounds come from the left-hand slot of its row, and its right edge is 15dp
            // from the parent.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                rightToRight = LayoutParams.PARENT_ID
                rightMargin = dpToPx(15)
                topToTop = thirdRowText.id
                bottomToBottom = thirdRowText.id
            }

        }.also{addView(it)}


        // 第4行
        TextView(context).apply {
            // No id is generated for this view, so the later row that is anchored to it with
            // topToTop and bottomToBottom refers to an unset id.
            bringToFront()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                leftToLeft = thirdRowText.id
                topToBottom = thirdRowText.id
                topMargin = dpToPx(12)
            }

        }.also { fourthRowText = it ;addView(it)}

        TextView(context).apply {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT

            id = generateViewId()
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setMaxWidthDp(100,this)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                rightToRight = LayoutParams.PARENT_ID
                topToTop = fourthRowText.id
                bottomToBottom = fourthRowText.id
                rightMargin = dpToPx(15)
            }

        }.also{addView(it)}


        // 第5行

        TextView(context).apply {
            bringToFront()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                topToBottom = fourthRowText.id
                leftToLeft = fourthRowText.id
                topMargin = dpToPx(12)
            }

        }.also { fifthRowText = it ;addView(it)}

        TextView(context).apply {
            bringToFront()
            id = generateViewId()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT
            maxLines = 1
            setMaxWidthDp(100,this)
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                rightToRight = LayoutParams.PARENT_ID
                topToTop = fifthRowText.id
                bottomToBottom = fifthRowText.id
                rightMargin = dpToPx(15)
            }

        }.also{addView(it)}


        // 第6行

        TextView(context).apply {
            bringToFront()
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                topToBottom = fifthRowText.id
                topMargin = dpToPx(12)
                leftToLeft = fifthRowText.id
            }

        }.also { sixthRowText = it ;addView(it)}

        TextView(context).apply {
            bringToFront()
            setTextColor(0xFF333333.toInt())
            textSize = 12f
            gravity = Gravity.LEFT
            maxLines = 1
            setMaxWidthDp(100,this)
            ellipsize = TextUtils.TruncateAt.END
            id = generateViewId()

            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(18)).apply {
                rightToRight = LayoutParams.PARENT_ID
                topToTop = sixthRowText.id
                bottomToBottom = sixthRowText.id
                rightMargin = dpToPx(15)
            }

        }.also{addView(it)}





    }

    /**
     * Every dp figure in this class goes through getDp2Px, so all sizes scale with screen density.
     */
    private fun dpToPx(value: Int): Int = getDp2Px(value)

    private fun setMaxWidthDp(dp: Int, view: TextView) {
        // This sets a cap, not a width. Short texts keep their wrap_content width, and only long
        // ones are cut at 100dp.
        view.maxWidth = dpToPx(dp)
    }

    /**
     * Throws if the resource cannot be loaded. All resource ids passed in are drawables of this
     * module.
     */
    private fun TextView.getDrawableFromRes(resId: Int): Drawable =
        ContextCompat.getDrawable(context, resId)!!


    /**
     * Binds one event. If isLast is true, the row enters the last-row layout unless it is already
     * in effect; if it is false or null, the row leaves that layout if it is in effect. The time,
     * the dots and the event content are then set on every call.
     */
    @SuppressLint("SetTextI18n")
    fun bindEvent(data: TelevtionBean,isLast: Boolean?) {


        LogUtil.d(TimelineEventView::class.java.simpleName," isLast = $isLast")
        // ✅ 修改“最后一项”时，只执行一次
        if (isLast==true  && !lastMarkerApplied) {
            val lp = layoutParams

            // 增加高度
            lp.height += dpToPx(9)
            clipToPadding = false
            // 底部留出增加的高度
            setPadding(paddingLeft, paddingTop, paddingRight, dpToPx(9))

            // 改动生效
            layoutParams = lp


            // 中间线高度跟随新的整体高度
            timelineLine.layoutParams = LayoutParams(dpToPx(2), lp.height).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
            }


            // endDot 跟随 eventText 的中点
            endDot.layoutParams = LayoutParams(dpToPx(6), dpToPx(6)).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = eventText.id
                bottomToBottom = eventText.id
            }
            endDot.setBackgroundResource(R.drawable.circle_normal_drawable)

            lastMarkerApplied = true
        } else if (isLast != true && lastMarkerApplied) {
            // Switching back reverses each step: 9dp off the height, zero bottom padding, and
            // clipping on. The line and endDot also get back the same anchors init gave them.
            val lp = layoutParams
            lp.height -= dpToPx(9)
            clipToPadding = true
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
            layoutParams = lp
            timelineLine.layoutParams = LayoutParams(dpToPx(2), LayoutParams.MATCH_PARENT).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = startDot.id
                bottomToBottom = endDot.id
            }
            endDot.layoutParams = LayoutParams(dpToPx(6), dpToPx(6)).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToBottom = LayoutParams.PARENT_ID
            }
            lastMarkerApplied = false
        }


        // For example, timing_point 45 shows as 45'.
        timingText.text = "${data.timing_point}'"
        // Hidden dots are INVISIBLE rather than GONE, so they keep their size and position, and
        // the line anchored to startDot and endDot keeps its extent.
        startDot. visibility = if ( data.isShowStrart) VISIBLE else INVISIBLE
        centerDot.visibility = if(data.isShowCenter) VISIBLE else INVISIBLE
        endDot.visibility = if(data.isShowEnd) VISIBLE else INVISIBLE

        // Only data.cdata or exchange_player feed the text. The second row is cleared on every
        // bind; other drawables and texts from an earlier event stay on reused rows unless a
        // branch overwrites them. Unknown types change nothing else.
        exchangeIconText.setCompoundDrawables(null,null,null,null)
        exchangeEventText.text = ""
        // Types "1" to "7" differ only in the drawable they place in iconText's left slot, and
        // each of them shows cdata in eventText. Type "8" uses the right slot and the
        // exchange_player list instead.
        when (data.eventtype) {
            "1" -> {
                // Bounds must be set by hand, because setCompoundDrawables draws nothing for a
                // drawable with empty bounds. Here the drawable's minimum size is used.
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.coin_effect).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                  },null,null,null)
                eventText.text = data.cdata
            }
            "2" -> {
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.stupid_coin).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                   },null,null,null)
                eventText.text = data.cdata
            }
            "3" -> {
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.dianqiu).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                },null,null,null)
                eventText.text = data.cdata
            }
            "4" -> {
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.yellow_card).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                },null,null,null)
                eventText.text = data.cdata
            }
            "5" -> {
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.red_card).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                },null,null,null)
                eventText.text = data.cdata
            }
            "6" -> {
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.db_yellow_red).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                },null,null,null)
                eventText.text = data.cdata
            }
            "7" -> {
                iconText.setCompoundDrawables(iconText.getDrawableFromRes(R.drawable.coin_uneffect).apply {
                    setBounds(0,0,minimumWidth,minimumHeight)
                },null,null,null)
                eventText.text = data.cdata
            }
            "8" -> {

                // Type "8" uses the exchange_player list. When it is null, nothing but the time
                // and dots is updated.
                val off = data.exchange_player

                if (off != null) {
                    // For an exchange, the end-dot visibility from isShowEnd is overridden: the
                    // end dot is hidden and the centre dot is forced visible.
                    endDot.visibility = GONE
                    centerDot.visibility = VISIBLE

                    // A size of 2 fills two rows with the first name and the second name. A size
                    // of 0 shows a single member icon with cdata. Any other size leaves the first
                    // row as it was.
                    when (off.size) {
                        2 -> {
                            // Exchange icons go to the right (end) slot, while the other event
                            // types use the left slot. A reused view can therefore show both a
                            // left and a right drawable.
                            iconText.setCompoundDrawables(null,null,iconText.getDrawableFromRes(R.drawable.exchange_up).apply {
                                setBounds(0,0,minimumWidth,minimumHeight)
                            },null)
                            eventText.text = off[0]

                            // ✅ 第2行
                            exchangeIconText.setCompoundDrawables(null,null,exchangeIconText.getDrawableFromRes(R.drawable.exchange_down).apply {
                                setBounds(0,0,minimumWidth,minimumHeight)
                            },null)
                            // The second name fills the second row's text. That text stays empty
                            // in every other case because it is cleared at the start of each bind.
                            exchangeEventText.text = off[1]

                        }
                        // An empty list still counts as an exchange. It shows the generic member
                        // icon and the event's own text instead of names.
                        0 -> {
                            iconText.setCompoundDrawables(null,null,iconText.getDrawableFromRes(R.drawable.exchange_member).apply {
                                setBounds(0,0,minimumWidth,minimumHeight)
                            },null)

                            // With no names, eventText shows cdata, the same field that types "1"
                            // to "7" show.
                            eventText.text = data.cdata
                        }
                    }
                }
            }

            else -> {

            }
        }
    }
}
