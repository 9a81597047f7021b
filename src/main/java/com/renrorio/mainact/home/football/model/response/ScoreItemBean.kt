/*
 * Holds one match's score row as nullable strings: team scores, status, times, standings, names,
 * and extra-time and spot-kick scores.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class ScoreItemBean : BaseBean() {
    var fid: String? = null
    var homescore: String? = null
    var awayscore: String? = null
    var status: String? = null
    var matchtime: String? = null
    var homestanding: String? = null
    var awaystanding: String? = null
    var homesxname: String? = null
    var awaysxname: String? = null
    /**
     * Unlike every other field it starts as "1", the followed state, so a new row counts as
     * followed until this value is replaced.
     */
    var isconcern: String? = "1" //0是没有关注的，1是已经关注的
    var spot_kick_score: String? = null
    var extra_time_score: String? = null
    var extra_statusid: String? = null
    var zlc: String? = null
    var simpleleague: String? = null
    var order: String? = null
    var articlenum: String? = null
    var match_at: String? = null
}
