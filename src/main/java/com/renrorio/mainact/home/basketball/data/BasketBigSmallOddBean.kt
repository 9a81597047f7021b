/*
 * Wraps a list of BigSmallOddBean under indexinfo. Both levels are nullable, so either one may be
 * missing.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketBigSmallOddBean  : BaseBean(){
    var indexinfo: IndexInfo? = null

    /**
     * Being nested, this IndexInfo does not clash with BasketEuroOddBean.IndexInfo.
     */
    class IndexInfo: BaseBean() {
        var odds: MutableList<BigSmallOddBean>? = null

        override fun toString(): String =
            "IndexInfo(odds=$odds)"
    }

    override fun toString(): String =
        "BasketBigSmallOddBean(indexinfo=$indexinfo)"
}
