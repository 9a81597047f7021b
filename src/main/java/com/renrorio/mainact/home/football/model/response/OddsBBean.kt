/*
 * Holds home, handi and away values as nullable strings; OddBListBean holds one of these for end
 * and one for first.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsBBean : BaseBean() {
    var home: String? = null
    var handi: String? = null
    var away: String? = null
    var s1: String? = null
    var s2: String? = null
    var pk: String? = null
}
