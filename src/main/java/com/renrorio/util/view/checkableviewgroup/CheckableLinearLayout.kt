/*
 * A LinearLayout that can act as a checkable item in choice-mode lists and grids, such as GridView
 * or ListView. The checked state adds state_checked to the drawable state, so selectors on this
 * layout can change its look. Each real change is reported to an optional listener.
 */
package com.renrorio.util.view.checkableviewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * LinearLayout that can be checked (GridView/ListView choice mode) and tells a listener when its
 * checked state changes.
 */
class CheckableLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), Checkable {

    private var mChecked = false
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        mOnCheckedChangeListener = listener
    }

    override fun isChecked(): Boolean = mChecked

    override fun setChecked(checked: Boolean) {
        // Setting the same state again does nothing, so the listener only hears real changes.
        if (mChecked != checked) {
            mChecked = checked
            // refreshDrawableState runs before the listener, so the checked look is already
            // applied when the listener is called.
            refreshDrawableState()
            mOnCheckedChangeListener?.onCheckedChanged(this, checked)
        }
    }

    override fun toggle() {
        // The property setter goes through setChecked, so toggling also refreshes the look and
        // notifies the listener.
        isChecked = !mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for state_checked, which mergeDrawableStates then writes into
        // the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (mChecked) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_checked))
        }
        return drawableState
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkableViewGroup: CheckableLinearLayout, isChecked: Boolean)
    }
}
