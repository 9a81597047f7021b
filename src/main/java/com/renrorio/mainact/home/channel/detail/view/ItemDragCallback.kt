/*
 * Handles drag-to-reorder and drag-to-delete for the image list of a DynamicAdapter. A long-press
 * drag swaps items in the adapter and asks the edit callback to reload images. While dragging,
 * onChildDraw compares the item's vertical center with the delete button's position to set
 * pendingRemove. When the drag goes idle, onSelectedChanged removes the bean recorded at drag
 * start. attach must run first, because the edit callback and the context are lateinit.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.graphics.Canvas
import android.view.ViewConfiguration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mainact.home.channel.dynamic.DynamicAdapter
import com.renrorio.mainact.home.channel.dynamic.DynamicCreateActivity
import com.renrorio.mainact.home.channel.dynamic.model.response.ImageDynamicBean
import com.renrorio.util.log.LogUtil

class ItemDragCallback(private val adapter: DynamicAdapter) : ItemTouchHelper.Callback() {
    /**
     * Set while the dragged item's center is past the delete button, then read and cleared when
     * the drag ends.
     */
    private var pendingRemove: Boolean = false
    private var currentBean: ImageDynamicBean? = null
    /**
     * The adapter position captured at drag start and used for removal; it stays -1 until the
     * first drag.
     */
    private var selectedPosition: Int = -1
    private lateinit var editInteface: DynamicCreateActivity.EditCallback
    private lateinit var mContext: Context
    /**
     * Items with a null or empty srcpath get no movement flags, so they cannot be picked up. Other
     * items drag in all four directions, and swiping is off.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val b = adapter.mData[viewHolder.adapterPosition]
        return if (b.srcpath.isNullOrEmpty()) makeMovementFlags(0, 0) else makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        )
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        LogUtil.d(ItemDragCallback::class.java.simpleName, "onMove() enter ->" + viewHolder.adapterPosition + ", target ->" + target.adapterPosition)
        // Returning true tells ItemTouchHelper that the move was applied, so it keeps tracking the
        // held item at its new position.
        exchangePosition(viewHolder.adapterPosition, target.adapterPosition)
        editInteface.reloadImages()
        return true
    }

    // 未启用侧滑，无需处理
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        LogUtil.d(
            ItemDragCallback::class.java.simpleName,
            adapter.mData[current.adapterPosition].toString() + ", -> " + adapter.mData[target.adapterPosition].toString()
        )
        // Dropping is allowed only when both the held item and the target have a non-null srcpath.
        val isImage = adapter.mData[current.adapterPosition].srcpath != null
        val isExpand = adapter.mData[target.adapterPosition].srcpath != null
        return isImage && isExpand


    }

    override fun onSelectedChanged(c: RecyclerView.ViewHolder?, i: Int) {

        LogUtil.d(ItemDragCallback::class.java.simpleName, "onSelectedChanged() enter position ${c?.adapterPosition}")
        // 拖拽结束：若处于待删除状态且有图，则移除该条目
        if (i == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (pendingRemove && currentBean != null && currentBean!!.srcpath != null) {
                LogUtil.d(ItemDragCallback::class.java.simpleName, "onSelectedChanged() enter   remove =  $selectedPosition")
                adapter.removeItem(currentBean!!, selectedPosition)
                editInteface.onImageRemoved(currentBean!!)
                currentBean = null
            }
            pendingRemove = false
        }// 开始拖拽：记录被选中的条目
        else {

            for (i in 0 until adapter.mData.size) {
                LogUtil.d(ItemDragCallback::class.java.simpleName, "$i->${adapter.mData[i]}")

            }
            // Recorded at drag start so that the removal at idle still knows which item was held.
            selectedPosition = c!!.adapterPosition
            currentBean = adapter.mData[c.adapterPosition]
        }
    }

    /**
     * Besides enabling long-press drag, each query also asks the callback to show the delete
     * button.
     */
    override fun isLongPressDragEnabled(): Boolean {

        editInteface.showDeleteButton()
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        editInteface.hideDeleteButton()
        super.clearView(recyclerView, viewHolder)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        val location: IntArray = IntArray(2)
        viewHolder.itemView.getLocationInWindow(location)
        val height = viewHolder.itemView.height
        // Shows the delete button once the item has moved down by more than the touch slop.
        if (dY.toInt() > ViewConfiguration.get(mContext).scaledTouchSlop) {
            editInteface.showDeleteButton()
        }
        // The item is in remove state when its vertical center in the window is below the y
        // reported for the delete button, and that y is not 0. For example, a top of 900 plus half
        // of a 200 height gives 1000, which exceeds a button y of 950.
        val isRemoveState = ((height / 2 + location[1]) > (editInteface.getDeleteLocation()[1])) && (editInteface.getDeleteLocation()[1] != 0)
        if (isRemoveState) {
            LogUtil.d(ItemDragCallback::class.java.simpleName, "onChildDraw() enter   remove position =  ${viewHolder.adapterPosition}")
            editInteface.setDeleteButtonEnabled(isRemoveState)
            // Only a bean with an image path can be marked for removal. Moving back out of the
            // area clears the mark.
            if (!currentBean?.srcpath.isNullOrEmpty()) {
                pendingRemove = true
            }
        } else {
            LogUtil.d(ItemDragCallback::class.java.simpleName, "onChildDraw() enter   remove position =  ${viewHolder.adapterPosition}")
            editInteface.setDeleteButtonEnabled(isRemoveState)
            if (!currentBean?.srcpath.isNullOrEmpty()) {
                pendingRemove = false
            }

        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun exchangePosition(fromPosition: Int, toPosition: Int) {
        adapter.exchange(fromPosition, toPosition)
    }

    /**
     * Call this before any drag callback runs, or the lateinit fields throw on their first use.
     */
    fun attach(editInteface: DynamicCreateActivity.EditCallback, context: Context) {
        this.editInteface = editInteface
        mContext = context
    }
}
