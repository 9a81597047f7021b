/*
 * City entry with an int d and a string t; fastjson fills its districts into xian from the JSON
 * key "s".
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class City : BaseBean() {
    var d: Int = 0
        get
        set
    var t: String? = null
        get
        set

    @JSONField(name = "s")
    var xian: List<District>? = null
        get
        set
}
