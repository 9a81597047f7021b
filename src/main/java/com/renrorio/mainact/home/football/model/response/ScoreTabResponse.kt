/*
 * Groups tab entries into four nullable lists that share the TopTab type; each tab's fields are
 * nullable strings starting null.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class ScoreTabResponse : BaseBean() {
    var topl: List<TopTab>? = null
    var topr: List<TopTab>? = null
    var toplq: List<TopTab>? = null
    var topzq: List<TopTab>? = null

    class TopTab : BaseBean() {
        var tabname: String? = null
        var typename: String? = null
        var skipurl: String? = null
        var icon: String? = null
        var tabtype: String? = null
    }
}
