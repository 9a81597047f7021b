/*
 * Holds the code argument as authcode for the given url.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.net.basic.RequestBean

class Third500BindRequestBean(code: String?, url: String) :RequestBean(url){
    var authcode = code
}
