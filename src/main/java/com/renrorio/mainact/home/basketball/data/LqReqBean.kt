/*
 * Adds two nullable text parameters to whatever CkReqBean already carries.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.net.basic.CkReqBean

class LqReqBean : CkReqBean() {
    var use_cache: String? = null
    var expect: String? = null
}
