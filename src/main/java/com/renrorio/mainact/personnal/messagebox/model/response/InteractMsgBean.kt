/*
 * Holds one interaction message as nullable string fields on top of BaseBean. When the stored
 * title is null or empty, reading title builds one from nickname and flag through assembleTitle.
 */
package com.renrorio.mainact.personnal.messagebox.model.response

import android.text.TextUtils
import com.renrorio.net.basic.BaseBean

class InteractMsgBean : BaseBean() {
    var id: String? = null
    /**
     * The fallback runs on every read and is never stored, so changing nickname or flag changes
     * the derived title while the field stays empty.
     */
    var title: String?  = null
        get() = if (TextUtils.isEmpty(field)) assembleTitle(nickname, flag) else field
    var content: String? = null
    var msgimages: String? = null
    var flag: String? = null
    var ctype: String? = null
    var showtime: String? = null
    var doctype: String? = null
    var pid: String? = null
    var p: String? = null
    var dbid: String? = null

    var dztype: String? = null
    // 更新时间
    var lasttime: String? = null
    var isRead: String? = null
    var dzid: String? = null
    var username: String? = null
    var photo: String? = null
    var nickname: String? = null
    var type: String? = null

    var cid: String? = null
    // 链接
    var url: String? = null

    // 根据 flag 拼接标题，flag 不识别时标题为空
    fun assembleTitle(nickName: String?, flag: String?): String {
        // Flags "1" to "5" all return the nickname, and a null nickname gives "", so flag "2" with
        // no nickname yields an empty title.
        when (flag) {
            "1" -> return "${nickName.orEmpty()}"
            "2" -> return "${nickName.orEmpty()}"
            "3" -> return "${nickName.orEmpty()}"
            "4" -> return "${nickName.orEmpty()}"
            "5" -> return "${nickName.orEmpty()}"
            else -> return ""
        }
    }
}
