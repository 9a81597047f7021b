/*
 * Holds a list of rows whose ten properties are all nullable text and null until assigned. Any
 * numeric use needs a null check and a parse by the caller.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class LqRangqiuResponse : BaseBean() {
    var indexdetail: List<OddBean>? = null

    class OddBean : BaseBean() {
        var b: String? = null
        var big: String? = null
        var big_color: String? = null
        var handi: String? = null
        var pk: String? = null
        var realtime: String? = null
        var s: String? = null
        var small: String? = null
        var small_color: String? = null
        var time: String? = null

        /**
         * Includes all ten properties, in an order that differs from declaration order, with null
         * values printed as null.
         */
        override fun toString(): String {
            return "OddBean(b=" +
                    b + ", realtime=" +
                    realtime + ", big=" +
                    big + ", s=" +
                    s + ", time=" +
                    time + ", small=" +
                    small + ", pk=" +
                    pk + ", handi=" +
                    handi + ", small_color=" +
                    small_color + ", big_color=" +
                    big_color + ")"
        }
    }
}
