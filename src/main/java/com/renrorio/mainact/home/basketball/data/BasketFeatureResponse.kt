/*
 * Holds futurematch, which splits matches into a home list and an away list of BaseMatchBean.
 * Every field is nullable, lists included, so readers must handle a missing list as well as an
 * empty one.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketFeatureResponse : BaseBean(){
    var futurematch: FeatureDataBean? = null

    class FeatureDataBean : BaseBean() {
        var home: MutableList<BaseMatchBean>? = null
        var away: MutableList<BaseMatchBean>? = null

        override fun toString(): String =
            "FeatureDataBean(home=$home, away=$away)"
    }

    /**
     * Each match carries only string fields, matchdate and xdays included, so any date or number
     * use needs parsing first.
     */
    class BaseMatchBean : BaseBean(){
        var fid: String? = null
        var simpleleague: String? = null
        var homesxname: String? = null
        var awaysxname: String? = null
        var matchdate: String? = null
        var xdays: String? = null

        override fun toString(): String =
            "BaseMatchBean(fid=$fid, simpleleague=$simpleleague, homesxname=$homesxname, awaysxname=$awaysxname, matchdate=$matchdate, xdays=$xdays)"
    }

    override fun toString(): String =
        "BasketFeatureResponse(futurematch=$futurematch)"
}
