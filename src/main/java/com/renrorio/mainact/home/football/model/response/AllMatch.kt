/*
 * Win, draw and loss tallies with a total and a win rate, all kept as strings.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class AllMatch : BaseBean() {

    //所有赛事总计
    var all_count: String? = null
    //和局计
    var draw_count: String? = null
    //负局计
    var lost_count: String? = null
    //胜局计
    var win_count: String? = null
    //胜率
    var win_rate: String? = null

}
