/*
 * Holds one odds row as nullable strings, all starting null; nothing here parses or checks them.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsBigSingleItemBean: BaseBean() {
    var handi: String? = null
    var big: String? = null
    var small: String? = null
    var time: String? = null
    var realtime: String? = null
    var b: String? = null
    var pk: String? = null
    var s: String? = null
}
