/*
 * Response wrapping a list of CustomSettingTypeSwBean items; its toString includes each item's own
 * toString output.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class CustomSetTypeSwList : BaseBean() {
    var items: List<CustomSettingTypeSwBean>? = null

    override fun toString(): String {
        return "CustomSetTypeSwList(items=$items)"
    }
}
