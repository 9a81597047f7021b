/*
 * Gives the upgrade dialog's view rounded corners by clipping it to its own bounds.
 */
package com.renrorio.util.other

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 升级弹窗的圆角轮廓：裁剪到视图大小的圆角矩形
 */
class UpgradeOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The radius is converted from dp on every call, and the current view size is read each
        // time, so the clip follows layout changes.
        outline.setRoundRect(0, 0, view.width, view.height, AppUtil2.dpToPx(8f).toFloat())
    }
}
