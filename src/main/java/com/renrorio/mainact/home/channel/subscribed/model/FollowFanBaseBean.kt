/*
 * User summary with the same nullable string fields as ChannelUserBean, minus homeurl, level and
 * levelname.
 */
package com.renrorio.mainact.home.channel.subscribed.model

import com.renrorio.net.basic.BaseBean

class FollowFanBaseBean :BaseBean(){
    var city: String? = null
    var country: String? = null
    var euserid: String? = null
    var iseachother: String? = null
    var nickname: String? = null
    var province: String? = null
    var sex: String? = null
    var userphoto: String? = null
}
