/*
 * Wraps a list of rows of nullable text values. The row class adds only a toString.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class LqBigResponse : BaseBean() {
    var indexdetail: List<OddBean>? = null

    class OddBean : BaseBean() {
        var a: String? = null
        var acolor: String? = null
        var h: String? = null
        var handi: String? = null
        var hcolor: String? = null
        var realtime: String? = null
        var s1: String? = null
        var s2: String? = null
        var time: String? = null

        /**
         * Covers seven of the nine properties, in an order that differs from declaration order;
         * acolor and hcolor never appear in the output.
         */
        override fun toString(): String {
            return "OddBean(a=" +
                    a + ", realtime=" +
                    realtime + ", h=" +
                    h + ", handi=" +
                    handi + ", s1=" +
                    s1 + ", time=" +
                    time + ", s2=" +
                    s2 + ")"
        }
    }
}
