/*
 * Request bean carrying a push setting's tag type and new status.
 */
package com.renrorio.mainact.personnal.optionmodule.model.request

import com.renrorio.net.basic.CkReqBean

class UpdatePushSettingRequestBean : CkReqBean() {

    var tagtype: String? = null

    var status: String? = null
}
