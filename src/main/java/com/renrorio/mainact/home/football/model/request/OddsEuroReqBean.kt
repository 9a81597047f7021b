/*
 * Single-field request: the fixture ID for European odds.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

/**
 * 赛程欧赔的请求类
 *
 */
class OddsEuroReqBean : CkReqBean() {

    var gameid: String? = null

}
