/*
 * Request for a fixture's vote tallies, keyed only by fixture ID.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class TalkScoreReqBean : CkReqBean() {


    /**
     * 赛程id
     */
    var gameid: String? = null

}
