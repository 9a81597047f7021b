/*
 * Floating button data, where checkValidate passes only when icon is non-empty and ignores
 * skipurl.
 */
package com.renrorio.mainact.home.model

import com.renrorio.net.basic.BaseBean

class FloatingBtnBean : BaseBean() {

    var icon: String? = null
    var skipurl: String? = null
    fun checkValidate(): Boolean {
        return !icon.isNullOrEmpty()
    }
}
