/*
 * Records one big/small odds entry: name and cid identify it, first and end each hold a separate
 * set of the nested BaseBean fields, and big_color and small_color hold colour strings.
 */
package com.renrorio.mainact.home.basketball.data

class BigSmallOddBean : com.renrorio.net.basic.BaseBean() {
    var name: String? = null
    var cid: String? = null
    /**
     * first and end resolve to the nested BaseBean, not com.renrorio.net.basic.BaseBean.
     */
    var first: BaseBean? = null
    var end: BaseBean? = null
    var big_color: String? = null
    var small_color: String? = null

    /**
     * Leaves big_color and small_color out of the printed string.
     */
    override fun toString(): String {
        return StringBuilder("BigSmallOddBean(")
                .append("name=").append(name)
                .append(", cid=").append(cid)
                .append(", first=").append(first)
                .append(", end=").append(end)
                .append(')')
                .toString()
    }

    /**
     * Writing the supertype with its package keeps it distinct from this nested class, which
     * shares the simple name BaseBean.
     */
    class BaseBean : com.renrorio.net.basic.BaseBean() {
        var b: String? = null
        var big: String? = null
        var handi: String? = null                //盘口
        var s: String? = null
        var time: String? = null                 //更新时间
        var small: String? = null
        var pk: String? = null
        /**
         * Output begins with BaseBean(, so log lines from this nested class can look as if they
         * come from the library base type.
         */
        override fun toString(): String {
            return StringBuilder("BaseBean(")
                    .append("b=").append(b)
                    .append(", big=").append(big)
                    .append(", handi=").append(handi)
                    .append(", s=").append(s)
                    .append(", time=").append(time)
                    .append(", small=").append(small)
                    .append(", pk=").append(pk)
                    .append(')')
                    .toString()
        }

    }
}
