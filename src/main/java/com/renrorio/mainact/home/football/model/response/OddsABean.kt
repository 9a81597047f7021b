/*
 * Holds one set of odds as nullable strings that start null; win, draw and lost each have a
 * matching kl field, and readers must parse before any arithmetic.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsABean : BaseBean() {
    var handicapline: String? = null
    var win: String? = null
    var draw: String? = null
    var lost: String? = null
    var pay: String? = null
    var winkl: String? = null
    var drawkl: String? = null
    var lostkl: String? = null
    var time: String? = null
    var w: String? = null
    var d: String? = null
    var l: String? = null
    var wkl: String? = null
    var dkl: String? = null
    var lkl: String? = null

    /**
     * toString prints all fifteen fields in declaration order.
     */
    override fun toString(): String =
        "OddsABean(handicapline=$handicapline, win=$win, draw=$draw, lost=$lost, pay=$pay, winkl=$winkl, drawkl=$drawkl, lostkl=$lostkl, time=$time, w=$w, d=$d, l=$l, wkl=$wkl, dkl=$dkl, lkl=$lkl)"
}
