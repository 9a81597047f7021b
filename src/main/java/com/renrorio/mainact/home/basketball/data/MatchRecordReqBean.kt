/*
 * Extends BasketBaseReqBean, from this same package, with three nullable text parameters.
 */
package com.renrorio.mainact.home.basketball.data

class MatchRecordReqBean : BasketBaseReqBean() {
    var matchdate: String? = null
    var homeid: String? = null
    var awayid: String? = null
}
