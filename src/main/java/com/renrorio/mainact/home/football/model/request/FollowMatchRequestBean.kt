/*
 * Request fields for following a fixture, all left null until set.
 */
package com.renrorio.mainact.home.football.model.request

import com.renrorio.net.basic.CkReqBean

class FollowMatchRequestBean : CkReqBean() {

     //赛程id
     var gameid: String? = null
     //赛程类型
     var gametype: String? = null
     var matchtime: String? = null

}
