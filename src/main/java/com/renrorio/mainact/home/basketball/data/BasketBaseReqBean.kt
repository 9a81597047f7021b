package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.CkReqBean

/**
 * This open bean adds a nullable gameid on top of CkReqBean, and subclasses inherit it.
 */
open class BasketBaseReqBean : CkReqBean() {
    /**
     * 比赛id
     */
    var gameid: String? = null
}
