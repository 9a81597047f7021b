/*
 * Shows calendar days as square text cells and reports taps on them. setItems copies the day beans
 * into the adapter's own list and redraws. onCreateViewHolder builds each cell at the current
 * itemSize, and DateViewHolder fills in its text, selection state and color. A tap on a clickable
 * day marks it selected and passes its sourceDate to the listener.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.football.model.response.CalendarDayBean
import com.renrorio.mesportstore.R
import java.text.SimpleDateFormat
import java.util.Date

class CalendarDateAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own copy of the day beans; setItems replaces its contents and does not keep
     * the caller's list.
     */
    private val items = ArrayList<CalendarDayBean>()
    private var listener: AdapterItemListener? = null
    /**
     * Width and height in pixels of every cell. It is read only in onCreateViewHolder, so
     * setItemSize affects only cells created after the call.
     */
    private var itemSize: Int = 27.dp2Px

    fun setItems(items: List<CalendarDayBean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setListener(listener: AdapterItemListener?) {
        this.listener = listener
    }

    fun setItemSize(size: Int) {
        itemSize = size
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DateViewHolder).bind(items[position])
        holder.itemView.setOnClickListener {
            onItemClick(
                position,
                it
            )
        }
    }

    /**
     * Taps on days whose canClickable is false are ignored. Otherwise the bean is flagged selected
     * and the listener gets a one-element list with its sourceDate, which must not be null or the
     * !! throws.
     */
    private fun onItemClick(position: Int, view: View) {
        if (!items[position].canClickable)
            return
        items[position].isSelect = true
        listener?.onItemSelected(mutableListOf(items[position].sourceDate!!))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建一个 TextView
        val dayView = TextView(context).apply {
            setBackgroundResource(R.drawable.score_date__selector)
            layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)

            gravity = Gravity.CENTER
        }
        return DateViewHolder(dayView)
    }

    class DateViewHolder(private val dayView: TextView) : RecyclerView.ViewHolder(dayView) {

        /**
         * Both the bean and its isShow must be non-null or the !! throws; days whose isShow is
         * false get empty text.
         */
        fun bind(bean: CalendarDayBean?) {
            // 设置日期文本
            dayView.text = if (bean?.isShow!!) {
                val currentDate = bean.sourceDate!!
                val date = Date()
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val isSameDay = try {
                    // Today's date, formatted as yyyy-MM-dd, is compared with sourceDate as text,
                    // so sourceDate must use exactly that pattern for today's cell to show the
                    // fixed marker instead of dayData.
                    formatter.format(date) == currentDate
                } catch (e: Exception) {
                    false
                }
                if (isSameDay) "\u4eca" else bean.dayData
            } else {
                ""
            }
            dayView.isSelected = bean.isSelect

            // The selected color takes precedence even for a non-clickable day; unselected
            // non-clickable days get the pale color, and all others the default.
            dayView.setTextColor(if (dayView.isSelected) 0xFFFFFFFF.toInt() else if (!bean.canClickable) 0xFFF4F4F4.toInt() else 0xFF333333.toInt())

        }
    }


}
