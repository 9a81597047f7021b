/*
 * Holds userpwd and mask_pwd for the given url; toString lists only these two values, not the url.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.net.basic.RequestBean

class SetNewPswRequestBean(val userpwd: String?, val mask_pwd: String?, url: String) : RequestBean(url) {
    override fun toString(): String {
        return "SetNewPswRequestBean(userpwd=$userpwd, mask_pwd=$mask_pwd)"
    }


}
