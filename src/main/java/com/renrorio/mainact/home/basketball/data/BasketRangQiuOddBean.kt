/*
 * Nests an odds list two levels deep, indexinfo then odds, so readers must check both for null
 * before reaching the RangQiuOddBean elements.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketRangQiuOddBean : BaseBean() {
    var indexinfo: IndexInfo? = null

    override fun toString(): String {
        return StringBuilder("BasketRangQiuOddBean(")
                .append("indexinfo=").append(indexinfo)
                .append(')')
                .toString()
    }

    class IndexInfo : BaseBean() {
        var odds: List<RangQiuOddBean>? = null

        /**
         * A non-null list prints as bracketed, comma-separated element strings; a null list prints
         * as null.
         */
        override fun toString(): String {
            return StringBuilder("IndexInfo(")
                    .append("odds=").append(odds)
                    .append(')')
                    .toString()
        }
    }
}
