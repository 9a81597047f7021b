/*
 * A single-button listener whose click runs no code of its own.
 */
package com.renrorio.mainact.home.channel.dynamic

import com.renrorio.util.other.DialogUtil

/**
 * 发布失败提示只需关闭。
 */
class ReleaseFailedListener : DialogUtil.SingleBtnListener {
    override fun onClick() {
    }
}
