/*
 * Builds a multi-choice league filter: a summary line, a three-column grid of NumBean cells drawn
 * by NumCellAdapter, and a row of three buttons. Callers set mTotalMatchNum, mSelectList and
 * m5UnMatchList before setDateData, because setDateData takes the starting ticks from mSelectList
 * and refresh reads the total. Taps and the two bulk buttons only change flags and redraw. Nothing
 * reaches the listener until the confirm button hands back the ticked entries' texts.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.NumBean
import com.renrorio.mesportstore.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/**
 * League filter ("筛选"): one cell per "league(count)" entry, several can be ticked; "全选",
 * "五大联赛" (the leagues of m5UnMatchList) set the ticks, "确定" hands the ticked
 * entries back through the AdapterItemListener.
 */
class NumSelectPanel(context: Context) : LinearLayout(context, null, 0) {
    var mTotalMatchNum: Int = 0
    var mSelectList: List<String>? = null
    var m5UnMatchList: List<String>? = null
    private var adapterItemInterface: AdapterItemListener? = null
    private val items = ArrayList<NumBean>()
    /**
     * Unlike the single-choice picker, a tap flips one entry and leaves the others alone.
     */
    private val adapter = NumCellAdapter(items) { bean ->
        bean.isSelect = !bean.isSelect
        refresh()
    }
    private lateinit var totalText: TextView

    init {
        orientation = VERTICAL
        backgroundResource = R.drawable.score_dialog_bg_drawable
        setPadding(15.dp2Px, 15.dp2Px, 15.dp2Px, 15.dp2Px)
        totalText = textView {
            textSize = 12f
            textColor = 0xFF333333.toInt()
        }
        addView(RecyclerView(context).apply {
            // A height of 0 with weight 1 lets the grid fill the space left between the summary
            // line and the buttons.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f).apply { topMargin = 8.dp2Px }
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@NumSelectPanel.adapter
        })
        linearLayout {
            gravity = Gravity.CENTER
            textView("全选") {
                setOnClickListener { items.forEach { it.isSelect = true }; refresh() }
            }
            textView("五大联赛") {
                setOnClickListener {
                    // An entry is ticked when its text before "(" equals a listed league, so
                    // "A(5)" matches "A". A null list unticks every entry.
                    items.forEach { bean -> bean.isSelect = m5UnMatchList?.any { bean.numberStr?.substringBefore("(") == it } == true }
                    refresh()
                }
            }
            textView("确定") {
                setOnClickListener {
                    adapterItemInterface?.onItemSelected(items.filter { it.isSelect }.mapNotNull { it.numberStr }.toMutableList())
                }
            }
            // This runs after the three buttons are added, so each of them gets an equal third of
            // the row.
            for (i in 0 until childCount) {
                (getChildAt(i) as TextView).apply {
                    layoutParams = LayoutParams(0, 36.dp2Px, 1f)
                    gravity = Gravity.CENTER
                    textSize = 14f
                    textColor = 0xFF333333.toInt()
                }
            }
        }
    }

    fun setAdapterItemInterface(listener: AdapterItemListener?) {
        adapterItemInterface = listener
    }

    /**
     * Entries named in mSelectList start ticked; with no earlier selection every entry is ticked.
     */
    fun setDateData(list: List<NumBean>?) {
        items.clear()
        list?.let { items.addAll(it) }
        items.forEach { it.isSelect = mSelectList?.contains(it.numberStr) ?: true }
        refresh()
    }

    private fun refresh() {
        // The selected count adds up the numbers inside the parentheses of ticked entries. For
        // example, ticked "A(5)" and "B(3)" give 8, and an entry without a number adds 0.
        totalText.text = "共${mTotalMatchNum}场比赛，已选${items.filter { it.isSelect }.sumOf { it.numberStr?.substringAfter("(")?.removeSuffix(")")?.toIntOrNull() ?: 0 }}场"
        adapter.notifyDataSetChanged()
    }
}
