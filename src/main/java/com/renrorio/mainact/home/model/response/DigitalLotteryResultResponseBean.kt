/*
 * Holds one draw result as nullable strings, with a comma-free form of the jackpot derived on
 * read.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.net.basic.BaseBean

class DigitalLotteryResultResponseBean : BaseBean() {
    var opencode: String? = null
    var trycode: String? = null
    var jackpot: String? = null// 奖池
    var kaijiang_expect: String? = null
    var result_time: String? = null// 日期
    var weekday: String? = null// 星期
    var hot_chat: String? = null
    var url: String? = null

    /**
     * Strips every comma, so "1,234,567" becomes "1234567"; a null jackpot gives an empty string.
     */
    val jackpotChanged: String
        get() = jackpot?.replace(",".toRegex(), "") ?: ""
}
