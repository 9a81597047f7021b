/*
 * Wraps a nullable list of OddsBigSingleItemBean entries in a BaseBean.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsBigResponse : BaseBean() {
    var odds: List<OddsBigSingleItemBean>? = null
}
