/*
 * Keeps the adapter's items in its own list and turns each edit into the matching RecyclerView
 * notification. The edit methods change the list first and then send a ranged notify, so the
 * positions they report refer to the updated list. On attach, the adapter stores its RecyclerView
 * and registers ForwardingDataObserver on itself. That observer copies each notification to the
 * adapter the view actually holds, when that is a different one, shifting positions by one for a
 * HeaderFooterRecyclerView wrapper. Detaching clears the view and unregisters the observer.
 */
package com.renrorio.basic

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.util.view.pullrefreshlistview.HeaderFooterRecyclerView

/**
 * 封装的RecyclerViewAdapter
 */
abstract class BaseRecyclerAdapter<ViewHolder : RecyclerView.ViewHolder, DataType> : RecyclerView.Adapter<ViewHolder> {

    /**
     * Backing list; every edit goes through the methods below so that the notifications match its
     * contents.
     */
    private val data: MutableList<DataType>
    private val dataObserver: ForwardingDataObserver

    protected var mContext: Context
    val inflater: LayoutInflater
    /**
     * Non-null only while attached; the observer reads it to find the adapter the view really
     * shows, and a non-null value blocks a second attach.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the backing list itself under a read-only type, so later edits made through this
     * adapter show through a reference taken earlier.
     */
    val mData: List<DataType>
        get() = data

    constructor(context: Context) : this(context, null)

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; a
     * null list starts empty.
     */
    constructor(context: Context, list: List<DataType>?) {
        this.data = ArrayList()
        this.dataObserver = ForwardingDataObserver()
        this.mContext = context
        this.inflater = LayoutInflater.from(context)
        if (list != null) {
            this.data.addAll(list)
        }
    }

    fun appendItems(list: List<DataType>?) {
        if (list == null) {
            return
        }

        // Insertion starts at the old size: with 3 items, appending 2 notifies positions 3 and 4.
        // A null list notifies nothing.
        val lastSize = data.size
        data.addAll(list)
        notifyItemRangeInserted(lastSize, list.size)
    }

    fun clear() {
        // The size is read before clearing so that the removed range covers every old position; an
        // empty list gives a zero-length range.
        val size = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun getItem(index: Int): DataType {
        return data[index]
    }

    fun removeItem(item: DataType) {
        if (!data.isEmpty()) {
            // Only the first item that is equal by equals() is removed; an item not in the list
            // changes nothing.
            val index = data.indexOf(item)
            if (index >= 0) {
                data.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    fun setItems(list: List<DataType>?) {
        if (list != null) {
            val currentSize = data.size
            data.clear()
            data.addAll(list)
            val newSize = list.size
            // Rows present in both the old and new list are reported as changed, and the rest as
            // inserted or removed. With 3 old and 5 new items this gives changed 0..2 and inserted
            // 3..4. With 5 old and 2 new it gives removed 2..4 and changed 0..1. Starting from an
            // empty list sends a full refresh instead.
            if (newSize > currentSize) {
                if (currentSize == 0) {
                    notifyDataSetChanged()
                } else {
                    notifyItemRangeChanged(0, currentSize)
                    notifyItemRangeInserted(currentSize, newSize - currentSize)
                }
            } else if (newSize < currentSize) {
                notifyItemRangeRemoved(newSize, currentSize - newSize)
                notifyItemRangeChanged(0, newSize)
            } else {
                notifyItemRangeChanged(0, newSize)
            }

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Attaching while already bound throws IllegalArgumentException, since the observer can
        // forward to only one view.
        require(this.recyclerView == null) {
            "RecyclerAdapter can only bind into a single RecyclerView"
        }
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
        // Registered on this adapter, so every notify call above also reaches
        // ForwardingDataObserver.
        registerAdapterDataObserver(dataObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
        unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * Relays this adapter's notifications to the RecyclerView's current adapter when that is
     * another adapter, such as a header/footer wrapper. When the view holds this adapter directly,
     * nothing is relayed.
     */
    inner class ForwardingDataObserver : RecyclerView.AdapterDataObserver() {

        /**
         * A full refresh carries no positions, so it is forwarded without any offset.
         */
        override fun onChanged() {
            recyclerView?.apply {
                val actualAdapter = adapter
                if (actualAdapter !== this@BaseRecyclerAdapter) {
                    actualAdapter!!.notifyDataSetChanged()
                }
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            recyclerView?.apply {
                val actualAdapter = adapter
                if (actualAdapter !== this@BaseRecyclerAdapter) {
                    // Position 0 here is position 1 in the wrapper: a change at 4 is sent as 5,
                    // with the count unchanged.
                    if (actualAdapter is HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter) {
                        // +1 for the header
                        (actualAdapter as HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter)
                            .notifyItemRangeChanged(positionStart + 1, itemCount)
                    } else {
                        actualAdapter?.notifyItemRangeChanged(positionStart, itemCount)
                    }
                }
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            recyclerView?.apply {
                val actualAdapter = adapter
                if (actualAdapter !== this@BaseRecyclerAdapter) {
                    if (actualAdapter is HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter) {
                        // +1 for the header
                        (actualAdapter as HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter)
                            .notifyItemRangeChanged(positionStart + 1, itemCount, payload)
                    } else {
                        actualAdapter?.notifyItemRangeChanged(positionStart, itemCount, payload)
                    }
                }
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recyclerView?.apply {
                val actualAdapter = adapter
                if (actualAdapter !== this@BaseRecyclerAdapter) {
                    // Inserts get the same one-row shift: appendItems adding 2 rows at position 3
                    // reaches the wrapper as inserted(4, 2).
                    if (actualAdapter is HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter) {
                        (actualAdapter as HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter)
                            .notifyItemRangeInserted(positionStart + 1, itemCount)
                    } else {
                        actualAdapter?.notifyItemRangeInserted(positionStart, itemCount)
                    }
                }
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            recyclerView?.apply {
                val actualAdapter = adapter
                if (actualAdapter !== this@BaseRecyclerAdapter) {
                    // For the wrapper, both ends of the move are shifted by one and passed to
                    // notifyItemMoved.
                    if (actualAdapter is HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter) {
                        // +1 for the header
                        (actualAdapter as HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter)
                            .notifyItemMoved(fromPosition + 1, toPosition + 1)
                    } else {
                        actualAdapter?.notifyItemRangeChanged(fromPosition + 1, toPosition + 1)
                    }
                }
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            recyclerView?.apply {
                val actualAdapter = adapter
                if (actualAdapter !== this@BaseRecyclerAdapter) {
                    if (actualAdapter is HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter) {
                        (actualAdapter as HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter)
                            .notifyItemRangeRemoved(positionStart + 1, itemCount)
                    } else {
                        actualAdapter?.notifyItemRangeRemoved(positionStart, itemCount)
                    }
                }
            }
        }
    }

}
