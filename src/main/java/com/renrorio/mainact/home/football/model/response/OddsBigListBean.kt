/*
 * Same end-and-first shape as OddBListBean, but each side is an OddsBigBean, listed under
 * OddsAsiaResponse.daxiaoqiuodds.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsBigListBean : BaseBean() {
    var end: OddsBigBean? = null
    var first: OddsBigBean? = null
    var cid: String? = null
    var name: String? = null
}
