/*
 * Nests recent results in three levels: the response holds a RecentRecord, that holds a home and
 * an away side, and each side holds a MatchBean list and an AllMatch value.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class RecentVsRecordResponse : BaseBean() {
    var recentrecord: RecentRecord? = null

    class RecentRecord : BaseBean() {
        var home: HomeTeam? = null
        /**
         * The away side reuses the HomeTeam type, so both sides share one shape.
         */
        var away: HomeTeam? = null
        override fun toString(): String {
            return "RecentRecord(home=$home, away=$away)"
        }
    }

    class HomeTeam : BaseBean() {
        var matches: List<MatchBean>? = null
        var all_matches: AllMatch? = null

        override fun toString(): String {
            return "HomeTeam(matches=$matches, all_matches=$all_matches)"
        }
    }

    override fun toString(): String {
        return "RecentVsRecordResponse(recentrecord=$recentrecord)"
    }
}
