/*
 * Wraps a match detail payload: a GameBasketInfo carrying the match fields, plus frequency and
 * locatetab strings at the top level. All fields are nullable and default to null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketMatchInfoBean : BaseBean() {
    var gamebaseinfo: GameBasketInfo? = null
    var frequency: String? = null
    var locatetab: String? = null

    /**
     * Prints gamebaseinfo and frequency only; locatetab is not part of the output.
     */
    override fun toString(): String {
        return StringBuilder("BasketMatchInfoBean(")
                .append("gamebaseinfo=").append(gamebaseinfo)
                .append(", frequency=").append(frequency)
                .append(')')
                .toString()
    }

    /**
     * Declares no toString of its own, so gamebaseinfo appears in the outer string as whatever its
     * superclass toString yields. Its frequency field is separate from the outer frequency.
     */
    class GameBasketInfo : BaseBean() {
        var matchid: String? = null
        var simpleleague: String? = null
        var matchtime: String? = null
        var match_at: String? = null
        var homeid: String? = null
        var awayid: String? = null
        var homescore: String? = null
        var awayscore: String? = null
        var hscore: String? = null
        var ascore: String? = null
        var status: String? = null
        var seasonid: String? = null
        var stageid: String? = null
        var stagemode: String? = null
        var homestanding: String? = null
        var awaystanding: String? = null
        var homesxname: String? = null
        var awaysxname: String? = null
        var homelogo: String? = null
        var awaylogo: String? = null
        var hstr: String? = null
        var astr: String? = null
        var frequency: String? = null
        var matchdate: String? = null
        var isconcern: String? = null
    }
}
