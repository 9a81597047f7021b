/*
 * Confirms a pending JavaScript dialog result when the single dialog button is clicked.
 */
package com.renrorio.mainact.webactive.basic

import android.webkit.JsResult

import com.renrorio.util.other.DialogUtil

class JsResultConfirmListener(private val result: JsResult) : DialogUtil.SingleBtnListener {
    override fun onClick() {
        result.confirm()
    }
}
