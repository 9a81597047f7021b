/*
 * Request for single odds on one fixture, selected by current type and, for single-match play, a
 * handicap line.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

/**
 * 赛程单赔的请求类
 *
 */
class OddsSingleReqBean : CkReqBean() {

    var gameid: String? = null
    /**
     * 当前类型
     */
    var cid: String? = null
    /**
     * 让球,竞彩单场使用
     */
    var handicapline : String? = null
}
