/*
 * Holds a match's matchdate, simpleleague, homesxname and awaysxname as nullable strings, with a
 * toString that lists all four for logging.
 */
package com.renrorio.mainact.home.football.view

import com.renrorio.net.basic.BaseBean

class FetureMatchBean : BaseBean() {

    var matchdate: String? = null
    var awaysxname: String? = null
    var simpleleague: String? = null
    var homesxname: String? = null

    override fun toString(): String {
        return "FetureMatchBean(matchdate=$matchdate, awaysxname=$awaysxname, simpleleague=$simpleleague, homesxname=$homesxname)"
    }


}
