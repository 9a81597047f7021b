/*
 * Adds two groups of nullable fields to CkReqBean: ids with a stage mode, and match, game and date
 * values.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.CkReqBean

class RankNoNbaReqBean : CkReqBean() {
    var homeid: String? = null
    var stageid: String? = null
    var awayid: String? = null
    var stagemode: String? = null


    var matchid:String? = null
    var gameid:String? = null
    var matchdate:String? = null
}
