/*
 * Asks for base info about one fixture, with a cache flag.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class GameBaseInfoReqBean : CkReqBean() {

    var fromcache: String? = null

    var gameid: String? = null

}
