/*
 * Odds request for one fixture, narrowed by company ID, index type and match date, all nullable
 * strings.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class LqOddReq : CkReqBean() {

    var gameid : String? = null
    /**
     * 公司id
     */
    var cid : String? = null
    /**
     * 指数类型
     */
    var index_type : String? = null
    /**
     * 比赛日期
     */
    var matchdate : String? = null
}
