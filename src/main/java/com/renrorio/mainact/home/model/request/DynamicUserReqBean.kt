/*
 * Request keyed by euserid, with pn and rn left null until set.
 */
package com.renrorio.mainact.home.model.request

import com.renrorio.net.basic.RequestBean

/**
 *  用户动态
 */
class DynamicUserReqBean : RequestBean() {
    var euserid: String? = null
    var pn: String? = null
    var rn: String? = null
}
