/*
 * Serializable copy of the session fields that UserSession fills in toSerializableUserInfo and
 * reads back in loadFrom; alipayOpenId pairs with UserSession's alipayQueryToken.
 */
package com.renrorio.mainact.personnal.loginmodule.model

import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.net.basic.BaseBean

import java.io.Serializable

class SerializableUserInfo : BaseBean(), Serializable {
    companion object {
        /**
         * Fixed at 1, so Java-serialized instances stay readable only while this value is left
         * unchanged.
         */
        private const val serialVersionUID: Long = 1L
    }

    var alipayOpenId: String? = null
    var ck: String? = null
    var ck_expire = 0L
    var loginTimeStamp: Long = 0
    var nickname: String? = null
        get() = field
    var token: String? = null
    var userDetailInfo: UserDetailInfo? = null
    var username: String? = null
        get() = field

    override fun toString(): String {
        return "SerializableUserInfo " +
                "[username=$username, ck=$ck, loginTimeStamp=$loginTimeStamp, userDetailInfo=$userDetailInfo, nickname=$nickname, token=$token, ck_expire=$ck_expire]"
    }
}
