/*
 * Builds a single-choice grid picker: a caption over a four-column RecyclerView of NumBean cells
 * drawn by NumCellAdapter, which is shared with NumSelectPanel. setDateData replaces the entries
 * shown. A tap clears every isSelect flag, sets the tapped one, redraws, and reports that one
 * number to the listener. The selection is kept in the NumBean objects themselves, so a caller
 * holding the same beans sees the changed flags.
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
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/**
 * Period picker ("回查" of the sfc and bjdc lists): one cell per period number; a tap hands the
 * chosen number back through the AdapterItemListener.
 */
class NumPopView(context: Context) : LinearLayout(context, null, 0) {
    var mCurrentNum: String? = null
    private var adapterItemInterface: AdapterItemListener? = null
    private val items = ArrayList<NumBean>()
    /**
     * Exactly one entry stays selected after a tap. A null numberStr is reported as an empty
     * string, so the listener always receives a one-element list.
     */
    private val adapter = NumCellAdapter(items) { bean ->
        items.forEach { it.isSelect = false }
        bean.isSelect = true
        notifyCells()
        adapterItemInterface?.onItemSelected(mutableListOf(bean.numberStr ?: ""))
    }

    init {
        orientation = VERTICAL
        backgroundResource = R.drawable.score_dialog_bg_drawable
        setPadding(15.dp2Px, 15.dp2Px, 15.dp2Px, 15.dp2Px)
        textView {
            text = "选择期数"
            textSize = 12f
            textColor = 0xFF333333.toInt()
        }
        addView(RecyclerView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = 8.dp2Px }
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@NumPopView.adapter
        })
    }

    fun setAdapterItemInterface(listener: AdapterItemListener?) {
        adapterItemInterface = listener
    }

    /** The picker's own cells, which the adapter's tap handler can't name while it is built. */
    private fun notifyCells() {
        adapter.notifyDataSetChanged()
    }

    fun setDateData(list: List<NumBean>?) {
        // Clearing and refilling the same list keeps the adapter pointing at it. A null list
        // leaves the picker empty.
        items.clear()
        list?.let { items.addAll(it) }
        adapter.notifyDataSetChanged()
    }
}

/**
 * The cells of the two pickers (NumPopView, NumSelectPanel): a number or "league(count)" entry,
 * highlighted while selected; a tap goes to onTap, which sets the selection.
 */
internal class NumCellAdapter(private val items: List<NumBean>, private val onTap: (NumBean) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * items is read live, so an owner changes the list first and then notifies the adapter.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = TextView(parent.context).apply {
            // Cells are 30dp tall with 4dp margins on every side, and their width follows the grid
            // column.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30.dp2Px).apply { setMargins(4.dp2Px, 4.dp2Px, 4.dp2Px, 4.dp2Px) }
            gravity = Gravity.CENTER
            textSize = 12f
            // The selector drawable takes its look from isSelected, which is set on every bind.
            setBackgroundResource(R.drawable.score_date__selector)
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val cell = holder.itemView as TextView
        cell.text = bean.numberStr
        cell.isSelected = bean.isSelect
        // Selected cells get white text and the others dark grey. Both states are written on every
        // bind because holders are reused for other positions.
        cell.setTextColor(if (bean.isSelect) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
        // A new listener on each bind captures the bean now at this position, so a reused holder
        // reports its current entry.
        cell.setOnClickListener { onTap(bean) }
    }
}
