/*
 * Adds divider spacing to a RecyclerView that uses a GridLayoutManager and draws the line_dev
 * drawable into that space. getItemOffsets reserves divider-sized space to the right of and below
 * each item, dropping one side for positions that end a span group. onDraw then paints a
 * horizontal bar under each visible child and a vertical bar to its right, skipping the bars for
 * children in the final group and for span-ending children.
 */
package com.renrorio.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mesportstore.R

/**
 * 加分割线用(xml)
 */
class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.line_dev)

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        // This cast throws if the layout manager is not a GridLayoutManager.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount  //一行的个数
        val layoutMode = layoutManager.orientation  //布局方向
        val itemPosition = parent.getChildLayoutPosition(view)  //布局所在的位置
        // The test (position + 1) % spanCount == 0 marks the last item of each span group. With 3
        // spans, positions 2, 5 and 8 get only a bottom offset in vertical mode and only a right
        // offset in horizontal mode; every other position gets both.
        when { //最后一条的模式下
        //垂直方向且为最后一行 不画分界线
            layoutMode == GridLayoutManager.VERTICAL && ((itemPosition + 1) % spanCount == 0) -> {
                outRect.set(0, 0, 0, divider!!.intrinsicHeight) //设定偏移量
            }
            //水平方向的最后一行不画分界线
            layoutMode == GridLayoutManager.HORIZONTAL && ((itemPosition + 1) % spanCount == 0) -> {
                outRect.set(0, 0, divider!!.intrinsicWidth, 0)
            } else -> {
            outRect.set(0, 0, divider!!.intrinsicWidth, divider.intrinsicHeight)
        }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            return
        }
        val childCount = parent.childCount  //有多少item
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount  //一行的个数
        val layoutMode = layoutManager.orientation  //布局方向
        // lastViewCount is the size of the final group among the visible children: 7 children with
        // 3 spans give 1, and 6 children give a full 3.
        val remainCount = childCount % spanCount
        //是否补齐
        val lastViewCount = if (remainCount == 0) {
            spanCount
        } else {
            remainCount
        }

        if (childCount <= 0) {    //recyclerview 初始化出来的时候子布局的个数可能为0
            return
        }


        for (i in 0 until childCount) {
            val notVerticalLastColumn: Boolean = (layoutMode == GridLayoutManager.VERTICAL && ((i + 1) % spanCount == 0)).not()
            // i counts visible children, not adapter positions, so after scrolling these tests
            // follow on-screen order.
            val verticalLastRow = layoutMode == GridLayoutManager.VERTICAL && (i >= childCount - lastViewCount)
            val horizontalLastRow = layoutMode == GridLayoutManager.HORIZONTAL && ((i + 1) % spanCount == 0)
            val horizontalLastColumn = layoutMode == GridLayoutManager.HORIZONTAL && (i >= childCount - lastViewCount)
            // 垂直且不是最后一行的画水平方向的分界线
            // 最后一行的不画水平方向的分界线
            if (horizontalLastRow.not() && !verticalLastRow) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight
                val left = child.left - params.leftMargin
                // The bar extends one divider width past the right edge so it also fills the
                // corner next to the vertical bar.
                val right = child.right + params.rightMargin + divider.intrinsicWidth
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }

            // 水平且不是最后一行的画垂直方向的分界线
            // 最后一行的不画垂直方向的分界线
            if (notVerticalLastColumn && !horizontalLastColumn) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.top - params.topMargin
                // The vertical bar likewise extends one divider height downward to fill the corner
                // below it.
                val bottom = child.bottom + params.bottomMargin + divider.intrinsicHeight
                val left = child.right + params.rightMargin
                val right = left + divider.intrinsicWidth
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }

    }
}
