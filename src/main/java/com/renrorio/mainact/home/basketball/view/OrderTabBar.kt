/*
 * Builds a horizontal row of styled radio buttons, one per order option, and reports the order key
 * of the button the user checks. The constructor adds an empty RadioGroup that fills the width.
 * bindOrders then clears the group, copies the options into orderInfos, creates one button per
 * option and records each button's generated id in buttonIds at that option's index. The check
 * listener maps a checked id back through buttonIds to the same index in orderInfos. Both lists
 * must therefore stay in step, and bindOrders must run before any button can be checked.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.model.response.ArticleResponse
import com.renrorio.mesportstore.R
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.rightPadding

class OrderTabBar(context: Context) : ConstraintLayout(context, null, 0) {

    private val radioGroup: RadioGroup
    /**
     * Runs parallel to orderInfos: entry i holds the view id of the button for option i. It stays
     * null until bindOrders runs.
     */
    private var buttonIds: Array<Int?>? = null
    private val orderInfos = ArrayList<ArticleResponse.OrderInfo>()

    init {
        radioGroup = radioGroup {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun bindOrders(orders: List<ArticleResponse.OrderInfo>?, defaultOrder: String?,
                   onClick: (String) -> Unit) {
        radioGroup.removeAllViews()
        orderInfos.clear()
        // orders must not be null here. After this line, orders.size below gives the same count as
        // orderInfos.
        orderInfos.addAll(orders!!)

        buttonIds = arrayOfNulls(orders.size)
        for ((position, orderInfo) in orderInfos.withIndex()) {
            radioGroup.radioButton {
                layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, getDp2Px(25)).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    // The first button sits 15dp from the start and each later one sits 10dp after
                    // its neighbour, so three options give margins of 15, 10 and 10dp.
                    leftMargin = if (position == 0) getDp2Px(15) else getDp2Px(10)
                }
                leftPadding = getDp2Px(12)
                rightPadding = getDp2Px(12)
                text = orderInfo.desc
                id = ViewCompat.generateViewId()
                // The button whose order equals defaultOrder starts checked. If no option matches,
                // no button starts checked.
                if (defaultOrder == orderInfo.order)
                    isChecked = true

                buttonDrawable = null
                setTextColor(ContextCompat.getColorStateList(context, R.color.order_text_selector))
                setBackgroundResource(R.drawable.order_checked_selector)

                // The radio button is added to the group when this block returns
                buttonIds!![position] = id
            }
        }
        // The listener is attached after the buttons are built, so on a first bind the default
        // check does not reach onClick. For example, checking the button whose id is at
        // buttonIds[2] sends orderInfos[2].order to onClick, and an option with a null order is
        // ignored.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val check = if (orderInfos[buttonIds!!.indexOf(checkedId)].order != null) {
                orderInfos[buttonIds!!.indexOf(checkedId)].order
            } else {
                null
            }

            check?.let {
                onClick(check)
            }
        }
    }


}
