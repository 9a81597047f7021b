/*
 * Adds home, away and season id fields, all null by default, to CkReqBean.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.CkReqBean

class NbaRankReqBean : CkReqBean() {
    var homeid: String? = null
    var awayid: String? = null
    var seasonid: String? = null
}
