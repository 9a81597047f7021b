/*
 * Upcoming fixtures for both teams: futurematch holds separate home and away lists of
 * FetureMatchBean.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.mainact.home.football.view.FetureMatchBean
import com.renrorio.net.basic.BaseBean

class FutureVsRecordResponse : BaseBean() {
    var futurematch: FutuerBean? = null

    override fun toString(): String {
        return "FutureVsRecordResponse(futurematch=$futurematch)"
    }

    /**
     * Both lists default to null, so callers must check them before use.
     */
    class FutuerBean : BaseBean() {
        var home: List<FetureMatchBean>? = null
        var away: List<FetureMatchBean>? = null

        override fun toString(): String {
            return "FutuerBean(home=$home, away=$away)"
        }


    }
}
