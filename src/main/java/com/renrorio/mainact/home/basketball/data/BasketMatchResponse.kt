/*
 * Carries a list of matches together with a period list and the current period; every field is
 * nullable, so an absent list stays null rather than empty.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketMatchResponse : BaseBean() {
    var expect_list: List<String>? = null    //期列表
    var curr_expect: String? = null          //当前期
    var matchlist: List<BasketMatchBean>? = null
    var localid: String? = null
    var frequency: String? = null
    /**
     * Output covers expect_list, curr_expect and matchlist; localid and frequency are left out.
     */
    override fun toString(): String {
        return StringBuilder("BasketMatchResponse(")
                .append("expect_list=").append(expect_list)
                .append(", curr_expect=").append(curr_expect)
                .append(",  ")
                .append("matchlist=").append(matchlist)
                .append(')')
                .toString()
    }
}
