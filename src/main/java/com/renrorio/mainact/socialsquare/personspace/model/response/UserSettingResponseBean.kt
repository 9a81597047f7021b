/*
 * Settings response with an isWhiteList string and the CustomSettingBaseBean entries held in
 * content.
 */
package com.renrorio.mainact.socialsquare.personspace.model.response

import com.renrorio.net.basic.BaseBean

class UserSettingResponseBean : BaseBean() {

    var isWhiteList: String? = null
    var content: List<CustomSettingBaseBean>? = null

}
