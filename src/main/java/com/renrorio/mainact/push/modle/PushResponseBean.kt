/*
 * Holds a push reply: an integer code plus nested data whose msg field carries a NotificationInfo.
 */
package com.renrorio.mainact.push.modle

import com.renrorio.net.basic.BaseBean

/**
 * 推送消息实体类
 */
class PushResponseBean : BaseBean() {
    var code = 0
    var data: PushResponseMsg? = null

    class PushResponseMsg : BaseBean() {
        var msg: NotificationInfo? = null

    }
}
