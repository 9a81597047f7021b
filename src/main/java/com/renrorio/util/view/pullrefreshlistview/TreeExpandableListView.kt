/*
 * An ExpandableListView that draws a pinned group header over its rows and lets a tap on that
 * header expand or collapse the group it shows. On every scroll callback and layout pass it asks
 * the adapter, which must also implement TreeAdapterInterface, for a header state and then hides,
 * shows or shifts the header. This class does not add the header as a child: it measures it in
 * onMeasure, lays it out by hand, draws it after the rows and hit-tests it in dispatchTouchEvent.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import kotlin.jvm.JvmOverloads

class TreeExpandableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ExpandableListView(context, attrs, defStyle), AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
    private var mAdapter: TreeAdapterInterface? = null
    private var mHeaderView: View? = null
    /**
     * Written only by configureHeaderView and read by dispatchDraw and dispatchTouchEvent, so the
     * header is neither drawn nor touchable until the adapter has returned VISIBLE or PUSHED_UP.
     */
    private var mHeaderViewVisible = false
    private var mHeaderViewWidth: Int = 0
    private var mHeaderViewHeight: Int = 0
    private var mDownX: Float = 0.toFloat()
    private var mDownY: Float = 0.toFloat()
    /**
     * Saved only when scrolling goes idle: the adapter position of the first visible row and that
     * row's top in pixels, 0 when there are no rows.
     */
    private var scrollPostion: Int = 0
    private var scrollTop: Int = 0

    // header state seen at the last layout pass
    private var mOldState = -1

    /**
     * Because the view registers itself, a later outside call to setOnScrollListener or
     * setOnGroupClickListener replaces these handlers, and the header then stops following scrolls
     * or clicks.
     */
    init {
        setOnScrollListener(this)
        setOnGroupClickListener(this)
    }

    override fun setAdapter(adapter: ExpandableListAdapter) {
        super.setAdapter(adapter)
        // The same object is later cast back to ExpandableListAdapter, so it must implement both
        // types; an adapter that is not a TreeAdapterInterface throws ClassCastException here,
        // after super.setAdapter has already run.
        mAdapter = adapter as TreeAdapterInterface?
    }

    fun setHeaderView(view: View) {
        mHeaderView = view
        mHeaderView!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (mHeaderView != null) {
            setFadingEdgeLength(0)
        }
        requestLayout()
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // firstVisibleItem is a flat position; packing and unpacking it yields its group and
        // child, with child -1 when the first visible row is the group row itself.
        val childPosition = getExpandableListPosition(firstVisibleItem)
        val groupPosition = ExpandableListView.getPackedPositionGroup(childPosition)
        val childPos = ExpandableListView.getPackedPositionChild(childPosition)
        //update the pinned header
        configureHeaderView(groupPosition, childPos)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Only the idle state is reported, so the adapter hears once per drag or fling rather than
        // on every frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollPostion = view.firstVisiblePosition
            val childAt = view.getChildAt(0)
            scrollTop = if (childAt == null) 0 else childAt.top
            if (mAdapter != null) {
                mAdapter!!.scrollStateChanged(scrollPostion, scrollTop)
            }
        }
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        //set header's data
        if (mAdapter!!.getHeadViewClickStatus(groupPosition) == 0) {// 没展开
            mAdapter!!.onHeadViewClick(groupPosition, 1)
            parent.expandGroup(groupPosition)
            //set header position
            parent.setSelectedGroup(groupPosition)
        } else if (mAdapter!!.getHeadViewClickStatus(groupPosition) == 1) {//关闭
            mAdapter!!.onHeadViewClick(groupPosition, 0)
            parent.collapseGroup(groupPosition)
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //make sure to measure the headerView
        if (mHeaderView != null) {
            // Measured with the list's own specs; the cached width and height drive every manual
            // header layout and the touch hit test.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec)
            mHeaderViewWidth = mHeaderView!!.measuredWidth
            mHeaderViewHeight = mHeaderView!!.measuredHeight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val childPosition = getExpandableListPosition(firstVisiblePosition)
        val groupPosition = ExpandableListView.getPackedPositionGroup(childPosition)
        val childPos = ExpandableListView.getPackedPositionChild(childPosition)

        if (mAdapter != null) {
            val state = mAdapter!!.getTreeHeaderState(groupPosition, childPos)
            // mOldState resets the header to the top only when the state differs from the last
            // layout pass; configureHeaderView then runs on every pass and may move it again.
            if (mHeaderView != null && mAdapter != null && state != mOldState) {
                mOldState = state
                mHeaderView!!.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight)
            }
        }
        configureHeaderView(groupPosition, childPos)
    }

    private fun configureHeaderView(groupPosition: Int, childPosition: Int) {
        if (mHeaderView == null || mAdapter == null || (mAdapter as ExpandableListAdapter).groupCount == 0) {
            return
        }
        val state = mAdapter!!.getTreeHeaderState(groupPosition, childPosition)
        when (state) {
            TreeAdapterInterface.PINNED_HEADER_GONE -> mHeaderViewVisible = false

            TreeAdapterInterface.PINNED_HEADER_VISIBLE -> {
                mAdapter!!.configureTreeHeader(mHeaderView!!, groupPosition, childPosition)
                mHeaderView!!.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight)

                mHeaderViewVisible = true
            }

            TreeAdapterInterface.PINNED_HEADER_PUSHED_UP -> {
                val firstView = getChildAt(0)
                val bottom = firstView.bottom
                val headerHeight = mHeaderView!!.height
                // The header slides up with the first row: if that row's bottom is 30 and the
                // header is 50 tall, y is -20, so the header spans -20 to 30 and its bottom meets
                // the row's; with a bottom of 50 or more, y stays 0.
                val y: Int = if (bottom < headerHeight) {
                    bottom - headerHeight
                } else {
                    0
                }
                mAdapter!!.configureTreeHeader(mHeaderView!!, groupPosition, childPosition)
                // Skipping the layout when the header is already at y avoids a relayout on scroll
                // frames where nothing moved.
                if (mHeaderView!!.top != y) {
                    mHeaderView!!.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y)
                }
                mHeaderViewVisible = true
            }

            else -> {
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, drawingTime)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (mHeaderViewVisible) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownX = ev.x
                    mDownY = ev.y
                    // The hit area starts at the view's top-left and uses the cached size, not the
                    // header's current top, so it stays full height while the header is pushed up.
                    // A down here is consumed, so the list never sees the gesture start.
                    if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
                        return true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val x = ev.x
                    val y = ev.y
                    val offsetX = Math.abs(x - mDownX)
                    val offsetY = Math.abs(y - mDownY)
                    // The up event counts as a header click only when the gesture starts and ends
                    // inside the header area. The movement limits are checked against the header size, not against a
                    // touch slop.
                    if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight && x <= mHeaderViewWidth && y <= mHeaderViewHeight && offsetX <= mHeaderViewWidth && offsetY <= mHeaderViewHeight) {
                        if (mHeaderView != null) {
                            headerViewClick()
                        }
                        return true
                    }
                }
                else -> Unit
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun headerViewClick() {
        // Uses the group of the first visible row, the same one the header was configured for.
        // Status 1 collapses and records 0; any other status expands and records 1, unlike
        // onGroupClick, which ignores statuses other than 0 and 1.
        val pos = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(firstVisiblePosition))
        if (mAdapter!!.getHeadViewClickStatus(pos) == 1) {
            collapseGroup(pos)
            mAdapter!!.onHeadViewClick(pos, 0)
        } else {
            expandGroup(pos)
            mAdapter!!.onHeadViewClick(pos, 1)
        }
        setSelectedGroup(pos)
    }
}
