/*
 * Match-list request carrying an expect value and a cache flag.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class MatchRequestBean : CkReqBean() {
    var expect: String? = null
    var fromcache: String? = null
}
