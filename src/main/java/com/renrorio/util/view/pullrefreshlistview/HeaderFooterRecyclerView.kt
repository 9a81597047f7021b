/*
 * Wraps every adapter given to setAdapter in RecyclerHeaderFooterAdapter. The wrapper adds a
 * header row at position 0 holding headerViewContainer and, once footerViewContainer has children,
 * a footer row at the end. Both containers are vertical LinearLayouts created lazily and handed to
 * every wrapper this view builds, so header and footer views stay across an adapter change.
 * addHeaderView and addFooterView notify the wrapper so row count and view types are recomputed.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 带头布局的RecyclerView：设置的adapter被包在RecyclerHeaderFooterAdapter中，第0行为头布局容器，
 * 最后一行为脚布局容器（addFooterView加入的视图）
 */
open class HeaderFooterRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Built lazily on first use with this view's context; setAdapter passes this same instance to
     * each wrapper it creates.
     */
    private val footerViewContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private val headerViewContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A null adapter or one that is already a wrapper passes straight through, so setting
     * getAdapter() again never nests wrappers.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(if (adapter == null || adapter is RecyclerHeaderFooterAdapter) adapter
                         else RecyclerHeaderFooterAdapter(context, adapter as Adapter<ViewHolder>, footerViewContainer, headerViewContainer))
    }

    fun addFooterView(view: View) {
        footerViewContainer.addView(view)
        adapter?.notifyDataSetChanged()
    }

    /** 脚布局只留这一个视图 */
    fun setFooterView(view: View) {
        footerViewContainer.removeAllViews()
        addFooterView(view)
    }

    fun addHeaderView(view: View) {
        headerViewContainer.addView(view)
        adapter?.notifyDataSetChanged()
    }

    fun removeHeaderView() {
        headerViewContainer.removeAllViews()
    }

    /**
     * 包装adapter：头布局容器占第0行，其后为原adapter的各行
     */
    class RecyclerHeaderFooterAdapter(context: Context, private val innerAdapter: Adapter<ViewHolder>,
                                      private val footerViewContainer: LinearLayout? = null,
                                      val headerViewContainer: LinearLayout = LinearLayout(context).apply {
                                          orientation = LinearLayout.VERTICAL
                                          layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                      }) : Adapter<ViewHolder>() {

        fun removeHeader() {
            headerViewContainer.removeAllViews()
        }

        // True only with a footer container that has at least one child; an empty footer adds no
        // row.
        private val hasFooter: Boolean
            get() = footerViewContainer != null && footerViewContainer.childCount > 0

        // Example: 3 inner items and one footer view give 5 rows, with the header at 0, inner rows
        // at 1 to 3 and the footer at 4. Without a footer view the count is 4.
        override fun getItemCount(): Int = innerAdapter.itemCount + if (hasFooter) 2 else 1

        // TYPE_HEADER and TYPE_FOOTER take the two lowest Int values, so an inner adapter must not
        // return either as its own view type.
        override fun getItemViewType(position: Int): Int =
            if (position == 0) TYPE_HEADER
            else if (hasFooter && position == itemCount - 1) TYPE_FOOTER
            else innerAdapter.getItemViewType(position - 1)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // A View can have only one parent, so the container is detached from any previous
            // parent before it is wrapped in a new holder.
            if (viewType == TYPE_HEADER) {
                (headerViewContainer.parent as? ViewGroup)?.removeView(headerViewContainer)
                return object : ViewHolder(headerViewContainer) {}
            }
            if (viewType == TYPE_FOOTER && footerViewContainer != null) {
                (footerViewContainer.parent as? ViewGroup)?.removeView(footerViewContainer)
                return object : ViewHolder(footerViewContainer) {}
            }
            return innerAdapter.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header and footer holders are not bound. Only positions 1 to innerAdapter.itemCount
            // are bound, shifted down by one to the inner position.
            if (position > 0 && position <= innerAdapter.itemCount) innerAdapter.onBindViewHolder(holder, position - 1)
        }

        // Attach and detach are forwarded so the inner adapter sees the RecyclerView it is shown
        // in.
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            innerAdapter.onAttachedToRecyclerView(recyclerView)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView)
        }
    }

    companion object {
        private const val TYPE_HEADER = Int.MIN_VALUE
        private const val TYPE_FOOTER = Int.MIN_VALUE + 1
    }
}
