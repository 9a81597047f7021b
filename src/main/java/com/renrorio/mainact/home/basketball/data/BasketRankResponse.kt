/*
 * Describes a ranking reply holding one BasketRankBean that pairs a home and an away RankBaseBean,
 * plus a rank title and url. Reading a team's row means walking leaguerank, then home or away, and
 * each step may be null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketRankResponse : BaseBean() {
    var leaguerank: BasketRankBean? = null
    var rankurl: String? = null
    var ranktitle: String? = null

    override fun toString(): String {
        return StringBuilder("BasketRankResponse(")
                .append("leaguerank=").append(leaguerank)
                .append(", rankurl=").append(rankurl)
                .append(", ranktitle=").append(ranktitle)
                .append(')')
                .toString()
    }

    /**
     * Holds exactly two entries, home and away, both of the same RankBaseBean type.
     */
    class BasketRankBean : BaseBean() {
        var home: RankBaseBean? = null
        var away: RankBaseBean? = null

        override fun toString(): String {
            return StringBuilder("BasketRankBean(")
                    .append("home=").append(home)
                    .append(", away=").append(away)
                    .append(')')
                    .toString()
        }
    }

    /**
     * Each figure, including win rate and counts, is a string and is not parsed here.
     */
    class RankBaseBean : BaseBean() {
        var order: String? = null
        var team: String? = null
        var winlost: String? = null
        var winrate: String? = null
        var windiff: String? = null
        var status: String? = null
        var count: String? = null

        /**
         * Fields print in declaration order, with null values shown as null.
         */
        override fun toString(): String {
            return StringBuilder("RankBaseBean(")
                    .append("order=").append(order)
                    .append(", team=").append(team)
                    .append(", winlost=").append(winlost)
                    .append(", winrate=").append(winrate)
                    .append(", windiff=").append(windiff)
                    .append(", status=").append(status)
                    .append(", count=").append(count)
                    .append(')')
                    .toString()
        }
    }
}
