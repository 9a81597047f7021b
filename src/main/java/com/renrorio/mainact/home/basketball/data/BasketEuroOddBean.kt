/*
 * Has the same shape as BasketBigSmallOddBean, except that its nested IndexInfo holds
 * WinLostOddBean odds. Both indexinfo and odds may be null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketEuroOddBean : BaseBean(){
    var indexinfo: IndexInfo? = null

    class IndexInfo: BaseBean() {
        var odds: MutableList<WinLostOddBean>? = null

        override fun toString(): String =
            "IndexInfo(odds=$odds)"
    }

    override fun toString(): String =
        "BasketEuroOddBean(indexinfo=$indexinfo)"
}
