/*
 * Debug entry showing an AlertDialog whose message the provider produces anew each time the dialog
 * action runs.
 */
package com.renrorio.util.debug.developer

import android.app.AlertDialog
import android.content.Context

class MessageDialogItem(
        title: String
) : DebugItem(title) {

    /**
     * Must be set through setMessageProvider before the dialog action runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var runnable: () -> String

    fun setMessageProvider(runnable: () -> String) {
        this.runnable = runnable
    }

    override fun createDialog(): (Context) -> Unit {
        return {
            val dialog = AlertDialog.Builder(it, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth).apply {
                setMessage(this@MessageDialogItem.runnable())
            }
            dialog.show()
        }
    }

}
