/*
 * Callback reporting a checked-state change for a view at a list position.
 */
package com.renrorio.util.photopicker.listener

import android.view.View

interface OnItemCheckedListener {
    fun onItemChecked(view: View?, position: Int, isChecked: Boolean)
}
