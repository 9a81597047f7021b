/*
 * Holds big, handi and small values as nullable strings; OddsBigListBean holds one of these for
 * end and one for first.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsBigBean : BaseBean() {
    var big: String? = null
    var handi: String? = null
    var small: String? = null
    var s: String? = null
    var b: String? = null
    var pk: String? = null
}
