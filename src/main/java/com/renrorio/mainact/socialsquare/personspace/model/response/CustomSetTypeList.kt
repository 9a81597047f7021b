/*
 * Response holding a list of string items; toString prints that list inside the class name.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class CustomSetTypeList : BaseBean() {

    var items:List<String>? = null

    override fun toString(): String {
        return "CustomSetTypeList(items=$items)"
    }
}
