/*
 * Holds the cpToken argument as cp_token for the given url.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.net.basic.RequestBean

class ThirdWechatBindRequestBean(cpToken: String?, url: String): RequestBean(url){
    var cp_token :String?=cpToken
}
