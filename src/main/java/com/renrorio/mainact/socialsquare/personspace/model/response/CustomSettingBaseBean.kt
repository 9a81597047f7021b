/*
 * One custom setting entry with an int itemgroup that defaults to 0, an mtype string and content.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class CustomSettingBaseBean : BaseBean() {
    var itemgroup: Int = 0
    var mtype: String? = null
    var content: String? = null
}
