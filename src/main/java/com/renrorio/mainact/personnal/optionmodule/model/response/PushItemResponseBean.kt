/*
 * Response bean for one push item, with nullable status, content, name and tag type.
 */
package com.renrorio.mainact.personnal.optionmodule.model.response

import com.renrorio.net.basic.BaseBean

class PushItemResponseBean : BaseBean() {

    var status: String? = null
    var content: String? = null
    var name: String? = null
    var tagtype: String? = null
}
