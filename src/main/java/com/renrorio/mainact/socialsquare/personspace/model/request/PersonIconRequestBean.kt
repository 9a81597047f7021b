/*
 * Icon request extending CkReqBean with uid and username; opt defaults to "set" and userdefault
 * defaults to "0" unless the caller changes them.
 */
package com.renrorio.mainact.socialsquare.personspace.model.request

import com.renrorio.net.basic.CkReqBean

class PersonIconRequestBean : CkReqBean() {
    var uid: String? = null
    var username: String? = null
    var opt = "set"
    var userdefault = "0"

}
