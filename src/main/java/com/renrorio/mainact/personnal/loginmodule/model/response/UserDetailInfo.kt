/*
 * Holds a user's profile as parsed from a reply. Every field is a nullable string, even counts,
 * flags and times, so callers must convert and null-check values themselves.
 */
package com.renrorio.mainact.personnal.loginmodule.model.response

import com.renrorio.net.basic.BaseBean

import java.io.Serializable

/**
 * Serializable, like LoginResponseBean, which holds it as userInfo, so both can be serialized
 * together.
 */
class UserDetailInfo : BaseBean(), Serializable {
    var userphoto: String? = null
    var backgroud: String? = null
    var username: String? = null
    var nickname: String? = null
    var mobile: String? = null
    var country:String? = null
    var province:String? = null
    var city: String? = null
    var sex: String? = null
    var uid:String? = null
    var euserid:String? = null
    var islock:String? = null
    var level:String? = null
    var lastip:String? = null
    var levelname:String? = null
    var follownum:String?=null
    var fansnum:String?=null
    var slogan:String?=null
    var isloginuser:String?=null
    var isfollowed:String?=null
    var formatregtime:String?=null
    var homeurl: String? = null

}
