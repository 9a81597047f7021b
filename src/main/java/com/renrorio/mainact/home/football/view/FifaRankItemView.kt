/*
 * Lays out one ranking row as six text cells side by side with the same styling. The cells are
 * built once in init, and bindData fills them each time the row is bound. Cell widths come from
 * layout weights rather than from text length, so the columns line up from row to row.
 */
package com.renrorio.mainact.home.football.view

import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.FifaRankResponse
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat

class FifaRankItemView(context: Context) : LinearLayout(context, null, 0) {

    private val rankText: TextView
    private val nameText: TextView
    private val rankChangeText: TextView
    private val pointText: TextView
    private val pointChangeText: TextView
    private val dateText: TextView

    init {
        orientation = HORIZONTAL
        rankText = textView {
            textSize = 12f
            topPadding = 8.dp2Px
            bottomPadding = 8.dp2Px
            gravity = Gravity.CENTER
            // The ARGB literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt
            // keeps the same 32 bits, giving the packed colour Int that the setter expects.
            textColor = 0xff333333.toInt()
            // A width of zero plus a weight lets LinearLayout split the row's width. The six
            // weights 1, 2, 2, 1, 2, 2 sum to 10, so this rank cell gets one tenth and each
            // weight-2 cell gets one fifth.
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 1f
            }
        }
        nameText = textView {
            textSize = 12f
            topPadding = 8.dp2Px
            bottomPadding = 8.dp2Px
            gravity = Gravity.CENTER
            textColor = 0xff333333.toInt()
            // The name and rank-change cells are held to one line and end with an ellipsis, so a
            // long value cannot make this row taller than its neighbours.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }
        rankChangeText = textView {
            textSize = 12f
            topPadding = 8.dp2Px
            bottomPadding = 8.dp2Px
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textColor = 0xff333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }
        pointText = textView {
            textSize = 12f
            topPadding = 8.dp2Px
            bottomPadding = 8.dp2Px
            gravity = Gravity.CENTER
            textColor = 0xff333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 1f
            }
        }
        pointChangeText = textView {
            gravity = Gravity.CENTER
            textSize = 12f
            topPadding = 8.dp2Px
            bottomPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }
        dateText = textView {
            textSize = 12f
            gravity = Gravity.CENTER
            topPadding = 8.dp2Px
            bottomPadding = 8.dp2Px
            textColor = 0xff333333.toInt()
            layoutParams = LinearLayout.LayoutParams(0, wrapContent).apply {
                weight = 2f
            }
        }
    }

    fun bindData(data: FifaRankResponse.BaseData) {
        // Response fields are assigned as they are, and a null value leaves its cell empty.
        rankText.text = data.rank
        nameText.text = data.name
        rankChangeText.text = data.rankchange
        pointText.text = data.point
        pointChangeText.text = data.pointchange
        // shown as year-month; empty or unparsable dates leave the text cleared
        dateText.text = data.date?.let {
            if (TextUtils.isEmpty(it)) {
                return@let null
            }
            // Parsing and then formatting with the same year-month pattern trims a longer value,
            // because parse reads from the start and ignores trailing text: "2018-06-07" becomes
            // "2018-06". A new formatter with the default locale is created on each bind.
            val format = SimpleDateFormat("yyyy-MM")
            try {
                format.format(format.parse(it))
            } catch (e: Exception) {
                null
            }
        }
    }
}
