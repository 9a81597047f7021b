/*
 * Carries a set of nullable string fields with no logic of its own; every field starts as null.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.net.basic.BaseBean

class Flash : BaseBean() {
    var type: String? = null
    var ad_id: String? = null
    var skip: String? = null
    var time: String? = null
    var img: String? = null
    var animation: String? = null
    var opration: String? = null
}
