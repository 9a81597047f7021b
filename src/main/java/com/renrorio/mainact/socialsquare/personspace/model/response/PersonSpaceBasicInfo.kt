/*
 * Response for a person's space page, with counts, nickname, gender, city, background, photo,
 * follow status and a HistoryDp history array. The counts are nullable strings, so callers must
 * parse them before doing arithmetic.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.mainact.socialsquare.personspace.model.HistoryDp
import com.renrorio.mainact.socialsquare.personspace.model.PhotoBean
import com.renrorio.net.basic.BaseBean

class PersonSpaceBasicInfo : BaseBean() {

    var newmsg: String? = null
    var cansetprofile: String? = null


    var myself: String? = null
    var photo: PhotoBean? = null
    var profile: String? = null

    var username: String? = null
    var followers: String? = null  // 粉丝数
    var joinning: String? = null   // 参与数
    var collections: String? = null  // 收藏数
    var nickname: String? = null  // 昵称
    var city: String? = null
    /**
     * Holds the person's history records and is null when the response has none.
     */
    var history: Array<HistoryDp>? = null
    var followstatus: String? = null
    var gender: String? = null  // 性别
    var background: String? = null  // 背景
    var following: String? = null   //已关注数
    var projnum: String? = null   // 发起数

    /**
     * Returns projnum unchanged, which is the 发起数 count, and returns null when it is unset.
     */
    fun getPostNumber(): String? {
        return projnum;
    }

}
