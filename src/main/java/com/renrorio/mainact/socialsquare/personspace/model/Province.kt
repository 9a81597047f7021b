/*
 * Top region level with an int d and a string t; fastjson reads its cities from JSON key "s" into
 * shi.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class Province : BaseBean() {
    var d: Int = 0
        get
        set
    var t: String? = null
        get
        set
    @JSONField(name = "s")
    var shi: List<City>? = null
        get
        set
}
