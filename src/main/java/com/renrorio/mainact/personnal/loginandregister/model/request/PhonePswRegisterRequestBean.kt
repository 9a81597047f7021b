/*
 * Holds the mobile, password, mask_pwd, code and reg_type values for a registration request sent
 * to the given url.
 */
package com.renrorio.mainact.personnal.loginandregister.model.request

import com.renrorio.net.basic.RequestBean

class PhonePswRegisterRequestBean(var mobile: String?, var userpwd: String?, val mask_pwd: String?, var code: String?, var reg_type: String, url: String):RequestBean(url) {
}
