/*
 * Groups two odds lists: asianodds wraps OddBListBean rows and daxiaoqiuodds wraps OddsBigListBean
 * rows, each behind a nullable wrapper holding a nullable list.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsAsiaResponse : BaseBean() {

    var asianodds: AsiaOddsBean? = null
    var daxiaoqiuodds: BigOddsBean? = null

    class AsiaOddsBean : BaseBean() {
        var odds: List<OddBListBean>? = null
    }

    class BigOddsBean : BaseBean() {
        var odds: List<OddsBigListBean>? = null
    }
}
