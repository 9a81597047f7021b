/*
 * Response holding a list of MeZhuanBean entries, each with an icon, title, balance, unit and two
 * URLs for recharge and bill.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class MeZhuanList : BaseBean() {

    var items: List<MeZhuanBean>? = null

    class MeZhuanBean : BaseBean() {
        var url_recharge: String? = null
        var url_bill: String? = null
        var icon: String? = null
        var title: String? = null
        var balance: String? = null
        var unit: String? = null
    }
}
