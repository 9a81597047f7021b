package com.renrorio.esunlibrary.util.other

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewUtil {
    @JvmStatic
    fun setTextOrEmpty(textView: TextView, data: String?) {
        textView.text = data ?: ""
    }

    @JvmStatic
    fun setTextOrDefault(textView: TextView, data: String?, defaultText: String?) {
        textView.text = data ?: defaultText
    }

    @JvmStatic
    fun canScrollHorizontal(v: View, x: Int, y: Int, direction: Int): Boolean {
        // Children are tried from last to first, so the topmost child under the point is asked
        // before those drawn beneath it.
        if (v is ViewGroup) {
            val scrollX: Int = v.getScrollX()
            val scrollY: Int = v.getScrollY()
            for (i in v.getChildCount() - 1 downTo 0) {
                val child: View = v.getChildAt(i)
                // The point is shifted by this group's scroll and the child's offset, giving the
                // coordinates the child's own check expects.
                if (pointInView(v, child, x.toFloat(), y.toFloat())) {
                    if (canScrollHorizontal(
                            child,
                            x + scrollX - child.getLeft(),
                            y + scrollY - child.getTop(),
                            direction
                        )
                    ) return true
                }
            }
        }
        // Reached when no child under the point can scroll, or when v is not a ViewGroup.
        return v.canScrollHorizontally(direction)
    }


    /**
     * Checks whether [v] or one of its children under the point (x, y) can scroll vertically.
     *
     * @param v The view to check (scrolly/scrollx view)
     * @param x The x coordinate to check
     * @param y The y coordinate to check
     * @return true if it can scroll vertically
     */
    @JvmStatic
    fun canScrollVertical(v: View, x: Int, y: Int, direction: Int): Boolean {
        // Same walk as canScrollHorizontal, topmost child first, asking each child with the point
        // in its own coordinates.
        if (v is ViewGroup) {
            val scrollX: Int = v.getScrollX()
            val scrollY: Int = v.getScrollY()
            for (i in v.getChildCount() - 1 downTo 0) {
                val child: View = v.getChildAt(i)
                if (pointInView(v, child, x.toFloat(), y.toFloat())) {
                    if (canScrollVertical(
                            child,
                            x + scrollX - child.getLeft(),
                            y + scrollY - child.getTop(),
                            direction
                        )
                    ) return true
                }
            }
        }
        return v.canScrollVertically(direction)
    }


    /**
     * Returns true if the point (x, y) relative to the parent view is
     * within the view given by child.
     *
     * @param parent the parent view of x and y
     * @param child  the child view to check
     * @param x      the x coordinate relative to the parent
     * @param y      the y coordinate relative to the parent
     * @return true if the point is within the bounds of the child view
     */
    @JvmStatic
    fun pointInView(parent: View, child: View, x: Float, y: Float): Boolean {
        // Bounds are exclusive, so a point on the child's edge counts as outside.
        val localX: Float = x + parent.getScrollX()
        val localY: Float = y + parent.getScrollY()
        return localX > child.getLeft() && localX < child.getRight() && localY > child.getTop() && localY < child.getBottom()
    }


    /**
     * 取得父親 view
     */
    @JvmStatic
    fun getParent(view: View): View? {
        val parent = view.parent
        // Returns null when the parent is not a View, such as at the root of the hierarchy.
        return if (parent is View) parent else null
    }

    /**
     * 取得 [view] 距離 [base] 最上方的距離
     *
     * @throws IllegalArgumentException [view] 並非 [base] 的子 view
     */
    @JvmStatic
    fun getViewTopBaseOn(view: View, base: View): Int {
        // When base is reached the base's own top is returned; at depth one only view.top is used,
        // without base.top.
        if (view === base) return view.top
        // Reaching the root without meeting base throws, matching the documented exception.
        val parent = getParent(view) ?: throw IllegalArgumentException()
        return if (parent !== base) view.top + getViewTopBaseOn(parent, base) else view.top
    }

    /**
     * 取得 [view] 距離 [base] 最左方的距離
     *
     * @throws IllegalArgumentException [view] 並非 [base] 的子 view
     */
    @JvmStatic
    fun getViewLeftBaseOn(view: View, base: View): Int {
        if (view === base) return view.left
        // Sums left offsets up the chain like getViewTopBaseOn, so scroll offsets of ancestors are
        // not subtracted.
        val parent = getParent(view) ?: throw IllegalArgumentException()
        return if (parent !== base) view.left + getViewLeftBaseOn(parent, base) else view.left
    }

    /**
     * 取得 [view] 距離 [base] 最右方的距離
     *
     * @throws IllegalArgumentException [view] 並非 [base] 的子 view
     */
    @JvmStatic
    fun getViewRightBaseOn(view: View, base: View): Int {
        return getViewLeftBaseOn(view, base) + view.width
    }

    /**
     * 取得 [view] 距離 [base] 最下方的距離
     *
     * @throws IllegalArgumentException [view] 並非 [base] 的子 view
     */
    @JvmStatic
    fun getViewBottomBaseOn(view: View, base: View): Int {
        return getViewTopBaseOn(view, base) + view.height
    }

    /**
     * The search starts at the parent, so child itself never matches, and it returns null once the
     * root is passed.
     */
    inline fun <reified ViewType> ancientViewOf(child: View): ViewType? {
        var parent: View? = getParent(child)
        while (true) {
            if (parent is ViewType) return parent
            if (parent == null) return null
            parent = getParent(parent)
        }
    }
}
