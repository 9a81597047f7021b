/*
 * Request body extending CkReqBean that names the target user in euserid.
 */
package com.renrorio.mainact.socialsquare.personspace.model.request

import com.renrorio.net.basic.CkReqBean

class FollowReqBean : CkReqBean() {
    var euserid: String? = null
}
