/*
 * Debug entry whose dialog action shows a light-themed AlertDialog titled mEnterTitle around a
 * centered, full-width EditText hinted with mHint; only the positive button reports the typed text
 * to mAction.
 */
package com.renrorio.util.debug.developer

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText

class InputDialogItem(
        title: String,
        private val mEnterTitle: String,
        private val mHint: String,
        private val mAction: (String) -> Unit
) : DebugItem(title) {

    override fun createDialog(): (Context) -> Unit {
        return {
            val dialog = AlertDialog.Builder(it, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
            val input = EditText(it).apply {
                hint = mHint
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // setTitle returns the builder, so apply configures it; the text is read at click time
            // and may be empty, and each dialog gets a new EditText.
            dialog.setTitle(mEnterTitle).apply {
                setView(input)
                setPositiveButton("确定") { _, _ ->
                    mAction(input.text.toString())
                }
            }.show()
        }
    }

}
