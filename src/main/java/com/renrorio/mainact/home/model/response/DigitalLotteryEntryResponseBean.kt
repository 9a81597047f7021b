/*
 * Carries one entry's name, icon and url, plus an isEmpty flag defaulting to false.
 */
package com.renrorio.mainact.home.model.response

import com.renrorio.net.basic.BaseBean

class DigitalLotteryEntryResponseBean : BaseBean() {
    var isEmpty = false
    var name: String? = null
    var icon: String? = null
    var url: String? = null
}
