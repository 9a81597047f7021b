/*
 * Wraps a nullable list of OddsingleItemBean rows, and toString prints that list or null.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsEuroSingleResponse : BaseBean() {
    var odds: List<OddsingleItemBean>? = null

    override fun toString(): String {
        return "OddsEuroSingleResponse(odds=$odds)"
    }
}
