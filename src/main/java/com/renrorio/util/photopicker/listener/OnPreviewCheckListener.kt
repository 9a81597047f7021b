/*
 * Declares a single callback that takes a path and a position and returns a Boolean.
 */
package com.renrorio.util.photopicker.listener

/**
 * 点击预览页的勾选回调
 *
 */
interface OnPreviewCheckListener {
    fun onPreviewCheckChange(path: String, position: Int): Boolean
}
