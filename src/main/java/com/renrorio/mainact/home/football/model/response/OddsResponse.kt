/*
 * Pairs two odds groups that share the nested EuroOddsBean type; each level's toString embeds its
 * children's toString text.
 */
package com.renrorio.mainact.home.football.model.response

import com.renrorio.net.basic.BaseBean

class OddsResponse : BaseBean() {
    var europeodds: EuroOddsBean? = null
    var rangqiuodds: EuroOddsBean? = null
    override fun toString(): String {
        return "OddsResponse(europeodds=$europeodds, rangqiuodds=$rangqiuodds)"
    }

    /**
     * One list wrapper; both the group and its list may be null.
     */
    class EuroOddsBean : BaseBean() {
        var odds: List<OddAListBean>? = null
        override fun toString(): String {
            return "EuroOddsBean(odds=$odds)"
        }
    }
}
