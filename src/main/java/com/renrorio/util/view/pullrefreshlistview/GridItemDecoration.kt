/*
 * Reserves and paints single-colour separators between RecyclerView items, using the same position
 * rules and drawing steps as DefaultItemDecoration. Offsets and bars use the same height,
 * mInsetHeight, so each painted bar fills exactly the space opened above the following row.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * set each item's space
 */
class GridItemDecoration(color: Int, private val mInsetHeight: Int, private val mDividerMarginLeft: Int, private val mDividerMarginRight : Int) : RecyclerView.ItemDecoration() {
    private val mDrawable: ColorDrawable

    init {
        mDrawable = ColorDrawable(color)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, only positions 2 and 3 get a top inset; positions 0, 1, 4 and NO_POSITION
        // get none.
        if (position > 1 && position < state.itemCount - 1) {
            outRect.top = mInsetHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        var child: View
        var position: Int
        val rect = Rect()
        rect.left = parent.left + mDividerMarginLeft
        rect.right = parent.right - mDividerMarginRight
        if (childCount > 0) {
            // Only attached children are visited, so rows scrolled off screen are never drawn.
            for (i in 0..childCount - 1) {
                child = parent.getChildAt(i)
                position = parent.getChildAdapterPosition(child)
                // With 5 items, bars are drawn under positions 1 and 2, covering the insets above
                // positions 2 and 3.
                if (position >= 1 && position < state.itemCount - 2) {
                    rect.top = child.bottom
                    rect.bottom = rect.top + mInsetHeight
                    mDrawable.bounds = rect
                    mDrawable.draw(c)
                }
            }
        }
    }
}
