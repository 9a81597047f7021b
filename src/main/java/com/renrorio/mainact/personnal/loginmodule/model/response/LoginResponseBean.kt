/*
 * Holds the parsed reply to a login or automatic login: session fields plus nested user details.
 */
package com.renrorio.mainact.personnal.loginmodule.model.response

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

import java.io.Serializable

/**
 * @name        登录、自动登录响应解析
 */
class LoginResponseBean : BaseBean(), Serializable {
    private val serialVersionUID = 1L
    var username:String?=null
    var token:String?=null
    var userid:String?=null
    var nickname:String?=null
    var ck:String?=null
    /**
     * Stays 0 when the reply carries no ck_expire value.
     */
    var ck_expire:Long=0
    /**
     * Filled from the reply's user_info key rather than a key matching the property name.
     */
    @JSONField(name = "user_info")
    var userInfo: UserDetailInfo? = null

}
