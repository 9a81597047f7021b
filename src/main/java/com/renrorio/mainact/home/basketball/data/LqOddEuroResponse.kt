/*
 * Holds a list of rows with nine nullable text properties each. The row class overrides nothing,
 * so its toString is whatever BaseBean provides.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class LqOddEuroResponse : BaseBean() {

    var indexdetail: List<OddBean>? = null

    class OddBean : BaseBean() {
        var l: String? = null
        var lost: String? = null
        var lost_color: String? = null
        var pay: String? = null
        var realtime: String? = null
        var time: String? = null
        var w: String? = null
        var win: String? = null
        var win_color: String? = null
    }

}
