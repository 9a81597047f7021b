/*
 * Adds away, home and fromcache fields, all null by default, to BasketBaseReqBean.
 */
package com.renrorio.mainact.home.basketball.data

class StatistReqBean : BasketBaseReqBean() {
    var awayid: String? = null
    var homeid: String? = null
    var fromcache: String? = null
}
