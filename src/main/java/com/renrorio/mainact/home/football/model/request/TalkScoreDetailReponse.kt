/*
 * Vote tallies for a fixture: the three counts start at "0", not null, so they can be shown before
 * any data arrives, while the voter ID starts null.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.BaseBean

class TalkScoreDetailReponse : BaseBean() {

    /**
     * 和局数
     */
    var drawnum: String? = "0"
    /**
     * 客队战胜主队
     */
    var hlostnum: String? = "0"
    /**
     * 主胜次数
     */
    var hwinnum: String? = "0"
    /**
     * 投票的id
     */
    var euserid: String? = null

    /**
     * Lists all four fields for logging, in the same order as they are declared.
     */
    override fun toString(): String {
        return "TalkScoreDetailReponse(drawnum=$drawnum, hlostnum=$hlostnum, hwinnum=$hwinnum, euserid=$euserid)"
    }


}
