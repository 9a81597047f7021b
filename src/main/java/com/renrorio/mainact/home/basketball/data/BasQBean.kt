/*
 * Holds three nullable strings, qstr, hscore and ascore, and prints all three in toString.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.BaseBean

class BasQBean : BaseBean(){
    var qstr: String? = null
    var hscore: String? = null
    var ascore: String? = null

    override fun toString(): String =
        "BasQBean(qstr=$qstr, hscore=$hscore, ascore=$ascore)"
}
