/*
 * Describes one switch in a settings response: switchid, switchname, title, subtitle, current
 * status and needlogin, all as nullable strings.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class CustomSettingTypeSwBean : BaseBean() {

    var status: String? = null
    var subtitle: String? = null
    var title: String? = null
    var switchid: String? = null
    var switchname: String? = null
    var needlogin: String? = null

    /**
     * Names all six fields in order, and prints null for any field that is unset.
     */
    override fun toString(): String {
        return "CustomSettingTypeSwBean(status=$status, subtitle=$subtitle, title=$title, switchid=$switchid, switchname=$switchname, needlogin=$needlogin)"
    }
}
