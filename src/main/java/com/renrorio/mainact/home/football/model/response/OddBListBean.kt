/*
 * Same end-and-first shape as OddAListBean, but each side is an OddsBBean.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddBListBean : BaseBean() {
    var end: OddsBBean? = null
    var first: OddsBBean? = null
    var cid: String? = null
    var name: String? = null
}
