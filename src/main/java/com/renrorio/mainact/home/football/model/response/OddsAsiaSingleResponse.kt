/*
 * Wraps a nullable list of OddsAsiaSingleItemBean rows, null by default.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsAsiaSingleResponse : BaseBean() {
    var odds: List<OddsAsiaSingleItemBean>? = null
}
