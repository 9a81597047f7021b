/*
 * Head-to-head request for a fixture, with sameha and sameleague filters.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class VsReqBean : CkReqBean() {
    var gameid: String? = null
    var sameha: String? = null
    var sameleague: String? = null

}
