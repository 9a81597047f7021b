/*
 * Models a league standings reply: a title and url plus a list of RankBean rows, each row holding
 * one team's figures as strings. All values are nullable, so an absent list stays null rather than
 * empty.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

/**
 * 篮球积分榜接口
 */
class BasketNoNbaRankResponse : BaseBean() {
    var rankurl: String? = null
    var ranktitle: String? = null
    /**
     * This is a list here, unlike BasketRankResponse, where leaguerank is a single object with
     * home and away entries.
     */
    var leaguerank: List<RankBean>? = null

    override fun toString(): String {
        return StringBuilder("BasketNoNbaRankResponse(")
                .append("rankurl=").append(rankurl)
                .append(", ranktitle=").append(ranktitle)
                .append(", leaguerank=").append(leaguerank)
                .append(')')
                .toString()
    }

    class RankBean : BaseBean() {
        var teamid: String? = null
        var name: String? = null
        var gainmiss: String? = null
        var team: String? = null
        var winlost: String? = null
        var winrate: String? = null
        var order: String? = null
        var count: String? = null
        var sub: String? = null
        /**
         * Prints fields in an order different from their declaration, starting with gainmiss and
         * ending with name, so log lines should be read by label, not by position.
         */
        override fun toString(): String {
            return StringBuilder("RankBean(")
                    .append("gainmiss=").append(gainmiss)
                    .append(", team=").append(team)
                    .append(", teamid=").append(teamid)
                    .append(", winrate=").append(winrate)
                    .append(", winlost=").append(winlost)
                    .append(", order=").append(order)
                    .append(", count=").append(count)
                    .append(", sub=").append(sub)
                    .append(", name=").append(name)
                    .append(')')
                    .toString()
        }
    }
}
