/*
 * Callback that ignores its text argument and logs a wifi auto-download failure as an error.
 */
package com.renrorio.util.other

import com.renrorio.util.log.LogUtil

internal object DownloadFailureLogger : (String) -> Unit {
    override fun invoke(it: String) {
        // wifi 自动下载失败的时候处理的事件
        val tag = DialogUtil::class.java.simpleName
        LogUtil.e(tag, "wifi自动下载失败")
    }
}
