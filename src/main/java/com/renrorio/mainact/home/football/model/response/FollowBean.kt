/*
 * Follow state for one item: an ID and a status.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class FollowBean : BaseBean() {
    var fid: String? = null
    /**
     * Starts at "0" when no value has been set.
     */
    var status: String? = "0"


    override fun toString(): String {
        return "FollowBean(fid=$fid, status=$status)"
    }
}
