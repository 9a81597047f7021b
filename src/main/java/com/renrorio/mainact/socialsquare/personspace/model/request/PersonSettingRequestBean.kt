/*
 * Profile edit request extending CkReqBean; nickname, sex, provinceinfo, city and slogan stay null
 * unless the caller sets them.
 */
package com.renrorio.mainact.socialsquare.personspace.model.request

import com.renrorio.net.basic.CkReqBean

class PersonSettingRequestBean : CkReqBean() {

    var nickname: String? = null
    var sex: String? = null
    var provinceinfo: String? = null
    var city: String? = null
    var slogan: String? = null
}
