/*
 * Holds five nullable text properties, all null until assigned, and has no logic.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class HomeMostAwayBean : BaseBean() {
    var awayMemStr: String? = null
    var description: String? = null
    var homeScore: String? = null
    var homeMemStr: String? = null
    var awayScore: String? = null
}
