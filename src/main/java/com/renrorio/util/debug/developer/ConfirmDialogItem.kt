/*
 * Debug menu entry whose dialog action builds a fresh light-themed AlertDialog showing msg with
 * two buttons, each invoking its matching optional callback; a null callback leaves that button
 * only closing the dialog.
 */
package com.renrorio.util.debug.developer

import android.app.AlertDialog
import android.content.Context

class ConfirmDialogItem(
        title: String,
        private val msg: String,
        private val negativeAction: (() -> Unit)? = null,
        private val positiveAction: (() -> Unit)? = null
) : DebugItem(title) {

    override fun createDialog(): (Context) -> Unit {
        return {
            val dialog = AlertDialog.Builder(it, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth).apply {
                setMessage(msg)
                setPositiveButton("确定") { _, _ ->
                    positiveAction?.invoke()
                }
                setNegativeButton("取消") { _, _ ->
                    negativeAction?.invoke()
                }
            }
            dialog.show()
        }
    }
}
