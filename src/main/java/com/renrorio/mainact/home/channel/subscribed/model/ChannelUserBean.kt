/*
 * Profile fields of one listed user, all nullable strings, including level, level name and home
 * URL.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.BaseBean

class ChannelUserBean : BaseBean() {
    var city: String? = null
    var country: String? = null
    var euserid: String? = null
    var homeurl: String? = null
    var iseachother: String? = null
    var level: String? = null
    var levelname: String? = null
    var nickname: String? = null
    var province: String? = null
    var sex: String? = null
    var userphoto: String? = null
}
