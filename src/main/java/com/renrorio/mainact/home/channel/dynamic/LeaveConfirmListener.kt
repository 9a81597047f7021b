/*
 * Wires DialogUtil's two-button dialog: the left button finishes the activity passed in, and the
 * right one runs no code.
 */
package com.renrorio.mainact.home.channel.dynamic

import android.app.Activity
import com.renrorio.util.other.DialogUtil

/**
 * 退出编辑确认：左键"退出"关闭页面，右键"继续编辑"留在页面。
 */
class LeaveConfirmListener(private val activity: Activity) : DialogUtil.DoubleBtnListener {
    override fun leftBtnOnClickListener() {
        activity.finish()
    }

    override fun rightBtnOnclickListener() {
    }
}
