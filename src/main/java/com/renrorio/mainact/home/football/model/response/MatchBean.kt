/*
 * One past match in a head-to-head list, with its date, side names and both scores as nullable
 * strings.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class MatchBean : BaseBean() {
    var matchdate: String? = null
    var simplegbname: String? = null
    var homesxname: String? = null
    var awaysxname: String? = null
    var homescore: String? = null
    var awayscore: String? = null
    var fid: String? = null
    var result1: String? = null

    /**
     * toString prints every field except fid, so logs won't show it.
     */
    override fun toString(): String =
        "MatchBean(matchdate=$matchdate, simplegbname=$simplegbname, homesxname=$homesxname, awaysxname=$awaysxname, homescore=$homescore, awayscore=$awayscore, result1=$result1)"
}
