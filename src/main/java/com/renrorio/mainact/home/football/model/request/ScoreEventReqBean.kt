/*
 * Score-event request for one fixture, with a cache flag.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class ScoreEventReqBean : CkReqBean() {

    var gameid: String? = null

    var fromcache: String? = null

}
