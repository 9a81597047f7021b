/*
 * Holds the stored username and token sent for automatic login.
 */
package com.renrorio.mainact.personnal.loginmodule.model.request

import com.renrorio.net.basic.RequestBean

/**
 * @name        自动登录请求参数
 */

class AutoLoginRequestBean : RequestBean() {

    var username: String? = null

    var token: String? = null

}
