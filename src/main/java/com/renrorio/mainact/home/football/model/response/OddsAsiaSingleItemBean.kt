/*
 * One odds row holding home, away and handi alongside time and realtime, each a nullable string
 * that starts null.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsAsiaSingleItemBean : BaseBean() {
    var home: String? = null
    var away: String? = null
    var handi: String? = null
    var s1: String? = null
    var s2: String? = null
    var time: String? = null
    var realtime: String? = null
    var pk: String? = null
}
