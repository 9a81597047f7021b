/*
 * Response bean for one push setting row, holding nullable title, content, extra content, tag and
 * value.
 */
package com.renrorio.mainact.personnal.optionmodule.model.response

import com.renrorio.net.basic.BaseBean

class PushSettingsBean : BaseBean() {

    var title: String? = null
    var content: String? = null
    var excontent: String? = null
    var tag: String? = null
    var value: String? = null

}
