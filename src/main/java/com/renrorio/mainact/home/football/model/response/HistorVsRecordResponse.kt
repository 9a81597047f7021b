/*
 * Wraps a head-to-head history: the response holds one HistoryRecord, which holds a MatchBean list
 * and an AllMatch, and any level may be null.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class HistorVsRecordResponse : BaseBean() {
    var historyrecord: HistoryRecord? = null

    override fun toString(): String =
        "HistorVsRecordResponse(historyrecord=$historyrecord)"

    class HistoryRecord : BaseBean() {
        var matches: List<MatchBean>? = null
        var all_matches: AllMatch? = null

        override fun toString(): String =
            "HistoryRecord(matches=$matches, all_matches=$all_matches)"
    }
}
