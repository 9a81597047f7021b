/*
 * Request for a league ranking, keyed by one fixture ID.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class LeagueRankReqBean : CkReqBean() {

    var gameid: String? = null

}
