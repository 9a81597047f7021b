/*
 * Holds a ScoreItemBean match list with expect_list and fiveleague string lists; every field
 * starts null, so a missing list is null, not empty.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class MatchResBean : BaseBean() {
    var matchlist: List<ScoreItemBean>? = null
    var frequency: String? = null
    var curr_expect: String? = null
    var localid: String? = null
    var expect_list: List<String>? = null
    var fiveleague: List<String>? = null
}
