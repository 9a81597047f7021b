/*
 * Maps a two-button dialog onto a JavaScript confirm: the left button cancels the result, the
 * right one confirms it.
 */
package com.renrorio.mainact.webactive.basic

import android.webkit.JsResult

import com.renrorio.util.other.DialogUtil

class JsResultConfirmCancelListener(private val result: JsResult) : DialogUtil.DoubleBtnListener {
    override fun leftBtnOnClickListener() {
        result.cancel()
    }

    override fun rightBtnOnclickListener() {
        result.confirm()
    }
}
