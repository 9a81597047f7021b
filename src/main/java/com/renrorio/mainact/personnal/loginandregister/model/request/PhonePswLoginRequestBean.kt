/*
 * Holds the mobile and userpwd values, taken from the phone and psw arguments, for the given url.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.net.basic.RequestBean

class PhonePswLoginRequestBean(phone:String?, psw:String?, url: String): RequestBean(url) {
    var mobile = phone
    var userpwd = psw
}
