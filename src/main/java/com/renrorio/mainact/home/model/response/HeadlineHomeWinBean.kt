package com.renrorio.mainact.home.model.response

import com.renrorio.net.basic.BaseBean

/**
 * 猜中了 N 个中奖的 数据 接口
 */
class HeadlineHomeWinBean : BaseBean() {
    /**
     *     "desc": "本日您已猜中::1个奖",
    "probability": "1"
     */
    var desc: String? = null
    /**
     * probability arrives as a string such as "1", not a number.
     */
    var probability: String? = null
}
