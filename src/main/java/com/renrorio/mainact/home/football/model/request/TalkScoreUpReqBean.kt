/*
 * Submits one vote: the chosen option and the fixture it applies to.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class TalkScoreUpReqBean : CkReqBean() {

    /**
     * 投票选项
     */
    var choice: String? = null
    /**
     * 赛程id
     */
    var gameid: String? = null

}
