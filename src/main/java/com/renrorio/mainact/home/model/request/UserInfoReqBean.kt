/*
 * A CkReqBean that adds only euserid, which starts null.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.CkReqBean

class UserInfoReqBean : CkReqBean() {
    var euserid: String? = null

}
