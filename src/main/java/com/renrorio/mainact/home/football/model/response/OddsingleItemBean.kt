/*
 * Holds one row of win, draw and lost odds with their change values, handicap line, pay rate and
 * times, all as nullable strings.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsingleItemBean: BaseBean() {
    var updatetime: String? = null
    var win: String? = null
    var draw: String? = null
    var lost: String? = null
    var realtime: String? = null
    var handicapline: String? = null
    var lost_change: String? = null
    var draw_change: String? = null
    var win_change: String? = null
    var pay_rate: String? = null

    /**
     * Prints the fields in a different order from their declaration, starting with draw; a null
     * field prints as null.
     */
    override fun toString(): String {
        return "OddsingleItemBean(draw=$draw, lost=$lost, realtime=$realtime, updatetime=$updatetime, win=$win, pay_rate=$pay_rate, draw_change=$draw_change, win_change=$win_change, lost_change=$lost_change, handicapline=$handicapline)"
    }
}
