/*
 * Pairs a number string with a selection flag; isSelect starts false and, unlike numberStr, is
 * never null.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class NumBean : BaseBean() {
    var numberStr: String? = null
    var isSelect: Boolean = false

    override fun toString(): String =
        "NumBean(numberStr=$numberStr, isSelect=$isSelect)"
}
