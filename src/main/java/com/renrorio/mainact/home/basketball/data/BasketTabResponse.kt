/*
 * Lists tab definitions under dtoplq, where each BasketTabBean gives the type, name, icon and skip
 * url strings for one tab. The list and every field may be null.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasketTabResponse : BaseBean() {
    var dtoplq: List<BasketTabBean>? = null

    override fun toString(): String {
        return StringBuilder("BasketTabResponse(")
                .append("dtoplq=").append(dtoplq)
                .append(')')
                .toString()
    }

    /**
     * typename and tabname are separate fields; the code here does not derive one from the other.
     */
    class BasketTabBean : BaseBean() {
        var typename: String? = null
        var tabtype: String? = null
        var tabname: String? = null
        var icon: String? = null    //图标url
        var skipurl: String? = null
        /**
         * Prints all five fields in declaration order.
         */
        override fun toString(): String {
            return StringBuilder("BasketTabBean(")
                    .append("typename=").append(typename)
                    .append(", tabtype=").append(tabtype)
                    .append(", tabname=").append(tabname)
                    .append(", icon=").append(icon)
                    .append(", skipurl=").append(skipurl)
                    .append(')')
                    .toString()
        }


    }
}
