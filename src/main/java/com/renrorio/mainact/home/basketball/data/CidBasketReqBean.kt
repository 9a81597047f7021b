/*
 * Adds nullable cid, matchdate and index_type strings to the fields of BasketBaseReqBean.
 */
package com.renrorio.mainact.home.basketball.data

class CidBasketReqBean : BasketBaseReqBean() {
    var cid: String? = null
    var matchdate: String? = null
    var index_type: String? = null
}
