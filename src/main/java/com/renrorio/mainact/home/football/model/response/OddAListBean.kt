/*
 * One odds row pairing an end and a first OddsABean with cid and name; handicapline also appears
 * on each OddsABean.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddAListBean : BaseBean() {
    var end: OddsABean? = null
    var first: OddsABean? = null
    var cid: String? = null
    var name: String? = null
    var handicapline: String? = null

    /**
     * toString omits handicapline.
     */
    override fun toString(): String =
        "OddAListBean(end=$end, first=$first, cid=$cid, name=$name)"
}
