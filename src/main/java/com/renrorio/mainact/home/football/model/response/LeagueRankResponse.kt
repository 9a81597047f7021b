/*
 * Carries league standing data for both sides of a match: the response holds a LeagueRank, whose
 * awayteam and hometeam each hold three BaseData rows named all, away and home. Every value is a
 * nullable string that starts null.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class LeagueRankResponse : BaseBean() {
    var ranktitle: String? = null
    var frequency: String? = null
    var integralurl: String? = null //积分战链接
    var leaguerank: LeagueRank? = null

    override fun toString(): String =
        "LeagueRankResponse(ranktitle=$ranktitle, frequency=$frequency, integralurl=$integralurl, leaguerank=$leaguerank)"

    class LeagueRank : BaseBean() {
        var awayteam: HomeTeam? = null
        /**
         * Both sides reuse the HomeTeam type, so awayteam has the same all, away and home shape as
         * hometeam.
         */
        var hometeam: HomeTeam? = null
        override fun toString(): String = "LeagueRank(awayteam=$awayteam, hometeam=$hometeam)"
    }

    class HomeTeam : BaseBean() {
        var all: BaseData? = null
        var away: BaseData? = null
        var home: BaseData? = null
        var leaguename: String? = null
        /**
         * toString leaves out leaguename, so logged output won't show it.
         */
        override fun toString(): String = "HomeTeam(all=$all, away=$away, home=$home)"
    }

    class BaseData : BaseBean() {
        var standing: String? = null
        var draw: String? = null
        var lost: String? = null
        var win: String? = null
        var lostnum: String? = null
        var score: String? = null
        var diff: String? = null
        var innum: String? = null
        var name: String? = null
        var leaguename: String? = null
        var matches_count: String? = null
        /**
         * toString leaves out name and leaguename.
         */
        override fun toString(): String =
            "BaseData(standing=$standing, draw=$draw, lost=$lost, win=$win, lostnum=$lostnum, score=$score, diff=$diff, innum=$innum, matches_count=$matches_count)"
    }
}
