/*
 * Asian odds change entry; the two vars start with preset strings, and the two vals are fixed
 * values that cannot be reassigned.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class AisaOddsChangeBean : BaseBean() {

    var waterflow : String? = "1"
    var aliadata : String? = "2.1"

    val waterflowb : String = "0.95"

    val updatetime : String = "03-13 22:02"
}
